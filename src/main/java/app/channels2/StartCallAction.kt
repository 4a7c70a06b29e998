/*
 * Runs once the login check has finished. If the check passed, it reads the callee from the call
 * arguments, registers a CallStartListener that holds a fresh task, opens the call screen, and
 * replies when that task completes. If the check failed, it sends an error reply instead.
 */
package app.channels2

import app.callbacks.CallbackAdapter
import app.call.CallService
import app.channels.ChannelDispatcher
import app.channels.ErrorReplier
import app.braravo.BraraVoApp
import app.tasks.Task
import com.braravo.core.ui.call.CallActivity
import com.braravo.core.ui.call.CallStartListener
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import net.braravo.app.BraraVoApplication

class StartCallAction(val call: MethodCall, val result: MethodChannel.Result) :
    (Boolean) -> Unit {
    override operator fun invoke(t: Boolean) {
        if (t) {
            val args = call.arguments as Map<*, *>
            // userId is required and must arrive as a Long; a missing value or one of another type
            // throws here.
            val userId: Long = args["userId"] as Long
            val userFullName: String? = args["userFullName"] as String?
            val userAvatarUrl: String? = args["userAvatarUrl"] as String?
            val hasVideo: Boolean = args["hasVideo"] as Boolean? ?: true

            val context = BraraVoApplication.instance
            val scMe = Task<Boolean>()
            val intent = CallActivity.createCallIntent(
                userId,
                userFullName,
                userAvatarUrl,
                hasVideo,
                0,
                context
            )

            // The listener receives scMe, and the outcome of scMe decides which reply is sent
            // below.
            CallStartListener(userId, hasVideo, scMe).apply {
                CallService.addListener(this)
            }

            context.startActivity(intent)

            scMe
                .onSuccess(CallbackAdapter(10, ResultReplier(0, result)))
                .onFailure(ChannelDispatcher(9, result))
        } else {
            BraraVoApp.getInstance().runOnMainThread(ErrorReplier(13, result, Exception("Require login!?")))
        }
    }
}
