// Stand-in for androidx.concurrent's CallbackToFutureAdapter (renamed): its resolver sets the
// future's result or failure.
package futures;

import java.util.concurrent.CompletableFuture;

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
}
