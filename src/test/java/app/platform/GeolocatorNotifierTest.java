/*
 * Checks that building a GeolocatorNotifier from a NotificationConfig posts nothing, and that
 * updateNotification with true posts under the fixed id 75415 using the new config's title and
 * text. The channel id is the config's channel name followed by "_channel_01", the ongoing flag is
 * left clear, and the given color is applied.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.tasks2.IconResource;

/** The geolocator's background notification: filled from its config, posted only on update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeolocatorNotifierTest {
    @Test
    public void updatePostsTheNotificationUnderItsFixedId() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        IconResource icon = new IconResource("ic_launcher", "mipmap");
        GeolocatorNotifier notifier = new GeolocatorNotifier(context,
                new NotificationConfig("Tracking", "Location on", "geolocator", icon, false, false, true, null));
        // The constructor alone must not post a notification.
        assertNull(shadowOf(manager).getNotification(75415));

        // Title, text and color differ from the first config, so the posted values can only have
        // come from this update.
        notifier.updateNotification(new NotificationConfig("Sharing", "Live location", "geolocator", icon, false, false, true, 0xff2196f3), true);
        Notification posted = shadowOf(manager).getNotification(75415);
        assertEquals("Sharing", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Live location", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("geolocator_channel_01", posted.getChannelId());
        // Masks out every flag except ongoing, which must be clear.
        assertEquals(0, posted.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(0xff2196f3, posted.color);
    }
}
