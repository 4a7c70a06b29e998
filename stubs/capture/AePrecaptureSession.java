// Stand-in for CameraX camera2's auto-exposure precapture session (renamed): the same session as
// x.o0_2, under this name.
package capture;

import java.util.concurrent.Executor;

public class AePrecaptureSession extends x.o0_2 {
    public AePrecaptureSession(Executor executor) {
        super(executor);
    }
}
