// Stand-in for an R8-renamed media3 source whose current value is read under its lock.
package E4;

public class q_2 {
    public final Object c = new Object();
    public int d;

    public void set(int value) {
        synchronized (c) {
            d = value;
        }
    }
}
