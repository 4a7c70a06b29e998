// Stand-in for an R8-merged CameraX runnable: kind 1 removes a capture-result waiter from the
// camera control once it is done.
package camera2;

public final class AePrecaptureRunnable implements Runnable {
    private final int kind;
    private final ImageUpdate control;
    private final CapturePipeline.ResultWaiter waiter;

    public AePrecaptureRunnable(int kind, ImageUpdate control, CapturePipeline.ResultWaiter waiter) {
        this.kind = kind;
        this.control = control;
        this.waiter = waiter;
    }

    @Override
    public void run() {
        control.removeResultListener(waiter);
    }
}
