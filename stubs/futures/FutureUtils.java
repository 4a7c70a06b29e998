// Stand-in for CameraX's Futures helpers (renamed): wrap gives a future that completes with the
// source's outcome, and cancelling it leaves the source running.
package futures;

import concurrent.CameraXOutput;

import futureapi.ListenableFuture;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public final class FutureUtils {
    private FutureUtils() {
    }

    public static <V> ListenableFuture<V> wrap(ListenableFuture<V> source) {
        CompletableFuture<V> result = new CompletableFuture<>();
        source.addListener(() -> {
            try {
                result.complete(source.get());
            } catch (ExecutionException e) {
                result.completeExceptionally(e.getCause());
            } catch (Exception e) {
                result.completeExceptionally(e);
            }
        }, Runnable::run);
        return new CameraXOutput.SafeFuture<>(result);
    }

    public static <V> ListenableFuture<V> immediate(V value) {
        return new CameraXOutput.SafeFuture<>(CompletableFuture.completedFuture(value));
    }

    /** Passes the source's outcome on to the completer once the source is done. */
    public static void propagate(ListenableFuture<?> source, CameraXOutput.Completer completer) {
        source.addListener(() -> {
            try {
                completer.set(source.get());
            } catch (ExecutionException e) {
                completer.setException(e.getCause());
            } catch (Exception e) {
                completer.setException(e);
            }
        }, Runnable::run);
    }

    /** Tells callback of future's outcome, on executor. */
    public static <V> void addCallback(ListenableFuture<V> future, FutureCallback<? super V> callback,
            java.util.concurrent.Executor executor) {
        future.addListener(() -> {
            V value;
            try {
                value = future.get();
            } catch (ExecutionException e) {
                callback.onFailure(e.getCause());
                return;
            } catch (Exception e) {
                callback.onFailure(e);
                return;
            }
            callback.onSuccess(value);
        }, executor);
    }
}
