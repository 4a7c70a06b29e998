// Stand-in for a CameraX lambda (renamed) that starts the screen flash of a capture on the main
// thread: the flash task's completer is kept in the reference, and the completer is completed once
// the flash has been applied.
package cameraimpl;

import camera2.CapturePipeline;
import concurrent.CameraXOutput;

import java.util.concurrent.atomic.AtomicReference;

public final class CallableRunnable implements Runnable {
    private final CapturePipeline.ScreenFlashTask task;
    private final AtomicReference<Object> reference;
    private final CameraXOutput.Completer completer;
    public final int kind;

    @SuppressWarnings("unchecked")
    public CallableRunnable(CapturePipeline.ScreenFlashTask task, AtomicReference reference, CameraXOutput.Completer completer, int kind) {
        this.task = task;
        this.reference = reference;
        this.completer = completer;
        this.kind = kind;
    }

    @Override
    public void run() {
        reference.set(completer);
        completer.set(null);
    }
}
