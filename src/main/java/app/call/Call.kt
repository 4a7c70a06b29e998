/*
 * Models one audio or video call between a caller and a callee, holding its WebRTC objects, timers
 * and a lock-guarded status. Every change of state goes through setStatus, which cancels both
 * timeouts, arms a new ringing or connecting timeout when that state is entered, records when the
 * call connected and ended, and notifies status listeners. Once an ended state is reached it is
 * final, and later transitions are refused. The timeout tasks call back into setStatus when they
 * fire. A one-second duration timer runs while handlers are registered and the call is connected,
 * and releaseResources disposes the WebRTC objects. Many later members only expose earlier ones
 * under other names.
 */
package app.call

import android.util.Log
import app.chat.AuthService
import app.device.DeviceUtils
import app.device.TimerTaskWrapper
import app.glue.GridTask
import com.cloudwebrtc.webrtc.DurationTickTask
import com.braravo.core.models.BaseModel
import com.braravo.core.models.User
import java.util.Timer
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.CameraVideoCapturer
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

class Call(val id: String, val caller: User, val callee: User, val isVideo: Boolean, val created: Long, val remoteTag: String?, val isImmutable2: Boolean?) :BaseModel(){

    /**
     * Guards _status. setStatus holds it through timer cancellation and listener calls, so status
     * listeners run while the lock is held.
     */
    val statusLock = Any()
    private var _status: CallState = CallState.New
    var durationTimer: Timer? = null
    var peerConnectionFactory: PeerConnectionFactory? = null
    var peerConnection: PeerConnection? = null
    var eglBase: EglBase? = null
    var surfaceTextureHelper: SurfaceTextureHelper? = null
    var pendingOffer: SessionDescription? = null
    var pendingAnswer: SessionDescription? = null
    var localAudioTrack: AudioTrack? = null
    var remoteAudioTrack: AudioTrack? = null
    var localVideoTrack: VideoTrack? = null
    var remoteVideoTrack: VideoTrack? = null
    var localRenderer: SurfaceViewRenderer? = null
    var remoteRenderer: SurfaceViewRenderer? = null
    var videoSource: VideoSource? = null
    var audioSource: AudioSource? = null
    var videoCapturer: CameraVideoCapturer? = null
    var ringingTimeoutTimer: Timer? = null
    var connectingTimeoutTimer: Timer? = null
    var previousStatus: CallState? = null
    var connectedAt: Long? = null
    var endedAt: Long? = null
    var isSpeakerOn = false
    var isMicEnabled = true
    var isLocalPending = true
    var error: GridTask? = null
    var reconnectAttempts = 0
    var lastTag = ""
    var sdpMidName: String? = null
    var remoteVideoEnabled = false
    /**
     * Read once from the device when the call object is constructed.
     */
    val connectionToken = DeviceUtils.getAndroidId();
    var localToken: String? = null
    var remoteToken: String? = null
    val statusListeners: MutableList<(Call, CallState, CallState) -> Unit> = ArrayList()
    val listeners get() = statusListeners
    /**
     * When false, setStatus skips the listener loop for the next transition. setStatus sets it
     * back to true afterwards, including when an ended call refuses the change.
     */
    var notifyingListeners = true
    /**
     * Filled by addMessageHandler, which rejects duplicates, and may hold null entries. When it
     * becomes empty in removeMessageHandler, the duration timer stops. It is cleared once the call
     * has ended.
     */
    val pendingCallbacks = ArrayList<((Call, String) -> Unit)?>()
    val messageHandlers = ArrayList<(Call, String) -> Unit>()
    /**
     * Held only by cancelDurationTimer around stopping durationTimer.
     */
    private val timerLock = Any()
    val candidateSender = IceCandidateSender(this)
    /**
     * Sent along with an offer only when that offer is an ICE restart (see
     * IceCandidateSender.sendSessionDescription).
     */
    var queuedCandidates: MutableList<IceCandidate> =ArrayList()
    val queuedRequests: MutableList<IceCandidate> = ArrayList()

