/*
 * Hands each incoming method-channel call to a background executor, and gives subclasses helpers
 * that post success or error replies onto a Handler bound to the main looper, so replies run on
 * the main thread.
 */
package app.channel

import android.content.Context
import android.content.OperationApplicationException
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import app.tasks.TaskRunnable
import app.replies.SuccessReplier
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import media.DispatchTask
import java.io.IOException
import java.util.concurrent.ExecutorService

/**
 * Base for method channel handlers.
 * Provides executor dispatch and main-thread result posting helpers.
 */
abstract class BaseMethodHandler(
    val context: Context,
    val executor: ExecutorService
) : MethodChannel.MethodCallHandler {

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Final, so subclasses cannot change the dispatch; each call and its result are wrapped in a
     * DispatchTask and queued on the executor.
     */
    final override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        executor.execute(DispatchTask(this, call, result, 6))
    }

    /** Subclasses implement core logic here. */
    @Throws(OperationApplicationException::class, RemoteException::class, IOException::class)
    abstract fun handle(call: MethodCall, result: MethodChannel.Result)

    fun postSuccess(result: MethodChannel.Result, value: Any?) {
        mainHandler.post(SuccessReplier(result, value, 15))
    }

    /**
     * Alias for postSuccess, so the reply is still posted to the main looper.
     */
    fun success(result: MethodChannel.Result, value: Any?) = postSuccess(result, value)

    fun postError(message: String, result: MethodChannel.Result) {
        mainHandler.post(TaskRunnable(23, result, message))
    }
}
