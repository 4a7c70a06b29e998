// Stand-in for CameraX's Camera2CameraImpl (renamed): its use case registry, debug log and session
// update.
package session;

import android.util.Log;
import camera.UseCaseRegistry;

public class CameraImpl {
    public final String cameraId;
    public final UseCaseRegistry registry = new UseCaseRegistry();
    public int sessionUpdates;

    public CameraImpl(String cameraId) {
        this.cameraId = cameraId;
    }

    public void debugLog(String message, Throwable error) {
        Log.d("Camera2CameraImpl", "{" + cameraId + "} " + message, error);
    }

    /** Rebuilds the capture session from the active use cases. */
    public void updateSession() {
        sessionUpdates++;
    }
}
