/*
 * Keeps one notification builder for a location-service notification and refreshes it from a
 * NotificationConfig. The constructor creates the builder on the geolocator channel, sets priority
 * 1 and applies the config without posting. Later updateNotification calls change icon, title,
 * text, tap intent, ongoing flag and color, and post when update is true. Because every call edits
 * the same builder, a field a config leaves unset, such as color when it is null, keeps its
 * earlier value.
 */
package app.platform;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.notify.NotificationBuilder;
import app.notify.NotificationPoster;
import app.tasks2.IconResource;

public final class GeolocatorNotifier {
    public final Context context;
    public NotificationBuilder notificationBuilder;

    public final void updateNotification(NotificationConfig config, boolean update) {
        Context context = this.context;
        IconResource icon = config.icon;
        // Looks up the icon by resource name (first) and type (second) in this app's package;
        // getIdentifier returns 0 when nothing matches, which selects the launcher mipmap instead.
        int iconResource = context.getResources().getIdentifier((String)icon.first, (String)icon.second, this.context.getPackageName());
        if(iconResource == 0) {
            iconResource = this.context.getResources().getIdentifier("ic_launcher", "mipmap", this.context.getPackageName());
        }
        String title = config.title;
        NotificationBuilder builder = notificationBuilder;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.notification.icon = iconResource;
        String body = config.body;
        builder.contentText = NotificationBuilder.limitLength(body);
        // Tapping opens the app's launch activity; with no launch intent the content intent
        // becomes null.
        Intent launchIntent = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        if(launchIntent != null) {
            launchIntent.setPackage(null);
            launchIntent.setFlags((android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
        }
        // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent's extras, and
        // FLAG_IMMUTABLE stops other apps from filling in or changing it.
        PendingIntent pendingIntent = launchIntent == null ? null : PendingIntent.getActivity(this.context, 0, launchIntent, (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        builder.contentIntent = pendingIntent;
        boolean showWhen = config.showWhen;
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, config.ongoing);
        notificationBuilder = builder;
        Integer color = config.color;
        if(color != null) {
            int colorValue = color.intValue();
            builder.color = colorValue;
            notificationBuilder = builder;
        }
        if(update) {
            // Posts with ID 75415 on every call.
            new NotificationPoster(this.context).notify(75415, notificationBuilder.build());
        }
    }

    public GeolocatorNotifier(Context context, NotificationConfig config) {
        this.context = context;
        NotificationBuilder builder = new NotificationBuilder(this.context, "geolocator_channel_01");
        builder.priority = 1;
        notificationBuilder = builder;
        // Passes false, so construction only prepares the builder; posting waits for a later call
        // with update true.
        this.updateNotification(config, false);
    }
}
