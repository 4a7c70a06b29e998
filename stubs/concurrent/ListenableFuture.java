// Stand-in for Guava's ListenableFuture under the renamed name CameraX's pieces use here.
package concurrent;

public interface ListenableFuture<V> extends futureapi.ListenableFuture<V> {
}
