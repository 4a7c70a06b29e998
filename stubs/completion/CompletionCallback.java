// Stand-in for CameraX's recorder completion lambda (renamed): an error fails the recording's
// future, and an end without error completes it.
package completion;

import concurrent.CameraXOutput;

public final class CompletionCallback {
    public final int kind;
    public final Object owner;
    private final CameraXOutput.Completer completer;

    public CompletionCallback(int kind, Object owner, CameraXOutput.Completer completer) {
        this.kind = kind;
        this.owner = owner;
        this.completer = completer;
    }

    public void accept(Throwable error) {
        if (error != null) {
            completer.setException(error);
        } else {
            completer.set(null);
        }
    }
}
