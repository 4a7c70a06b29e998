// Stand-in for datatransport's LogEventDropped (renamed), for the reasons an event is dropped.
package metrics;

public final class DropEvent {
    private DropEvent() {
    }

    public enum Reason {
        REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR
    }
}
