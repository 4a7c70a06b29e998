/*
 * Yields a seed from seedProvider and then repeatedly applies nextFunction to the previous value
 * until a null ends the sequence. The seed is computed lazily on the first hasNext or next. For
 * example, seed 1 with next returning it + 1 while below 3, else null, yields 1, 2, 3.
 */
package app.sequences

import kotlin.jvm.functions.Function0 as ActionHandler
import java.util.NoSuchElementException

internal class GeneratorSequence<T>(
    private val seedProvider: ActionHandler<T?>,
    private val nextFunction: Function1<T, T?>) : Sequence<T> {
    override fun iterator(): Iterator<T> = GeneratorIterator(this)

    private class GeneratorIterator<T>(private val generator: GeneratorSequence<T>): Iterator<T> {
        private var state = -2 // -2 = seed not computed, -1 = next not computed, 0 = done, 1 = ready
        private var value: T? = null

        private fun computeNext() {
            // State -2 is left only once, so the seed provider runs once per iterator.
            value = if (state == -2) generator.seedProvider() else generator.nextFunction(value!!)
            state = if (value == null) 0 else 1
        }

        override fun hasNext(): Boolean {
            if (state < 0) computeNext()
            return state == 1
        }

        override fun next(): T {
            if (state < 0) computeNext()
            if (state == 0) throw NoSuchElementException()
            val result: T = value!!
            // The value is kept after next because nextFunction needs it to compute the following
            // item.
            state = -1
            return result
        }
    }
}
