// Stand-in for the Play services measurement trigger-URI registrar (R8-renamed): p the service
// holder, the queue E() of URIs to register, F() registering the next, x whether one is in flight,
// C whether the last failure came from the background, y the backoff in seconds, z its retry task.
package k5;

import java.util.ArrayDeque;
import java.util.Deque;

public class M1_2 {
    public final Object p;
    public boolean x;
    public boolean C;
    public int y = 1;
    public s1_2 z;
    private final Deque<D2_2> queue = new ArrayDeque<>();
    private final Registrar registrar;
    public int checks;

    /** Registers one trigger URI. */
    public interface Registrar {
        void register(D2_2 uri);
    }

    public M1_2(M0_2 holder, Registrar registrar) {
        this.p = holder;
        this.registrar = registrar;
    }

    public void g() {
        checks++;
    }

    public Deque<D2_2> E() {
        return queue;
    }

    public void F() {
        if (x) return;
        D2_2 next = queue.poll();
        if (next == null) return;
        x = true;
        registrar.register(next);
    }
}
