// Stand-in for firebase-messaging's proxy-notification initializer (renamed): whether Play
// services, which proxies notifications, is installed; logged when it is not.
package pushconfig;

import android.content.Context;
import android.util.Log;

public final class PlayServicesChecker {
    private PlayServicesChecker() {}

    public static boolean checkAvailability(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (Exception e) {
            Log.d("FirebaseMessaging", "Play services is not installed: notifications are not proxied");
            return false;
        }
    }
}
