package gallery.media

import android.content.Context
import android.media.MediaScannerConnection

/** Has the media scanner index files. */
class StorageHelper(val context: Context) {
    fun scanFile(path: String) {
        MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
    }
}
