// Stand-in for datatransport's SQLiteEventStore (renamed): stored events with their time;
// cleanUp() drops the expired ones and gives how many. It keeps one destination, so every stored
// event is pending for any TransportContext.
package store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import transport.TransportContext;

public class EventStore {
    private final Map<Object, Long> events = new LinkedHashMap<>();
    private final long maxAgeMillis;

    public EventStore(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    public synchronized void persist(Object event, long timeMillis) {
        events.put(event, timeMillis);
    }

    public synchronized Object cleanUp() {
        long oldest = System.currentTimeMillis() - maxAgeMillis;
        int removed = 0;
        for (Iterator<Long> it = events.values().iterator(); it.hasNext(); ) {
            if (it.next() < oldest) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    public synchronized boolean hasPending(TransportContext context) {
        return !events.isEmpty();
    }

    public synchronized List<Object> loadEvents(TransportContext context) {
        return new ArrayList<>(events.keySet());
    }

    /** Sent events are dropped from the store. */
    public synchronized void recordSuccess(Iterable<?> sent) {
        for (Object event : sent) {
            events.remove(event);
        }
    }

    /** Events whose sending failed stay to be sent again; each failure is counted. */
    public final Map<Object, Integer> failures = new LinkedHashMap<>();

    public synchronized void recordFailure(Iterable<?> failed) {
        for (Object event : failed) {
            failures.merge(event, 1, Integer::sum);
        }
    }

    /** The time each destination may be called next. */
    public final Map<TransportContext, Long> nextCallTimes = new LinkedHashMap<>();

    public synchronized void recordNextCallTime(long timeMillis, TransportContext context) {
        nextCallTimes.put(context, timeMillis);
    }
}
