/*
 * Lazily yields only the items of the wrapped sequence whose predicate result equals sendWhen, so
 * sendWhen true keeps matches and false keeps non-matches. Each iterator() call makes a fresh
 * FilteringIterator over a fresh source iterator. That iterator looks one item ahead and caches
 * it, so hasNext may consume source items, and the predicate runs once per source item.
 */
package app.sequences

import java.util.NoSuchElementException

class FilteringSequence<T>(
    private val sequence: Sequence<T>,
    private val sendWhen: Boolean,
    private val predicate: Function1<T, Boolean>
) : Sequence<T> {
    override fun iterator(): Iterator<T> = FilteringIterator(this)

    private class FilteringIterator<T>(private val filtering: FilteringSequence<T>) : Iterator<T> {
        private val iterator: Iterator<T> = filtering.sequence.iterator()

        // Minus 1 = next item not computed yet
        // Zero = done, no more items
        // One = ready, nextItem obtained
        private var state = -1

        private var nextItem: T? = null

        private fun computeNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Comparing with sendWhen lets one class serve both keep-if-true and keep-if-false
                // filtering.
                if (filtering.predicate(item) == filtering.sendWhen){
                    nextItem = item
                    state = 1
                    return
                }
            }
            state = 0
        }

        override fun hasNext(): Boolean {
            if (state == -1) computeNext()
            return state == 1
        }

        override fun next(): T {
            if (state == -1) computeNext()
            if (state == 0) throw NoSuchElementException()
            // The cast is unchecked; a cached null item is still returned as is, because state and
            // not nextItem marks readiness.
            val result: T = nextItem as T
            nextItem = null
            // Resetting to -1 makes the next hasNext or next call pull the following match.
            state = -1
            return result
        }
    }
}
