// Stands in for kotlinx-coroutines internals: the scope and scoped coroutine, the dispatched
// continuation with its reuse slot, the limited-parallelism dispatcher and their helpers.
package app.support.internal

import app.support.COMPLETING_ALREADY
import app.support.CompletedExceptionally
import app.support.ElementDispatcher
import java.util.ArrayDeque
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class CoroutineScopeImpl(override val coroutineContext: CoroutineContext) : kotlinx.coroutines.CoroutineScope {
    override fun toString() = "CoroutineScope(coroutineContext=$coroutineContext)"
}

/** A scope that runs its block in place and hands the block's outcome to the caller's continuation. */
class ScopeCoroutine<T>(private val uCont: Continuation<T>, override val context: CoroutineContext) :
    kotlinx.coroutines.CoroutineScope, Continuation<T> {
    override val coroutineContext: CoroutineContext get() = context

    var state: Any? = null
        private set
    private var completed = false

    /**
     * This stub ignores the state argument and uses a plain flag, while kotlinx-coroutines'
     * JobSupport decides from the state it is given, which it updates atomically.
     */
    fun tryMakeCompleting(state: Any?, proposedUpdate: Any?): Any? {
        if (completed) return COMPLETING_ALREADY
        completed = true
        this.state = proposedUpdate
        return proposedUpdate
    }

    fun makeCompletingOnce(proposedUpdate: Any?): Any? {
        val result = tryMakeCompleting(state, proposedUpdate)
        if (result === COMPLETING_ALREADY) throw IllegalStateException("Job $this is already complete or completing")
        return result
    }

    @Suppress("UNCHECKED_CAST")
    fun afterCompletion(state: Any?) {
        if (state is CompletedExceptionally) uCont.resumeWith(Result.failure(state.cause))
        else uCont.resumeWith(Result.success(state as T))
    }

    override fun resumeWith(result: Result<T>) {
        afterCompletion(makeCompletingOnce(result.exceptionOrNull()?.let { CompletedExceptionally(it) } ?: result.getOrNull()))
    }
}

@JvmField
val REUSABLE_CLAIMED = Any()

class DispatchedContinuation<T>(
    @JvmField val dispatcher: ElementDispatcher,
    @JvmField val continuation: Continuation<T>
) : Continuation<T> {
    @Volatile
    @JvmField
    var reusableCancellableContinuation: Any? = null

    override val context: CoroutineContext get() = continuation.context

    override fun resumeWith(result: Result<T>) {
        if (dispatcher.isDispatchNeeded(context)) dispatcher.dispatch(context, Runnable { continuation.resumeWith(result) })
        else continuation.resumeWith(result)
    }
}

fun checkParallelism(parallelism: Int) {
    require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
}

/** Runs at most parallelism blocks of the dispatcher at once; the others wait in order. */
class LimitedDispatcher(private val dispatcher: ElementDispatcher, private val parallelism: Int) : ElementDispatcher() {
    private val queue = ArrayDeque<Runnable>()
    private var running = 0

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        synchronized(queue) {
            queue.add(block)
            if (running >= parallelism) return
            running++
        }
        dispatcher.dispatch(context, Runnable { drain() })
    }

    /**
     * This stub drains the whole queue in one dispatched block, while kotlinx-coroutines'
     * LimitedDispatcher gives the thread back to its dispatcher after a batch of tasks.
     */
    private fun drain() {
        while (true) {
            val next = synchronized(queue) {
                queue.poll() ?: run { running--; null }
            } ?: return
            next.run()
        }
    }
}
