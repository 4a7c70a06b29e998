// Stand-in for CameraX camera2's auto-exposure precapture session (R8-renamed): b is the camera
// executor the precapture trigger runs on; triggers counts the triggers run.
package x;

import java.util.concurrent.Executor;

public class o0_2 {
    public final Executor b;
    public int triggers;

    public o0_2(Executor b) {
        this.b = b;
    }
}
