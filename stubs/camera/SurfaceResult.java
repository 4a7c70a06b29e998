// Stand-in for CameraX's SurfaceRequest.Result (renamed): how a provided surface ended, and which.
package camera;

import android.view.Surface;

public class SurfaceResult {
    public final int resultCode;
    public final Surface surface;

    public SurfaceResult(int resultCode, Surface surface) {
        this.resultCode = resultCode;
        this.surface = surface;
    }
}
