package app.listeners

import app.braravo.BraraVoApp
import app.tasks2.ActionRunnable
import callbacks.FailureCallback
import io.flutter.plugin.common.MethodChannel

/** Answers a failed request on the main thread with the error that failed it. */
class LocationListener(private val result: MethodChannel.Result) : FailureCallback {
    override fun onFailure(e: Throwable): Any? {
        BraraVoApp.getInstance().runOnMainThread(ActionRunnable(11, result, e))
        return null
    }
}
