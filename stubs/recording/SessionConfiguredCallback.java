// Stand-in for CameraX's Recorder callback on a configured encoder session (renamed): a failed
// configuration marks the recorder for reconfiguration.
package recording;

import app.camera.CameraSession;

public final class SessionConfiguredCallback implements futures.FutureCallback<Object> {
    private final MessageRuntime.CallTask task;
    private final CameraSession session;

    public SessionConfiguredCallback(MessageRuntime.CallTask task, CameraSession session) {
        this.task = task;
        this.session = session;
    }

    @Override
    public void onSuccess(Object result) {
        task.outer.reconfigurePending = false;
    }

    @Override
    public void onFailure(Throwable error) {
        camera.Camera2Log.warn("Recorder", "VideoEncoder Setup error: " + error + " " + session);
        task.outer.reconfigurePending = true;
    }
}
