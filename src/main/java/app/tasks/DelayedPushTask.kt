package app.tasks

import android.app.NotificationManager
import android.content.Context
import app.braravo.BraraVoApp
import app.call.IceCandidateSender
import app.call.SdpRequest
import app.push.notify.PushNotifier
import com.braravo.core.services.push.models.PushData
import org.webrtc.IceCandidate

/**
 * Runs one delayed action chosen by kind.
 *
 * Kind 23 drains a call's signalling queue in order: candidates go out as candidates,
 * descriptions as the offer or answer.
 *
 * Kind 24 runs a few seconds after a push joined a group of two or more: the push's own
 * notification leaves the tray, while the push stays in its group, whose summary notification
 * carries it on.
 */
class DelayedPushTask(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            23 -> {
                val sender = target as IceCandidateSender
                sender.flushing = true
                try {
                    while (sender.pendingCandidates.isNotEmpty()) {
                        when (val item = sender.pendingCandidates.removeAt(0)) {
                            is IceCandidate -> sender.sendIceCandidate(item)
                            is SdpRequest -> sender.sendSessionDescription(item)
                        }
                    }
                } finally {
                    sender.flushing = false
                }
            }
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
