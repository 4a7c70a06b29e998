/*
 * Queues the offer with the candidate sender, flushes the queue, sets the offer as the local
 * description and starts a retry timer for the offer.
 */
package app.call

import app.device.CallbackTimerTask
import app.rtc.SdpObserver
import java.util.Timer
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

internal class OfferSetup(
    private val call: Call,
    private val offer: SessionDescription,
    private val connection: PeerConnection,
) : BiFunctionAction {
    override fun invoke(timer: Any, timerTask: Any): Any {
        val call = call
        // An ended call gets nothing queued and no timer started.
        if (call.isEnded) return Unit
        // ConnectingTimeoutHandler(call, 1) travels with the request, and false is passed as its
        // third field.
        call.candidateSender.pendingCandidates.add(
            SdpRequest(
                offer,
                ConnectingTimeoutHandler(call, 1),
                false
            )
        )
        call.candidateSender.flushQueue()
        connection.setLocalDescription(SdpObserver(14), offer)
        // Must be set before the first retry tick fires 5 s later, because OfferRetryTask cancels
        // itself in any other status.
        call.status = CallStatus.SendingOffer
        // re-send the offer every 5s until the status leaves SendingOffer
        val retryTimer = Timer()
        retryTimer.scheduleAtFixedRate(
            CallbackTimerTask(
                OfferRetryTask(
                    call,
                    offer
                ),
                retryTimer
            ),
            5_000L,
            5_000L
        )
        return Unit
    }
}
