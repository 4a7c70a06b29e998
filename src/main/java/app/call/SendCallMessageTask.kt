/*
 * Decides whether the local caller should send the callee a CallMessage about the call that just
 * ended, and builds that message. It skips calls cancelled within 2 s, and it marks the call so
 * the message goes out only once.
 */
package app.call

import android.util.Log
import app.chat.MessageService
import app.device.DeviceUtils
import com.braravo.core.models.messages.CallMessage
import java.util.concurrent.Callable
import kotlin.math.roundToLong

internal class SendCallMessageTask(
    private val call: Call,
    private val sentByCaller: Boolean,
) : Callable<Unit> {

    override fun call() {
        val call = call
        val callee = call.callee
        val packageName = call.connectionToken
        val calleeId = callee.serverId ?: 0L
        val androidId = DeviceUtils.androidId

        // Sends only when the local user is the caller, remoteVideoEnabled is still false, the
        // callee has a server id and connectionToken equals this device's androidId.
        val shouldSendMsg = call.isLocalUserCaller
                && call.remoteVideoEnabled == false
                && calleeId != 0L
                && packageName == androidId

        Log.d(
            "CallService groupcall",
            "sendMessageIfNeeded(): $shouldSendMsg: ${call.remoteVideoEnabled}, $calleeId, $packageName / $androidId"
        )
        // An example of a skipped call: duration 0 and ended 1,500 ms after createdAt; at 2,500 ms
        // the message is still considered.
        if (call.durationMillis <= 0L && System.currentTimeMillis() - call.createdAt <= 2_000L) {
            Log.i(
                "CallService groupcall",
                "sendMessageIfNeeded(): Do not send message. User has cancelled the call quick enough!"
            )
            return
        }
        Log.d(
            "CallService groupcall",
            "sendMessageIfNeeded(): ShouldSendMsg = $shouldSendMsg (${call.isLocalUserCaller}, ${!call.remoteVideoEnabled}, ${calleeId != 0L}, ${packageName == androidId}"
        )
        if (shouldSendMsg == false)
            return

        // Setting this makes shouldSendMsg false on any later run, which prevents a duplicate
        // message.
        call.remoteVideoEnabled = true
        MessageService.sendMsgToUser(
            calleeId, CallMessage().apply {
                callId = call.callId
                isVideoCall = call.incoming
                callerId = call.caller.serverId ?: 0L
                this.calleeId = calleeId
                // Busy is checked before rejected, and 2 applies only when sentByCaller is true
                // and the call was still Ringing.
                endCallReason = when {
                    call.status == CallStatus.EndedDueToPartnerIsBusy -> 3
                    call.status == CallStatus.EndedDueToRejected -> 1
                    sentByCaller && call.previousStatus == CallStatus.Ringing -> 2
                    else -> 0
                }
                // For example, 61,400 ms becomes 61.4 s, which rounds to 61.
                durationInSeconds = (call.durationMillis / 1_000.toDouble())
                    .roundToLong()
            })
    }
}
