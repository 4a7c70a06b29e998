// Stand-in for CameraX's Logger (renamed).
package cameracore;

import android.util.Log;

public final class Camera2Log {
    private Camera2Log() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
