/*
 * Connects Firebase Cloud Messaging to the app and to Dart. The service passes each incoming
 * push's data to PushNotifier and stores each new token in Prefs. The nested FcmMethodHandler
 * answers method-channel calls from Dart for the token and for topic subscriptions. The companion
 * holds the shared handler instance, together with the messenger and channel that other code
 * assigns, and replyError sends errors back to Dart through the main thread.
 */
package net.braravo.app

import android.util.Log
import app.datastore.Prefs
import app.messaging.FcmTokenCallback
import app.fcm.FailureListener
import app.fcm.SuccessListener
import app.io.TaskErrorHandler
import app.push.notify.PushNotifier
import app.tasks2.ActionRunnable
import app.channels2.NotImplementedReplier
import app.tasks.DispatchTask
import app.braravo.BraraVoApp
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.braravo.core.services.push.models.PushData
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

class FirebaseMessaging : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.data.let { data ->
            Log.d("PushService.groupcall", "=====onReceiveNotifcation: ${JSONObject(data as Map<*, *>).toString(3)}")
            PushNotifier.onPushReceived(PushData(JSONObject(data)))
        }
    }

    override fun onNewToken(token: String) {
        Log.d("PushService.groupcall", "=====onNewToken 123: $token")
        // getFcmToken below reads the cached token under Prefs.keyPrefix + "fcmToken".
        Prefs.putStringPref("fcmToken", token)
    }


    companion object {
        @JvmField
        val handler = FcmMethodHandler()
        @JvmField
        var messenger: BinaryMessenger? = null
        /**
         * lateinit: reading channel before it has been assigned throws.
         */
        lateinit var channel: MethodChannel
        /**
         * Both replies are posted through BraraVoApp.runOnMainThread rather than answered on the
         * calling thread.
         */
        fun replyWithString(value: String?, result: MethodChannel.Result) = BraraVoApp.instance.runOnMainThread(DispatchTask(9, result, value))
        fun replyError(result: MethodChannel.Result, e: Exception) = BraraVoApp.instance.runOnMainThread(ActionRunnable(11, result, e))
    }

    class FcmMethodHandler : MethodChannel.MethodCallHandler {

        override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
            Log.d("flutter.FCM", "onMethodCall - method: ${call.method} - args: ${call.arguments}")
            try {
                // Any method name not matched below gets a not-implemented reply, posted to the
                // main thread like the error replies.
                when (call.method) {
                    "getFcmToken" -> {
                        try {
                            // A missing, empty or whitespace-only cached token, such as the
                            // default "", starts a fresh request to Firebase, and FcmTokenCallback
                            // answers when it completes. Otherwise the cached value is returned at
                            // once, on the calling thread.
                            val prefToken = Prefs.sharedPreferences().getString(Prefs.keyPrefix + "fcmToken", "")
                            Log.d("PushService.groupcall", "=====pref Token 111: $prefToken")
                            if (prefToken.isNullOrBlank()) {
                                Log.d("PushService.groupcall", "=====getting new Token...")
                                com.google.firebase.messaging.FirebaseMessaging.getInstance().token
                                    .addOnCompleteListener(FcmTokenCallback(result))
                                    .addOnFailureListener(TaskErrorHandler(3))
                            } else {
                                result.success(prefToken)
                            }
                        } catch (e: Exception) {
                            Log.e("PushService.groupcall", "=====getting new Token failed: $e")
                            replyError(result, e)
                        }
                    }
                    "subscribeToTopic" -> {
                        // A null argument becomes an empty topic name here, not an error.
                        val topic = call.arguments<String>() ?: ""
                        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(SuccessListener(result))
                    }
                    "unsubscribeFromTopic" -> {
                        val topic = call.arguments<String>() ?: ""
                        com.google.firebase.messaging.FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(FailureListener(result))
                    }
                    else -> BraraVoApp.instance.runOnMainThread(NotImplementedReplier(0, result))
                }
            } catch (e: Exception) {
                // Catches exceptions that escape any branch, for example from reading the
                // arguments, so the call is still answered with an error.
                replyError(result, e)
            }
        }
    }
}
