/*
 * Managed surface whose surface future is the shared, already-completed null result; its event
 * code and size go straight to the base class.
 */
package app.camerax;

import app.camerax.core.ManagedSurface;
import app.camerax.surface.SurfaceConstants;
import app.tasks.ResultFuture;

import android.util.Size;
import android.view.Surface;

public final class SurfaceOutputConfig extends ManagedSurface {
    @Override
    public final ResultFuture<Surface> getSurfaceFuture() { return SurfaceConstants.CompletedFuture.NULL_RESULT; }

    public SurfaceOutputConfig(int eventCode, Size size) { super(eventCode, size); }
}
