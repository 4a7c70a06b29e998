// Stand-in for androidx.concurrent's CallbackToFutureAdapter under the names CameraX's renamed
// pieces use: a handler is given the completer of a future and returns a label for it.
package app.concurrent;

import java.util.concurrent.CompletableFuture;

public final class FutureAdapter {
    private FutureAdapter() {
    }

    public interface CompleterHandler {
        Object setCompleter(CompleterCallback completer) throws Exception;
    }

    /** Completes the future it was made for. */
    public static final class CompleterCallback {
        public final CompletableFuture<Object> future = new CompletableFuture<>();

        public boolean set(Object value) {
            return future.complete(value);
        }

        public boolean setException(Throwable t) {
            return future.completeExceptionally(t);
        }
    }
}
