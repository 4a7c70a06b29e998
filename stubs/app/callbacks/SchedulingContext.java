// Stand-in for datatransport's scheduling context (renamed): its client metrics and event store.
package app.callbacks;

import java.util.concurrent.atomic.AtomicLong;

public class SchedulingContext {
    /** Counts of events dropped and logged since the last reset. */
    public static class Metrics {
        public final AtomicLong dropped = new AtomicLong();
        public final AtomicLong logged = new AtomicLong();

        public void reset() {
            dropped.set(0);
            logged.set(0);
        }
    }

    public final Metrics metrics = new Metrics();
    public final store.EventStore eventStore;

    public SchedulingContext(store.EventStore eventStore) {
        this.eventStore = eventStore;
    }
}
