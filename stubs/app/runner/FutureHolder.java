// Stand-in for a CameraX request future holder (renamed).
package app.runner;

import java.util.concurrent.Future;

public class FutureHolder {
    public final Future<?> future;
    /** The completer of the request's future, once it is attached. */
    public app.concurrent.FutureAdapter.CompleterCallback completer;

    public FutureHolder(Future<?> future) {
        this.future = future;
    }
}
