// Stand-in for CameraX's Encoder.SurfaceInput (renamed): only its surface listener.
package encoder;

import android.view.Surface;

public interface VideoInput {
    interface SurfaceSource {
        interface SurfaceListener {
            void onSurface(Surface surface);
        }
    }
}
