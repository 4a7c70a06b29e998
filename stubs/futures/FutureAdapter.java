// Stand-in for androidx.concurrent's CallbackToFutureAdapter (renamed): its resolver sets the
// future's result or failure. getFuture hands an attacher (or a q0 resolver) a completer and gives
// the completer's future.
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class FutureAdapter {
    private FutureAdapter() {}

    public static class Resolver<T> {
        public final CompletableFuture<T> future = new CompletableFuture<>();

        public boolean set(T value) {
            return future.complete(value);
        }

        public boolean setException(Throwable error) {
            return future.completeExceptionally(error);
        }
    }

    /** Starts the work and hands it the completer of its future; returns a label of the work. */
    public interface Attacher {
        Object attachCompleter(Completer completer) throws Exception;
    }

    /** Completes the future getFuture gave; cancellation listeners run when it is cancelled. */
    public static class Completer extends Resolver<Object> {
        public Object tag;

        public void addCancellationListener(Runnable listener, Executor executor) {
            future.whenComplete((value, error) -> {
                if (future.isCancelled()) executor.execute(listener);
            });
        }
    }

    /** The future of a completer, with listeners. */
    public static class AdapterFuture implements concurrent.ListenableFuture<Object> {
        private final CompletableFuture<Object> future;

        public AdapterFuture(CompletableFuture<Object> future) {
            this.future = future;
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
        public Object get() throws InterruptedException, ExecutionException {
            return future.get();
        }

        @Override
        public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            return future.get(timeout, unit);
        }
    }

    public static AdapterFuture getFuture(Attacher attacher) {
        Completer completer = new Completer();
        try {
            completer.tag = attacher.attachCompleter(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return new AdapterFuture(completer.future);
    }

    public static AdapterFuture getFuture(q0.b_2.c_2 resolver) {
        return new AdapterFuture(q0.b_2.a(resolver));
    }
}
