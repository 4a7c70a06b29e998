package app.tasks

import android.app.NotificationManager
import android.content.Context
import app.braravo.BraraVoApp
import app.push.notify.PushNotifier
import com.braravo.core.services.push.models.PushData

/**
 * Runs one delayed action chosen by kind.
 *
 * Kind 24 runs a few seconds after a push joined a group of two or more: the push's own
 * notification leaves the tray, while the push stays in its group, whose summary notification
 * carries it on.
 */
class DelayedPushTask(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            24 -> {
                val push = target as PushData
                val context = BraraVoApp.getInstance().application ?: return
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.cancel(push.notificationId)
                PushNotifier.activeIds.remove(push.notificationId)
            }
        }
    }
}
