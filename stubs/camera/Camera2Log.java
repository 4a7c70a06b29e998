// Stand-in for CameraX's Logger (renamed): logs through android.util.Log.
package camera;

import android.util.Log;

/**
 * Always logs, unlike CameraX's Logger, which first checks a minimum log level.
 */
public final class Camera2Log {
    private Camera2Log() {}

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
