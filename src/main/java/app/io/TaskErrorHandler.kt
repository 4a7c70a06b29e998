package app.io

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

/** Logs the failure of a Firebase task; kind names the request that failed. */
class TaskErrorHandler(val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Log.e("flutter.FCM", "task $kind failed: $e")
    }
}
