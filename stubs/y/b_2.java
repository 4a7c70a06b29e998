// Stand-in for an R8-renamed camera2 session-state callback adapter: c_2 forwards to the wrapped
// callback a.
package y;

import android.hardware.camera2.CameraCaptureSession;

public final class b_2 {
    public static final class c_2 {
        public final CameraCaptureSession.StateCallback a;

        public c_2(CameraCaptureSession.StateCallback callback) {
            this.a = callback;
        }
    }
}
