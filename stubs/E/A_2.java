// Stand-in for CameraX's CameraX instance internals (R8-renamed): its executors and the scheduler
// handler thread it shuts down.
package E;

import android.os.HandlerThread;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class A_2 {
    /** The camera executor. */
    public Executor d;
    /** The scheduler handler thread, when CameraX made its own. */
    public HandlerThread f;
    /** The background executor. */
    public ExecutorService g;

    public A_2(Executor cameraExecutor, HandlerThread schedulerThread, ExecutorService background) {
        this.d = cameraExecutor;
        this.f = schedulerThread;
        this.g = background;
    }
}
