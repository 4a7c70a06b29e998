// Stand-in for CameraX's FutureChain (R8-renamed): a future that listeners can be added to.
package P;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class h_2 {
    private final CompletableFuture<?> future;

    private h_2(CompletableFuture<?> future) {
        this.future = future;
    }

    public static h_2 f(CompletableFuture<?> future) {
        return new h_2(future);
    }

    /** Runs the listener on the executor once the future is done, successfully or not. */
    public void d(Runnable listener, Executor executor) {
        future.whenComplete((value, error) -> executor.execute(listener));
    }
}
