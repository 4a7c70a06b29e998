// Stand-in for an R8-renamed HiveMQ task: its enqueue state r, priority C, queue node D and the
// flow p it reports to.
package G7;

import java.util.concurrent.atomic.AtomicInteger;

public class a_2 {
    public final Object r = new AtomicInteger();
    public final Enum<?> C;
    public Object D;
    public Object p;

    public a_2(Enum<?> priority, Object flow) {
        this.C = priority;
        this.p = flow;
    }
}
