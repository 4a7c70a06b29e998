/*
 * Sends the remote side either an error, when a failure is given, or an end-call message carrying
 * the result and the LiveKit flag, and prints any exception instead of rethrowing it.
 */
package app.call

import app.glue.GridTask
import app.braravo.BraraVoApp
import app.ui.EndCallTask2
import kotlin.jvm.internal.Ref
import java.util.concurrent.Callable

internal class EndCallTask(
    private val failure: GridTask?,
    private val call: Call,
    private val result: Boolean,
) : Callable<Unit> {
    override fun call() =
        try {
            if (failure != null)
                CallSignaling.sendError(call.callId, call.remoteServerId, failure)
            else
                CallSignaling.sendEndCall(
                    call.callId,
                    call.remoteServerId,
                    result,
                    call.isLivekitCall
                )
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This sits in finally so EndCallTask2 runs on the main thread even when signaling
            // throws.
            BraraVoApp.instance.runOnMainThread(EndCallTask2(call))
        }
}
