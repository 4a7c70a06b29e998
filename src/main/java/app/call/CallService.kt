/*
 * Runs the lifecycle of one-to-one calls as a process-wide singleton: it builds WebRTC peer
 * connections, keeps the table of active calls and a short history of ended ones, answers
 * signaling callbacks and routes call audio. Incoming calls arrive through onCallOffer or
 * wakeupToReceiveCall2, which create a Call in createCallInternal. Status changes then flow back
 * through onCallStatusChanged. That method arms timeouts, sets the audio route and tears audio
 * down when the call ends. Three monitors split the shared state: callsLock for the call maps,
 * callLock for call setup and teardown, and audioLock for AudioManager and the broadcast
 * receivers. Long work such as end-call messages runs on the lazily created threadPool.
 */
package app.call

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.chat.ApiService
import app.chat.AuthService
import app.chat.FreeService
import app.chat.MarkAsReadTask
import app.chat.MessageService
import app.chat.MessageType
import app.chat.TurnInfo
import app.chat.TurnInfoTask
import app.common.CallFailure
import app.tasks.Task
import app.device.DateUtil
import app.device.DeviceUtils
import app.device.ThreadPool
import app.push.notify.PushNotifier
import app.realtime.ClientCallable
import app.realtime.RealtimeService
import app.rtc.BaseSdpObserver
import app.braravo.EnvironmentConfig
import app.braravo.BraraVoApp
import app.signal.ConnectedTask
import app.ui.EndCallTask2
import com.google.gson.JsonObject
import com.braravo.core.models.User
import com.braravo.core.sqliteAutoGen.models.DbUser
import com.braravo.core.ui.call.MediaButtonService
import java.util.Locale
import java.util.UUID
import permissions.PermissionRequestFragment
import permissions.PermissionResultHandler
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.Logging
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSource

object CallService : ApiService(), CallSignalListener {
    val registry = LinkedHashMap<String, Any>()

    /** This service under the name its callers use. */
    @JvmField
    val instance: CallService = this
    /**
     * Guards activeCalls and endedCalls; every read or write of those two collections in this
     * object takes it.
     */
    private val callsLock = Any()
    @JvmField
    val activeCalls = mutableMapOf<String, Call>()
    /**
     * Bounded history of finished calls, oldest first; endCall trims it to five entries. Lookups
     * here let late signals for an ended call be recognised and ignored.
     */
    private val endedCalls = mutableListOf<Call>()
    /**
     * Returns the same list object as endedCalls, so callers see later changes made under
     * callsLock.
     */
    val pendingCalls get() = endedCalls

    // Listeners are notified for some status changes of ALL calls. Use call.statusListeners for listening only for status changes of one call.
    @JvmField
    val listeners = mutableListOf<CallStateListener>()
    /**
     * Serialises AudioManager changes, savedAudioMode and the two receiver fields between
     * configureAudioRoute and the teardown in onCallStatusChanged.
     */
    private val audioLock = Any()
    /**
     * Held while a call is ended or an incoming call is set up, so the "no current call" and "not
     * already ended" checks and the creation that follows cannot interleave.
     */
    private val callLock = Any()
    private var headsetReceiver: HeadsetPlugReceiver? = null
    private var bluetoothReceiver: BluetoothStateReceiver? = null
    /**
     * Audio mode in effect before the first call routing; captured only while null and restored
     * and cleared when a call ends.
     */
    var savedAudioMode: Int? = null

    /**
     * Registers for signaling callbacks once, when the object is first touched, so every on*
     * override below receives events for the life of the process.
     */
    init {
        CallSignaling.addListener(this)
    }

    val application: Application?
        get() = BraraVoApp.context.application

    @JvmName("applicationNow")
    fun getApplication(): Application? = application

    @JvmStatic
    fun getInstance(): CallService = this

    /** The members below are the ones of this service under the names their callers use. */
    val currentUser: User? @JvmName("currentUserNow") get() = user

    val currentCall: Call? @JvmName("currentCallNow") get() = getCurrentCall()

    fun queue(): ThreadPool = threadPool

    /**
     * Forwards to endCall with the same arguments and defaults.
     */
    fun endCallWithDefaults(call: Call, sendErrorToPartner: Boolean = true, partnerIsBusy: Boolean = false, rejected: Boolean = false, error: CallFailure? = null, force: Boolean = false) =
        endCall(call, sendErrorToPartner, partnerIsBusy, rejected, error, force)

    fun hangup(call: Call, sendErrorToPartner: Boolean, partnerIsBusy: Boolean, rejected: Boolean, error: CallFailure?, force: Boolean) =
        endCall(call, sendErrorToPartner, partnerIsBusy, rejected, error, force)

