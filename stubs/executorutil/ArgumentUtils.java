// Stand-in for CameraX's CameraXExecutors (renamed): the main-thread executor, the direct executor
// (also as defaultExecutor, the name some callers give it).
package executorutil;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public final class ArgumentUtils {
    private ArgumentUtils() {}

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Executor mainExecutor() {
        return handler::post;
    }

    public static Executor directExecutor() {
        return Runnable::run;
    }

    public static Executor defaultExecutor() {
        return directExecutor();
    }
}
