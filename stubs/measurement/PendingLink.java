// Stand-in for a Play services measurement pending trigger URI (R8-renamed): its id and time.
package measurement;

public final class PendingLink {
    public final String id;
    public final long timestamp;

    public PendingLink(String id, long timestamp) {
        this.id = id;
        this.timestamp = timestamp;
    }
}
