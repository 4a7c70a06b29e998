// Stand-in for a renamed library holder of a pending operation whose source is completed.
package topics;

import java.util.concurrent.CompletableFuture;

public class TurnInfo {
    public static class Pending {
        public final CompletableFuture<Object> source = new CompletableFuture<>();
    }
}
