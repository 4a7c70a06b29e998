/*
 * Turns off the notification light of the given channel.
 */
package app.tasks3;

import android.app.NotificationChannel;

public final class LightConfig {
    public static void disableLights(NotificationChannel c) {
        c.enableLights(false);
    }
}
