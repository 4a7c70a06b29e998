/*
 * Immutable settings for the location notification, read by GeolocatorNotifier.updateNotification.
 * color is boxed so null can mean "leave the color unchanged"; icon names a resource looked up by
 * name and type.
 */
package app.platform;

import app.tasks2.IconResource;

public final class NotificationConfig {
    public final String title;
    public final String body;
    public final String tag;
    public final IconResource icon;
    public final boolean ongoing;
    public final boolean silent;
    public final boolean showWhen;
    public final Integer color;

    public NotificationConfig(String title, String body, String tag, IconResource icon, boolean ongoing, boolean silent, boolean showWhen, Integer color) {
        this.title = title;
        this.body = body;
        this.tag = tag;
        this.icon = icon;
        this.ongoing = ongoing;
        this.silent = silent;
        this.showWhen = showWhen;
        this.color = color;
    }
}
