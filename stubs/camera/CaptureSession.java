// Stand-in for a CameraX capture session (renamed): a request callback that also takes the results.
package camera;

import java.util.List;

public class CaptureSession {
    public interface ResultListener extends RequestQueue.Callback {
        void onResults(List<?> results);
    }
}
