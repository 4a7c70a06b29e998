// Stand-in for CameraX's Camera2 capture-session callback wrapper (renamed): the callback it hands
// the session's events on to.
package capture;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureSessions {
    private CaptureSessions() {}

    public static final class CallbackWrapper {
        public final CameraCaptureSession.CaptureCallback callback;

        public CallbackWrapper(CameraCaptureSession.CaptureCallback callback) {
            this.callback = callback;
        }
    }
}
