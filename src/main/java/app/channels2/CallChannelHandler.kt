/*
 * Handles call-related method calls from a Flutter method channel. It starts a call after a local
 * login, and marks the current call connected or ended only when its id matches the given callId.
 * It also plays or stops the ringtone and the ringback tone, which are held in two nullable Ringer
 * fields: a second play request is ignored until stopRingtone clears them. Boolean replies are
 * posted to the main thread through the app singleton, and any exception thrown while handling a
 * call becomes an error reply.
 */
package app.channels2

import android.media.AudioManager
import app.call.CallService
import app.call.CallStatus
import app.call.Ringer
import app.tasks.TaskRunnable
import app.chat.AuthService
import app.channels.ChannelDispatcher
import app.channels.ErrorReplier
import app.messaging.FcmTokenCallback
import app.braravo.BraraVoApp
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object CallChannelHandler : MethodChannel.MethodCallHandler {
    lateinit var messenger: BinaryMessenger

    /**
     * Non-null while a ringtone is playing; only stopRingtone sets it back to null.
     */
    var ringtone: Ringer? = null
    var ringBackTone: Ringer? = null

    fun replyWithBoolean(result: MethodChannel.Result, status: Boolean?) {
        BraraVoApp.getInstance().runOnMainThread(TaskRunnable(16, result, status))
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        try {
            when (call.method) {

                "startCall" -> {
                    // The call is started only after the local login result arrives;
                    // StartCallAction keeps the original call and result so it can reply later.
                    AuthService.localLogin().onSuccess(ChannelDispatcher(8, StartCallAction(call, result)))
                        .onFailure(FcmTokenCallback(result))
                }

                "callConnected" -> {
                    val args = call.arguments as Map<*, *>
                    val callId: String? = args["callId"] as String?
                    val call = CallService.getCurrentCall()

                    // A false reply covers both cases: there is no current call, or the current
                    // call has a different id. A stale id therefore leaves the active call
                    // untouched.
                    if (call != null && call.callId == callId) {
                        call.setStatus(CallStatus.Connected)
                        replyWithBoolean(result, true)
                    } else {
                        replyWithBoolean(result, false)
                    }
                }

                "stopRingtone" -> {
                    ringtone?.stop()
                    ringtone = null

                    ringBackTone?.stop()
                    ringBackTone = null
                }

                "endCall" -> {
                    val args = call.arguments as Map<*, *>
                    val callId: String? = args["callId"] as String?
                    val call = CallService.getCurrentCall()

                    if (call != null && call.callId == callId) {
                        CallService.hangup(call, true, false, call.endReason(), null, true)
                        replyWithBoolean(result, true)
                    } else {
                        replyWithBoolean(result, false)
                    }
                }

                "playRingtone" -> {
                    // Ignored while a ringtone is already playing, so repeated requests do not
                    // create extra players.
                    if (ringtone != null) {
                        return
                    }

                    BraraVoApp.getInstance().getApplication()?.let {
                        Ringer(it, vibrateEnabled = true).also { ringer -> ringtone = ringer }.play()
                    }
                }

                "playRingBackTone" -> {
                    if (ringBackTone != null) {
                        return
                    }

                    BraraVoApp.getInstance().getApplication()?.let {
                        Ringer(it, AudioManager.STREAM_VOICE_CALL, 2131689475).also { ringer -> ringBackTone = ringer }.play()
                    }
                }

                else -> {
                    BraraVoApp.getInstance().runOnMainThread(NotImplementedReplier(0, result))
                }
            }
        } catch (ex: Exception) {
            BraraVoApp.getInstance().runOnMainThread(ErrorReplier(13, result, ex))
        }
    }
}
