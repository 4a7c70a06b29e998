// Stand-in for CameraX's DeferrableSurface: a surface handed out later through a future, closed
// through a completer set under its lock.
package app.camerax.core;

import android.util.Size;
import android.view.Surface;

import app.concurrent.FutureAdapter;
import app.tasks.ResultFuture;

public abstract class ManagedSurface {
    public final Object lock = new Object();
    public final int format;
    public final Size size;
    public FutureAdapter.CompleterCallback closeCompleter;

    protected ManagedSurface(int format, Size size) {
        this.format = format;
        this.size = size;
    }

    /** The future of the surface itself. */
    public abstract ResultFuture<Surface> getSurfaceFuture();
}
