/*
 * Runs one of three callbacks chosen by kind, and kind also fixes how target and both arguments
 * are cast. Kind 0 is a timer tick that re-sends ICE candidates for a call stuck connecting. Kind
 * 1 ends the call when sending its answer failed. Any other kind is a fold step that compares one
 * coroutine context element with a SafeCollector's collect context. The file-level suppressions
 * give access to internal kotlinx members such as collectContext, parentHandle and ScopeCoroutine.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.call

import android.util.Log
import app.glue.GridTask
import java.util.Timer
import java.util.TimerTask
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

internal class GroupCallHandler(
    private val kind: Int,
    private val target: Any,
) : BiFunctionAction {

    /**
     * A kind that does not match the argument types fails with ClassCastException.
     */
    override fun invoke(first: Any, second: Any): Any {
        when (kind) {
            0 -> return resendCandidatesIfConnecting(first as Timer, second as TimerTask)
            1 -> return onAnswerSendFailed(first as Call, second as Throwable)
            else -> return checkContextElement(first as Int, second as CoroutineContext.Element)
        }
    }

    private fun resendCandidatesIfConnecting(timer: Timer, timerTask: TimerTask): Unit {
        val call = target as Call
        // Outside Connecting the tick does nothing. The caller sends queuedCandidates and the
        // callee sends queuedRequests.
        if (call.status == CallStatus.Connecting) {
            Log.d(
                "CallService groupcall",
                "onCallStatusChanged(): Peers cannot connected after 5s! Missing candidates? Re-send them now"
            )
            CallSignaling.sendIceCandidates(
                call.callId,
                call.remoteServerId,
                if (call.isLocalUserCaller) call.queuedCandidates else call.queuedRequests
            )
        }
    }

    private fun onAnswerSendFailed(c: Call, e: Throwable): Unit {
        val call = target as Call
        val failedCall = c
        val error = e
        // A failure reported for another call id is ignored, so it cannot end this call.
        if (failedCall.callId != call.callId) {
            return
        }
        CallService.endCall(
            call,
            true, false, false,
            GridTask(
                ErrorCode.CannotSendAnswer,
                "Failed to send answer: ${error.message}"
            )
        )
    }

    /**
     * Adds one to the count for each element that matches the collect context. For a Job, the
     * emitting job must reach the collecting job after skipping ScopeCoroutine layers. Example:
     * collect context {J, D}, emit context {S, D} with S a ScopeCoroutine whose parent is J: S
     * climbs to J, so the count goes 0→1, and D matches, so 1→2.
     */
    private fun checkContextElement(acc: Int, element: CoroutineContext.Element): Int {
        val collector = target as SafeCollector<*>
        val count = acc
        val currentContext = element
        val key = currentContext.key
        val collectContext = collector.collectContext[key]
        return if (key === Job.Key) {
            val result = collectContext as Job?
            var related = currentContext as Job?
            // climb through scope coroutines until the collecting job or a non-scope job is reached
            while (related != null && related !== result && related is ScopeCoroutine<*>) {
                related = related.parentHandle?.parent
            }
            // error() throws IllegalStateException, which stops the emission that came from a
            // foreign coroutine.
            if (related !== result) error(
                buildString {
                    append("Flow invariant is violated:\n")
                    append("\t\tEmission from another coroutine is detected.\n")
                    append("\t\tChild of $related, expected child of $result.\n")
                    append("\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n")
                    append("\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                }
            )
            // When the collect context has no Job, a match means related also climbed to null, and
            // the count stays the same.
            if (result != null) count + 1 else count
        } else {
            val elem = currentContext
            // Int.MIN_VALUE marks a mismatch. Adding small counts to it later still leaves a large
            // negative number.
            if (elem !== collectContext) Int.MIN_VALUE else count + 1
        }
    }
}
