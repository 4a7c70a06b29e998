/*
 * Runs work either on a ThreadPoolExecutor or inline, choosing by the calling thread and a
 * priority flag. Main-thread calls go to the executor; high-priority calls from other threads go
 * to the executor or, from a thread of this pool, to the single-thread pool or Task's background
 * runner. Low-priority calls from other threads run at once on the caller. submit and request wrap
 * a Callable so that runTask completes a Task with its value or exception, and two companion pools
 * serve app-wide work.
 */
package app.device

import app.tasks.Task
import android.os.Looper
import android.util.Log
import app.tasks.DispatchTask
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.Callable
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ThreadPool {

    /**
     * Defaults are 4 core and 16 max threads, a queue of 256 waiting jobs, and extra idle threads
     * kept for 3500 ms.
     */
    constructor(name: String) : this(name, 4, 16, 256, 3500)

    /**
     * poolSize bounds the ArrayBlockingQueue; once it and maxThreads are full, the executor
     * refuses new jobs with RejectedExecutionException, the default policy since no handler is
     * given.
     */
    constructor(name: String, coreThreads: Int, maxThreads: Int, poolSize: Int, timeout: Int) {
        executor =
            ThreadPoolExecutor(
                coreThreads,
                maxThreads,
                timeout.toLong(),
                TimeUnit.MILLISECONDS,
                ArrayBlockingQueue(poolSize),
                PoolThreadFactory(this, name)
            )
    }

    val executor: ThreadPoolExecutor

    /**
     * Off the main thread without highPriority the task runs before this returns, so such callers
     * wait for it to finish.
     */
    fun execute(highPriority: Boolean, name: String?, task: Runnable) {

        val isMain = Looper.myLooper() == Looper.getMainLooper()
        if (isMain)
            executor.execute(DispatchTask(20, name, task))
        else if (highPriority) {
            // From singlePool's own thread the job goes to Task's background runner; from another
            // pool's thread it is passed to singlePool, where, since that thread is not
            // singlePool's, it lands on singlePool's executor.
            if (isPoolThread()) {
                // Work queued from the single pool's own thread goes to the background executor
                if (singlePool == this) {
                    val asyncTask = DispatchTask(20, name, task)
                    Task.runInBackground(asyncTask)
                } else {
                    singlePool.execute(true, name, task)
                }
            } else {
                // This path queues the raw Runnable, without the DispatchTask wrapper the other
                // paths add.
                executor.execute(task)
            }
        } else {
            DispatchTask(20, name, task).run()
        }
    }

    /**
     * True only when the thread name is "BraraVoThreadPool@" followed by this pool's identity
     * hash, as given to PoolThreadFactory.
     */
    fun isPoolThread(): Boolean {
        val tname = Thread.currentThread().getName()
        // A thread with the prefix but a non-numeric part after "@" makes toInt throw
        // NumberFormatException.
        return if (!tname.startsWith("BraraVoThreadPool@")) false
        else (tname.split("@")).toTypedArray()[1].toInt() ==
                System.identityHashCode(this)
    }

    /** Runs a Callable the way execute runs a Runnable; its result is not kept. */
    fun execute(highPriority: Boolean, name: String?, task: Callable<*>) {
        submit(highPriority, name, task)
    }

    /** submit under the names the auth service's callers give: clear is the priority flag. */
    fun <T> request(clear: Boolean, name: String?, callable: Callable<T>): Task<T> = submit(clear, name, callable)

    /**
     * Returns at once with a Task; when the work runs inline, as with low priority off the main
     * thread, the Task is already complete on return.
     */
    fun <T> submit(highPriority: Boolean, name: String?, callable: Callable<T>): Task<T> {

        val task: Task<T> = Task<T>()
        val isMain: Boolean = Looper.myLooper() == Looper.getMainLooper()
        if (isMain) {
            try {
                executor.execute(Runnable { runTask<T>(name, callable, task) })
            } catch (ex: Exception) {
                if (!task.isDone() && !task.isCancelled()) {
                    task.setException(ex)
                }
            }
        } else if (highPriority) {
            if (isPoolThread()) {
                if (singlePool === this) {
                    val dt = Runnable { runTask<T>(name, callable, task) }
                    Task.runInBackground(dt)
                } else {
                    // Wrapped in runTask so that singlePool's thread completes this call's Task.
                    singlePool.execute(true, name, Runnable { runTask<T>(name, callable, task) })
                }
            } else {
                executor.execute(Runnable { runTask<T>(name, callable, task) })
            }
        } else {
            runTask<T>(name, callable, task)
        }
        return task
    }

    companion object {

        /* Between 4 and 16 threads with a queue capacity of 256 */
        val quadPool = ThreadPool("GlobalQuadTPool")

        /* A single thread with a queue capacity of 4000 */
        val singlePool: ThreadPool = ThreadPool("GlobalSingleTPool", 1, 1, 4000, 1000)

        /** The pool for app-wide work that has no pool of its own. */
        val shared: ThreadPool get() = quadPool

        @JvmStatic
        fun getInstance(): Companion = this

        /** Runs the callable on the calling thread and completes the task with its outcome. */
        @Suppress("UNCHECKED_CAST")
        fun execute(name: String?, callable: Callable<*>, task: Task<*>) {
            // The unchecked casts let a Callable and a Task of unknown types be paired; nothing
            // checks that their types agree.
            runTask(name, callable as Callable<Any?>, task as Task<Any?>)
        }

        fun <T> runTask(
            name: String?,
            task: Callable<T>,
            deferred: Task<T>
        ) {
            // Timings are logged only at verbose level and cover call() alone.
            val start = System.currentTimeMillis()
            Log.v(
                "ThreadPool",
                ("doExec(): Start task " + name
                        + "; thread=" + Thread.currentThread().getName())
            )
            try {
                val p = task.call()
                val done = System.currentTimeMillis()
                Log.v(
                    "ThreadPool",
                    ("doExec(): Done task " + name + ": "
                            + (done - start) + "ms" + "; thread="
                            + Thread.currentThread().getName())
                )
                // A Task already cancelled or completed keeps its state, and the result is
                // dropped.
                if (!deferred.isDone() && !deferred.isCancelled()) {
                    deferred.setResult(p)
                }
            } catch (e: Exception) {
                // Only Exception is caught; an Error thrown by the callable propagates and leaves
                // deferred incomplete.
                val done = System.currentTimeMillis()
                Log.v(
                    "ThreadPool",
                    ("doExec(): Done task (with error) "
                            + ("" + name) + ": "
                            + (done - start) + "ms" + "; thread="
                            + Thread.currentThread().getName())
                )
                if (!deferred.isDone() && !deferred.isCancelled()) {
                    deferred.setException(e)
                }
            }
        }
    }
}
