// Stand-in for CameraX's immediate futures: a future already completed with a value.
package app.camerax.surface;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.tasks.ResultFuture;

public final class SurfaceConstants {
    private SurfaceConstants() {
    }

    public static class CompletedFuture<V> implements ResultFuture<V> {
        /** The shared future completed with null. */
        @SuppressWarnings("rawtypes")
        public static final CompletedFuture NULL_RESULT = new CompletedFuture<>(null);

        private final V value;

        public CompletedFuture(V value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            // If the executor throws a RuntimeException, the caller gets it here, whereas
            // CameraX's immediate future catches and logs it.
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
        public V get() {
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
