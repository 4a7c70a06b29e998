// Stand-in for media3's DefaultAnalyticsCollector (R8-renamed): r() stamps an event time, s()
// sends an event with its flag to every listener.
package I3;

import android.os.SystemClock;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public class E_2 {
    public final List<BiConsumer<Integer, Object>> listeners = new CopyOnWriteArrayList<>();
    /** The media-period queue as the collector tracks it. */
    public final a_2 r = new a_2(0);
    /** The player whose timeline the tracked periods belong to. */
    public u_2 u;

    /** The player as the collector reads it: h() gives its current timeline (period uids in order). */
    public interface u_2 {
        java.util.List<Object> h();
    }

    /**
     * When an event happened, by the elapsed-realtime clock; as the queue tracker it also keeps the
     * queue b, the playing period e, the reading period f, the current period d and the timeline a.
     */
    public static final class a_2 {
        public final long realtimeMs;
        public P5.q_2<?> b;
        public j4.q_2.a_2 e;
        public j4.q_2.a_2 f;
        public j4.q_2.a_2 d;
        public java.util.List<Object> a;

        public a_2(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }

        /** The period of the queue that is in the player's timeline: the playing one, else the first. */
        public static j4.q_2.a_2 b(u_2 player, java.util.List<?> queue, j4.q_2.a_2 playing, java.util.List<Object> timeline) {
            java.util.List<Object> current = player.h();
            if (playing != null && current.contains(playing.periodUid)) return playing;
            for (Object period : queue) {
                if (period instanceof j4.q_2.a_2 && current.contains(((j4.q_2.a_2) period).periodUid)) return (j4.q_2.a_2) period;
            }
            return null;
        }

        /** Takes the player's new timeline; a current period no longer in it is dropped. */
        public void d(java.util.List<Object> timeline) {
            a = timeline;
            if (d != null && !timeline.contains(d.periodUid)) d = null;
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
