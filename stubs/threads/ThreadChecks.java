// Stand-in for CameraX's thread helpers (renamed): whether this is the main thread.
package threads;

import android.os.Looper;

public final class ThreadChecks {
    private ThreadChecks() {}

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
