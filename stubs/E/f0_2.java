// Stand-in for CameraX's Logger (R8-renamed): a() logs a debug line, d() a warning with its cause.
package E;

import android.util.Log;

public final class f0_2 {
    private f0_2() {
    }

    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message, Throwable cause) {
        Log.w(tag, message, cause);
    }
}
