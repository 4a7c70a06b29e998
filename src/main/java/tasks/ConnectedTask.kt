package tasks

import java.util.concurrent.Callable
import java.util.concurrent.Future

/** Kind 3: waits for every scan slice and gives the number of files scanned. */
class ConnectedTask(private val kind: Int, private val futures: List<Future<Any?>>) : Callable<Any?> {
    override fun call(): Any? {
        check(kind == 3) { "No task of kind $kind" }
        return futures.sumOf { (it.get() as Int?) ?: 0 }
    }
}
