// Stand-in for an R8-renamed CameraX capture callback: completes its completer when the capture
// completes, fails it when the capture fails.
package camera2;

import concurrent.CameraXOutput;

public class SignalingEntry {
    private final CameraXOutput.Completer completer;

    public SignalingEntry(CameraXOutput.Completer completer) {
        this.completer = completer;
    }

    public void onCaptureCompleted(Object result) {
        completer.set(null);
    }

    public void onCaptureFailed(Object failure) {
        completer.setException(new IllegalStateException("Capture request failed with reason " + failure));
    }
}
