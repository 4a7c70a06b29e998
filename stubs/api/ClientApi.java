// Stand-in for Play services' Api: names one API and builds the client that talks to its service.
package api;

import android.content.Context;

public final class ClientApi {
    /** The client of one API's remote service. */
    public interface Client {
    }

    /** The options an API is created with. */
    public interface Options {
    }

    public interface ClientFactory {
        Client build(Context context, Options options);
    }

    public final String name;
    private final ClientFactory factory;

    public ClientApi(String name, ClientFactory factory) {
        this.name = name;
        this.factory = factory;
    }

    public Client buildClient(Context context, Options options) {
        return factory.build(context, options);
    }
}
