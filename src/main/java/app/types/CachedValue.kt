/*
 * Stores either a string (kind 0) or a weak reference to a CallObserver (kind 1) in the single
 * value field. Kind 0 prints as its string. cachedValue dereferences the reference; while it is
 * still null it calls load() unless lazy is set, and it returns null on that call. applyToCached
 * posts a transform to the observer only while the observer is still reachable.
 */
package app.types

import app.task2.CallObserver
import app.task2.PendingAction
import java.lang.ref.WeakReference

abstract class CachedValue {
    val kind: Int
    var value: Any?
    var lazy = false

    /**
     * Kind 1 starts with a null value that cachedValue later reads as a WeakReference.
     */
    constructor() {
        kind = 1
        value = null
    }

    constructor(stringValue: String, lazy: Boolean) {
        kind = 0
        value = stringValue
        this.lazy = lazy
    }

    override fun toString() = when (kind) {
        0 -> getStringValue()!!
        else -> super.toString()
    }

    open fun compareVisibility(visibility: CachedValue): Int? {
        if (this === visibility) return 0
        // Identical objects give 0. A missing or equal rank gives null. Otherwise the result is
        // the difference in rank, so ranks 3 and 1 give 2.
        val self = VisibilityRanks.PRIORITIES[this] as Int?
        val target = VisibilityRanks.PRIORITIES[visibility] as Int?
        return if (self == null || target == null || self == target) null else self - target
    }

    open fun getStringValue(): String? = value as String?

    open val cachedValue: CallObserver? get() {
        val ref = value as WeakReference<CallObserver>?
        if (ref == null) {
            if (!lazy) load()
            return null
        }
        return ref.get()
    }

    abstract fun load()

    open fun getUnwrapped(): CachedValue = this

    open fun applyToCached(transform: Function1<Any?, Any?>) {
        val observer = cachedValue ?: return
        observer.post(PendingAction(0, transform, observer))
    }
}
