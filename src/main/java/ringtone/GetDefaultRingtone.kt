/*
 * Answers a channel call with the platform's default sound URI for the requested type, as a
 * string. When the platform has no default for that type, the reply is null.
 */
package ringtone

import android.content.Context
import android.media.RingtoneManager
import app.channel.BaseMethodHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class GetDefaultRingtone(
    context: Context,
    executor: ExecutorService
) : BaseMethodHandler(context, executor) {

    override fun handle(call: MethodCall, result: MethodChannel.Result) {
        // The "type" argument is required, so a missing one throws before any reply.
        val type = call.argument<String>("type")!!

        // Matching ignores case, so "Alarm" maps to TYPE_ALARM. An unknown value such as "music"
        // maps to TYPE_ALL.
        val ringtoneType = when (type.lowercase()) {
            "ringtone" -> RingtoneManager.TYPE_RINGTONE
            "notification" -> RingtoneManager.TYPE_NOTIFICATION
            "alarm" -> RingtoneManager.TYPE_ALARM
            else -> RingtoneManager.TYPE_ALL
        }

        val uri = RingtoneManager.getDefaultUri(ringtoneType)
        postSuccess(result, uri?.toString())
    }

}
