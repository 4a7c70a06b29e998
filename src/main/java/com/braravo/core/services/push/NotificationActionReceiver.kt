package com.braravo.core.services.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.chat.SetSnoozeTask
import app.device.ThreadPool
import app.push.notify.PushNotifier

/**
 * Handles the snooze button of a trending social push: snoozes the post's channel (or, without a
 * channel, its user) on the server and removes the notification.
 */
class NotificationActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "setSnooze") return
        val extras = intent.extras ?: return
        val channelId = extras.get("channelId") as Long?
        val userId = extras.get("userId") as Long?
        val notificationId = extras.getInt("notificationId", 0)
        val task = when {
            channelId != null -> SetSnoozeTask(channelId, "channel")
            userId != null -> SetSnoozeTask(userId, "user")
            else -> null
        }
        if (task != null) {
            ThreadPool.quadPool.submit(true, "SocialService.setSnooze", task)
                .onFailure { e ->
                    Log.w("NotificationAction", "setSnooze failed: ${e.message}")
                }
        }
        PushNotifier.cancelNotification(notificationId, true)
    }
}
