// Stand-in for the media resizer's main-thread poster: results are delivered on the main looper.
package util;

import android.os.Handler;
import android.os.Looper;

public final class BitmapScaler {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BitmapScaler() {
    }

    public static void enqueue(Runnable task) {
        mainHandler.post(task);
    }
}
