/*
 * Static one-call wrappers for notification channel setup (a low-importance downloader channel, a
 * channel with given ID and importance, private lockscreen visibility, no sound), for a JobInfo
 * storage constraint, and an empty method.
 */
package app.platform;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;

public final class NotificationChannelUtils {
    public static NotificationChannel createDownloaderChannel(String name) {
        return new NotificationChannel("FLUTTER_DOWNLOADER_NOTIFICATION", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createChannel(int importance, String channelId, String channelName) {
        return new NotificationChannel(channelId, channelName, importance);
    }

    public static void setPrivateLockscreenVisibility(NotificationChannel c) {
        c.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }

    public static void doNothing() {}

    public static void requireStorageNotLow(JobInfo.Builder builder, boolean requireStorageNotLow) {
        builder.setRequiresStorageNotLow(requireStorageNotLow);
    }

    public static void disableSound(NotificationChannel c) {
        // Null sound URI and null audio attributes make the channel play no sound.
        c.setSound(null, null);
    }
}
