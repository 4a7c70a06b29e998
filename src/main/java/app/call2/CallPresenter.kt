/*
 * Drives the call screen from call status events. Each status is turned into side effects and a
 * localized message. The side effects are notifications, ringback, ringtone and busy tone, the
 * proximity wake lock, starting the keep-alive service and audio routing. The view lives in the
 * CachedValue base: it is read as cachedValue cast to CallView, and most updates are sent to it as
 * action objects through applyToCached. currentCall is guarded by lock. onStarted sets it only
 * when it is empty, and onCallEnded2 clears it and removes the presenter from CallService once the
 * matching call ends. load drops the cached view, and it detaches the presenter from the service
 * and the duration handler only when no live call remains.
 */
package app.call2

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.PowerManager
import android.util.Log
import app.actions.PresenterViewAction
import app.call.Call
import app.call.CallService
import app.call.CallStateListener
import app.call.Ringer
import app.call.resumeVideo
import app.call.setSpeakerphone
import app.callbacks.Callback17
import app.channels2.DispatchAction
import app.contacts.ops.ConsumerHolder
import app.db.CallEventAction
import app.db.PresenterTimerTask
import app.db.StringUtils
import app.device.DeviceUtils
import app.device.StringFormatter
import app.glue.GridTask
import app.sequences.ArgumentConverter
import app.support.MappingFunction1
import app.tasks.DelayedAction
import app.types.CachedValue
import com.braravo.core.R
import com.braravo.core.ui.call.CallIntents
import com.braravo.core.ui.call.CallKeepAliveService
import java.lang.ref.WeakReference
import java.util.Timer

/**
 * Implements the CallStateListener callbacks. The view is reached through the CachedValue base,
 * which holds it in cachedValue.
 */
class CallPresenter : CachedValue(), CallStateListener {
    /**
     * Monitor for currentCallRef and for the teardown in onCallEnded2. Java monitors are
     * reentrant, so the setter's own synchronized block inside that teardown does not deadlock.
     */
    val lock = Object()
    /**
     * Backing storage for currentCall. Read and write it through currentCall so that access stays
     * under lock.
     */
    var currentCallRef: Call? = null
    /**
     * The call the screen shows. It is null when no call has started, and it is set back to null
     * once the matching call ends in onCallEnded2.
     */
    var currentCall: Call?
        get() = synchronized(lock) { currentCallRef }
        set(value) {
            synchronized(lock) { currentCallRef = value }
        }
    /**
     * Cleared by CallStateAction kind 0 just before that action ends the view's call display.
     */
    var pendingDisplay: Boolean = false
    /**
     * Holds the task that refreshHideTimer schedules. Each refresh cancels the old task first, so
     * at most one is pending.
     */
    var durationTimer: Timer? = null

    /**
     * Forwards the running flag to the view's hold state. For example, running=true becomes
     * setOnHold(true).
     */
    override fun onStateChanged(call: Call, running: Boolean) {
        applyToCached(app.call2.BooleanViewAction(running))
    }

    /**
     * Records the start callback in call.temp and adopts the call only if none is current. It then
     * shows the call with CallViewAction kind 0 and sets up the proximity wake lock once.
     */
    override fun onStarted(call: Call) {
        call.temp["isCallStartCallbackCalled"] = true
        // A second call that starts while one is current does not replace it, although the view is
        // still shown the new call below.
        if (currentCall == null) {
            this.currentCall = call
        }
        this.applyToCached(app.call2.CallViewAction(call, 0))
        // Locking ProximitySensorManager.INSTANCE makes the null check and the creation one step,
        // so two starts cannot each create a wake lock and register a listener.
        synchronized(ProximitySensorManager.INSTANCE) {
            if (ProximitySensorManager.wakeLock == null) {
                val h = app.braravo.BraraVoApp.instanceLock
                // If there is no application context, or the device lacks proximity screen-off
                // support, the method returns without setting anything up. wakeLock then stays
                // null, so the next start tries again.
                val context = app.braravo.BraraVoApp.BraraVoAppHolder.instance.application
                    ?: return
                val powerManager =
                    context.getSystemService(Context.POWER_SERVICE) as PowerManager
                if (!powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                    return
                }
                val wakeLock = powerManager.newWakeLock(
                    PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    "...flutter.call.utility sc:proximityWakeLock"
                )
                // Not reference counted, so a single release turns it off however many times
                // acquire ran.
                wakeLock.setReferenceCounted(false)
                ProximitySensorManager.wakeLock = wakeLock
                wakeLock.acquire()
                // The listener is stored in ProximitySensorManager.listener so it can be
                // unregistered later. It reports proximity readings at normal delay.
                val sensorManager =
                    context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
                ProximitySensorManager.listener = ProximitySensorListener()
                sensorManager.registerListener(
                    ProximitySensorManager.listener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                    SensorManager.SENSOR_DELAY_NORMAL
                )
            }
        }
    }

