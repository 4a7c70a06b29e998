package notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.braravo.BraraVoApp
import app.push.notify.PushNotifier

/**
 * The notifications of calls (outgoing, ringing, ongoing), posted through the push notifier and
 * remembered by id, so that the ones no call owns any more can be taken down.
 */
object CallNotifications {
    /** Ids of the call notifications posted and not cancelled yet. */
    val NOTYIFY_IDS: MutableList<Int> = ArrayList()

    /** The call notifications posted since the app last came to the front, by id. */
    val activeNotifications: MutableMap<Int, Notification> = LinkedHashMap()

    /** The id of the call notification posted last. */
    var currentNotciationId: Int? = null

    @Synchronized
    fun show(id: Int, notification: Notification) {
        PushNotifier.postNotification(id, notification)
        if (!NOTYIFY_IDS.contains(id)) NOTYIFY_IDS.add(id)
        activeNotifications[id] = notification
        currentNotciationId = id
    }

    /** dismissed tells the notifier's dismiss listeners, as a swipe by the user does. */
    @Synchronized
    fun cancelNotification(id: Int, dismissed: Boolean) {
        PushNotifier.cancelNotification(id, dismissed)
        NOTYIFY_IDS.remove(id)
        activeNotifications.remove(id)
        if (currentNotciationId == id) currentNotciationId = null
    }

    /** Forgets the ids of call notifications that are no longer in the tray. */
    @Synchronized
    fun cleanupOldMedialaterID() {
        val context = BraraVoApp.getInstance().application ?: return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val shown = manager.activeNotifications.map { it.id }.toSet()
        NOTYIFY_IDS.retainAll(shown)
        activeNotifications.keys.retainAll(shown)
        if (currentNotciationId != null && currentNotciationId !in shown) currentNotciationId = null
    }
}
