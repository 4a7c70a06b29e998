// Stand-in for CameraX's Logger (renamed): logs through android.util.Log.
package core;

import android.util.Log;

/**
 * Skips CameraX's log-level check and tag truncation.
 */
public final class CameraLog {
    private CameraLog() {}

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logThrowable(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
