/*
 * Runs once the call presenter is attached. Only on a fresh start does it pass the activity's
 * current launching intent to handleInputIntent2; otherwise it just logs.
 */
package app.call2

import android.content.Intent
import android.util.Log
import app.actions.ActionHandler
import com.braravo.core.ui.call.CallActivity

class PresenterAttachedCallback(
    private val isFreshStart: Boolean,
    private val activity: CallActivity
) : ActionHandler {
    override fun invoke() {
        val fragmentFactory = CallActivity.fragmentFactory
        Log.d("CallActivity groupcall", "onPresenterAttached(): isFreshStart = $isFreshStart")
        if (isFreshStart) {
            val intent = activity.intent
            activity.handleInputIntent2(intent)
        }
    }
}
