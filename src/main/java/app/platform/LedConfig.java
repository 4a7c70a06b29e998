package app.platform;

import android.app.NotificationChannel;

public final class LedConfig {
    public static void configureLights(NotificationChannel c) {
        // The same orange the notification builder sets as its LED colour.
        c.setLightColor(0xFFFD8A26);
    }

    public static void disableVibration(NotificationChannel c) {
        c.enableVibration(false);
    }
}
