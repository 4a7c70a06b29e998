// Stand-in for Firebase's DelegatingScheduledFuture (renamed): its completer sets the outcome.
package concurrency;

import java.util.concurrent.CompletableFuture;

public class DelegatingFuture {
    public static class Completer {
        public final CompletableFuture<Object> future = new CompletableFuture<>();

        public void set(Object value) {
            future.complete(value);
        }

        public void setException(Throwable error) {
            future.completeExceptionally(error);
        }
    }
}
