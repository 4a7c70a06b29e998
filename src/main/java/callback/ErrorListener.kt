package callback

/**
 * Supplies one value on request, such as a model built from a cursor's current row.
 */
fun interface ErrorListener<T> {
    fun get(): T
}
