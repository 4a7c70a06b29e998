package app.actions

import app.call2.CallPresenter
import app.call2.CallView

/** Applied to the call screen while a call is prepared (kind 1): the screen shows the presenter's call. */
class PresenterViewAction(val kind: Int, private val presenter: CallPresenter) : (Any?) -> Any? {
    override fun invoke(view: Any?): Any? {
        presenter.currentCall?.let { (view as CallView).showIncomingCall(it) }
        return Unit
    }
}
