// Stand-in for CameraX's immediate-future helpers (renamed): FailedFuture is already done with an
// error.
package futures;

import futureapi.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class SurfaceConstants {
    private SurfaceConstants() {
    }

    public static class FailedFuture<V> implements ListenableFuture<V> {
        private final Throwable cause;

        public FailedFuture(Throwable cause) {
            this.cause = cause;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            // Runs the listener at once; CameraX's version also rejects a null listener or
            // executor and logs a RuntimeException the executor throws.
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() throws ExecutionException {
            throw new ExecutionException(cause);
        }

        @Override
        public V get(long timeout, TimeUnit unit) throws ExecutionException {
            throw new ExecutionException(cause);
        }
    }
}
