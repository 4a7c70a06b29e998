package app.contacts.ops

import android.content.ContentResolver
import android.provider.MediaStore

/** The MediaStore columns a media folder is read from. */
object MediaColumns {
    val ALL_COLUMNS = arrayOf(MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
}

/** A media folder (MediaStore bucket). */
data class MediaFolder(val id: String?, val name: String?)

/** The distinct media folders of the external volume, read with columns (bucket id first, then name). */
fun ContentResolver.queryFolders(
    columns: Array<String>,
    selection: String?,
    selectionArgs: Array<String>?,
    sortOrder: String?,
): List<MediaFolder> {
    val folders = LinkedHashMap<String?, MediaFolder>()
    query(MediaStore.Files.getContentUri("external"), columns, selection, selectionArgs, sortOrder)?.use { cursor ->
        while (cursor.moveToNext()) {
            val id = cursor.getString(0)
            folders.getOrPut(id) { MediaFolder(id, if (columns.size > 1) cursor.getString(1) else null) }
        }
    }
    return folders.values.toList()
}
