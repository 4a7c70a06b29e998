/*
 * Reports which headset kinds are attached, registers a device phone-state listener once,
 * re-enables local video, and switches the speakerphone for a call. Each of these is an extension
 * on CallService. The top-level wrappers take the service as an explicit argument and only forward
 * to the extension of the same name. Their JvmName annotations keep the two forms apart on the
 * JVM. Each headset check reads the output device list from the AudioManager and returns false
 * when that service cannot be obtained.
 */
package app.call

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import app.braravo.BraraVoApp

private const val TAG = "CallService groupcall"

/** The audio checks and routing below, called with the service as their first argument. */
@JvmName("isBluetoothHeadsetAvailableOf")
internal fun isBluetoothHeadsetAvailable(service: CallService): Boolean = service.isBluetoothHeadsetAvailable()

@JvmName("isWiredHeadsetAvailableOf")
internal fun isWiredHeadsetAvailable(service: CallService): Boolean = service.isWiredHeadsetAvailable()

@JvmName("listenPhoneStateOf")
internal fun listenPhoneState(service: CallService) = service.listenPhoneState()

@JvmName("setSpeakerphoneOf")
internal fun setSpeakerphone(service: CallService, value: Boolean, call: Call?) = service.setSpeakerphone(value, call)

/**
 * Returns true on the first output device of Bluetooth SCO or A2DP type, so a device used only for
 * media playback also counts. Devices after the first match are not examined.
 */
internal fun CallService.isBluetoothHeadsetAvailable(): Boolean {
    val audioManager = application?.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return false
    val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
    for (d in devices) {
        if (d.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO ||
            d.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
        ) {
            Log.d(TAG, "isBluetoothHeadsetAvailable: TRUE (type = ${d.type})")
            return true
        }
    }
    return false
}

/**
 * USB headsets count as wired here, alongside wired headphones and wired headsets.
 */
internal fun CallService.isWiredHeadsetAvailable(): Boolean {
    val audioManager = application?.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return false
    val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
    for (d in devices) {
        if (d.type == AudioDeviceInfo.TYPE_USB_HEADSET ||
            d.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
            d.type == AudioDeviceInfo.TYPE_WIRED_HEADSET
        ) {
            Log.d(TAG, "isWiredHeadsetAvailable: TRUE (type = ${d.type})")
            return true
        }
    }
    return false
}

internal fun CallService.listenPhoneState() {
    // If phoneStateListener is already defined. Just do nothing
    val existing = registry["phoneStateListener"] as PhoneStateListener?
    if (existing != null) return

    // The registry check is repeated inside the runnable because two calls can both pass the outer
    // check before either posted block runs. Only the first block to execute registers a tracker,
    // so the telephony manager never receives two.
    BraraVoApp.instance.runOnMainThread(Runnable {
        if (registry["phoneStateListener"] != null) return@Runnable
        val tm = application?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return@Runnable
        val listener = PhoneStateTracker(this@listenPhoneState)
        tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
        registry["phoneStateListener"] = listener
    })
}

/**
 * Does nothing without a local video track or when the track is already enabled. Otherwise it
 * enables the track and restarts capture at 640x480 and 30 frames per second.
 */
internal fun CallService.resumeVideo(call: Call) {
    call.localVideoTrack?.let { track ->
        if (track.enabled() != true) {
            track.setEnabled(true)
            call.videoCapturer?.startCapture(640, 480, 30)
        }
    }
}

internal fun CallService.setSpeakerphone(value: Boolean, call: Call?) {
    // With no call nothing is touched, not even the system speaker. A missing AudioManager
    // likewise leaves the call's flag as it was.
    if (call == null) return
    val application = application
    val audioManager = application?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    audioManager?.let {
        // The call's flag is set even when the system speaker already matched, but
        // configureAudioRoute runs only on an actual change. For example, value true while
        // isSpeakerphoneOn is already true sets call.isSpeakerOn and stops there.
        val changed = value != it.isSpeakerphoneOn
        if (changed) it.isSpeakerphoneOn = value
        call.isSpeakerOn = value
        if (changed) configureAudioRoute(call, false)
    }
}
