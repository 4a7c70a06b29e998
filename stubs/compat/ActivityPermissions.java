// Stand-in for androidx.core's ActivityCompat permission request (renamed).
package compat;

import android.app.Activity;

public final class ActivityPermissions {
    private ActivityPermissions() {}

    public static void request(Activity activity, String[] permissions, int requestCode) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
