// Stand-in for datatransport's scheduling context (renamed): its client metrics, event store, clock
// and the callback told of each scheduled attempt.
package app.callbacks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class SchedulingContext {
    /** Counts of events dropped and logged since the last reset. */
    public static class Metrics {
        public final AtomicLong dropped = new AtomicLong();
        public final AtomicLong logged = new AtomicLong();

        /** Dropped counts by log source and reason. */
        public final Map<String, Long> droppedBySource = new ConcurrentHashMap<>();

        public void reset() {
            dropped.set(0);
            logged.set(0);
            droppedBySource.clear();
        }

        public void recordDropped(long count, String logSource, metrics.DropEvent.Reason reason) {
            dropped.addAndGet(count);
            droppedBySource.merge(logSource + "/" + reason, count, Long::sum);
        }
    }

    public final Metrics metrics = new Metrics();
    public final store.EventStore eventStore;
    public final time.Clock clock;
    public final StateCallback stateCallback;

    public SchedulingContext(store.EventStore eventStore) {
        this(eventStore, System::currentTimeMillis, null);
    }

    public SchedulingContext(store.EventStore eventStore, time.Clock clock, StateCallback stateCallback) {
        this.eventStore = eventStore;
        this.clock = clock;
        this.stateCallback = stateCallback;
    }
}
