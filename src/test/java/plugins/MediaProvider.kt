package plugins

import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore

/**
 * The media provider: files (read whole, or as images or videos) and audio, internal and external.
 * A row's file opens from its path. A write tells the observers of the images and videos.
 */
class MediaProvider : SqlProvider() {
    private val media = "_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, bucket_id TEXT, " +
        "bucket_display_name TEXT, datetaken INTEGER, width TEXT, height TEXT, orientation TEXT, media_type INTEGER, " +
        "date_added TEXT, duration TEXT, mime_type TEXT"
    private val audio = "_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, title_key TEXT, " +
        "is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0"

    override val schema = listOf(
        "CREATE TABLE files ($media)",
        "CREATE VIEW images AS SELECT * FROM files WHERE media_type = 1",
        "CREATE VIEW video AS SELECT * FROM files WHERE media_type = 3",
        "CREATE TABLE internal_audio ($audio)",
        "CREATE TABLE external_audio ($audio)",
    )

    override fun tableOf(uri: Uri, write: Boolean): String {
        val (volume, kind) = uri.pathSegments
        return when {
            kind == "audio" -> "${volume}_audio"
            write || kind == "file" -> "files"
            else -> kind
        }
    }

    /** A row's file, named by its _data. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? = openFileHelper(uri, mode)

    override fun changed(uri: Uri) {
        context!!.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
    }
}
