// Stand-in for androidx.concurrent's CallbackToFutureAdapter under the names CameraX's renamed
// pieces use: a handler is given the completer of a future and returns a label for it.
package app.concurrent;

public final class FutureAdapter {
    private FutureAdapter() {
    }

    public interface CompleterHandler {
        Object setCompleter(CompleterCallback completer) throws Exception;
    }

    /** Completes the future it was made for. */
    public static final class CompleterCallback {
        private final androidx.concurrent.futures.ResolvableFuture<Object> future;

        public CompleterCallback(androidx.concurrent.futures.ResolvableFuture<Object> future) {
            this.future = future;
        }

        public boolean set(Object value) {
            return future.set(value);
        }

        public boolean setException(Throwable t) {
            return future.setException(t);
        }
    }
}
