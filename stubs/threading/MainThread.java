// Stand-in for CameraX's Threads (renamed): check() asserts the main thread.
package threading;

import android.os.Looper;

public final class MainThread {
    private MainThread() {}

    public static void check() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
