// Stand-in for CameraX's DeferrableSurface under a second renamed name: the surface itself is
// app.camerax.core.ManagedSurface; this name adds the error of a surface already closed.
package cameraimpl;

import android.util.Size;

public abstract class DeferrableSurface extends app.camerax.core.ManagedSurface {
    protected DeferrableSurface(int format, Size size) {
        super(format, size);
    }

    public static final class SurfaceClosedException extends Exception {
        public final DeferrableSurface surface;

        public SurfaceClosedException(String message, DeferrableSurface surface) {
            super(message);
            this.surface = surface;
        }
    }
}
