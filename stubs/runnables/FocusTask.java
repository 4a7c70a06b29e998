// Stand-in for CameraX's focus-and-metering start lambda (renamed): starts metering for the action
// and completes the completer with it.
package runnables;

import camera2.AePrecaptureSession;
import cameracore.FocusAction;
import concurrent.CameraXOutput;

public final class FocusTask implements Runnable {
    private final AePrecaptureSession session;
    private final CameraXOutput.Completer completer;
    private final FocusAction action;
    public final int kind;

    public FocusTask(AePrecaptureSession session, CameraXOutput.Completer completer, FocusAction action, int kind) {
        this.session = session;
        this.completer = completer;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void run() {
        session.meteringActive = true;
        completer.set(action);
    }
}
