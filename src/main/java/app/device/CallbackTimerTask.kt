package app.device

import java.util.Timer
import java.util.TimerTask

/** A TimerTask that hands each run to action, with the timer and itself so it can cancel them. */
class CallbackTimerTask(private val action: (Timer, TimerTask) -> Any?, private val timer: Timer) : TimerTask() {
    override fun run() {
        action(timer, this)
    }
}

typealias TimerTaskWrapper = CallbackTimerTask
