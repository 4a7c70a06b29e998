// Stand-in for CameraX's ImageCaptureException (renamed): a capture error code with its message.
package cameracore;

public class CaptureException extends Exception {
    public final int imageCaptureError;

    public CaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }
}
