// Stand-in for androidx.concurrent's CallbackToFutureAdapter (R8-renamed): a future completed by
// the completer its resolver is handed.
package q0;

import java.util.concurrent.CompletableFuture;

public final class b_2 {
    private b_2() {}

    /** The resolver: starts the work and hands it the completer; returns a label for it. */
    public interface c_2 {
        Object h(a_2 completer) throws Exception;
    }

    /** Completes the future returned by {@link #a}. */
    public static final class a_2<T> {
        public final CompletableFuture<T> future = new CompletableFuture<>();
        public Object tag;

        /** Sets the result; false if the future was already complete. */
        public boolean b(T value) {
            return future.complete(value);
        }

        /** Sets the failure; false if the future was already complete. */
        public boolean d(Throwable error) {
            return future.completeExceptionally(error);
        }
    }

    /** Runs the resolver with a new completer and returns the completer's future. */
    public static CompletableFuture<Object> a(c_2 resolver) {
        a_2<Object> completer = new a_2<>();
        try {
            completer.tag = resolver.h(completer);
        } catch (Exception e) {
            completer.d(e);
        }
        return completer.future;
    }
}
