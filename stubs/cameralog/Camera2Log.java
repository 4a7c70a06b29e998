// Stand-in for CameraX's Logger (renamed): logs through android.util.Log.
package cameralog;

import android.util.Log;

public final class Camera2Log {
    private Camera2Log() {}

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
