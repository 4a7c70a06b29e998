// Stand-in for media3's video renderer event dispatcher (R8-renamed): events go to listener b.
package J3;

public class l_2 {
    public final H3.Q_2.b_2 b;

    public l_2(H3.Q_2.b_2 listener) {
        this.b = listener;
    }
}
