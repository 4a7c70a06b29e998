/*
 * An abstract coroutine dispatcher that is both a context element, stored under the
 * ContinuationInterceptor key, and the interceptor itself. interceptContinuation wraps each
 * continuation in a DispatchedContinuation bound to this dispatcher, and subclasses supply
 * dispatch to run blocks. releaseInterceptedContinuation undoes that wrapping once any reuse claim
 * is dropped. The polymorphic Key lets a lookup by ElementDispatcher find a subclass instance held
 * under the interceptor key.
 */
package app.support

import app.support.internal.DispatchedContinuation
import app.support.internal.LimitedDispatcher
import app.support.internal.REUSABLE_CLAIMED
import app.support.internal.checkParallelism
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.getPolymorphicElement
import kotlin.coroutines.minusPolymorphicKey

@OptIn(ExperimentalStdlibApi::class)
public abstract class ElementDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    public abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * The safe cast gives null for interceptors that are not ElementDispatcher, so context[Key]
     * returns null instead of throwing.
     */
    public companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, ElementDispatcher>(
        ContinuationInterceptor,
        { it as? ElementDispatcher }
    )

    /**
     * getPolymorphicElement answers both the ContinuationInterceptor key and this Key with this
     * element.
     */
    public override final fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        return getPolymorphicElement(key)
    }

    public override final fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        return minusPolymorphicKey(key)
    }

    /**
     * Only Unconfined returns false; every other subclass dispatches unless it overrides this.
     */
    public open fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return this !is Unconfined
    }

    public open fun limitedParallelism(parallelism: Int): ElementDispatcher {
        // The parallelism value is checked before the LimitedDispatcher wrapper is built.
        checkParallelism(parallelism)
        return LimitedDispatcher(this, parallelism)
    }

    public override final fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> {
        return DispatchedContinuation(dispatcher = this, continuation = continuation)
    }

    public override final fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        // The cast holds only for continuations produced by interceptContinuation; any other
        // continuation throws ClassCastException.
        val dispatchedContinuation = continuation as DispatchedContinuation<*>
        // Spin until a pending reuse claim has been released
        while (dispatchedContinuation.reusableCancellableContinuation === REUSABLE_CLAIMED) {}
        // The safe cast gives null when the slot holds anything else, and detach is then skipped.
        val cancellableContinuation =
            dispatchedContinuation.reusableCancellableContinuation as? ReusableContinuation<*>

        cancellableContinuation?.detach()
    }

    public override open fun toString(): String {
        return "${javaClass.simpleName}@$hexAddress"
    }
}
