/*
 * Turns WebRTC peer connection callbacks for one call into changes on that call. It stores
 * incoming remote media, routes each new local ICE candidate into the call's queues and sender,
 * and maps ICE connection states onto the call status. Every handler that changes the call first
 * checks isEndedState, so callbacks arriving after the call has ended are only logged. The
 * remaining callbacks do nothing but log.
 */
package app.call

import android.util.Log
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver

/** Observes peer connection events of a call. */
class PeerConnectionObserver(val call: Call) : PeerConnection.Observer {
    private val TAG = "PeerConnObs"

    override fun onAddStream(mediaStream: MediaStream) {
        Log.i(TAG, "onAddStream(): $mediaStream -- $call")

        // Only the first video track and the first audio track of a stream are kept. The video
        // track is attached to the remote renderer immediately only if a renderer is already set.
        if (call.isEndedState()) return
        if (mediaStream.videoTracks.isNotEmpty()) {
            call.remoteVideoTrack = mediaStream.videoTracks[0]
            call.remoteRenderer?.let { renderer ->
                call.remoteVideoTrack?.addSink(renderer)
            }
        }
        if (mediaStream.audioTracks.isNotEmpty()) {
            call.remoteAudioTrack = mediaStream.audioTracks[0]
            call.remoteAudioTrack?.setVolume(1.0)
        }
    }

    override fun onAddTrack(rtpReceiver: RtpReceiver, streams: Array<out MediaStream>) {
        Log.v(TAG, "onAddTrack(): $rtpReceiver -- $streams -- $call")
    }

    override fun onDataChannel(dataChannel: DataChannel) {
        Log.v(TAG, "onDataChannel(): $dataChannel -- $call")
    }

    override fun onIceCandidate(iceCandidate: IceCandidate) {
        Log.v(TAG, "onIceCandidate(): $iceCandidate -- $call")
        if (call.isEndedState()) return

        // Each candidate goes into one of two lists, depending on whether the local user placed
        // the call. It is also added to the candidate sender's pending list, and flushQueue is
        // invoked after every addition.
        if (call.isLocalUserCaller()) {
            call.queuedCandidates.add(iceCandidate)
        } else {
            call.queuedRequests.add(iceCandidate)
        }

        call.candidateSender.apply {
            pendingCandidates.add(iceCandidate)
            flushQueue()
        }
    }

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {
        Log.v(TAG, "onIceCandidatesRemoved(): $candidates -- $call")
    }

    override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState) {
        Log.i(TAG, "onIceConnectionChange(): $iceConnectionState -- $call")

        if (call.isEndedState()) return
        // CONNECTED moves Connecting to Connected and Reconnecting to Reconnected, and leaves any
        // other status unchanged. DISCONNECTED sets Reconnecting from any status. All other ICE
        // states, including FAILED and CLOSED, change nothing.
        when (iceConnectionState) {
            PeerConnection.IceConnectionState.CONNECTED -> {
                if (call.getStatus() == CallStatus.Connecting)
                    call.setStatus(CallStatus.Connected)
                else if (call.getStatus() == CallStatus.Reconnecting)
                    call.setStatus(CallStatus.Reconnected)
            }
            PeerConnection.IceConnectionState.DISCONNECTED ->
                call.setStatus(CallStatus.Reconnecting)
            else -> {
            }
        }
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        Log.v(TAG, "onIceConnectionReceivingChange(): $receiving -- $call")
    }

    override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState) {
        Log.v(TAG, "onIceGatheringChange(): $iceGatheringState -- $call")
    }

    override fun onRemoveStream(mediaStream: MediaStream) {
        Log.v(TAG, "onRemoveStream(): $mediaStream -- $call")
    }

    override fun onRenegotiationNeeded() {
        Log.v(TAG, "onRenegotiationNeeded(): -- $call")
    }

    override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {
        Log.v(TAG, "onIceConnectionReceivingChange(): $signalingState -- $call")
    }
}
