// Stand-in for CameraX camera2's capture pipeline (renamed): the screen-flash task reaches the
// precapture session through its controller; a result waiter holds the completer of the 3A result.
package capture;

import futures.FutureAdapter;

public class CapturePipeline {
    public static class Controller {
        public final AePrecaptureSession precaptureSession;

        public Controller(AePrecaptureSession precaptureSession) {
            this.precaptureSession = precaptureSession;
        }
    }

    public static class ScreenFlashTask {
        public final Controller controller;

        public ScreenFlashTask(Controller controller) {
            this.controller = controller;
        }
    }

    public static class ResultWaiter {
        public FutureAdapter.Completer completer;
    }
}
