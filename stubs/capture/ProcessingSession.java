// Stand-in for CameraX's processing capture session (renamed): its id and the capture session it
// wraps.
package capture;

public class ProcessingSession {
    public final int id;
    public final CaptureSession captureSession;

    public ProcessingSession(int id, CaptureSession captureSession) {
        this.id = id;
        this.captureSession = captureSession;
    }

    public static class CaptureSession {
        public boolean released;

        public void release() {
            released = true;
        }
    }
}
