/*
 * Despite the name, iteration skips the first count items of the wrapped sequence and yields the
 * rest: count 2 over 1..5 yields 3, 4, 5.
 */
package app.sequences

class TakeSequence<T>(
    private val sequence: Sequence<T>,
    private val count: Int
) : Sequence<T>, DroppableSequence<T> {
    init {
        // Rejects negative counts at construction.
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): Sequence<T> {
        val newCount = count + n
        // Adding n normally merges the skips into one wrapper; a negative sum means Int overflow,
        // so this sequence is wrapped again, skipping n more items.
        return if (newCount < 0) TakeSequence(this, n) else TakeSequence(sequence, newCount)
    }

    override fun iterator(): Iterator<T> = TakeIterator(this)

    private class TakeIterator<T>(take: TakeSequence<T>): Iterator<T> {
        private val iterator = take.sequence.iterator()
        private var remaining = take.count

        override fun hasNext(): Boolean {
            // Skipping is deferred to the first hasNext or next, and remaining reaching zero stops
            // further skipping.
            while (remaining > 0 && iterator.hasNext()) {
                iterator.next()
                --remaining
            }
            return iterator.hasNext()
        }

        override fun next(): T {
            while (remaining > 0 && iterator.hasNext()) {
                iterator.next()
                --remaining
            }
            return iterator.next()
        }
    }
}
