// Stand-in for media3's audio renderer event dispatcher (R8-renamed): events go to listener b.
package F4;

public class q_2 {
    public final H3.Q_2.b_2 b;

    public q_2(H3.Q_2.b_2 listener) {
        this.b = listener;
    }
}
