// Stand-in for CameraX's CameraX instance (renamed): its worker pool, the camera repository, and
// the executor its shutdown completes on.
package camerainit;

import cameracore.CameraRegistry;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class SignalingEntry extends E.A_2 {
    public final ExecutorService workerPool;
    public final CameraRegistry cameraRegistry;
    public final Executor executor;

    public SignalingEntry(ExecutorService workerPool, CameraRegistry cameraRegistry, Executor executor) {
        super(executor, null, workerPool);
        this.workerPool = workerPool;
        this.cameraRegistry = cameraRegistry;
        this.executor = executor;
    }
}
