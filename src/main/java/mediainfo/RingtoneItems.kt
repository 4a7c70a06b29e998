package mediainfo

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore

/**
 * A ringtone as Dart receives it: its uri, and with metadata its title (looked up when not given)
 * and the path of its file.
 */
fun buildItem(context: Context, uri: Uri, title: String?, data: String?, withMetadata: Boolean): Map<String, Any?> {
    val item = LinkedHashMap<String, Any?>()
    item["uri"] = uri.toString()
    if (withMetadata) {
        item["title"] = title ?: RingtoneManager.getRingtone(context, uri)?.getTitle(context)
        item["data"] = data
    }
    return item
}

/** The file path (MediaStore DATA column) of the media at uri, or null. */
fun getDataPath(context: Context, uri: Uri): String? = runCatching {
    context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else null
    }
}.getOrNull()
