// Stand-in for androidx.concurrent's CallbackToFutureAdapter (renamed): a future that the handler
// completes through the completer it is given.
package concurrent;

import androidx.concurrent.futures.ResolvableFuture;
import app.concurrent.FutureAdapter.CompleterCallback;
import app.concurrent.FutureAdapter.CompleterHandler;
import futureapi.ListenableFuture;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * Cancelling the returned future never reaches the completer, unlike androidx, where cancellation
 * fires the completer's cancellation listeners.
 */
public final class FutureAdapter {
    private FutureAdapter() {}

    public static ListenableFuture<Object> create(CompleterHandler handler) {
        ResolvableFuture<Object> resolvable = ResolvableFuture.create();
        CompletableFuture<Object> result = new CompletableFuture<>();
        resolvable.addListener(() -> {
            try {
                result.complete(resolvable.get());
            } catch (ExecutionException e) {
                result.completeExceptionally(e.getCause());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        }, Runnable::run);
        try {
            handler.setCompleter(new CompleterCallback(resolvable));
        } catch (Exception e) {
            resolvable.setException(e);
        }
        return new CameraXOutput.SafeFuture<>(result);
    }
}
