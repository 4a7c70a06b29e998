// Stand-in for an R8-renamed HiveMQ worker that owns the per-priority queues s.
package J7;

public class i_2 {
    public final k s;

    public i_2(int priorities) {
        this.s = new k(priorities);
    }
}
