package app.db

import app.call.Call
import app.call2.CallView

/** Applied to the call screen once its call has ended (kind 6): the screen shows the ended call. */
class CallEventAction(val kind: Int, private val call: Call) : (Any?) -> Any? {
    override fun invoke(view: Any?): Any? {
        (view as CallView).showOutgoingCall(call)
        return Unit
    }
}
