package app.tasks

import android.util.Log
import app.functions.ValueConsumer
import callbacks.FailureCallback
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * A result that arrives later. It is completed once, with a value, an error or a cancel; the first
 * completion wins and later ones are ignored. Callbacks added before completion run on the thread
 * that completes it, callbacks added after run at once on the adding thread. get() blocks until
 * the task is done.
 */
class Task<out T> {

    private val lock = Object()
    private var done = false
    private var cancelled = false
    private var result: Any? = null
    private var error: Throwable? = null
    private var callbacks: MutableList<(Task<T>) -> Unit>? = ArrayList()

    fun isDone(): Boolean = synchronized(lock) { done }

    fun isCancelled(): Boolean = synchronized(lock) { cancelled }

    /** True once the task is done with a value. */
    fun isSuccessful(): Boolean = synchronized(lock) { done && !cancelled && error == null }

    fun getError(): Throwable? = synchronized(lock) { error }

    @Suppress("UNCHECKED_CAST")
    fun getResult(): T? = synchronized(lock) { result as T? }

    fun setResult(value: @UnsafeVariance T?): Boolean = complete(value, null, false)

    fun setException(e: Throwable): Boolean = complete(null, e, false)

    fun setError(e: Throwable): Boolean = setException(e)

    fun resolve(value: @UnsafeVariance T?): Boolean = setResult(value)

    fun reject(e: Throwable): Boolean = setException(e)

    fun cancel(): Boolean = complete(null, null, true)

    private fun complete(value: Any?, e: Throwable?, cancel: Boolean): Boolean {
        val toRun: List<(Task<T>) -> Unit>
        synchronized(lock) {
            if (done) return false
            done = true
            cancelled = cancel
            result = value
            error = e
            toRun = callbacks ?: emptyList()
            callbacks = null
            lock.notifyAll()
        }
        for (callback in toRun) {
            runCallback(callback)
        }
        return true
    }

    private fun runCallback(callback: (Task<T>) -> Unit) {
        try {
            callback(this)
        } catch (e: Exception) {
            Log.w("Task", "A task callback failed", e)
        }
    }

    private fun addCallback(callback: (Task<T>) -> Unit): Task<T> {
        synchronized(lock) {
            val pending = callbacks
            if (pending != null) {
                pending.add(callback)
                return this
            }
        }
        runCallback(callback)
        return this
    }

    /**
     * Blocks until the task is done. Gives the value, throws the task's error, or throws
     * CancellationException for a cancelled task.
     */
    @Suppress("UNCHECKED_CAST")
    fun get(): T? {
        synchronized(lock) {
            while (!done) {
                lock.wait()
            }
            if (cancelled) throw CancellationException("Task was cancelled")
            error?.let { throw it }
            return result as T?
        }
    }

    /** The consumer gets the value once the task succeeds. */
    fun onSuccess(consumer: ValueConsumer): Task<T> = addCallback { task ->
        if (task.isSuccessful()) consumer.accept(task.getResult())
    }

    fun addOnSuccess(consumer: ValueConsumer): Task<T> = onSuccess(consumer)

    fun done(consumer: ValueConsumer): Task<T> = onSuccess(consumer)

    /** The handler gets the error once the task fails; a cancel counts as a failure. */
    fun onFailure(handler: FailureCallback): Task<T> = addCallback { task ->
        failureOf(task)?.let { handler.onFailure(it) }
    }

    fun addOnFailure(handler: FailureCallback): Task<T> = onFailure(handler)

    fun fail(handler: FailureCallback): Task<T> = onFailure(handler)

    /** Runs when the task completes; only an error is handed on, a value is not. */
    fun onComplete(handler: FailureCallback): Task<T> = onFailure(handler)

    /**
     * A new task with the value mapped by block. An error of this task, or one thrown by block, is
     * the new task's error.
     */
    fun <R> then(block: (T?) -> R?): Task<R> {
        val next = Task<R>()
        addCallback { task ->
            val failure = failureOf(task)
            if (failure != null) {
                next.setException(failure)
            } else {
                try {
                    next.setResult(block(task.getResult()))
                } catch (e: Exception) {
                    next.setException(e)
                }
            }
        }
        return next
    }

    /** The block gets the error once the task fails. */
    fun onError(block: (Throwable) -> Unit): Task<T> = addCallback { task ->
        failureOf(task)?.let { block(it) }
    }

    private fun failureOf(task: Task<*>): Throwable? {
        synchronized(task.lock) {
            if (!task.done) return null
            if (task.cancelled) return CancellationException("Task was cancelled")
            return task.error
        }
    }

    companion object {
        private val threadCount = AtomicInteger()

        /** Runs work that must not wait in a pool's queue on a thread of its own. */
        private val background: ExecutorService = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "Task.background-" + threadCount.incrementAndGet()).apply { isDaemon = true }
        }

        @JvmStatic
        fun runInBackground(runnable: Runnable) {
            background.execute(runnable)
        }
    }
}
