// Stand-in for an R8-merged runnable class of CameraX and the app: kind 8 fetches a held value for
// its completer, 15 answers a Flutter call with success(value), 21 acquires an encoder input
// buffer, 29 completes once a session config update, run on the camera control's executor, is
// applied.
package app.callbacks;

import concurrent.CameraXOutput;
import io.flutter.plugin.common.MethodChannel;

public final class DispatchRunnable implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public DispatchRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                completer().set(((cameraimpl.CallbackHolder) first).value);
                return;
            case 15:
                ((MethodChannel.Result) first).success(second);
                return;
            case 21:
                completer().set(new encoder.EncoderBuffer());
                return;
            case 29:
                completer().set(null);
                return;
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }

    private CameraXOutput.Completer completer() {
        return (CameraXOutput.Completer) second;
    }
}