    /**
     * Safe to call repeatedly. cancel drops the pending task, purge removes it from the timer's
     * queue, and nulling the field lets the next schedule create a fresh timer.
     */
    fun cancelConnectingTimeout() {
        if (connectingTimeoutTimer != null) {
            Log.d("Call", "cancelScheduledConnectingTimeout(): Cancelled. ($id)")
        }
        if (connectingTimeoutTimer != null) connectingTimeoutTimer!!.cancel()
        if (connectingTimeoutTimer != null) connectingTimeoutTimer!!.purge()
        connectingTimeoutTimer = null
    }

    /**
     * Same steps as cancelConnectingTimeout, for the ringing timer.
     */
    fun cancelRingingTimeout() {
        if (ringingTimeoutTimer != null) {
            Log.d("Call", "cancelScheduledRingingTimeout(): Cancelled. ($id)")
        }
        if (ringingTimeoutTimer != null) ringingTimeoutTimer!!.cancel()
        if (ringingTimeoutTimer != null) ringingTimeoutTimer!!.purge()
        ringingTimeoutTimer = null
    }

    /**
     * A missing connectedAt or endedAt falls back to the current time, and the result is clamped
     * at zero. For example, connectedAt 1000 and endedAt 61000 give 60000. A call that never
     * connected reads as about 0.
     */
    val durationMillis: Long
        get() {
            val end = if (endedAt != null) endedAt!! else System.currentTimeMillis()
            val connected = if (connectedAt != null) connectedAt!! else System.currentTimeMillis()
            return Math.max(end - connected, 0)
        }

   /**
    * Whole seconds are split into hours, minutes and seconds. For example, 3725000 ms gives
    * t=3725, s=5, m=2, h=1 and "1:02:05". 65 s gives "01:05", 7 s gives "00:07" and under one
    * second gives "00:00".
    */
   fun getDurationText(): String {
        var t = durationMillis / 1000
        val s = t % 60
        t /= 60
        val m = t % 60
        val h = t / 60
        return if (h > 0) {
            String.format("%d:%02d:%02d", h, m, s)
        } else if (m > 0) {
            String.format("%02d:%02d", m, s)
        } else if (s > 0) {
            String.format("00:%02d", s)
        } else {
            "00:00"
        }
    }

   fun getRemoteUser(): User? {
        return if (isLocalUserCaller) callee else caller
    }

    /**
     * Throws if the remote user or its serverId is null.
     */
    fun getRemoteServerId(): Long {
        val remote: User? = if (isLocalUserCaller) callee else caller
        return remote!!.serverId!!
    }

    fun getStatus(): CallState {
        synchronized(statusLock) { return _status }
    }

    /**
     * Connecting and reconnecting count as connected here, so the duration timer and isOngoing
     * treat them the same.
     */
    val isConnectedState: Boolean
        get() = getStatus() === CallState.Connected
                || getStatus() === CallState.Connecting
                || getStatus() === CallState.Reconnecting
                || getStatus() === CallState.Reconnected

    fun isEndedState(): Boolean {
        return isEnded(getStatus())
    }

    val isIncoming: Boolean
        get() = !isLocalUserCaller

    /**
     * Tagged by the "LK_" prefix, which is the same prefix CallAction uses for its reject reason.
     */
    val isLivekitCall: Boolean
        get() = remoteTag != null && remoteTag.startsWith("LK_")

    @JvmName("isLivekitCallNow")
    fun isLivekitCall(): Boolean = isLivekitCall

    /** The call's id, its video flag and setStatus under the names the answer task uses. */
    @JvmField
    val callId: String = id

    val incoming: Boolean get() = isVideo

    fun setStatus2(status: CallState) = setStatus(status)

    /** The members below are the ones above under the names and shapes their callers use. */
    var status: CallState
        /**
         * Getting and setting go through the lock, so assigning status runs the full setStatus
         * transition logic.
         */
        @JvmName("statusNow") get() = getStatus()
        @JvmName("statusTo") set(value) = setStatus(value)

    val remoteServerId: Long @JvmName("remoteServerIdNow") get() = getRemoteServerId()

    fun remoteServerId(): Long = getRemoteServerId()

    /**
     * Both forms throw when getRemoteUser returns null.
     */
    val remoteUser: User @JvmName("remoteUserNow") get() = getRemoteUser()!!

    fun remoteUser(): User = getRemoteUser()!!

    val createdAt: Long get() = created

    val isEnded: Boolean get() = isEndedState()

    val isEndedState: Boolean @JvmName("isEndedStateNow") get() = isEndedState()

