// Stand-in for the Play services measurement service connection holder (R8-renamed): its
// connector is told when the service disconnects.
package measurement;

import android.content.ComponentName;

public class ServiceConnectionHolder {
    public interface Connector {
        void onDisconnected(ComponentName name);
    }

    public final Connector connector;

    public ServiceConnectionHolder(Connector connector) {
        this.connector = connector;
    }
}
