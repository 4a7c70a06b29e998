// Stand-in name for Guava's ListenableFuture, as CameraX's renamed pieces use it.
package app.tasks;

import com.google.common.util.concurrent.ListenableFuture;

public interface ResultFuture<V> extends ListenableFuture<V> {
}
