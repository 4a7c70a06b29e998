/*
 * Replies with one item built from the given ringtone URI, with its title and data path added when
 * metadata is requested.
 */
package ringtone

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import app.channel.BaseMethodHandler
import app.util.getBoolean
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import mediainfo.buildItem
import mediainfo.getDataPath
import java.util.concurrent.ExecutorService

class GetRingtoneInfo(
    context: Context,
    executor: ExecutorService
) : BaseMethodHandler(context, executor) {

    override fun handle(call: MethodCall, result: MethodChannel.Result) {
        val ringtoneUriStr = call.argument<String>("ringtoneUri")!!
        val ringtoneUri = Uri.parse(ringtoneUriStr)
        // Metadata defaults to on here, but to off when listing.
        val withMetadata = call.getBoolean("withMetadata", true)

        // When the platform cannot load the ringtone, the title is left null and the reply is
        // still sent.
        val title = if (withMetadata) RingtoneManager.getRingtone(context, ringtoneUri)?.getTitle(context) else null
        val data = if (withMetadata) getDataPath(context, ringtoneUri) else null

        postSuccess(result, buildItem(context,ringtoneUri,title,data,withMetadata))
    }

}
