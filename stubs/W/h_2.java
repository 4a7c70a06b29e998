// Stand-in for CameraX's DefaultSurfaceProcessor (R8-renamed): its renderer p, executor r, GL
// handler s, the input textures x and y and the count t of surfaces handed out.
package W;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class h_2 implements SurfaceTexture.OnFrameAvailableListener {
    public int t;
    public final a_2 p = new a_2();
    public Executor r;
    public Handler s;
    public SurfaceTexture x;
    public SurfaceTexture y;
    public long frames;

    public h_2(Executor executor, Handler glHandler) {
        this.r = executor;
        this.s = glHandler;
    }

    /** The OpenGL renderer: initialized flag a, GL thread c, and the texture names n and o. */
    public static class a_2 {
        public final AtomicBoolean a = new AtomicBoolean(false);
        public Thread c;
        public int n;
        public int o;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        frames++;
    }
}
