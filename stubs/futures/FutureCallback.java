// Stand-in for CameraX's FutureCallback (renamed): told of a future's outcome.
package futures;

public interface FutureCallback<V> {
    void onSuccess(V result);

    void onFailure(Throwable error);
}
