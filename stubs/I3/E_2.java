// Stand-in for media3's DefaultAnalyticsCollector (R8-renamed): r() stamps an event time, s()
// sends an event with its flag to every listener.
package I3;

import android.os.SystemClock;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class E_2 {
    public final List<BiConsumer<Integer, Object>> listeners = new CopyOnWriteArrayList<>();

    /** When an event happened, by the elapsed-realtime clock. */
    public static final class a_2 {
        public final long realtimeMs;

        public a_2(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }
    }

    public a_2 r() {
        return new a_2(SystemClock.elapsedRealtime());
    }

    public void s(a_2 eventTime, int eventFlag, Object event) {
        for (BiConsumer<Integer, Object> listener : listeners) {
            listener.accept(eventFlag, event);
        }
    }
}
