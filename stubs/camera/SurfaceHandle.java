// Stand-in for CameraX's DeferrableSurface (renamed): use counting, close and the termination
// future.
package camera;

import android.util.Log;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

public class SurfaceHandle {
    public static final AtomicInteger usedCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();

    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public final CompletableFuture<Void> terminationFuture = new CompletableFuture<>();

    public SurfaceHandle() {
        totalCount.incrementAndGet();
    }

    public void trace(int used, int total, String message) {
        Log.d("DeferrableSurface", message + "[total_surfaces=" + total + ", used_surfaces=" + used + "](" + this + "}");
    }

    /** Closes the surface; it terminates once no one uses it any more. */
    public void close() {
        boolean terminate;
        synchronized (lock) {
            if (closed) return;
            closed = true;
            terminate = useCount == 0;
        }
        if (terminate) {
            terminationFuture.complete(null);
        }
    }
}
