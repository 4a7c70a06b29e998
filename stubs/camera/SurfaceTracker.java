// Stand-in for CameraX's session configuration builders (renamed): each entry holds the callbacks
// still pending on it, and so does its parent.
package camera;

import java.util.HashSet;
import java.util.Set;

public class SurfaceTracker {
    public abstract static class Entry {
        public Entry parent;
        public final Set<Object> pending = new HashSet<>();
    }

    public static class EntryImpl extends Entry {
    }
}
