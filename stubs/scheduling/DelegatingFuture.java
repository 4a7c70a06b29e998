// Stand-in for Firebase's DelegatingScheduledFuture (renamed): a scheduled future whose outcome a
// completer sets; its resolver schedules the work and gives the scheduled future.
package scheduling;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledFuture;

public final class DelegatingFuture {
    private DelegatingFuture() {
    }

    public interface Resolver {
        ScheduledFuture schedule(Completer completer);
    }

    public static final class Completer {
        public final CompletableFuture<Object> future = new CompletableFuture<>();

        public boolean set(Object value) {
            return future.complete(value);
        }

        public boolean setException(Throwable error) {
            return future.completeExceptionally(error);
        }
    }
}
