package app.fcm

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import io.flutter.plugin.common.MethodChannel

/**
 * Answers a topic subscription call once Firebase has finished it: success(null) when the task
 * succeeded, else an error carrying the task's exception. Firebase calls it on the main thread.
 */
class SuccessListener(val result: MethodChannel.Result) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            result.success(null)
        } else {
            val e = task.exception
            Log.w("flutter.FCM", "topic request failed", e)
            result.error("topic_error", e?.message, null)
        }
    }
}

/** The unsubscribe call's listener; it answers the same way. */
typealias FailureListener = SuccessListener
