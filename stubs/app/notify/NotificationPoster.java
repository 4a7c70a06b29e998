// Stand-in for androidx.core's NotificationManagerCompat under the name the geolocator notification
// piece uses: posts through the real one.
package app.notify;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public final class NotificationPoster {
    private final NotificationManagerCompat manager;

    public NotificationPoster(Context context) {
        this.manager = NotificationManagerCompat.from(context);
    }

    @SuppressWarnings("MissingPermission")
    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