    val isRingingIncoming: Boolean @JvmName("isRingingIncomingNow") get() = isRingingIncoming()

    @JvmName("isConnectedStateNow")
    fun isConnectedState(): Boolean = isConnectedState

    @JvmName("isLocalUserCallerNow")
    fun isLocalUserCaller(): Boolean = isLocalUserCaller

    @JvmName("isIncomingNow")
    fun isIncoming(): Boolean = isIncoming

    @JvmName("isVideoNow")
    fun isVideo(): Boolean = isVideo

    @JvmName("isSpeakerOnNow")
    fun isSpeakerOn(): Boolean = isSpeakerOn

    /** A call is ongoing while it is connecting or connected. */
    fun isOngoing(): Boolean = isConnectedState

    val durationText: String @JvmName("durationTextNow") get() = getDurationText()

    val videoEnabled: Boolean? get() = isImmutable2

    val sdpMid: String? get() = sdpMidName

    val notificationId: Int get() = reconnectAttempts

    /** An unanswered incoming call ends as a rejection; endCall takes this as its rejected flag. */
    fun endReason(): Boolean = isRingingIncoming()

    /** Listeners of the call's actions ("newcall", "NewcallAndAnswer"), which broadcastMessage calls. */
    val actionListeners get() = messageHandlers

    /**
     * Counts as missed only if the call ended without ever connecting, with no recorded error, and
     * not by rejection. For example, a ringing call that times out ends in EndedDueToTimeout with
     * connectedAt null, so its duration is 0 and it counts as missed.
     */
    val isMissed: Boolean
        get() = (isEndedState()
                && durationMillis <= 0 && error == null && getStatus() !== CallState.EndedDueToRejected)

    /**
     * Compares the caller's serverId with that of the signed-in user. With nobody signed in, the
     * right side is null, so this is true only if the caller's serverId is also null.
     */
    val isLocalUserCaller: Boolean
        get() = caller!!.serverId == AuthService.currentUser?.serverId

    fun isRingingIncoming(): Boolean {
        return isIncoming && getStatus() === CallState.Ringing
    }

    /**
     * Iterates a copy, so a handler can add or remove handlers while the message is being
     * dispatched.
     */
    fun broadcastMessage(message: String) {
        for (handler in messageHandlers.toList()) {
            handler(this, message)
        }
    }

    /**
     * Registers the handler. If no duration timer is running and the call is in a connected state,
     * it starts one that runs DurationTickTask immediately and then every 1000 ms.
     * TimerTaskWrapper is given the timer as well as the task.
     */
    fun addMessageHandler(handler: ((Call, String) -> Unit)?) {
        if(!pendingCallbacks.contains(handler))pendingCallbacks.add(handler)
        if (durationTimer == null && isConnectedState) {
            val callOrderTask = DurationTickTask(1, this)
            val timer = Timer()
            timer.scheduleAtFixedRate(
                TimerTaskWrapper(callOrderTask, timer), 0,
                1000
            )
            durationTimer = timer
        }
    }

