// Stand-in for CameraX's CameraXExecutors (renamed): the main-thread executor.
package compat;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public final class MainThread {
    private MainThread() {}

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Executor executor() {
        return handler::post;
    }
}
