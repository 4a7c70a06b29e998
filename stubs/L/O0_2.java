// Stand-in for an R8-renamed CameraX registry: entries e, and b_2 per-owner entries that point back
// at it.
package L;

import java.util.LinkedHashSet;
import java.util.Set;

public class O0_2 {
    public final Set<Object> e = new LinkedHashSet<>();

    public static class b_2 {
        public final O0_2 b;
        public final Set<Object> e = new LinkedHashSet<>();

        public b_2(O0_2 owner) {
            this.b = owner;
        }
    }
}