    /**
     * Builds and stores on the call a PeerConnection with a local stream, adding a front-camera
     * video track for video calls. It throws if there is no Application, if WebRTC cannot create
     * the connection, or if no front camera exists.
     */
    @Throws(Exception::class)
    fun createPeerConnection(call: Call):  PeerConnection {
        val context = application

        if (context == null) {
            throw Exception("Context is null!")
        }

        // TURN credentials come from the call if both are set; otherwise they are fetched
        // synchronously and stored back on the call.
        var localToken = call.getLocalToken()
        var remoteToken = call.getRemoteToken()
        if(localToken == null || localToken.isNullOrBlank() || remoteToken == null || remoteToken.isNullOrBlank()) {
            // Blocks this thread until the TurnInfoTask finishes on the FreeService pool; a null
            // result leaves both tokens null before the fallbacks below.
            val turnInfo = FreeService.INSTANCE.threadPool.submit(false,"FreeService.getTurnInfo", TurnInfoTask(1)).get() as TurnInfo?
            localToken = turnInfo?.token1
            remoteToken = turnInfo?.token2
            call.setLocalToken(turnInfo?.token1)
            call.setRemoteToken(turnInfo?.token2)
            // Fixed fallback credentials keep the builder calls below non-null when the lookup
            // returned nothing.
            if(localToken == null) {
                localToken = "testuser"
            }
            if(remoteToken == null) {
                remoteToken = "testpass"
            }
        }

        // Each ICE_SERVERS entry becomes a server carrying the token pair as username and
        // password. STUN_SERVERS entries are appended without credentials, so TURN entries come
        // first in the list.
        val iceServersTemp = EnvironmentConfig.config.ICE_SERVERS.map {
            PeerConnection.IceServer.builder(it).setUsername(localToken).setPassword(remoteToken).createIceServer()
        }.toMutableList()
        iceServersTemp += EnvironmentConfig.config.STUN_SERVERS.map {
            PeerConnection.IceServer.builder(it).createIceServer()
        }
        val iceServers = iceServersTemp.toList()
        // All transport types and continual gathering let candidates keep arriving after the offer
        // or answer. MAXBUNDLE with required RTCP mux puts audio and video on one transport.
        val rtcConfig = PeerConnection.RTCConfiguration(iceServers)
        rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.ALL
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
        // One EGL context per call is shared by the codec factories, the camera
        // SurfaceTextureHelper and later renderers, so it is stored on the call.
        val eglBase = EglBase.create()
        call.setEglBase(eglBase)

        // WebRTC logging is forwarded to Logcat from INFO upward; warnings and errors keep their
        // level and the rest go to verbose.
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(application!!)
                .setEnableInternalTracer(false)
                .setInjectableLogger({ message, severity, tag ->
                    when (severity) {
                        Logging.Severity.LS_WARNING -> Log.w(tag, message)
                        Logging.Severity.LS_ERROR -> Log.e(tag, message)
                        else -> Log.v(tag, message)
                    }
                }, Logging.Severity.LS_INFO)
                .createInitializationOptions()
        )

