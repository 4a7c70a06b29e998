package app.db

import app.call2.CallPresenter
import app.call2.CallStateAction
import handlers.EventCallback

/** Kind 7: once the camera switch is done, the screen's camera button works again. */
class DbOp(val kind: Int, private val presenter: CallPresenter) : EventCallback {
    override fun invoke(value: Any?): Any? {
        presenter.applyToCached(CallStateAction(presenter, 0))
        return Unit
    }
}
