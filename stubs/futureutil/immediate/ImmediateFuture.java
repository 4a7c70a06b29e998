// Stand-in for CameraX's immediate future (renamed): a future done from the start; EMPTY holds null.
package futureutil.immediate;

import concurrent.ListenableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ImmediateFuture<V> implements ListenableFuture<V> {
    public static final ImmediateFuture<Object> EMPTY = new ImmediateFuture<>(null);

    private final V value;

    public ImmediateFuture(V value) {
        this.value = value;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // Unlike CameraX's ImmediateFuture, a null listener or executor isn't rejected, and an
        // executor's RuntimeException isn't caught and logged.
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
