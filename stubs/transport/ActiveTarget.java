// Stand-in for datatransport's TransportContext as its scheduler gets it (renamed): a backend and
// its priority.
package transport;

public class ActiveTarget {
    public final String backendName;
    public final int priority;

    public ActiveTarget(String backendName, int priority) {
        this.backendName = backendName;
        this.priority = priority;
    }
}
