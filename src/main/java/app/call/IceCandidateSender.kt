/*
 * Sends a call's ICE candidates and session descriptions to the other side through CallSignaling.
 * flushQueue hands pendingCandidates to a background DelayedPushTask, and sendSessionDescription
 * chooses between offer and answer depending on which side is local.
 */
package app.call

import app.tasks.DelayedPushTask
import org.webrtc.IceCandidate
import java.util.Vector

class IceCandidateSender(val call: Call) {
    val pendingCandidates = Vector<Any?>()

    /** The queue and its flush under the names the call service uses. */
    val requests get() = pendingCandidates

    fun processQueue() = flushQueue()

    @Volatile
    var flushing = false
    /**
     * Returns early while flushing is set. Otherwise each call starts a new thread running
     * DelayedPushTask.
     */
    fun flushQueue() {
        if (flushing) return
        Thread(DelayedPushTask(23,this)).start()
    }

    fun sendIceCandidate(candidate: IceCandidate) {
        // The recipient is whichever side is not the local user. This throws if that user or its
        // serverId is null.
        val remote = if (call!!.isLocalUserCaller) call!!.callee else call!!.caller
        CallSignaling.sendIceCandidates(
            call!!.id,remote!!.serverId!!, listOf(candidate)
        )
    }

    /**
     * The caller sends an offer and the callee sends an answer. A restart offer carries
     * queuedCandidates, and the last flag is the negation of restart.
     */
    fun sendSessionDescription(sdpObj: SdpRequest) {
        try {
            if (call!!.isLocalUserCaller) {
                CallSignaling.sendOffer(
                    call!!.id,
                    call!!.callee,
                    sdpObj.sessionDescription,
                    call!!.isVideo,
                    call!!.created,
                    if (sdpObj.restart) call!!.queuedCandidates else null,
                    call!!.localToken,
                    call!!.remoteToken,
                    !sdpObj.restart
                )
            } else {
                CallSignaling.sendAnswer(
                    call!!.id,
                    call!!.caller,
                    sdpObj.sessionDescription,
                    call!!.isVideo
                )
            }
        } catch (e: Exception) {
            // The failure is reported through the request's callback first and is still rethrown.
            sdpObj.onFailure(call, e)
            throw e
        }
    }


}
