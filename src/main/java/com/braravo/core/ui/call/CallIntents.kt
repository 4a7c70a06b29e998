package com.braravo.core.ui.call

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.braravo.BraraVoApp
import app.call.Call
import app.call.Ringer
import app.call2.CallPendingIntentFactory
import app.call2.CallPresenter
import app.push.notify.PushNotifier
import notifications.CallNotifications

/**
 * The tones of a call (the callee's ringtone, the caller's ringback, the busy tone) and its
 * notifications: the intents that open the call screen and the notifications of an outgoing,
 * ringing, ongoing or missed call.
 */
object CallIntents {
    const val CHANNEL_CALLS = "calls"
    const val CHANNEL_MISSED_CALLS = "missed_calls"
    const val ACTION_ANSWER = "answer"
    const val ACTION_DECLINE = "decline"

    /** The callee's ringtone. */
    @JvmField
    var ringer: Ringer? = null

    var ringtonePlayer: Ringer?
        get() = ringer
        set(value) {
            ringer = value
        }

    var ringbackPlayer: Ringer? = null

    var busyTonePlayer: Ringer? = null

    /** Stops whichever tone plays, so the next one starts afresh. */
    @JvmStatic
    fun stopRinging() {
        ringer?.stop()
        ringer = null
        ringbackPlayer?.stop()
        ringbackPlayer = null
        busyTonePlayer?.stop()
        busyTonePlayer = null
    }

    /**
     * The intent that opens the call screen on the call; newTask is needed from outside an
     * activity, and withVideo tells the screen the call shows video.
     */
    @JvmStatic
    fun buildIntent(context: Context, call: Call, newTask: Boolean, withVideo: Boolean): Intent =
        Intent(context, CallActivity::class.java).apply {
            if (newTask) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            putExtra(CallActivity.EXTRA_CALL_ID, call.callId)
            putExtra(CallActivity.EXTRA_HAS_VIDEO, withVideo)
        }

    /** Opens the call screen, with an action ("answer", "decline") or none. */
    private fun pendingIntent(application: Application, call: Call, requestCode: Int, action: String?): PendingIntent =
        CallPendingIntentFactory(application, call, call.isVideo).invoke(requestCode, action) as PendingIntent

    private fun remoteName(call: Call): String =
        call.remoteUser.fullName ?: call.remoteUser.username ?: "Unknown"

    /** The notification of a call in progress, with the text given and a hang-up action. */
    @JvmStatic
    fun buildNotification(context: Context, call: Call, text: String): Notification {
        val application = context.applicationContext as Application
        val id = call.reconnectAttempts
        return PushNotifier.createNotification(
            context, id, remoteName(call), text,
            intent = pendingIntent(application, call, id, null),
            autoCancel = false, ongoing = true, alertOnce = true, showWhenTimeStamp = false,
            channelName = CHANNEL_CALLS, channelImportance = NotificationManager.IMPORTANCE_LOW,
            priority = NotificationCompat.PRIORITY_LOW, color = null, flagsOverride = null,
            pushSetting = PushNotifier.getSetting(),
            actions = listOf(
                NotificationCompat.Action(0, CallPresenter.localizedText("call.hangUp"), pendingIntent(application, call, id + 2, ACTION_DECLINE))
            )
        )
    }

    @JvmStatic
    fun buildCallNotification(context: Context, call: Call, text: String): Notification = buildNotification(context, call, text)

    /** The ongoing notification of the caller's call while it rings out. */
    @JvmStatic
    fun showOutgoingCallNotification(call: Call) {
        val application = BraraVoApp.getInstance().application ?: return
        CallNotifications.show(call.reconnectAttempts, buildNotification(application, call, CallPresenter.localizedText("call.youCalling")))
    }

    /**
     * The notification of an incoming call: answer and decline actions when withActions, and
     * the call screen as a full-screen intent when fullScreen.
     */
    @JvmStatic
    fun showRingingCalleeNotification(call: Call, fullScreen: Boolean, withActions: Boolean) {
        val application = BraraVoApp.getInstance().application ?: return
        val id = call.reconnectAttempts
        val content = pendingIntent(application, call, id, null)
        val actions = if (withActions) listOf(
            NotificationCompat.Action(0, CallPresenter.localizedText("call.decline"), pendingIntent(application, call, id + 2, ACTION_DECLINE)),
            NotificationCompat.Action(0, CallPresenter.localizedText("call.answer"), pendingIntent(application, call, id + 1, ACTION_ANSWER))
        ) else null
        val notification = PushNotifier.createNotification(
            application, id, remoteName(call), CallPresenter.localizedText("call.callingYou"),
            intent = content, fullScreenIntent = if (fullScreen) content else null,
            autoCancel = false, ongoing = true, showWhenTimeStamp = false,
            channelName = CHANNEL_CALLS, channelImportance = NotificationManager.IMPORTANCE_HIGH,
            priority = NotificationCompat.PRIORITY_MAX, color = null, flagsOverride = null,
            pushSetting = PushNotifier.getSetting(), actions = actions
        )
        CallNotifications.show(id, notification)
    }

    /** A missed-call notification of its own id, which stays until tapped. */
    @JvmStatic
    fun showMissedCallNotification(call: Call) {
        val application = BraraVoApp.getInstance().application ?: return
        val id = PushNotifier.nextNotificationId()
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)
        PushNotifier.showNotification(
            id, remoteName(call), CallPresenter.localizedText("call.missedCall", remoteName(call)),
            intent = launch?.let { PendingIntent.getActivity(application, id, it, PendingIntent.FLAG_IMMUTABLE) },
            channelName = CHANNEL_MISSED_CALLS, pushSetting = PushNotifier.getSetting()
        )
    }

    /** Takes down the call notification posted last. */
    @JvmStatic
    fun cancelCallNotification() {
        CallNotifications.currentNotciationId?.let { CallNotifications.cancelNotification(it, false) }
    }
}
