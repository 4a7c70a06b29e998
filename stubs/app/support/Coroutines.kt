// Stands in for kotlinx-coroutines names as the code uses them: CoroutineScope is the real one;
// Job (with its handle and the JobImpl the code calls DefaultJob) stands in for the job as the code
// drives it, and the rest for its internal job states (CompletedExceptionally, the COMPLETING_* markers, IncompleteStateBox),
// DispatchException, completion handlers, context elements and the Unconfined dispatcher.
package app.support

import kotlin.coroutines.CoroutineContext

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope

fun interface Handle {
    fun dispose()
}

interface Job : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<Job>

    override val key: CoroutineContext.Key<*> get() = Key

    fun invokeOnCompletion(onCancelling: Boolean, invokeImmediately: Boolean, handler: (Throwable?) -> Unit): Handle
}

/** An active job: handlers wait until it completes; a completed job runs a new handler at once when asked to. */
class DefaultJob : Job {
    private val handlers = ArrayList<(Throwable?) -> Unit>()
    private var completed = false
    private var cause: Throwable? = null

    override fun invokeOnCompletion(onCancelling: Boolean, invokeImmediately: Boolean, handler: (Throwable?) -> Unit): Handle {
        synchronized(handlers) {
            if (!completed) {
                handlers.add(handler)
                return Handle { synchronized(handlers) { handlers.remove(handler) } }
            }
        }
        if (invokeImmediately) handler(cause)
        return Handle { }
    }

    fun complete(cause: Throwable? = null) {
        val waiting = synchronized(handlers) {
            if (completed) return
            completed = true
            this.cause = cause
            handlers.toList().also { handlers.clear() }
        }
        waiting.forEach { it(cause) }
    }
}

class CompletedExceptionally(@JvmField val cause: Throwable, handled: Boolean = false) {
    var handled = handled
        private set

    override fun toString() = "CompletedExceptionally[$cause]"
}

class IncompleteStateBox(@JvmField val state: Any?)

object COMPLETING_ALREADY

object COMPLETING_WAITING_CHILDREN

object COMPLETING_RETRY

class DispatchException(val failure: Throwable, dispatcher: Any?, context: CoroutineContext) :
    Exception("Coroutine dispatcher $dispatcher threw an exception, context = $context", failure)

abstract class CompletionHandler {
    abstract fun onCancelling(): Boolean

    abstract fun invoke(cause: Throwable?)
}

interface JobWithHandler : Job {
    fun attachHandler(invokeImmediately: Boolean, handler: CompletionHandler): Handle
}

interface ContextElement : CoroutineContext.Element

interface CopyableContextElement : CoroutineContext.Element {
    fun copyForChild(): CopyableContextElement
}

object Unconfined : ElementDispatcher() {
    override fun isDispatchNeeded(context: CoroutineContext): Boolean = false

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        block.run()
    }

    override fun toString() = "Dispatchers.Unconfined"
}
