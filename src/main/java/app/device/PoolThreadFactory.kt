package app.device

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Names each thread "BraraVoThreadPool@<identity hash of the pool>@<pool name>-<n>", which is how
 * ThreadPool.isPoolThread recognises its own threads.
 */
class PoolThreadFactory(private val pool: ThreadPool, private val name: String) : ThreadFactory {
    private val count = AtomicInteger()

    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(runnable, "BraraVoThreadPool@" + System.identityHashCode(pool) + "@" + name + "-" + count.incrementAndGet())
        thread.isDaemon = true
        return thread
    }
}
