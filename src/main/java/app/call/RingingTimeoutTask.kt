/*
 * Fired by the 60 s ringing timer: a call still ringing or sending its offer ends as a timeout,
 * and the timer is then cleared.
 */
package app.call

import android.util.Log
import java.util.Timer
import java.util.TimerTask

class RingingTimeoutTask(private val call: Call) : (Timer, TimerTask) -> Unit {
    override fun invoke(timer: Timer, task: TimerTask) {
        if (call!!.getStatus() == CallState.Ringing || call!!.getStatus() == CallState.SendingOffer) {
            call!!.setStatus(CallState.EndedDueToTimeout)
        }
        Log.d(
            "Call",
            "scheduleRingingTimeout(): Timed. Status: " + call!!.previousStatus + " -> "
                    + call!!.getStatus() + " (" + call!!.id + ")"
        )
        call!!.cancelRingingTimeout()
    }
}
