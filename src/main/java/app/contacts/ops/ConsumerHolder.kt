package app.contacts.ops

import android.view.View
import app.call.Call
import app.call2.CallView

/**
 * A value consumer, the callback dispatcher's too. Applied to the call screen: kind 2 shows the
 * call's duration text (second); kind 3 shows the remote video of the call on the screen's remote
 * view.
 */
class ConsumerHolder(val kind: Int, private val call: Call, private val second: Any?) : (Any?) -> Any? {
    override fun invoke(receiver: Any?): Any? {
        val view = receiver as CallView
        when (kind) {
            2 -> view.setStatus(second as String)
            else -> {
                val renderer = view.remoteView ?: return Unit
                val eglBase = call.eglBase ?: return Unit
                if (call.remoteRenderer !== renderer) {
                    renderer.init(eglBase.eglBaseContext, null)
                    call.remoteRenderer = renderer
                }
                renderer.visibility = View.VISIBLE
                call.remoteVideoTrack?.addSink(renderer)
            }
        }
        return Unit
    }
}
