/*
 * Passes the stored flag to the CallView's setOnHold when the action is applied.
 */
package app.call2

class BooleanViewAction(val enabled: Boolean) : (Any?) -> Any? {
    override operator fun invoke(receiver: Any?): Any? {
        val view = receiver as CallView
        view.setOnHold(this.enabled)
        return Unit
    }
}
