// Stand-in for CameraX's Camera2CameraControl capture-result dispatch (renamed): listeners that
// are removed once they report done.
package session;

import android.hardware.camera2.TotalCaptureResult;
import java.util.HashSet;
import java.util.Set;

public class CaptureControl {
    /** Told of each capture result; returns true once it needs no more. */
    public interface ResultListener {
        boolean onCaptureResult(TotalCaptureResult result);
    }

    public static class ResultDispatcher {
        public final Set<ResultListener> listeners = new HashSet<>();
    }
}
