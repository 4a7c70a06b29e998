// Stand-in for media3's DefaultAnalyticsCollector (renamed): stamps event times for media periods
// and sends each event with its flag to the listeners.
package analytics;

import android.os.SystemClock;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class AnalyticsCollector {
    public final PeriodTracker periodTracker = new PeriodTracker();
    public final List<BiConsumer<Integer, Object>> listeners = new CopyOnWriteArrayList<>();

    /** The media periods being read and played. */
    public static class PeriodTracker {
        public Object readingPeriod;
        public Object playingPeriod;
    }

    /** When an event happened and in which period. */
    public static final class EventTime {
        public final long realtimeMs;
        public final Object period;

        public EventTime(long realtimeMs, Object period) {
            this.realtimeMs = realtimeMs;
            this.period = period;
        }
    }

    public EventTime eventTimeFor(Object period) {
        return new EventTime(SystemClock.elapsedRealtime(), period);
    }

    public EventTime eventTime(Object period) {
        return eventTimeFor(period);
    }

    public EventTime currentEventTime() {
        return eventTimeFor(periodTracker.playingPeriod);
    }

    public void sendEvent(EventTime eventTime, int eventFlag, Object event) {
        for (BiConsumer<Integer, Object> listener : listeners) {
            listener.accept(eventFlag, event);
        }
    }
}
