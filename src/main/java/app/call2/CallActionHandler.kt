/*
 * Applies one of three call updates chosen by kind: 0 stores a string token as the last tag, 1
 * shows the call on a view as incoming and outgoing, and any other kind pushes speaker state.
 */
package app.call2

import android.util.Log
import app.actions.Transform
import app.call.Call

class CallActionHandler(
    private val call: Call,
    private val kind: Int
) : Transform {

    /**
     * A value of the wrong type for the kind makes the cast throw ClassCastException; the result
     * is always Unit.
     */
    override fun invoke(value: Any): Any {
        when (kind) {
            0 -> {
                var token = value as String
                call.lastTag = token
                Log.d("CallActivity groupcall","openCall(): token:$token")
            }
            1 -> {
                var view = value as CallView
                view.showIncomingCall(call)
                view.showOutgoingCall(call)
            }
            else -> {
                var view = value as CallView
                view.setSpeakerOn(call.isSpeakerOn)
            }
        }
        return Unit
    }

}
