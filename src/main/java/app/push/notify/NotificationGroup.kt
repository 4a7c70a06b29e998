/*
 * Holds one notification group: its key, the id of its summary notification, an optional tap
 * intent, the pushes shown in it and a timestamp.
 */
package app.push.notify

import android.app.PendingIntent
import com.braravo.core.services.push.models.PushData

class NotificationGroup(
    val groupId: String,
    groupName: String? = null,
    val notificationId: Int,
    val pendingIntent: PendingIntent? = null,
    pushes: MutableList<PushData>,
    timestamp: Long = 0,
) {
    var pushes: MutableList<PushData> = mutableListOf()
    var timestamp: Long = 0

    init {
        this.pushes = pushes
        this.timestamp = timestamp
    }
}
