// Stand-in for a CameraX capture failure (renamed): which request failed and why.
package app.runner;

public class CaptureFailure {
    public final int requestId;
    public final cameracore.CaptureException exception;

    public CaptureFailure(int requestId, cameracore.CaptureException exception) {
        this.requestId = requestId;
        this.exception = exception;
    }
}
