// Stand-in for an R8-renamed HiveMQ worker that owns the per-priority queues s; it also runs the
// entries queued on t in order, x being the one it is on.
package J7;

import java.util.ArrayDeque;

public class i_2 implements Runnable {
    public final k s;
    public final a_2 t = new a_2();
    public k x;

    public i_2(int priorities) {
        this.s = new k(priorities);
    }

    /** The entries waiting for the worker. */
    public static final class a_2 {
        final ArrayDeque<k> entries = new ArrayDeque<>();

        public synchronized void a(k entry) {
            entries.add(entry);
        }

        synchronized k next() {
            return entries.poll();
        }
    }

    /** Hands each entry's event to its listener, from x through the rest of the queue. */
    @Override
    public void run() {
        while (x != null) {
            if (x.entry != null) x.entry.events.add(x.event);
            t.entries.remove(x);
            x = t.next();
        }
    }
}
