// Stand-in for CameraX's focus-metering control (renamed): its executor and cancelling of focus and
// metering.
package camera2;

import java.util.concurrent.Executor;

public class AePrecaptureSession {
    public final Executor executor;
    public boolean meteringActive;

    public AePrecaptureSession(Executor executor) {
        this.executor = executor;
    }

    public void cancelFocusAndMetering() {
        meteringActive = false;
    }
}
