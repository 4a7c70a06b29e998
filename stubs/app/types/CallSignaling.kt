// Stands in for kotlin-reflect's DescriptorVisibility: a visibility as descriptors carry it, with
// the plain visibility it stands for (delegate value), its normal form and its label.
package app.types

abstract class CallSignaling {
    abstract fun getDelegateValue(): Any

    abstract fun unwrap(): CallSignaling

    abstract fun getLabel(): String?

    override fun toString() = getLabel() ?: super.toString()
}

/** Stands in for kotlin-reflect's DescriptorVisibilities: one descriptor visibility per visibility. */
object CallSignalings {
    private val wrapped = HashMap<Any, CallSignaling>()

    fun wrap(visibility: Any): CallSignaling = synchronized(wrapped) {
        wrapped.getOrPut(visibility) { Wrapped(visibility) }
    }

    private class Wrapped(private val visibility: Any) : CallSignaling() {
        override fun getDelegateValue(): Any = visibility

        override fun unwrap(): CallSignaling = this

        override fun getLabel(): String? = visibility.toString()
    }
}
