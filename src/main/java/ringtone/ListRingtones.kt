/*
 * Lists every sound of one type through a RingtoneManager cursor and replies with one built item
 * per row.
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

class ListRingtones(
    context: Context,
    executor: ExecutorService
) : BaseMethodHandler(context, executor) {

    override fun handle(call: MethodCall, result: MethodChannel.Result) {

        // "type" is optional here. When it is absent, the null value falls through to TYPE_ALL.
        val type = call.argument<String>("type")
        val ringtoneType = when (type?.lowercase()) {
            "ringtone" -> RingtoneManager.TYPE_RINGTONE
            "notification" -> RingtoneManager.TYPE_NOTIFICATION
            "alarm" -> RingtoneManager.TYPE_ALARM
            else -> RingtoneManager.TYPE_ALL
        }
        val withMetadata = call.getBoolean("withMetadata", false)

        val rmanager = RingtoneManager(context)
        rmanager.setType(ringtoneType)

        val ringtone = ArrayList<Any?>()
        // A null cursor gives an empty list. `use` closes the cursor after the last row.
        rmanager.cursor?.use { cursor ->
            while (cursor.moveToNext()) {
                // The URI comes from the cursor's current row position, so it lines up with the
                // title read from that same row.
                val ringtoneUri = rmanager.getRingtoneUri(cursor.position)
                // The title is read from the cursor column, which avoids loading a Ringtone for
                // each row.
                val title = if (withMetadata) cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX) else null
                val path = if (withMetadata) getDataPath(context, ringtoneUri) else null

                ringtone.add(buildItem(context,ringtoneUri,title,path,withMetadata))
            }
        }
        // Items are replied in cursor order.
        postSuccess(result, ringtone)
    }

}
