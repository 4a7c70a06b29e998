/*
 * Action applied by kind. Kind 0 sets the CallView's ringing state, clears pendingDisplay and ends
 * the call display; other kinds store the receiver Call as the current call.
 */
package app.call2

import app.call.Call

class CallStateAction(val presenter: CallPresenter, val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(receiver: Any?): Any? {
        when (this.kind) {
            0 -> {
                val view = receiver as app.call2.CallView
                // With no current call, ringing defaults to true.
                view.setRinging(this.presenter.currentCall?.isLocalPending ?: true)
                this.presenter.pendingDisplay = false
                view.onCallEnded()
            }
            else -> {
                this.presenter.currentCall = receiver as Call?
            }
        }
        return Unit
    }
}
