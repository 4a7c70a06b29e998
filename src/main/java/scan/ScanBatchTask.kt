package scan

import gallery.media.StorageHelper
import java.util.concurrent.Callable

/** Has the media scanner index one slice of files; gives how many. */
class ScanBatchTask(private val files: List<String>, private val storage: StorageHelper) : Callable<Any?> {
    override fun call(): Any? {
        files.forEach(storage::scanFile)
        return files.size
    }
}
