package app.tasks

import com.braravo.core.ui.call.CallIntents
import java.util.Timer
import java.util.TimerTask

/** Timer work of the call screen; kind 4 ends the busy tone a call that met a busy partner plays. */
class DelayedAction(val kind: Int) : (Timer, TimerTask) -> Unit {
    override fun invoke(timer: Timer, task: TimerTask) {
        CallIntents.stopRinging()
    }
}
