package app.channels

import android.content.Context
import app.call.Call
import com.braravo.core.ui.call.CallActivity

/**
 * Opens the call screen for a call that has started; posted to the main thread. kind is the
 * dispatch kind the caller names.
 */
class DispatchRunnable(val kind: Int, private val context: Context, private val call: Call) : Runnable {
    override fun run() {
        CallActivity.start(context, call)
    }
}
