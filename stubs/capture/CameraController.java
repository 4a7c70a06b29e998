// Stand-in for CameraX's camera implementation (renamed) as its open-config-and-close and reopen
// steps use it: its state, pending requests, error code and the reopen that follows.
package capture;

import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class CameraController {
    public enum CameraState {
        INITIALIZED,
        CLOSING,
        PENDING_OPEN,
        OPENING,
        OPENED,
        RELEASING,
        RELEASED,
        REOPENING,
        REOPENING_QUIRK,
        CONFIGURED
    }

    public CameraState state = CameraState.INITIALIZED;
    public boolean configOpen;
    public boolean reopenPending;
    public int errorCode;
    public final List<Object> pendingRequests = new ArrayList<>();
    public final ErrorHandler errorHandler = new ErrorHandler(this);

    public void log(String message, Exception error) {
        Log.d("Camera2CameraImpl", message, error);
    }

    public void finishClose() {
        state = state == CameraState.RELEASING ? CameraState.RELEASED : CameraState.INITIALIZED;
    }

    /**
     * This stub only sets the state to OPENING, whereas CameraX opens the camera device here.
     */
    public void reopen(boolean fromReopenTask) {
        state = CameraState.OPENING;
    }

    public void reopenDeferred(boolean fromReopenTask) {
        state = CameraState.PENDING_OPEN;
    }

    /**
     * This stub gives ERROR_ plus the number, whereas CameraX names each camera2 error code.
     */
    public static String errorName(int errorCode) {
        return "ERROR_" + errorCode;
    }

    /** Closes the camera after an error. */
    public static class ErrorHandler {
        private final CameraController controller;

        public ErrorHandler(CameraController controller) {
            this.controller = controller;
        }

        public void close() {
            controller.state = CameraState.CLOSING;
        }
    }

    /** Reopening after the camera was lost: how many tries are left. */
    public static class Reopening {
        public final CameraController controller;
        public int attemptsLeft;

        public Reopening(CameraController controller, int attempts) {
            this.controller = controller;
            this.attemptsLeft = attempts;
        }

        public boolean shouldRetry() {
            return attemptsLeft-- > 0;
        }

        public static class ReopenTask {
            public final Reopening reopening;
            public volatile boolean cancelled;

            public ReopenTask(Reopening reopening) {
                this.reopening = reopening;
            }
        }
    }
}
