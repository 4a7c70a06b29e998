/*
 * Maps each outer item through transformer, gets an inner iterator from the result with
 * iteratorSelector, and yields the inner items in order. Outer items whose inner iterator is empty
 * are skipped. The state field records whether advance already found a non-empty current iterator
 * (1), has not checked yet (0), or found the outer sequence exhausted (2). Each next resets state
 * to 0, so the following hasNext re-checks the current inner iterator before moving to the next
 * outer item.
 */
package app.sequences

import java.util.NoSuchElementException

internal class FlatteningSequence<T, R, E>(
    private val sequence: Sequence<T>,
    private val transformer: Function1<T, R>,
    private val iteratorSelector: Function1<R, Iterator<E>>
) : Sequence<E> {
    override fun iterator(): Iterator<E> = FlatteningIterator(this)

    private class FlatteningIterator<T, R, E>(private val flattening: FlatteningSequence<T, R, E>) : Iterator<E> {
        private val outerIterator: Iterator<T> = flattening.sequence.iterator()
        private var currentIterator: Iterator<E>? = null

        // 0 = no work performed, 1 = ready, 2 = done
        private var state  = 0

        // Keeps using the current inner iterator while it still has items, and only then pulls
        // further outer items. For outer [a, b] mapping to [] and [1, 2], a is skipped and b's
        // iterator is kept.
        private fun advance(): Boolean {
            val iterator = currentIterator
            if (iterator != null && iterator.hasNext()) {
                // continue with the same iterator
                state = 1
                return true
            }

            while (outerIterator.hasNext()) {
                val newIterator = flattening.iteratorSelector(flattening.transformer(outerIterator.next()))
                if (newIterator.hasNext()) {
                    currentIterator = newIterator
                    state = 1
                    return true // preserves the already obtained iterator for subsequent calls
                }
            }
            // Clearing currentIterator on exhaustion drops the last inner iterator; state 2 makes
            // later hasNext calls return false without touching the outer iterator.
            state = 2
            currentIterator = null
            return false
        }

        override fun hasNext(): Boolean {
            return when(state) {
                1 -> true
                2 -> false
                else -> advance()
            }
        }

        override fun next(): E {
            when(state) {
                2 -> throw NoSuchElementException()
                // With state 1, advance is skipped because currentIterator is already known to
                // have an item.
                0 -> if (!advance()) throw NoSuchElementException()
            }
            state = 0 // clear intermediate state
            return currentIterator!!.next()
        }
    }
}
