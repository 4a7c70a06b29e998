/*
 * Opens the system ringtone picker for a channel call, which needs an attached activity and
 * finishes later through the stored result.
 */
package ringtone

import android.content.Context
import app.channel.BaseMethodHandler
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class PickRingtone(
    context: Context,
    executor: ExecutorService
) : BaseMethodHandler(context, executor) {

    /**
     * Passed to startActivityForResult, so the activity result can be matched back to this picker.
     */
    var requestCode: Int = 0
    /**
     * Set to the call's result before the picker opens. Each new call overwrites it.
     */
    var pendingResult: MethodChannel.Result? = null
    /**
     * Must be set before `handle` runs. While it is null, calls get an error.
     */
    var binding: ActivityPluginBinding? = null

    override fun handle(call: MethodCall, result: MethodChannel.Result) {
        val activity = binding?.activity ?: run {
            postError("No activity available", result)
            return
        }
        val ringtoneType = call.argument<String>("type")!!
        pendingResult = result
        val pickerTask = PickerTask(activity, this, ringtoneType, call, 0)
        // Posted through `mainHandler`, so the picker is launched from that handler's thread and
        // not from the worker.
        mainHandler.post(pickerTask)
    }

}
