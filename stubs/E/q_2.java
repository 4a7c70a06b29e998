// Stand-in for CameraX's CameraExecutor (R8-renamed): a pool guarded by a lock.
package E;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public class q_2 implements Executor {
    public final Object p = new Object();
    public ExecutorService q;

    public q_2(ExecutorService pool) {
        this.q = pool;
    }

    @Override
    public void execute(Runnable command) {
        synchronized (p) {
            q.execute(command);
        }
    }
}
