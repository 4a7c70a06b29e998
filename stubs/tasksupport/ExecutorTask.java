// Stand-in for an R8-merged CameraX runnable: kind 28 cancels focus and metering, then completes
// the completer.
package tasksupport;

import camera2.AePrecaptureSession;
import concurrent.CameraXOutput;

public final class ExecutorTask implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public ExecutorTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        ((AePrecaptureSession) first).cancelFocusAndMetering();
        ((CameraXOutput.Completer) second).set(null);
    }
}
