// Stand-in for a CameraX merged completer lambda (renamed): kind 8 keeps the completer of an
// encoder session's released future.
package factories;

import app.camera.CameraSession;
import app.concurrent.FutureAdapter;

public final class CloneFactory implements FutureAdapter.CompleterHandler {
    private final int kind;
    private final Object target;

    public CloneFactory(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object setCompleter(FutureAdapter.CompleterCallback completer) {
        if (kind != 8) {
            throw new IllegalStateException("No completer of kind " + kind);
        }
        CameraSession session = (CameraSession) target;
        session.releasedCompleter = completer;
        return "ReleasedFuture " + session;
    }
}
