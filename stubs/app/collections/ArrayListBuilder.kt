// Stands in for kotlin-stdlib's ListBuilder: a mutable list that can be sealed read-only, after
// which checkMutable() fails.
package app.collections

/**
 * Sealing is just the public isReadOnly flag set by hand, unlike kotlin-stdlib's ListBuilder,
 * which seals itself in build().
 */
class ArrayListBuilder<E>(initialCapacity: Int) : AbstractMutableList<E>() {
    private val items = ArrayList<E>(initialCapacity)
    var isReadOnly = false
    val length: Int get() = items.size

    fun checkMutable() {
        if (isReadOnly) throw UnsupportedOperationException()
    }

    override val size: Int get() = items.size

    override fun get(index: Int): E = items[index]

    override fun add(index: Int, element: E) {
        checkMutable()
        items.add(index, element)
    }

    override fun removeAt(index: Int): E {
        checkMutable()
        return items.removeAt(index)
    }

    override fun set(index: Int, element: E): E {
        checkMutable()
        return items.set(index, element)
    }

    companion object {
        val EMPTY = ArrayListBuilder<Any?>(0).also { it.isReadOnly = true }
    }
}