    /**
     * Disposes the peer connection first and the factory last, after everything created from it.
     * Errors from stopCapture and renderer release are swallowed so the remaining disposal still
     * runs. Any other exception stops the sequence where it occurred and is printed, not thrown.
     */
    fun releaseResources() {
        try {
            if (peerConnection != null) {
                peerConnection!!.dispose()
            }
            peerConnection = null
            if (audioSource != null) {
                audioSource!!.dispose()
            }
            audioSource = null
            try {
                if (videoCapturer != null) {
                    videoCapturer!!.stopCapture()
                }
            } catch (e: Exception) {
                // ignored, release goes on
            }
            if (videoCapturer != null) {
                videoCapturer!!.dispose()
            }
            videoCapturer = null
            if (videoSource != null) {
                videoSource!!.dispose()
            }
            videoSource = null
            if (surfaceTextureHelper != null) {
                surfaceTextureHelper!!.dispose()
            }
            surfaceTextureHelper = null
            try {
                if (localRenderer != null) {
                    localRenderer!!.release()
                }
            } catch (e: Exception) {
                // ignored, release goes on
            }
            localRenderer = null
            try {
                if (remoteRenderer != null) {
                    remoteRenderer!!.release()
                }
            } catch (e: Exception) {
                // ignored, release goes on
            }
            remoteRenderer = null
            queuedCandidates!!.clear()
            queuedRequests.clear()
            pendingOffer = null
            pendingAnswer = null
            localVideoTrack = null
            localAudioTrack = null
            remoteVideoTrack = null
            if (eglBase != null) {
                eglBase!!.release()
            }
            if (peerConnectionFactory != null) {
                peerConnectionFactory!!.dispose()
            }
            peerConnectionFactory = null
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancelling first keeps at most one connecting timer. After 20000 ms,
     * ConnectingTimeoutHandler runs in mode 0.
     */
    fun scheduleConnectingTimeout2() {
        Log.d("Call", "scheduleConnectingTimeout(): Scheduled. ($id)")
        cancelConnectingTimeout()
        connectingTimeoutTimer = DeviceUtils.scheduleTask(20000, ConnectingTimeoutHandler(this, 0))
    }

    /**
     * Cancelling first keeps at most one ringing timer, which fires RingingTimeoutTask after 60
     * seconds.
     */
    fun scheduleRingingTimeout2() {
        Log.d("Call", "scheduleRingingTimeout(): Scheduled. ($id)")
        cancelRingingTimeout()
        ringingTimeoutTimer = DeviceUtils.scheduleTask(60 * 1000, RingingTimeoutTask(this))
    }

    override fun toString(): String {
        val hash = hashCode()
        val status = getStatus()
        val callerName = caller!!.fullName
        val calleeName = callee!!.fullName
        return "Call@$hash: id = $id; status = $status; caller: $callerName; callee: $calleeName"
    }

    fun setStatus(status: CallState) {
        synchronized(statusLock) {
            val oldStatus = _status
            // Setting the same status does nothing, and notifyingListeners is left as it was.
            if (status === oldStatus) return
            Log.d("Call", "setStatus(): " + _status + " -> " + status + " (" + id + ")")
            // Both timeouts are cancelled before the ended check, so even a refused transition
            // stops any pending timers.
            cancelRingingTimeout()
            cancelConnectingTimeout()
            if (isEnded(oldStatus)) {
                Log.w(
                    "Call", "setStatus(): set status to " + status
                            + " while call is ended (" + _status
                            + ")? This won't take effect. CallId: " + id
                )
                notifyingListeners = true
                return
            }
            previousStatus = oldStatus
            _status = status
            // Entering SendingOffer or Ringing arms the 60 s ringing timeout and sends
            // "NewcallAndAnswer" to messageHandlers.
            if (status === CallState.SendingOffer || status === CallState.Ringing) {
                scheduleRingingTimeout2()
                broadcastMessage("NewcallAndAnswer")
            } else if (status === CallState.Connecting || status === CallState.Reconnecting) {
                scheduleConnectingTimeout2()
            } else if (status === CallState.Connected) {
                connectedAt = System.currentTimeMillis()
            } else if (isEnded(status)) {
                cancelDurationTimer()
                if (connectedAt != null) {
                    endedAt = System.currentTimeMillis()
                }
            }
            if (notifyingListeners) {
                for (listener in statusListeners.toList()) {
                    listener(this, oldStatus, status)
                }
            }
            notifyingListeners = true
        }
    }

    /**
     * Stops the duration timer. Registered handlers are dropped only once the call has ended, so a
     * timer stopped for another reason can be restarted by addMessageHandler.
     */
    fun cancelDurationTimer() {
        synchronized(timerLock) {
            if (durationTimer != null) durationTimer!!.cancel()
            durationTimer = null
        }
        if (isEndedState()) {
            pendingCallbacks.clear()
        }
    }

    /**
     * Removing the last registered handler stops the duration timer.
     */
    fun removeMessageHandler(handler: ((Call, String) -> Unit)?) {
        pendingCallbacks.remove(handler)
        if (pendingCallbacks.isEmpty()) {
            cancelDurationTimer()
        }
    }

    companion object {
        const val NONE = 0

        /**
         * These five states are terminal. A null state is not ended.
         */
        fun isEnded(callState: CallState?): Boolean {
            return (callState === CallState.Ended
                    || callState === CallState.EndedDueToTimeout
                    || callState === CallState.EndedDueToRejected
                    || callState === CallState.EndedDueToError
                    || callState === CallState.EndedDueToPartnerIsBusy)
        }
    }
}
