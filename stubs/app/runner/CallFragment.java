// Stand-in for a library fragment bound to a service (renamed): the holder of the bound binder,
// whose connection can be unbound.
package app.runner;

import android.content.Context;
import android.content.ServiceConnection;

public class CallFragment {
    public final BinderHolder binderHolder = new BinderHolder();

    public static class BinderHolder {
        public Binder binder;
    }

    public static class Binder {
        public final Connection connection;

        public Binder(Connection connection) {
            this.connection = connection;
        }
    }

    /** A service connection made through a context. */
    public static class Connection {
        private final Context context;
        private final ServiceConnection serviceConnection;

        public Connection(Context context, ServiceConnection serviceConnection) {
            this.context = context;
            this.serviceConnection = serviceConnection;
        }

        public void unbind() {
            context.unbindService(serviceConnection);
        }
    }
}
