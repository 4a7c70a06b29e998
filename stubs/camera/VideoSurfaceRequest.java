// Stand-in for CameraX's SurfaceRequest (renamed): the size, dynamic range and frame rates a
// camera asks a video surface for, and whether it has been given one.
package camera;

import android.util.Range;
import android.util.Size;

public class VideoSurfaceRequest {
    public final Size resolution;
    public final Object dynamicRange;
    public final Range<Integer> frameRateRange;
    public volatile boolean serviced;

    public VideoSurfaceRequest(Size resolution, Object dynamicRange, Range<Integer> frameRateRange) {
        this.resolution = resolution;
        this.dynamicRange = dynamicRange;
        this.frameRateRange = frameRateRange;
    }

    public boolean isServiced() {
        return serviced;
    }
}
