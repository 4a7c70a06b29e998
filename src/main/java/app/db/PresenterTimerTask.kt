package app.db

import app.call2.CallPresenter
import app.call2.CallView
import java.util.Timer
import java.util.TimerTask

/** Timer work of the call presenter; kind 1 hides the in-call controls again a while after a tap. */
class PresenterTimerTask(val kind: Int, private val presenter: CallPresenter) : (Timer, TimerTask) -> Unit {
    override fun invoke(timer: Timer, task: TimerTask) {
        presenter.applyToCached { view -> (view as CallView).onCallEnded() }
    }
}
