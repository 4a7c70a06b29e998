// Stand-in for CameraX camera2's capture request options (renamed): the camera control its updates
// go through, with the camera executor.
package requestoptions;

import java.util.concurrent.Executor;

public class CaptureOptionsController extends D.d_2 {
    public final Executor executor;

    public CaptureOptionsController(Object camera, Executor executor) {
        super(camera, executor);
        this.executor = executor;
    }
}
