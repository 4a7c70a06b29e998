// Stand-in for an R8-merged CameraX runnable class: kind 8 fetches a held value for its completer,
// 21 acquires an encoder input buffer, 29 completes once a session config update, run on the
// camera control's executor, is applied.
package app.callbacks;

import concurrent.CameraXOutput;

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
        CameraXOutput.Completer completer = (CameraXOutput.Completer) second;
        switch (kind) {
            case 8:
                completer.set(((cameraimpl.CallbackHolder) first).value);
                return;
            case 21:
                completer.set(new encoder.EncoderBuffer());
                return;
            case 29:
                completer.set(null);
                return;
            default:
                throw new IllegalArgumentException("Unknown kind " + kind);
        }
    }
}
