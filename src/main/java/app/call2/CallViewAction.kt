/*
 * Action run on the CallView. Kind 0 shows the incoming call and syncs the mic and speaker
 * controls from the call's flags. Any other kind makes the local renderer visible and passes it to
 * CallService as the call's remote renderer.
 */
package app.call2

import android.util.Log
import android.view.View
import app.call.Call
import app.call.CallService

class CallViewAction(val call: Call, val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(receiver: Any?): Any? {
        val view = receiver as CallView
        when (this.kind) {
            0 -> {
                view.showIncomingCall(this.call)
                view.setMicEnabled(this.call.isMicEnabled)
                view.setSpeakerOn(this.call.isSpeakerOn)
            }

            else -> {
                Log.d("CallScreen", "=================>showLocalVideoWhenWatting 2")
                val renderer = view.localView
                // Nothing happens if the view has no local renderer yet.
                if (renderer != null) {
                    Log.d("CallScreen", "=================>showLocalVideoWhenWatting 3")
                    renderer.visibility = View.VISIBLE
                    CallService.setRemoteRenderer(renderer, this.call)
                }
            }
        }
        return Unit
    }
}
