/*
 * Reacts to device telephony call states on behalf of a CallService. Idle and ringing are only
 * logged, while the off-hook state hands the service's current call, if any, to
 * endCallWithDefaults. It is registered by listenPhoneState in AudioRouting.kt.
 */
package app.call

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

/** Logs device call state changes and ends the current call once the device goes off-hook. */
class PhoneStateTracker(private val callService: CallService) : PhoneStateListener() {

    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
        val TAG = "CallService groupcall"
        when (state) {
            TelephonyManager.CALL_STATE_IDLE -> {
                Log.d(TAG, "Device phone state has changed to IDLE.")
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                Log.d(TAG, "Device phone state has changed to ACTIVE!")
                // When there is no current call, the off-hook state is only logged.
                val currentCall = callService.getCurrentCall()
                currentCall?.let {
                    callService.endCallWithDefaults(call = it)
                }
            }
            TelephonyManager.CALL_STATE_RINGING -> {
                Log.d(TAG, "Device phone state has changed to RINGING!")
            }
        }
    }
}
