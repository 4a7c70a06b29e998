// Stands in for kotlin-stdlib's IntRange: the progression from start to endInclusive.
package app.ranges

class Range(start: Int, endInclusive: Int, step: Int) : Progression(start, endInclusive, step) {
    companion object {
        val EMPTY = Range(1, 0, 1)
    }
}
