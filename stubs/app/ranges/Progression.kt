// Stands in for kotlin-stdlib's IntProgression: first, last and a non-zero step.
package app.ranges

open class Progression(val first: Int, val last: Int, val step: Int) : Iterable<Int> {
    init {
        require(step != 0) { "Step must be non-zero." }
    }

    override fun iterator(): Iterator<Int> = object : Iterator<Int> {
        private var next = first
        private var hasNext = if (step > 0) first <= last else first >= last

        override fun hasNext() = hasNext

        override fun next(): Int {
            if (!hasNext) throw NoSuchElementException()
            val value = next
            // Stops at the first value past last without overflowing.
            if (if (step > 0) last - value < step else value - last < -step) hasNext = false else next += step
            return value
        }
    }
}
