/*
 * Sets up coroutine scopes. wrapContext makes sure a context carries a Job. runSuspend runs a
 * block inside a ScopeCoroutine tied to the caller's continuation. It returns the value directly
 * when the block finishes without suspending, and suspends the caller otherwise.
 */
package app.support

import app.support.internal.CoroutineScopeImpl
import app.support.internal.ScopeCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

object SuspendRunner {
    @JvmStatic
    fun wrapContext(context: CoroutineContext): CoroutineScopeImpl {
        // DefaultJob is added only when the context has no Job, so an existing Job is kept.
        return CoroutineScopeImpl(if (context[Job] == null) context + DefaultJob() else context)
    }

    @JvmStatic
    suspend fun <R> runSuspend(block: suspend CoroutineScope.() -> R): R {
        // The uninterceptedOrReturn form lets an immediate result go back to the caller without
        // dispatching.
        return suspendCoroutineUninterceptedOrReturn { cont ->
            val coroutine = ScopeCoroutine(cont, cont.context)
            val result: Any? = try {
                @Suppress("UNCHECKED_CAST")
                (block as Function2<CoroutineScope, Continuation<R>, Any?>).invoke(coroutine, coroutine)
            } catch (err: DispatchException) {
                // Complete the scope with the dispatch failure, then rethrow it
                val cause = err.failure
                val completed = CompletedExceptionally(cause, false)
                // The loop retries only on COMPLETING_RETRY. afterCompletion is skipped when the
                // coroutine is already completing or waiting for children. Every path ends by
                // throwing the cause.
                while (true) {
                    val state = coroutine.tryMakeCompleting(coroutine.state, completed)
                    if (state !== COMPLETING_ALREADY && state !== COMPLETING_WAITING_CHILDREN) {
                        if (state === COMPLETING_RETRY) continue
                        coroutine.afterCompletion(state)
                    }
                    throw cause
                }
            } catch (err: Throwable) {
                // Any other exception becomes a result value, goes through makeCompletingOnce, and
                // is rethrown by the cause check further down.
                CompletedExceptionally(err, false)
            }
            if (result === COROUTINE_SUSPENDED) return@suspendCoroutineUninterceptedOrReturn COROUTINE_SUSPENDED
            val state = coroutine.makeCompletingOnce(result)
            // While children are still running, the caller is suspended instead of getting a
            // value.
            if (state === COMPLETING_WAITING_CHILDREN) return@suspendCoroutineUninterceptedOrReturn COROUTINE_SUSPENDED
            if (state is CompletedExceptionally) throw state.cause
            // A boxed incomplete state is unwrapped; any other state is returned as it is.
            val boxed = (state as? IncompleteStateBox)?.state
            boxed ?: state
        }
    }

}
