/*
 * A repeating timer callback that re-sends the stored offer with the queued candidates for as long
 * as the call stays in SendingOffer.
 */
package app.call

import android.util.Log
import org.webrtc.SessionDescription
import java.util.Timer
import java.util.TimerTask

internal class OfferRetryTask(
    private val call: Call,
    private val offer: SessionDescription,
) : BiFunctionAction {
    override fun invoke(timer: Any, timerTask: Any): Any {
        val call = call
        // The status leaving SendingOffer is the only thing that stops the retries.
        if (call.status == CallStatus.SendingOffer) {
            Log.d(
                "CallService groupcall",
                "onOfferCreated(): Still no ACK!? Retry sending offer..."
            )
            CallSignaling.sendOffer(
                call.callId,
                call.remoteUser,
                offer,
                call.incoming,
                call.createdAt,
                call.queuedCandidates,
                call.localToken,
                call.remoteToken,
                false
            )
        } else {
            Log.d(
                "CallService groupcall",
                "onOfferCreated(): status: ${call.status} => Cancel retry offer timer."
            )
            (timerTask as TimerTask).cancel()
            (timer as Timer).cancel()
        }
        return Unit
    }
}
