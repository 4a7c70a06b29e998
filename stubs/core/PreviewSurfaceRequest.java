// Stand-in for CameraX's SurfaceRequest (renamed): the preview's surface request and its
// transformation info.
package core;

import android.graphics.Rect;
import android.util.Size;

public class PreviewSurfaceRequest {
    public final Size resolution;

    public PreviewSurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    /** How the preview is cropped and rotated. */
    public static class TransformInfo {
        public final Rect cropRect;
        public final int rotationDegrees;

        public TransformInfo(Rect cropRect, int rotationDegrees) {
            this.cropRect = cropRect;
            this.rotationDegrees = rotationDegrees;
        }
    }

    /** Told when the transformation info changes. */
    public interface TransformListener {
        void onTransformUpdate(TransformInfo info);
    }
}
