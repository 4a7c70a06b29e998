// Stand-in for CameraX's DeferrableSurfaces helper (renamed): release() closes every surface.
package camera;

import java.util.List;

public final class SurfaceUtils {
    private SurfaceUtils() {}

    public static void release(List<SurfaceHandle> surfaces) {
        for (SurfaceHandle surface : surfaces) {
            surface.close();
        }
    }
}
