// Stand-in for CameraX's Camera2 capture control (renamed): only its config option key.
package capture;

public class CaptureControl {
    public static final class Config {
        private Config() {}

        /** The key of the option the control reads from a capture result. */
        public static final String VALUE = "camera2.captureRequest.option";
    }
}
