// Stand-in for an R8-renamed CameraX observable; b_2 owns the listeners c.
package j0;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class t_2 {
    public static class b_2 {
        public final Set<Object> c = new CopyOnWriteArraySet<>();
    }
}
