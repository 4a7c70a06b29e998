// Stand-in for a CameraX request future holder (renamed).
package app.runner;

import java.util.concurrent.Future;

public class FutureHolder {
    public final Future<?> future;

    public FutureHolder(Future<?> future) {
        this.future = future;
    }
}
