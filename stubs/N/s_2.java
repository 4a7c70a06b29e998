// Stand-in for CameraX's Threads (R8-renamed): a() checks the caller is on the main thread.
package N;

import android.os.Looper;

public final class s_2 {
    private s_2() {}

    public static void a() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
