/*
 * Infix helpers for building integer progressions and half-open ranges.
 */
package app.ranges

import app.utils.CloseableUtils

public open class IntRanges protected constructor() : CloseableUtils(0) {
    public companion object {
        @JvmStatic
        public infix fun Progression.step(step: Int): Progression {
            require(step > 0) { "Step must be positive, was: $step." }
            // Keeps the original direction and replaces only the magnitude, so a progression with
            // step -1 given step 2 gets -2.
            return Progression(first, last, if (this.step > 0) step else -step)
        }

        // Range from this value up to, but not including, [to]
        @JvmStatic
        public infix fun Int.until(to: Int): Range {
            // to - 1 would overflow at Int.MIN_VALUE, so that case returns EMPTY; otherwise 1
            // until 4 is Range(1, 3, 1).
            if (to <= Int.MIN_VALUE) return Range.EMPTY
            return Range(this, to - 1, 1)
        }
    }
}
