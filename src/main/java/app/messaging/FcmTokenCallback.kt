/*
 * Returns the outcome of an asynchronous FCM token request to a Flutter method-channel result: on
 * success it replies with the token, and on failure it logs the task's exception and replies with
 * an empty string. A separate failure path posts ActionRunnable kind 11, carrying the result and a
 * new exception, to the app's main thread.
 */
package app.messaging

import android.util.Log
import callbacks.FailureCallback
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import app.tasks2.ActionRunnable
import io.flutter.plugin.common.MethodChannel
import net.braravo.app.FirebaseMessaging
import app.braravo.BraraVoApp

class FcmTokenCallback(callback: MethodChannel.Result) :
    OnCompleteListener<String?>, FailureCallback {
    val result: MethodChannel.Result

    init {
        result = callback
    }

    override fun onComplete(task: Task<String?>) {
        // A failed task still answers the channel, so the caller gets an empty string instead of
        // an error.
        if (!task.isSuccessful()) {
            Log.w("flutter.FCM", "getToken failed", task.getException())
            // Error getting token.
            FirebaseMessaging.replyWithString("", result)
            return
        }
        // Get new FCM registration token
        val token = task.getResult()
        Log.w("flutter.FCM", "===>getInstance token received")
        FirebaseMessaging.replyWithString(token, result)
    }

    override fun onFailure(e: Throwable): Any? {
        val error = Exception("Failed to login locally!?")
        BraraVoApp.instance.runOnMainThread(ActionRunnable(11, result, error))
        return null
    }
}
