// Stand-in for CameraX's ImmediateFuture (renamed): Failed is a future already failed with an
// error.
package futures;

import futureapi.ListenableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ImmediateFuture {
    private ImmediateFuture() {}

    public static final class Failed<V> implements ListenableFuture<V> {
        private final Throwable error;

        public Failed(Throwable error) {
            this.error = error;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            // Runs the listener at once on the executor; CameraX's ImmediateFuture also rejects a
            // null listener or executor and logs, rather than throws, a RuntimeException from the
            // executor.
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
            throw new ExecutionException(error);
        }

        @Override
        public V get(long timeout, TimeUnit unit) throws ExecutionException {
            throw new ExecutionException(error);
        }
    }
}
