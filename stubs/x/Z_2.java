// Stand-in for CameraX camera2's capture session (R8-renamed): a is its lock, l the completer of
// its release, which release() completes.
package x;

import q0.b_2;

public class Z_2 {
    public final Object a = new Object();
    public b_2.a_2 l;

    @SuppressWarnings("unchecked")
    public void release() {
        b_2.a_2 completer;
        synchronized (a) {
            completer = l;
            l = null;
        }
        if (completer != null) completer.b(null);
    }
}
