// Stand-in for CameraX's ImageCaptureException (R8-renamed).
package E;

/**
 * The error code is a public field here; CameraX exposes it through getImageCaptureError().
 */
public class X_2 extends Exception {
    public final int imageCaptureError;

    public X_2(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }
}
