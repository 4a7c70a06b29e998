// Stand-in for CameraX's SurfaceRequest (R8-renamed): the requested size b, whether the primary
// texture f is wanted, and b(...) to provide the surface.
package E;

import android.util.Size;
import android.view.Surface;
import androidx.core.util.Consumer;
import java.util.concurrent.Executor;

public class x0_2 {
    public final Size b;
    public final boolean f;
    public Surface surface;
    public Executor resultExecutor;
    public Consumer<Object> resultListener;

    public x0_2(Size size, boolean primary) {
        this.b = size;
        this.f = primary;
    }

    /** Provides the surface; the listener is told on the executor once it is no longer used. */
    public void b(Surface surface, Executor executor, Consumer<Object> listener) {
        this.surface = surface;
        this.resultExecutor = executor;
        this.resultListener = listener;
    }
}
