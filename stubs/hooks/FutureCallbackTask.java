// Stand-in for a CameraX merged future callback (renamed): kind 16 logs how an encoder session's
// configuration ended.
package hooks;

public final class FutureCallbackTask implements futures.FutureCallback<Object> {
    private final int kind;
    private final Object target;

    public FutureCallbackTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(Object result) {
        camera.Camera2Log.debug("VideoEncoderSession", "Configured " + target + " (" + kind + ")");
    }

    @Override
    public void onFailure(Throwable error) {
        camera.Camera2Log.warn("VideoEncoderSession", "Configuring " + target + " failed: " + error);
    }
}
