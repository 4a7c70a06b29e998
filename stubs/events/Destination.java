// Stand-in for Google datatransport's TransportContext (renamed): the backend an event goes to.
package events;

public class Destination {
    public final String backendName;

    public Destination(String backendName) {
        this.backendName = backendName;
    }
}
