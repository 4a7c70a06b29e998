package app.push.notify

import android.app.PendingIntent
import com.braravo.core.services.push.models.PushData

class NotificationGroup(
    val groupId: String,
    groupMsg: String? = null,
    val notificationId: Int,
    val intent: PendingIntent? = null,
    pushes: ArrayList<PushData>,
    timestamp: Long = 0,
) {
    var pushes: MutableList<PushData> = mutableListOf()
    var timestamp: Long = 0

    init {
        this.pushes = pushes
        this.timestamp = timestamp
    }
}