        val builder = PeerConnectionFactory.builder()
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBase.eglBaseContext))
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(eglBase.eglBaseContext, true, true))
        // Encryption stays enabled; WebRTC's own network monitor is turned off.
        builder.setOptions(PeerConnectionFactory.Options().apply {
            disableEncryption = false
            disableNetworkMonitor = true
        })
        val peerConnectionFactory = builder.createPeerConnectionFactory()
        call.setPeerConnectionFactory(peerConnectionFactory)

        // The observer receives ICE and connection events for this call; a null factory result is
        // turned into an exception.
        val peerConnection = peerConnectionFactory.createPeerConnection(rtcConfig, PeerConnectionObserver(call)) ?: throw Exception("Cannot create PeerConnection!")

        // Audio is always added; its track is enabled at full volume and stored on the call so
        // later code can reach it.
        val localStream = peerConnectionFactory.createLocalMediaStream("local_media_stream")
        val audioSource = peerConnectionFactory.createAudioSource(MediaConstraints())
        call.setAudioSource(audioSource)
        val localAudioTrack = peerConnectionFactory.createAudioTrack("local_audio_track", audioSource)
        localAudioTrack.setVolume(1.0)
        localAudioTrack.setEnabled(true)
        localStream.addTrack(localAudioTrack)
        call.setLocalAudioTrack(localAudioTrack)

        // Video setup reuses this call's factory and EGL context; audio-only calls skip it
        // entirely.
        if(call.isVideo()) {
            val videoSource = peerConnectionFactory.createVideoSource(false)
            call.setVideoSource(videoSource)
            // The helper thread takes the current thread's name, and the helper is stored on the
            // call so startCamera can fall back to it on later camera switches.
            val surfaceTextureHelper = SurfaceTextureHelper.create(Thread.currentThread().name, eglBase.eglBaseContext)
            call.setSurfaceTextureHelper(surfaceTextureHelper)
            val cameraEnumerator = Camera2Enumerator(context)
            var cameraDeviceName: String? = null
            // Picks the first front-facing camera in enumeration order; back cameras are never
            // chosen here.
            for (device in cameraEnumerator.deviceNames) {
                if (cameraEnumerator.isFrontFacing(device)) {
                    cameraDeviceName = device
                    break
                }
            }
            // The connection is stored on the call before throwing so the call still holds it
            // after the failure.
            if (cameraDeviceName == null) {
                call.setPeerConnection(peerConnection)
                throw IllegalStateException()
            }
            // startCamera also stores the capturer on the call; the track created next reads
            // frames from the same videoSource.
            startCamera(cameraEnumerator, call, cameraDeviceName, surfaceTextureHelper, videoSource)

            // The track feeds the local renderer only if one is already set; setRemoteRenderer
            // adds the sink later otherwise.
            val localVideoTrack = peerConnectionFactory.createVideoTrack("local_video_track", videoSource)
            val localRenderer = call.getLocalRenderer()
            if (localRenderer != null) {
                localVideoTrack.addSink(localRenderer)
            }
            call.setLocalVideoTrack(localVideoTrack)
            localStream.addTrack(localVideoTrack)
        }

        // The stream is added once both tracks are in place; the connection is stored on the call
        // only after success.
        peerConnection.addStream(localStream)
        call.setPeerConnection(peerConnection)
        return peerConnection
    }

    /**
     * Starts the named camera into the call's video source and replaces any capturer the call
     * already had. Null helper or source arguments fall back to those stored on the call; if
     * neither exists a RuntimeException is thrown.
     */
    fun startCamera(
        cameraEnumerator: Camera2Enumerator,
        call: Call,
        cameraDeviceName: String,
        surfaceTextureHelper: SurfaceTextureHelper?,
        videoSource: VideoSource?
    ): CameraVideoCapturer {
        val texHelper = surfaceTextureHelper ?: call.getSurfaceTextureHelper() ?: throw RuntimeException("No SurfaceTextureHelper!")
        val videoSource = videoSource ?: call.getVideoSource() ?: throw RuntimeException("No VideoSource!")

        // A null event handler means capture start or stop events are not observed.
        val videoCapturer = cameraEnumerator.createCapturer(cameraDeviceName, null)
        videoCapturer.initialize(
            texHelper,
            application,
            videoSource.capturerObserver
        )
        // Capture is requested at 640x480 and 30 frames per second whichever camera is chosen.
        videoCapturer.startCapture(640, 480, 30)

        // The new capturer is stored before the old one is stopped. A failure while stopping or
        // disposing the old capturer is swallowed, so the switch still completes.
        val oldCapturer = call.getVideoCapturer()
        call.setVideoCapturer(videoCapturer)
        try {
            oldCapturer?.stopCapture()
            oldCapturer?.dispose()
        } catch (e: Exception) {
        }
        return videoCapturer
    }

    /**
     * Moves a call from activeCalls to the ended history and picks its final status. It then
     * notifies the partner, or the UI when sendErrorToPartner is false, and always queues
     * SendCallMessageTask. The first true flag wins the status: busy, then rejected, then an
     * error, then an existing timeout, else Ended. For example, onCallTimeout passes rejected=true
     * and so yields EndedDueToRejected.
     */
    fun endCall(call: Call, sendErrorToPartner: Boolean = true, partnerIsBusy: Boolean = false, rejected: Boolean = false, error: CallFailure? = null, force: Boolean = false) {
        var wasRingingIncoming = false
        synchronized(callLock) {
            // createCallInternal stores a PushNotifier id through setReconnectAttempts; 0 means
            // none was assigned, so nothing is cancelled.
            val notificationId = call.getReconnectAttempts()
            if(notificationId != 0) {
                PushNotifier.cancelNotification(notificationId, false)
            }

            // Callers may already hold callLock; callsLock is always taken inside it here, never
            // the other way round.
            synchronized(callsLock) {
                activeCalls.remove(call.getCallId())
                endedCalls.add(call)
                // Keeps at most five ended calls: adding a sixth drops the oldest and clears its
                // status listeners.
                if (endedCalls.size > 5) {
                    endedCalls.removeAt(0).statusListeners.clear()
                }
            }

            // Read before setStatus below replaces the ringing status; EndCallTask receives this
            // value.
            wasRingingIncoming = call.isRingingIncoming()
            val status = if(partnerIsBusy) {
                CallState.EndedDueToPartnerIsBusy
            } else if (rejected) {
                CallState.EndedDueToRejected
            } else if (error != null) {
                call.setError(error)
                CallState.EndedDueToError
            } else {
                if(call.getStatus() == CallState.EndedDueToTimeout) CallState.EndedDueToTimeout else CallState.Ended
            }

            call.setStatus(status)
        }
        // Partner notification runs on the pool while UI cleanup runs on the main thread. Both run
        // after callLock is released, so neither holds it.
        if(sendErrorToPartner) {
            threadPool.submit(false, "CallService.sendEndCallOrError", EndCallTask(error, call, wasRingingIncoming))
        } else {
            BraraVoApp.context.runOnMainThread(EndCallTask2(call))
        }

        threadPool.submit(false, "CallService.sendCallMsgIfNeeded", SendCallMessageTask(call, force))
    }

    /**
     * Ends without notifying the partner, recording a MissingPermission failure with the given
     * message or a default text.
     */
    fun endCallMissingPermission(call: Call, message: String?) {
        endCall(call, false, false, false, CallFailure(CallErrorCode.MissingPermission, message ?: "Missing required permission!"))
    }

    /**
     * Returns null both for unknown ids and for calls still in the map whose status counts as
     * ended.
     */
    fun getActiveCall(callId: String): Call? {
        synchronized(callsLock) {
            val temp = activeCalls[callId]
            return if(temp == null || temp.isEndedState()) {
                null
            } else temp
        }
    }

    /**
     * Linear scan of at most five entries; with duplicate ids the oldest match is returned.
     */
    fun findEndedCall(callId: String): Call? {
        synchronized(callsLock) {
            for(call in endedCalls) {
                if(call.getCallId() == callId) return call
            }
        }
        return null
    }

    /**
     * Returns the first call, in insertion order of activeCalls, whose status is not Ended; other
     * statuses, including the other ended ones, count as current here.
     */
    fun getCurrentCall(): Call? {
        synchronized(callsLock) {
            val activeCallList = mutableListOf<Call>()
            for (call in activeCalls.values) {
                if (call.getStatus() != CallState.Ended) {
                    activeCallList.add(call)
                }
            }
            if (activeCallList.isNotEmpty()) {
                return activeCallList.first()
            }
        }
        return null
    }

    fun hasActiveCall(): Boolean {
        return getCurrentCall() != null
    }

    /**
     * Only acts on a locally placed call found in the ended history; a null remoteId or a missing,
     * unended or incoming call sends nothing.
     */
    fun sendOutdatedAnswerEnd(remoteId: Long?, callId: String) {
        if(remoteId == null) return
        val endedCall = findEndedCall(callId)
        if(endedCall != null && !endedCall.isIncoming()) {
            Log.d("CallService groupcall", "sendEndCallForOutdatedAnswerIfNeeded(): This call was ended. Send end call signal.")
            threadPool.submit(false, "CallService.sendEndCallForOutdatedAnswerIfNeeded", MarkAsReadTask(1, callId, remoteId))
        }
    }

    /**
     * Duplicates are ignored, so a listener registered twice is notified once. Notifiers iterate
     * over a toList copy, so add and remove can run while they notify.
     */
    fun addListener(listener: CallStateListener) {
        synchronized(listeners) {
            if(!listeners.contains(listener)) listeners.add(listener)
        }
    }

    fun removeListener(listener: CallStateListener) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

    /**
     * Routes call audio to a wired headset, Bluetooth SCO or the default route, and saves the
     * prior audio mode on first use. It also registers the headset and Bluetooth receivers once
     * and starts MediaButtonService. restartBluetoothSco=true stops SCO before starting it again,
     * used when the call connects or a headset is plugged.
     */
    fun configureAudioRoute(call: Call, restartBluetoothSco: Boolean) {
        synchronized(audioLock) {
            val audioManager = application?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            if(audioManager != null) {
                // Only the first routing of a call sees the pre-call mode; later calls keep the
                // saved value until onCallStatusChanged restores it at call end.
                if(savedAudioMode == null) {
                    savedAudioMode = audioManager.mode
                }

                // Route priority is wired headset, then Bluetooth, then neither. A call on the speaker
                // always takes the last branch, and every branch leaves MODE_IN_COMMUNICATION set.
                if(isWiredHeadsetAvailable(this) && !call.isSpeakerOn()) {
                    audioManager.isBluetoothScoOn = false
                    audioManager.stopBluetoothSco()
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                } else if(isBluetoothHeadsetAvailable(this) && !call.isSpeakerOn()) {
                    if(restartBluetoothSco) audioManager.stopBluetoothSco()
                    audioManager.isBluetoothScoOn = true
                    audioManager.startBluetoothSco()
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                } else {
                    audioManager.isBluetoothScoOn = false
                    audioManager.stopBluetoothSco()
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                }

                // Receivers stay registered across re-routes and are unregistered only in the
                // call-end branch of onCallStatusChanged.
                val app = application ?: return
                if(headsetReceiver == null) {
                    headsetReceiver = HeadsetPlugReceiver()
                    app.registerReceiver(headsetReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
                }

                // Any ACL connect, ACL disconnect or adapter state change triggers
                // BluetoothStateReceiver while a call is routed.
                if (bluetoothReceiver == null) {
                    bluetoothReceiver = BluetoothStateReceiver()

                    val filter = IntentFilter().apply {
                        addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
                        addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)
                        addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                    }
                    app.registerReceiver(bluetoothReceiver, filter)
                }

                // Started on every routing, not only the first; stopService at call end stops it.
                app.startService(Intent(app, MediaButtonService::class.java))
            }
        }
    }

    /**
     * Attaches a renderer to the local video track and stores it with setLocalRenderer; nothing
     * happens if it is already that renderer or the call has no EGL context.
     */
    fun setRemoteRenderer(renderer: SurfaceViewRenderer, call: Call) {
        if(call.getLocalRenderer() != renderer) {
            val eglBase = call.getEglBase() ?: return
            // Renderer init is posted to the main thread, while the sink is added right away on
            // the calling thread.
            BraraVoApp.context.runOnMainThread {
                renderer.init(eglBase.eglBaseContext, null)
            }
            call.setLocalRenderer(renderer)
            call.getLocalVideoTrack()?.addSink(renderer)
        }
    }

    /**
     * Throws SecurityException when microphone permission is missing, or camera permission for
     * video calls; returns normally when all needed permissions are granted.
     */
    @Throws(Exception::class)
    fun checkPermissions(video: Boolean) {
        val context = application ?: throw Exception("Context is null!!")

        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            throw SecurityException("Missing permission ${Manifest.permission.RECORD_AUDIO}")
        }

        if (video && (context.checkSelfPermission(Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED)) {
            throw SecurityException("Missing permission ${Manifest.permission.CAMERA}")
        }
    }

    /**
     * Checks permissions and, if one is missing and a FragmentActivity is available, asks the user
     * and waits for the answer. Every failure path ends the call with endCallMissingPermission
     * before throwing, so callers see both an ended call and an exception.
     */
    @Throws(Exception::class)
    fun checkPermissionsOrRequest(activity: Context?, call: Call) {
        try {
            checkPermissions(call.isVideo())
        } catch (e: SecurityException) {
            // Falls back to the Application, which is never a FragmentActivity, so that fallback
            // always leads to the end-and-throw branch below.
            val context = activity ?: application ?: run {
                endCallMissingPermission(call, e.message)
                throw e
            }
            if(context !is FragmentActivity) {
                endCallMissingPermission(call, e.message)
                throw e
            }

            // Both permissions are checked and asked for whatever the call type, so an audio call
            // may also prompt for the camera.
            val permissions = listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            val requestPermissionActivity = context as FragmentActivity
            val task = Task<MutableMap<String, Int>>()
            val deniedPermissions = ArrayList<String>()

            // Check without callbacks if permissions is granted or not
            for (permission in permissions) {
                if (requestPermissionActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission)
                }
            }

            // If everything was granted by now, the task completes with an empty map and no
            // permission counts as failed.
            if (deniedPermissions.isEmpty()) {
                // There is no denied permissions
                task.setResult(mutableMapOf())
            } else {
                // PermissionResultHandler is expected to complete the task with a
                // permission-to-result map once the user answers.
                val requestPermissionsFragment = PermissionRequestFragment()
                requestPermissionsFragment.callback = PermissionResultHandler(
                    requestPermissionActivity,
                    requestPermissionsFragment,
                    permissions,
                    task
                )
                val fm = requestPermissionActivity.supportFragmentManager
                // The request starts only after the transaction commits, so the fragment is
                // attached when requestPermissionsSafely runs.
                fm.beginTransaction()
                    .add(0, requestPermissionsFragment)
                    .runOnCommit {
                        requestPermissionsFragment.requestPermissionsSafely(*deniedPermissions.toTypedArray())
                    }
                    .commit()
            }

            // Blocks this thread until the task has a result.
            val result = task.get()!!
            val failedPermissions = ArrayList<String>()

            for (key in result.keys) {
                if (result[key] != PackageManager.PERMISSION_GRANTED) {
                    failedPermissions.add(key)
                }
            }

            val failedPermissionsStr = failedPermissions.joinToString(", ")

            // Any entry not equal to PERMISSION_GRANTED, including denial of either permission,
            // ends the call and throws with the failed names joined by commas.
            if (failedPermissionsStr.isNotEmpty()) {
                endCallMissingPermission(call, e.message)
                throw SecurityException("Required permissions are not granted: $failedPermissionsStr")
            }
        }
    }

    /**
     * Answering runs as ClientCallable on the call pool, so this returns before the answer is
     * made.
     */
    fun answerCall(context: Context?, call: Call) {
        threadPool.submit(false, "CallService.answer", ClientCallable(2, call, context))
    }

    /**
     * Creates a Call, registers it in activeCalls and announces it to global listeners, the
     * newcall broadcast and the call's own status listeners. It returns the call without changing
     * any audio route.
     */
    fun createCallInternal(sessionId: String?, sessionIceConfigured: Boolean?, caller: User, callee: User, callId: String, video: Boolean, createdAt: Long, status: CallState?, sdpMid: String?): Call {
        val call = Call(callId, caller, callee, video, createdAt, sessionId, sessionIceConfigured)

        // Video calls start on the speaker unless a wired or Bluetooth headset is present, which sends
        // configureAudioRoute to its last branch.
        call.setSpeakerOn((call.isVideo() && !isWiredHeadsetAvailable(this) && !isBluetoothHeadsetAvailable(this)))

        // Assigns the notification id that endCall later cancels.
        call.setReconnectAttempts(PushNotifier.nextNotificationId())
        call.setSdpMid(sdpMid)

        synchronized(callsLock) {
            activeCalls[call.getCallId()] = call
        }

        // The initial status is set with notifyingListeners off. The single manual notification
        // below then reports it with old and new status equal.
        if(status != null) {
            call.notifyingListeners = false
            call.setStatus(status)
            call.notifyingListeners = true
        }

        // Hooks the call into onCallStatusChanged for all later status changes.
        call.statusListeners.add(::onCallStatusChanged)

        for(listener in listeners.toList()) {
            listener.onStarted(call)
        }

        call.broadcastMessage("newcall")

        // Iterates a copy, so onCallStatusChanged is among those called. With Ringing as the
        // status, this routes audio right away.
        for (listener in call.statusListeners.toList()) {
            listener(
                call,
                call.getStatus(),
                call.getStatus()
            )
        }

        return call
    }

    /**
     * Central reaction to a call's status changes. It forwards each change to global listeners,
     * acts on the new status, and tears down call audio for any ended state.
     */
    private fun onCallStatusChanged(call: Call, oldStatus: CallState, newStatus: CallState) {
        Log.d("CallService groupcall", "onCallStatusChanged(): $call (oldStatus = $oldStatus")
        for (listener in listeners.toList()) {
            listener.onIceUpdated(call, oldStatus, newStatus)
        }

        // A timeout, or an error out of Reconnecting, ends the call and notifies the partner only
        // when the local user placed it.
        if (newStatus == CallState.EndedDueToTimeout) {
            endCall(call, call.isLocalUserCaller(), false, false)
        } else if(newStatus == CallState.EndedDueToError && oldStatus == CallState.Reconnecting) {
            endCall(call, call.isLocalUserCaller(), false, false, call.getError())
        } else if(newStatus == CallState.Connecting) {
            // Five seconds after entering Connecting, a call still in Connecting is moved to
            // EndedDueToTimeout, which re-enters this method and ends it.
            DeviceUtils.scheduleTask(5000L) { _, _ ->
                if(call.getStatus() == CallState.Connecting) {
                    call.setStatus(CallState.EndedDueToTimeout)
                }
            }
        } else if(newStatus == CallState.Connected) {
            // Connection handling goes to the signaling pool, and audio is routed with an SCO
            // restart; Ringing routes without a restart.
            CallSignaling.threadPool.submit(true, "CallSignaling.connected", ConnectedTask(call))
            configureAudioRoute(call, true)
        } else if(newStatus == CallState.Ringing) {
            configureAudioRoute(call, false)
        }

        // Runs for every ended status, so audio teardown can run more than once for one call; the
        // null checks make repeat runs do nothing.
        if(call.isEndedState()) {
            synchronized(audioLock) {
                try {
                    // Without an AudioManager the method returns here, skipping the
                    // MediaButtonService stop below.
                    val audioManager = application?.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return

                    // If BT is still in a call, drop the BT first and then the call.
                    if (audioManager.isBluetoothScoOn) {
                        audioManager.stopBluetoothSco()
                    }

                    // Restores the mode saved by configureAudioRoute and clears it, so the next
                    // call captures a fresh value.
                    if(savedAudioMode != null) {
                        audioManager.mode = savedAudioMode!!
                    }
                    savedAudioMode = null

                    if (headsetReceiver != null) {
                        application?.unregisterReceiver(headsetReceiver!!)
                        headsetReceiver = null
                    }

                    if (bluetoothReceiver != null) {
                        application?.unregisterReceiver(bluetoothReceiver!!)
                        bluetoothReceiver = null
                    }
                } catch(e: Exception) {
                    Log.w("CallService groupcall", "Error on stopAudio(): $e")
                    e.printStackTrace()
                }

                // Runs after the receivers are unregistered, whether or not their teardown threw.
                application?.stopService(Intent(application, MediaButtonService::class.java))
            }
        }
    }

    /**
     * Public entry for creating a call; the default id is an upper-case random UUID and the
     * creation time defaults to current UTC milliseconds.
     */
    fun createCall(sessionId: String? = null, sessionIceConfigured: Boolean? = null, caller: User, callee: User, callId: String = UUID.randomUUID().toString().uppercase(Locale.US), video: Boolean, createdAt: Long = DateUtil.currentTimeMillisUtc(), status: CallState? = null, sdpMid: String? = null) : Call {
        return createCallInternal(sessionId, sessionIceConfigured, caller, callee, callId, video, createdAt, status, sdpMid)
    }

    /**
     * Sets up a ringing incoming call from push data once the session and realtime link are ready,
     * or returns quietly when it should not ring. It may block on login and connect between two
     * checked phases under callLock.
     */
    @Throws(Exception::class)
    fun wakeupToReceiveCall2(callId: String, video: Boolean, callerId: Long, remoteFullName: String?, remoteUsername: String?, remoteAvatarUrl: String?, calleeId: Long, createdAt: Long, localToken: String?, remoteToken: String?, sessionId: String?, sessionIceConfigured: Boolean?, sdpMid: String?) {
        // Phone-state listening starts before any check, so it runs even when the call is then
        // dropped.
        listenPhoneState(this)
        synchronized(callLock) {
            if(getCurrentCall() != null) {
                Log.d("CallService groupcall", "wakeupToReceiveCall(): Already has current active call. Do nothing")
                return
            }
            // Session ids beginning with LK_ skip the already-ended check, so those calls can be
            // set up again after ending.
            if(findEndedCall(callId) != null && sessionId != null && !sessionId.startsWith("LK_")) {
                Log.d("CallService groupcall", "wakeupToReceiveCall(): This call is already ended. Do nothing")
                return
            }
        }

        // Login sync and realtime connect run outside callLock, so other signaling can proceed
        // while they wait.
        if(!AuthService.isLoggedIn()) {
            Log.d("CallService groupcall", "Waiting for login...")
            AuthService.syncLocalLogin()
        }

        if(!AuthService.isLoggedIn()) {
            throw Exception("Cannot receive call. Session is not valid!")
        }

        val currentUser = this.getUser() ?: throw Exception("CurrentUser is null!")

        // connect3(false) is assumed to complete before the second phase; no failure is checked
        // here.
        if(!RealtimeService.isConnected2()) {
            Log.d("CallService groupcall", "Waiting for connect...")
            RealtimeService.connect3(false)
        }

        synchronized(callLock) {
            // Push data older than 60 seconds is dropped; for example, createdAt 61,000 ms ago
            // returns here.
            if(System.currentTimeMillis() - createdAt >= 60000L) {
                Log.d("CallService groupcall", "wakeupToReceiveCall(): Timeout!")
                return
            }

            // Ignores pushes addressed to another account signed in on this device.
            if(calleeId != currentUser.serverId) {
                Log.d("CallService groupcall", "wakeupToReceiveCall(): calleeId: $calleeId is not currentUserId: ${currentUser.serverId}")
                return
            }


            if(getCurrentCall() != null) {
                Log.d("CallService groupcall", "wakeupToReceiveCall(): Already has current active call (2). Do nothing")
                return
            }
            if(findEndedCall(callId) != null && sessionId != null && !sessionId.startsWith("LK_")) {
                Log.d("CallService groupcall", "wakeupToReceiveCall(): This call is already ended (2). Do nothing")
                return
            }

            // While a phone call is active, a CallCleanupTask is queued on the call pool instead
            // of ringing.
            if(DeviceUtils.isPhoneCallActive()) {
                Log.i("CallService groupcall", "wakeupToReceiveCall(): Phone is Busy. Send busy to the caller now.")
                threadPool.submit(true, "CallService.wakeupToReceiveCall.sendBusy", CallCleanupTask(callerId, callId))
                return
            }

            val remoteUser = User().apply {
                serverId = callerId
                username = remoteUsername
                fullName = remoteFullName
                avatarUrl = remoteAvatarUrl
            }

            // The app's own call listener is added here; addListener ignores it if already
            // present.
            addListener(BraraVoApp.context.callListener)

            // The caller becomes the remote User built from push fields, and the call starts in
            // Ringing without the initial notification.
            val call = createCallInternal(sessionId, sessionIceConfigured, remoteUser, currentUser, callId, video, createdAt, CallState.Ringing, sdpMid)
            call.setLocalToken(localToken)
            call.setRemoteToken(remoteToken)

            Log.d("CallService groupcall", "wakeupToReceiveCall(): call created: $call")

            // isLivekitCall calls send ringing directly; a null sessionId also requests the offer
            // again after the lock is released.
            if(call.isLivekitCall()) {
                CallSignaling.sendRinging(callerId, callId)
            }
        }
        if(sessionId == null) {
            CallSignaling.sendOfferResend(callerId, callId)
        }
    }

    /**
     * Handles an incoming offer. Under callLock it drops repeats, ended calls and stale offers,
     * sends busy when another call or a phone call is active, and otherwise creates or updates the
     * call with the offer and candidates. It then answers right away if the call is already
     * Connecting, or else acknowledges the offer to the remote.
     */
    override fun onCallOffer(incomingCallId: String, sdp: SessionDescription, remoteCandidates: ArrayList<IceCandidate>, video: Boolean, callerUser: User, createdAt: Long, localToken: String?, remoteToken: String?) {
        listenPhoneState(this)
        synchronized(callLock) {
            // A current call with the same id and a pending offer means this offer was already
            // stored.
            var call = getCurrentCall()
            if (call != null && call.getCallId() == incomingCallId && call.getPendingOffer() != null) {
                Log.d("CallService groupcall", "onOfferReceived(): Do nothing case 1")
                return
            }
            val endedCall = findEndedCall(incomingCallId)
            if (endedCall != null) {
                Log.d("CallService groupcall", "onOfferReceived(): Do nothing case 2")
                return
            }
            // A different current call makes this device busy for the new offer.
            if (call != null && call.getCallId() != incomingCallId) {
                Log.i(
                    "CallService groupcall",
                    "onOfferReceived(): Busy. Send busy to the caller now."
                )
                CallSignaling.sendBusy(callerUser.serverId!!, incomingCallId)
                return
            }
            // Offers older than 60 seconds by UTC time are dropped without a reply.
            if (DateUtil.currentTimeMillisUtc() - createdAt > 60000L) {
                Log.i(
                    "CallService groupcall",
                    "onOfferReceived(): call is outdated (" + (DateUtil.currentTimeMillisUtc() - createdAt) + "ms)."
                )
                return
            }
            if (DeviceUtils.isPhoneCallActive()) {
                Log.i(
                    "CallService groupcall",
                    "onOfferReceived(): Phone is Busy. Send busy to the caller now."
                )
                CallSignaling.sendBusy(callerUser.serverId!!, incomingCallId)
                return
            }

            // A call already made by wakeupToReceiveCall2 is reused, so push and offer can arrive
            // in either order.
            if (call == null) {
                call = createCallInternal(
                    "",
                    null,
                    callerUser,
                    getUser()!!,
                    incomingCallId,
                    video,
                    createdAt,
                    CallState.Ringing,
                    null
                )
                Log.d(
                    "CallService groupcall",
                    "onOfferReceived(): Call created: ${call.getCallId()}"
                )
            }

            // Assigns a notification id only if this call has none, such as a call created before
            // one was given.
            if (call.getReconnectAttempts() == 0) {
                call.setReconnectAttempts(PushNotifier.nextNotificationId())
            }

            // Remote candidates are stored for CreateAnswerObserver to add after the local
            // description is set; new tokens replace old ones only when both are present.
            call.setPendingOffer(sdp)
            call.queuedCandidates = remoteCandidates.toMutableList()
            if (localToken != null && remoteToken != null) {
                call.setLocalToken(localToken)
                call.setRemoteToken(remoteToken)
            }

            Log.d("CallService groupcall", "onOfferReceived(): Call info: $call")
        }
        // Re-reads the current call outside the lock; it may now be another call, or null, which
        // returns.
        val call = getCurrentCall() ?: return
        // Connecting here means the user already accepted before the offer arrived, so the answer
        // starts immediately.
        if (call.getCallId() == incomingCallId && call.getStatus() == CallState.Connecting) {
            answerCall(application, call)
        } else {
            // Otherwise an offerAck message with the call id and the signaling user's id goes to
            // the current call's remote user.
            val remoteServerId = call.getRemoteServerId()
            Log.d("CallSignaling groupcall", "Send offer re-send request: $incomingCallId")
            val json = JsonObject()
            json.addProperty("callId", incomingCallId)
            json.addProperty("cmd", "offerAck")
            val signalingUser: DbUser = CallSignaling.getUser()!!
            json.addProperty("senderId", signalingUser.serverId!!)
            MessageService.sendDirectMessage(remoteServerId, json, MessageType.DMT_ONE2ONE)
        }
    }

    /**
     * Ends every call with this id without notifying the partner, recording RejectedByOtherDevice.
     */
    override fun onCallAnswer(answeredCallId: String, callerUsername: String) {
        for (call in callsWithId(answeredCallId)) {
            val error = CallFailure(CallErrorCode.RejectedByOtherDevice, "RejectedByOtherDevice")
            endCall(call, false, false, false, error)
        }
    }

    /**
     * Takes a snapshot under callsLock so callers can end calls while looping without changing the
     * map underneath.
     */
    private fun callsWithId(callId: String) = synchronized(callsLock) { activeCalls.values.filter { call -> call.getCallId() == callId } }

    /**
     * Adds remote candidates to each matching call's peer connection right away and also keeps
     * them in a per-role queue.
     */
    override fun onIceCandidates(remoteCallId: String, candidates2: ArrayList<IceCandidate>) {
        for (call in callsWithId(remoteCallId)) {
            // The local caller keeps them in queuedRequests, the callee in queuedCandidates, the
            // list CreateAnswerObserver replays.
            val tempOtherCandidates = if (call.isLocalUserCaller()) call.queuedRequests else call.queuedCandidates
            tempOtherCandidates += candidates2

            for (candidate in candidates2) {
                call.getPeerConnection()?.addIceCandidate(candidate)
            }
        }
    }

    /**
     * For an active call not yet connected, moves SendingOffer to Ringing and puts the pending
     * offer again at the head of the candidate sender's queue. Inactive ids get the
     * outdated-answer handling instead.
     */
    override fun onCallEnded(callId: String, sender: User) {
        val call = getActiveCall(callId)

        if(call == null) {
            Log.d("CallService groupcall", "onOfferResendRequestReceived(): This call is not active.")
            sendOutdatedAnswerEnd(sender.serverId, callId)
            return
        }

        // Connected calls ignore this signal.
        if(call.isConnectedState()) {
            return
        }

        if(call.getStatus() == CallState.SendingOffer) {
            call.setStatus(CallState.Ringing)
        }

        // Throws if the call holds no pending offer; the request's callback is a no-op.
        val candidateSender = call.getCandidateSender()
        val pendingOffer = candidateSender.call.getPendingOffer() ?: throw Exception("SessionDescription is null!")
        candidateSender.requests.add(0, SdpRequest(pendingOffer, { _, _ -> }, true))
        candidateSender.processQueue()
    }

    /**
     * Marks each matching call as ended because the partner is busy, with no message back.
     */
    override fun onCallRejected(rejectedCallId: String) {
        for(call in callsWithId(rejectedCallId)) {
            endCall(call, false, true, false, null)
        }
    }

    /**
     * Only a call still ringing here is ended, recording AnsweredByOtherDevice; others ignore the
     * signal.
     */
    override fun onCallRinging(callId: String, ringingFromUsername: String) {
        for(call in callsWithId(callId)) {
            if (call.isRingingIncoming()) {
                val error = CallFailure(CallErrorCode.AnsweredByOtherDevice, "AnsweredByOtherDevice")
                endCall(call, false, false, false, error)
            }
        }
    }

    /**
     * Passes rejected=true, so endCall records EndedDueToRejected rather than EndedDueToTimeout.
     */
    override fun onCallTimeout(timeoutCallId: String) {
        for(call in callsWithId(timeoutCallId)) {
            endCall(call, false, false, true, null)
        }
    }

    /**
     * Applies a remote answer once per call: it moves the call to Connecting, which arms the
     * five-second timeout, and sets the remote description.
     */
    override fun onCallReconnect(callId: String, sdp: SessionDescription, candidates: ArrayList<IceCandidate>, callerUser: User) {
        val call = getActiveCall(callId)

        if(call == null) {
            sendOutdatedAnswerEnd(callerUser.serverId, callId)
            Log.d("CallService groupcall", "onAnswerReceived(): This call is not active. Do nothing.")
            return
        }

        // A stored pending answer means a repeat delivery, which is ignored.
        if(call.getPendingAnswer() != null) {
            Log.d("CallService groupcall", "onAnswerReceived(): This answer is already handled. Do nothing.")
            return
        }

        Log.d("CallService groupcall", "onAnswerReceived(): call = $call")
        call.setStatus(CallState.Connecting)
        call.setPendingAnswer(sdp)

        // The description is applied with a no-op observer, so a failure here does not end the
        // call.
        call.getPeerConnection()?.setRemoteDescription(BaseSdpObserver(), sdp)

        // Each candidate is added now and also kept in queuedRequests; a call without a peer
        // connection only queues it.
        for(candidate in candidates) {
            call.getPeerConnection()?.addIceCandidate(candidate)
            call.queuedRequests.add(candidate)
        }
    }

    /**
     * Ends each matching call without notifying the partner; a non-null error gives
     * EndedDueToError, null gives Ended.
     */
    override fun onCallStatus(callId: String, error: CallFailure?) {
        for(call in callsWithId(callId)) {
            endCall(call, false, false, false, error)
        }
    }

    /**
     * The only effect on an active call is moving SendingOffer to Ringing; unknown or ended ids
     * get the outdated-answer handling.
     */
    override fun onCallStarted(remoteId: Long, callId: String) {
        val call = getActiveCall(callId)

        if(call == null) {
            Log.d("CallService groupcall", "onOfferResendRequestReceived(): This call is not active.")
            sendOutdatedAnswerEnd(remoteId, callId)
            return
        }

        if(call.getStatus() == CallState.SendingOffer) {
            call.setStatus(CallState.Ringing)
        }
    }

    /**
     * A busy signal ends each matching call and records AnsweredByOtherDevice as its failure.
     */
    override fun onCallBusy(remoteCallId: String, busyFromUsername: String) {
        for(call in callsWithId(remoteCallId)) {
            val error = CallFailure(CallErrorCode.AnsweredByOtherDevice, "AnsweredByOtherDevice")
            endCall(call, false, false, false, error)
        }
    }

    /**
     * Ends each matching call with plain Ended status and no message back.
     */
    override fun onCallCancelled(callId: String) {
        for (call in callsWithId(callId)) {
            endCall(call, false, false, false, null)
        }
    }

    private var callPool: ThreadPool? = null

    /**
     * Creates the pool on first access and reuses it after that.
     */
    override val threadPool: ThreadPool get() {
        var temp = callPool
        if(temp == null) {
            temp = ThreadPool("CallTPool")
            callPool = temp
        }
        return temp
    }

    override val serviceName: String get() {
        return "call"
    }

    /**
     * Re-applies audio routing when Bluetooth links or the adapter change state during a call.
     */
    class BluetoothStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val service = CallService
            // Does nothing without an AudioManager or an intent action.
            val audioManager = service.application?.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return
            if (intent == null) return
            if (intent.action == null) return

            when (intent.action) {
                // Calls setSpeakerphone with true and, 1000 ms later on a scheduled task, with
                // false for whatever call is current at that time.
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    setSpeakerphone(service, true, service.getCurrentCall())
                    DeviceUtils.scheduleTask(1000L) { _, _ ->
                        setSpeakerphone(service, false, service.getCurrentCall())
                    }

                    Log.i("CallService groupcall", "BlueTooth Connected.")
                }

                // A requested or completed ACL disconnect drops SCO and keeps
                // MODE_IN_COMMUNICATION so audio leaves the headset.
                BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED -> {
                    audioManager.isBluetoothScoOn = false
                    audioManager.stopBluetoothSco()
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                    Log.d("CallService groupcall", "BlueTooth Disconnect requested")
                }

                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    audioManager.isBluetoothScoOn = false
                    audioManager.stopBluetoothSco()
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                    Log.d("CallService groupcall", "BlueTooth Disconnected")
                }

                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    // A missing extra reads as -1, which matches no branch below, so nothing
                    // happens.
                    val extraData =
                        intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)

                    when (extraData) {
                        BluetoothAdapter.STATE_DISCONNECTED,
                        BluetoothAdapter.STATE_OFF,
                        BluetoothAdapter.STATE_DISCONNECTING -> {
                            audioManager.isBluetoothScoOn = false
                            audioManager.stopBluetoothSco()
                            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                            Log.d("CallService groupcall", "BlueTooth Disconnected (2): state = $extraData")
                        }

                        // Same on-then-off toggle as ACL connect, but the one-second wait sleeps
                        // the receiving thread.
                        BluetoothAdapter.STATE_ON,
                        BluetoothAdapter.STATE_CONNECTED -> {
                            setSpeakerphone(service, true, service.getCurrentCall())
                            Thread.sleep(1000)
                            setSpeakerphone(service, false, service.getCurrentCall())

                            Log.i(
                                "CallService groupcall",
                                "BlueTooth Connected (2): state = $extraData"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Re-routes audio with an SCO restart when a wired headset is plugged or unplugged during a
     * call.
     */
    class HeadsetPlugReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Registering for the sticky ACTION_HEADSET_PLUG delivers the last broadcast at once;
            // skipping it avoids a re-route right after configureAudioRoute registers.
            if(!isInitialStickyBroadcast) {
                val call = getCurrentCall()
                if(call != null) {
                    configureAudioRoute(call, true)
                }
            }
        }
    }

    /**
     * Finishes the callee side once the local answer exists: it sends the answer, applies it
     * locally, replays queued remote candidates and moves the call to Connecting. A failure ends
     * the call and notifies the partner.
     */
    class CreateAnswerObserver(private val call: Call, private val peerConnection: PeerConnection): BaseSdpObserver() {
        override fun onCreateSuccess(sessionDescription: SessionDescription) {
            val call = call

            // An answer produced after the call ended is dropped.
            if(call.isEndedState()) return

            // The answer is queued to the candidate sender before being set as the local
            // description.
            val candidateSender = call.getCandidateSender()
            candidateSender.requests.add(SdpRequest(sessionDescription, { _, _ -> }, false))
            candidateSender.processQueue()
            peerConnection.setLocalDescription(BaseSdpObserver(), sessionDescription)

            // Candidates queued by onCallOffer and onIceCandidates are replayed here, after the
            // local description is set.
            for (candidate in call.queuedCandidates) {
                Log.v("CallService groupcall", "onRemoteIceCandidateReceived(1): $candidate")
                peerConnection.addIceCandidate(candidate)
            }

            // Connecting arms the five-second timeout in onCallStatusChanged.
            call.setPendingAnswer(sessionDescription)
            call.setStatus(CallState.Connecting)
        }

        /**
         * Ends the call with CannotCreateAnswer and sends the error to the partner.
         */
        override fun onCreateFailure(error: String) {
            val call = this.call

            val errorMessage = "Cannot create answer: $error"
            endCall(call, true, false, false, CallFailure(CallErrorCode.CannotCreateAnswer, errorMessage))
        }
    }
}
