// Stand-in for CameraX's Camera2CameraControlImpl (renamed): its serial executor and the listeners
// told of every capture result.
package camera2;

import android.hardware.camera2.TotalCaptureResult;
import executors.SerialExecutor;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ImageUpdate {
    public final SerialExecutor executor;
    public final Set<CapturePipeline.ResultWaiter> resultListeners = new CopyOnWriteArraySet<>();

    public ImageUpdate(SerialExecutor executor) {
        this.executor = executor;
    }

    public void addResultListener(CapturePipeline.ResultWaiter listener) {
        resultListeners.add(listener);
    }

    public void removeResultListener(CapturePipeline.ResultWaiter listener) {
        resultListeners.remove(listener);
    }

    /** Hands a capture result to every listener. */
    public void onCaptureResult(TotalCaptureResult result) {
        for (CapturePipeline.ResultWaiter listener : resultListeners) {
            listener.onCaptureResult(result);
        }
    }
}
