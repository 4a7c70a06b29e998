/*
 * Serves as a timer callback or an offer-failure callback, depending on mode. In mode 0 it
 * receives a Timer and its TimerTask and ends a call that is still connecting or reconnecting. In
 * any other mode it receives a Call and a Throwable and ends its own call with CannotSendOffer.
 */
package app.call

import android.util.Log
import app.glue.GridTask
import java.util.Timer
import java.util.TimerTask

class ConnectingTimeoutHandler(val call: Call?, val mode: Int) : (Any?, Any) -> Unit {

    override fun invoke(objOrTimer: Any?, objOrTask:Any) {
        if(mode==0){
            // connecting timeout fired: arguments are the Timer and its TimerTask
            val timer:Timer = objOrTimer as Timer
            val task:TimerTask = objOrTask as TimerTask
            // A call stuck in Connecting ends as a timeout, and one stuck in Reconnecting ends
            // with a ConnectionLost error. Any other state is left as it is.
            if (call!!.getStatus() == CallState.Connecting) {
                call!!.setStatus(CallState.EndedDueToTimeout)
            } else if (call!!.getStatus() == CallState.Reconnecting) {
                call!!.error = GridTask(CallErrorCode.ConnectionLost, "Failed to reconnect. Connection lost!")
                call!!.setStatus(CallState.EndedDueToError)
            }
            Log.d(
                "Call",
                "scheduleConnectingTimeout(): Timed. Status: " + call!!.previousStatus + " -> " + call!!.getStatus()
            )
            call!!.cancelConnectingTimeout()
        }else{
            // sending the offer failed: arguments are the Call and the error
            val _call:Call = objOrTimer as Call
            val err:Throwable = objOrTask as Throwable
            // Ends the call only when the failure belongs to this handler's own call.
            if (_call.id == this.call!!.id) {
                CallService.instance!!.endCallWithDefaults(
                    this.call!!,
                    false, false, false,
                    GridTask(
                        CallErrorCode.CannotSendOffer,
                        "Cannot send offer " + err.message
                    )
                )
            }
        }
    }
}
