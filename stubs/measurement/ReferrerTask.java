// Stand-in for the Play services measurement install-referrer query (R8-renamed): the package it
// asks about and the connection whose manager it reports through.
package measurement;

public class ReferrerTask {
    public static final class Connection {
        public final DeferredLinkManager manager;

        public Connection(DeferredLinkManager manager) {
            this.manager = manager;
        }
    }

    public final Connection connection;
    public final String packageName;

    public ReferrerTask(Connection connection, String packageName) {
        this.connection = connection;
        this.packageName = packageName;
    }
}