    /**
     * Maps each status change to side effects and a message. The when yields the message string,
     * and a non-blank result is sent to the view as DispatchAction kind 2 at the end. name falls
     * back to an empty string when the remote user has no full name, so the busy and missed-call
     * texts still format.
     */
    override fun onIceUpdated(call: Call, oldStatus: app.call.CallState, newStatus: app.call.CallState) {
        var isLocalCaller = call.isLocalUserCaller
        val fullName = call.remoteUser.fullName
        var name = fullName ?: ""
        Log.d(
            "...Presenter.groupcall",
            "====>onCallStatusChanged(): $call [oldStatus = $oldStatus - newStatus= $newStatus] - isCaller: $isLocalCaller"
        )
        val message = when (newStatus) {
            // New, PreparingToStart and Starting all show the same calling text. They differ only
            // in the side effect each one triggers.
            app.call.CallState.New -> localizedText("call.youCalling")
            app.call.CallState.PreparingToStart -> {
                applyToCached(PresenterViewAction(1, this))
                localizedText("call.youCalling")
            }
            app.call.CallState.Starting -> {
                CallIntents.showOutgoingCallNotification(call)
                localizedText("call.youCalling")
            }
            // The caller sees the outgoing notification and hears ringback on the voice-call
            // stream. The callee gets the ringing notification and a vibrating ringtone. Each
            // player is created only while its CallIntents slot is null, so repeated Ringing
            // events do not start a second player.
            app.call.CallState.Ringing -> {
                if (call.isLocalUserCaller) {
                    CallIntents.showOutgoingCallNotification(call)
                    Log.e("CallNoti.groupcall", "====>startRingback START")
                    if (CallIntents.ringbackPlayer == null) {
                        val h = app.braravo.BraraVoApp.instanceLock
                        val application =
                            app.braravo.BraraVoApp.BraraVoAppHolder.instance.application
                        // With no application context, no player is created and the slot stays
                        // null, so a later Ringing event can retry.
                        if (application != null) {
                            CallIntents.ringbackPlayer = Ringer(
                                application,
                                AudioManager.STREAM_VOICE_CALL,
                                R.raw.ringback
                            )
                            val ringer = CallIntents.ringbackPlayer
                            ringer?.play()
                        }
                    }
                } else {
                    Log.d("...Presenter.groupcall", "====>showRingingCalleeNotification")
                    CallIntents.showRingingCalleeNotification(call, true, true)
                    Log.d("CallNoti.groupcall", "====>startRingtone START")
                    if (CallIntents.ringtonePlayer == null) {
                        val h = app.braravo.BraraVoApp.instanceLock
                        val application =
                            app.braravo.BraraVoApp.BraraVoAppHolder.instance.application
                        if (application != null) {
                            CallIntents.ringtonePlayer = Ringer(
                                application,
                                vibrateEnabled = true
                            )
                            val ringtoneInstance = CallIntents.ringtonePlayer
                            ringtoneInstance?.play()
                        }
                    }
                }
                if (isLocalCaller) {
                    localizedText("call.ringing")
                } else {
                    localizedText("call.callingYou")
                }
            }
            // Starts the keep-alive service with the action "start", then stops ringback or
            // ringtone through stopRinging. Only incoming calls also get MappingFunction1 kind 19
            // applied to the view.
            app.call.CallState.Connecting -> {
                val h = app.braravo.BraraVoApp.instanceLock
                val application =
                    app.braravo.BraraVoApp.BraraVoAppHolder.instance.application
                if (application != null) {
                    val lock = CallKeepAliveService.wakeLock
                    val serviceIntent = Intent(application, CallKeepAliveService::class.java)
                    serviceIntent.setAction("start")
                    application.startService(serviceIntent)
                }
                CallIntents.stopRinging()
                if (call.isIncoming) {
                    applyToCached(MappingFunction1(19))
                }
                localizedText("call.connecting")
            }
            // Registers the duration handler and picks the volume stream from the system
            // speakerphone state. It then brings the speaker and mic back in line with the call's
            // own flags.
            app.call.CallState.Connected -> {
                // DurationUpdateRefC instances compare equal per presenter, so a later
                // removeMessageHandler with a fresh instance finds this one.
                call.addMessageHandler(DurationUpdateRefC(this))
                val context =
                    CallService.application
                // Volume keys follow the active output: STREAM_MUSIC when the speakerphone is on,
                // STREAM_VOICE_CALL otherwise. A null context or AudioManager counts as speaker
                // off.
                if (
                    (context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)
                        ?.isSpeakerphoneOn == true
                ) {
                    (this.cachedValue as CallView?)?.activity
                        ?.setVolumeControlStream(AudioManager.STREAM_MUSIC)
                } else {
                    (this.cachedValue as CallView?)?.activity
                        ?.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL)
                }
                applyToCached(ArgumentConverter(18))
                // The route is reset only when the system speakerphone state disagrees with the
                // call's speaker flag.
                if (call.isSpeakerOn != (
                        (CallService.application
                            ?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)
                            ?.isSpeakerphoneOn == true
                        )) {
                    setSpeakerOn(call.isSpeakerOn)
                }
                // A missing track counts as disabled, so the mic flag is reapplied.
                if (call.isMicEnabled != (call.localAudioTrack?.enabled() ?: false)) {
                    setMicEnabled(call.isMicEnabled)
                }
                // Video is resumed and ConsumerHolder kind 3 is applied only when both the
                // reporting call and currentCall are incoming. current may be a different call
                // from the one reporting the change.
                if (call.incoming) {
                    val current = currentCall
                    if (current != null && current.incoming) {
                        CallService.resumeVideo(current)
                        applyToCached(ConsumerHolder(3, current, this))
                    }
                }
                localizedText("call.connecting")
            }
            app.call.CallState.Reconnecting -> {
                val message = localizedText("call.reconnecting")
                val h = app.braravo.BraraVoApp.instanceLock
                val application =
                    app.braravo.BraraVoApp.BraraVoAppHolder.instance.application
                // Rebuilds the call notification with the reconnecting text and posts it, passing
                // call.reconnectAttempts along with it.
                if (application != null) {
                    val notification = CallIntents.buildCallNotification(application, call, message)
                    val group = app.push.notify.PushNotifier.groups
                    app.push.notify.PushNotifier.postNotification(call.reconnectAttempts, notification)
                }
                localizedText("call.reconnecting")
            }
            app.call.CallState.Reconnected -> localizedText("call.reconnected")
            // onCallEnded2 tears down first. If previousStatus shows the call got past setup
            // (Connected, Connecting, Reconnecting or Reconnected), both sides see call ended.
            // Otherwise the caller sees call ended and the callee sees a missed-call text with the
            // partner's name.
            app.call.CallState.Ended -> {
                Log.d("...Presenter.groupcall", "====>onCallStatusChanged() ENDED: $isLocalCaller")
                onCallEnded2(call)
                val previousStatus = call.previousStatus
                if (
                    previousStatus == app.call.CallState.Connected ||
                    previousStatus == app.call.CallState.Connecting ||
                    previousStatus == app.call.CallState.Reconnecting ||
                    previousStatus == app.call.CallState.Reconnected
                ) {
                    localizedText("call.callEnded")
                } else {
                    if (isLocalCaller) {
                        localizedText("call.callEnded")
                    } else {
                        localizedText("call.missedCall", name)
                    }
                }
            }
            app.call.CallState.Error -> {
                onCallEnded2(call)
                // A call with no error is treated as Unknown, which falls to the else branch and
                // shows the not-connecting text.
                val error = call.error ?: GridTask(app.call.CallErrorCode.Unknown, "Unknown")
                // Auth failure, an offline partner, and an accepted or cancelled call each get
                // their own text. Timeout, ICE server and permission errors share the
                // not-connecting text with every unlisted code.
                when (error.first) {
                    app.call.CallErrorCode.AuthFailed -> localizedText("call.error.registerSipFail")
                    app.call.CallErrorCode.Timeout -> localizedText("call.notConnecting")
                    app.call.CallErrorCode.CanGetIceServer -> localizedText("call.notConnecting")
                    app.call.CallErrorCode.NoAudioMicrophonePermission -> localizedText("call.notConnecting")
                    app.call.CallErrorCode.NoVideoCameraPermission -> localizedText("call.notConnecting")
                    app.call.CallErrorCode.PartnerIsOffline -> localizedText("call.disconnected")
                    app.call.CallErrorCode.AcceptCall -> localizedText("call.callEnded")
                    app.call.CallErrorCode.CallerCancelCall -> localizedText("call.callEnded")
                    else -> localizedText("call.notConnecting")
                }
            }
            // The caller sees the busy text with the name, and the callee sees a missed call.
            // onCallEnded2 also plays the busy tone for this status.
            app.call.CallState.EndedDueToPartnerIsBusy -> {
                onCallEnded2(call)
                if (isLocalCaller) {
                    localizedText("call.busy", name)
                } else {
                    localizedText("call.missedCall", name)
                }
            }
            // The caller is told there was no answer, while the callee only sees call ended.
            app.call.CallState.EndedDueToAnswerTimeout -> {
                onCallEnded2(call)
                if (isLocalCaller) {
                    localizedText("call.notAnswer")
                } else {
                    localizedText("call.callEnded")
                }
            }
            // The caller sees that the partner missed the call, and the callee sees a missed call;
            // both texts include the name.
            app.call.CallState.EndedDueToPartnerDidNotAnswer -> {
                onCallEnded2(call)
                if (isLocalCaller) {
                    localizedText("call.partnerMissedCall", name)
                } else {
                    localizedText("call.missedCall", name)
                }
            }
            // The other ended states (rejected, timed out, failed) end the screen's call as Ended does.
            else -> if (call.isEndedState()) {
                onCallEnded2(call)
                localizedText("call.callEnded")
            } else ""
        }
        // The view receives a DispatchAction only for a status that produced text.
        if (!StringUtils.isBlank(message)) {
            applyToCached(DispatchAction(2, message))
        }
    }

    /**
     * Releases the cached view. When no call is current or the call has ended, it also unregisters
     * from CallService and removes the duration handler. With a live call the presenter stays
     * registered, so status events keep arriving while no view is attached.
     */
    override fun load() {
        val callRef = currentCall
        if (callRef == null || callRef.isEndedState) {
            CallService.removeListener(this)
            currentCall?.removeMessageHandler(DurationUpdateRefC(this))
        }
        lazy = true
        (value as? WeakReference<*>)?.clear()
        value = null
    }

    /** The current call, and applying an action to the view, under the names the screen uses. */
    @JvmName("currentCallNow")
    fun getCurrentCall(): Call? = currentCall

    fun applyToView(transform: (Any?) -> Any?) = applyToCached(transform)

    /**
     * Answers only when a current call exists and is ringing incoming. The view's context is
     * passed as it is, and it may be null when no view is attached.
     */
    fun answerCall2() {
        val call = currentCall
        if (call != null && currentCall?.isRingingIncoming == true) {
            Log.d("...Presenter.groupcall", "groupcall ====>answerCall():")
            CallService.answerCall(
                (cachedValue as CallView?)?.context,
                call
            )
        }
    }

    /**
     * Runs the end-of-call teardown only for the call matching currentCall's id. A different
     * call's end does not tear down the shown call, and because currentCall is cleared here, later
     * end events for the same call find no match.
     */
    fun onCallEnded2(call: Call) {
        if (call.callId == currentCall?.callId) {
            synchronized(lock) {
                Log.d("...Presenter.groupcall", "onCallEnded(): $call")
                (cachedValue as CallView?)?.activity
                    ?.setVolumeControlStream(AudioManager.STREAM_RING)
                call.removeMessageHandler(DurationUpdateRefC(this))
                // Releases the proximity wake lock and sensor listener that were set up in
                // onStarted.
                ProximitySensorManager.INSTANCE.releaseSensor()
                // A busy end plays a non-looping busy tone, created only if none exists, and
                // schedules DelayedAction kind 4 after 1500 ms. Every other end stops ringing
                // instead.
                if (call.status == app.call.CallState.EndedDueToPartnerIsBusy) {
                    Log.d("CallNoti.groupcall", "====>startBusytone START")
                    if (CallIntents.busyTonePlayer == null) {
                        val h = app.braravo.BraraVoApp.instanceLock
                        val application =
                            app.braravo.BraraVoApp.BraraVoAppHolder.instance.application
                        if (application != null) {
                            CallIntents.busyTonePlayer = Ringer(
                                application,
                                AudioManager.STREAM_VOICE_CALL,
                                R.raw.busytone,
                                looping = false
                            )
                            CallIntents.busyTonePlayer?.play()
                        }
                    }
                    DeviceUtils.scheduleTask(1500L, DelayedAction(4))
                } else {
                    CallIntents.stopRinging()
                }
                CallIntents.cancelCallNotification()
                // Speakerphone is turned off for this call as part of the teardown.
                CallService.setSpeakerphone(
                    false,
                    call
                )
                // currentCall is cleared and the listener removed only after the audio and
                // notification cleanup. After removal this presenter gets no further status
                // events.
                currentCall = null
                CallService.removeListener(this)
                // Only an incoming call flagged as missed gets a missed-call notification, posted
                // after the ongoing call notification was cancelled above.
                if (call.isIncoming && call.isMissed) {
                    CallIntents.showMissedCallNotification(call)
                }
                // Last, CallEventAction kind 6 with the ended call is applied to the view.
                applyToCached(
                    CallEventAction(
                        6,
                        call
                    )
                )
            }
        }
    }

    /**
     * Does nothing when no view is attached. A connected view gets onCallEnded and any pending
     * timer is dropped. Otherwise the view gets onCallStopped, and a new PresenterTimerTask kind 1
     * is scheduled 3000 ms later, replacing any earlier one.
     */
    fun refreshHideTimer() {
        val view = cachedValue as CallView? ?: return
        if (view.isConnected()) {
            (cachedValue as CallView?)?.onCallEnded()
            durationTimer?.cancel()
            durationTimer = null
        } else {
            (cachedValue as CallView?)?.onCallStopped()
            durationTimer?.cancel()
            durationTimer = null
            durationTimer = DeviceUtils.scheduleTask(
                3000L,
                PresenterTimerTask(1, this)
            )
        }
    }

    /**
     * Null toggles the mic flag: for example, isMicEnabled true with null sets it to false. The
     * track is changed only when its state differs, and a missing track leaves just the flag
     * changed. Returns false with no current call; otherwise it returns the new flag after
     * Callback17 kind 4 updates the view.
     */
    fun setMicEnabled(enabled: Boolean?): Boolean {
        val call = currentCall ?: return false
        val value = enabled ?: !call.isMicEnabled
        call.isMicEnabled = value
        val audioTrack = call.localAudioTrack
        if (audioTrack != null && value != audioTrack.enabled()) {
            audioTrack.setEnabled(value)
        }
        applyToCached(Callback17(4, call))
        return call.isMicEnabled
    }

    /**
     * Null toggles the speaker against call.isSpeakerOn. Returns false when there is no current call.
     */
    fun setSpeakerOn(speakerOn: Boolean?): Boolean {
        val call = currentCall ?: return false
        CallService.setSpeakerphone(speakerOn ?: !call.isSpeakerOn, call)
        applyToCached(CallActionHandler(call, 2))
        // The value is read back from call.isSpeakerOn after setSpeakerphone has run, not taken
        // from the requested value.
        return call.isSpeakerOn
    }

    companion object {
        /**
         * Looks up the text for a key through StringFormatter, passing the vararg values as a
         * list. For example, localizedText("call.busy", name) passes one argument.
         */
        @JvmStatic
        fun localizedText(key: String, vararg args: String): String =
            StringFormatter.format(key, args.asList())
    }
}
