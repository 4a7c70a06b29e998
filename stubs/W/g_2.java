// Stand-in for an R8-renamed CameraX listener: once the camera stops using a provided surface,
// the surface and its texture are released.
package W;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import androidx.core.util.Consumer;

public final class g_2 implements Consumer<Object> {
    private final h_2 processor;
    private final SurfaceTexture texture;
    private final Surface surface;

    public g_2(h_2 processor, SurfaceTexture texture, Surface surface) {
        this.processor = processor;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
        processor.t--;
    }
}
