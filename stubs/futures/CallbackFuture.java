// Stand-in for androidx.concurrent's CallbackToFutureAdapter (renamed): its resolver sets the
// future's result or failure.
package futures;

import java.util.concurrent.CompletableFuture;

public final class CallbackFuture {
    private CallbackFuture() {}

    public static class Resolver {
        public final CompletableFuture<Object> future = new CompletableFuture<>();

        public boolean set(Object value) {
            return future.complete(value);
        }

        public boolean setException(Throwable error) {
            return future.completeExceptionally(error);
        }
    }
}
