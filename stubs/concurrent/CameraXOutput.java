// Stand-in for androidx.concurrent's CallbackToFutureAdapter as CameraX uses it (renamed): a
// future completed by the completer its handler is started with.
package concurrent;

import futureapi.ListenableFuture;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CameraXOutput {
    private CameraXOutput() {}

    /** Starts the work and hands it the completer; returns a label of the work. */
    public interface CompleterHandler {
        Object start(Completer completer) throws Exception;
    }

    /** Completes the future returned by {@link #getFuture}. */
    public static class Completer extends futures.CallbackFuture.Resolver {
        public Object tag;

        /** Runs the listener on the executor if the future is cancelled. */
        public void addCancellationListener(Runnable listener, Executor executor) {
            future.whenComplete((value, error) -> {
                if (future.isCancelled()) executor.execute(listener);
            });
        }
    }

    /** A listenable view of a CompletableFuture. */
    public static class SafeFuture<V> implements ListenableFuture<V> {
        public final SafeFuture<V> delegate;
        private final CompletableFuture<V> future;

        public SafeFuture(CompletableFuture<V> future) {
            this.future = future;
            this.delegate = this;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            future.whenComplete((value, error) -> executor.execute(listener));
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return future.cancel(mayInterruptIfRunning);
        }

        @Override
        public boolean isCancelled() {
            return future.isCancelled();
        }

        @Override
        public boolean isDone() {
            return future.isDone();
        }

        @Override
        public V get() throws InterruptedException, ExecutionException {
            return future.get();
        }

        @Override
        public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return future.get(timeout, unit);
        }
    }

    public static ListenableFuture getFuture(CompleterHandler handler) {
        Completer completer = new Completer();
        try {
            completer.tag = handler.start(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return new SafeFuture<>(completer.future);
    }
}
