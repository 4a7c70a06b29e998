// Stand-in for CameraX camera2's camera implementation (R8-renamed): v logs, p holds the use cases
// attached with their configurations, r/E/L reset, update and reopen the capture session as the
// steps of a use-case reset, D opens it again; t is the camera's state.
package x;

import android.util.Log;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class s_2 {
    public enum f_2 { INITIALIZED, PENDING_OPEN, OPENING, OPENED, CLOSING, RELEASING, RELEASED }

    public volatile f_2 t = f_2.INITIALIZED;
    public final AttachState p = new AttachState();
    /** The session steps run, in order. */
    public final List<String> steps = new ArrayList<>();

    public void v(String message, Throwable cause) {
        Log.d("Camera2CameraImpl", message, cause);
    }

    public void r() {
        steps.add("resetCaptureSession");
    }

    public void E() {
        steps.add("updateCaptureSessionConfig");
    }

    public void L() {
        steps.add("closeCaptureSession");
    }

    public void D() {
        steps.add("openCaptureSession");
    }

    /** The use cases attached to the camera, by id, with what they were configured with. */
    public static class AttachState {
        public final Map<String, Object[]> useCases = new LinkedHashMap<>();

        public void f(String useCaseId, L.O0_2 sessionConfig, L.e1_2 useCaseConfig, L.T0_2 streamSpec, List captureTypes) {
            useCases.put(useCaseId, new Object[] {sessionConfig, useCaseConfig, streamSpec, captureTypes});
        }
    }
}
