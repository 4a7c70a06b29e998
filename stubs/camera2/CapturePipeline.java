// Stand-in for CameraX's Camera2CapturePipeline (renamed): its precapture, still-capture and
// screen-flash tasks, and the waiter for a capture result that passes a check.
package camera2;

import android.hardware.camera2.TotalCaptureResult;
import concurrent.CameraXOutput;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Groups the capture tasks, each holding its control, and a waiter that completes on the first
 * result passing its check.
 */
public class CapturePipeline {
    /** Triggers auto-exposure precapture with a completer. */
    public static class MeteringControl {
        public CameraXOutput.Completer pendingPrecapture;

        public void triggerPrecapture(CameraXOutput.Completer completer) {
            // Only stores the completer, unlike CameraX, which sends an auto-exposure precapture
            // trigger; the completer is never completed here.
            pendingPrecapture = completer;
        }
    }

    public static class Control {
        public final MeteringControl meteringControl = new MeteringControl();
    }

    public static class Flags {
        public boolean started;
    }

    public static class AePreCaptureTask {
        public final Control control;
        public final Flags flags = new Flags();

        public AePreCaptureTask(Control control) {
            this.control = control;
        }
    }

    public static class StillCaptureTask {
    }

    public static class ScreenFlashTask {
        public static final long TIMEOUT_NANOS = TimeUnit.SECONDS.toNanos(2);
        public final ScheduledExecutorService scheduler;
        public final ImageUpdate cameraControl;

        public ScreenFlashTask(ScheduledExecutorService scheduler, ImageUpdate cameraControl) {
            this.scheduler = scheduler;
            this.cameraControl = cameraControl;
        }
    }

    /** Completes its future with the first capture result that passes the check. */
    public static class ResultWaiter {
        private final CompletableFuture<TotalCaptureResult> result = new CompletableFuture<>();
        public final CameraXOutput.SafeFuture<TotalCaptureResult> future = new CameraXOutput.SafeFuture<>(result);
        private final store.ConditionCheck check;

        public ResultWaiter(store.ConditionCheck check) {
            this.check = check;
        }

        public void onCaptureResult(TotalCaptureResult captureResult) {
            if (check.check(captureResult)) {
                result.complete(captureResult);
            }
        }
    }
}
