package app.sequences

import app.call2.CallView

/** Applied to the call screen while the camera switches (kind 14): the camera button waits. */
class ViewCommand(val kind: Int) : (Any?) -> Any? {
    override fun invoke(view: Any?): Any? {
        (view as CallView).setRinging(null)
        return Unit
    }
}
