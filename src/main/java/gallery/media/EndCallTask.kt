package gallery.media

import java.util.concurrent.Callable

/** Has the media scanner index a few files in one task; gives their count. */
class EndCallTask(private val files: List<String>, private val manager: MediaManager, private val count: Int) : Callable<Any?> {
    override fun call(): Any? {
        files.forEach(manager.storageHelper::scanFile)
        return count
    }
}
