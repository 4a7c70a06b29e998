// Stand-in for CameraX camera2's camera availability source (R8-renamed): g is its executor, and
// available whether the camera can be opened now.
package x;

import java.util.concurrent.Executor;

public class H_2 {
    public final Executor g;
    public volatile boolean available = true;

    public H_2(Executor g) {
        this.g = g;
    }
}
