package app.db

import app.call2.CallFragment
import java.util.Timer
import java.util.TimerTask

/**
 * Work for a timer to run when it fires. Kind 1 closes the activity of the call screen given as
 * target.
 */
class OfferHandler(val kind: Int, val target: Any?) : (Timer, TimerTask) -> Any? {
    override fun invoke(timer: Timer, task: TimerTask): Any? {
        val fragment = target as CallFragment
        fragment.activity?.finish()
        return Unit
    }
}
