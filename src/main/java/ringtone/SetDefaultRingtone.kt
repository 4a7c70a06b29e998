/*
 * Writes the system default sound for a type, for which the app must be allowed to change system
 * settings.
 */
package ringtone

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import app.channel.BaseMethodHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class SetDefaultRingtone(
    context: Context,
    executor: ExecutorService
) : BaseMethodHandler(context, executor) {

    override fun handle(call: MethodCall, result: MethodChannel.Result) {
        // "type" is required, and the mapping ignores case, with unknown values going to TYPE_ALL.
        val type = call.argument<String>("type")!!
        val ringtoneType = when (type.lowercase()) {
            "ringtone" -> RingtoneManager.TYPE_RINGTONE
            "notification" -> RingtoneManager.TYPE_NOTIFICATION
            "alarm" -> RingtoneManager.TYPE_ALARM
            else -> RingtoneManager.TYPE_ALL
        }
        // When "ringtoneUri" is absent, null is passed on as the new default.
        val uri = call.argument<String>("ringtoneUri")?.let { Uri.parse(it) }

        RingtoneManager.setActualDefaultRingtoneUri(context, ringtoneType, uri)

        postSuccess(result, null)
    }

}
