/*
 * Queries media folders through the content resolver and maps each folder id to the folder
 * object's hash code. Folders without an id are skipped, and when ids repeat, toMap keeps the last
 * one.
 */
package media2

import android.content.Context
import android.os.Handler
import app.contacts.ops.MediaColumns
import app.contacts.ops.queryFolders
import java.util.concurrent.ExecutorService

class MediaFolderQuery(
    private val context: Context,
    private val executor: ExecutorService,
    mainHandler: Handler
) {

    fun queryFolders(): Map<String, Int> {
        return context.contentResolver.queryFolders(MediaColumns.ALL_COLUMNS, null, null, null)
            .mapNotNull { folder ->
                val id = folder.id ?: return@mapNotNull null
                id to folder.hashCode()
            }
            .toMap()
    }
}
