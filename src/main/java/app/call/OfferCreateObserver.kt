/*
 * Stores a newly created offer on the call, sets its status to OfferCreated and schedules
 * OfferSetup to run 2 s later on the same connection. If creating the offer fails, the call ends
 * with CannotCreateOffer.
 */
package app.call

import app.device.DeviceUtils
import app.glue.GridTask
import app.rtc.SdpObserver
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

internal class OfferCreateObserver(
    private val call: Call,
    private val connection: PeerConnection,
) : SdpObserver(14) {
    override fun onCreateSuccess(sessionDescription: SessionDescription) {
        val call = call
        // A success that arrives after the call ended leaves the call untouched and schedules
        // nothing.
        if (call.isEnded) return
        call.pendingOffer = sessionDescription
        call.status = CallStatus.OfferCreated
        DeviceUtils.scheduleTask(2_000L, OfferSetup(call,
            sessionDescription,
            connection
        )
        )
    }

    override fun onCreateFailure(error: String) {
        CallService.endCall(
            call, false,  false, false,
            GridTask(
                ErrorCode.CannotCreateOffer,
                "Cannot create offer: $error"
            )
        )
    }
}
