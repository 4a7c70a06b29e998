package app.callbacks

import app.call.Call
import app.call2.CallView

/** Applied to the call screen after the mic changed (kind 4): the mic button shows the call's mic state. */
class Callback17(val kind: Int, private val call: Call) : (Any?) -> Any? {
    override fun invoke(view: Any?): Any? {
        (view as CallView).setMicEnabled(call.isMicEnabled)
        return Unit
    }
}
