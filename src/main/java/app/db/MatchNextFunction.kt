/*
 * Wraps MatchResult.next() as a plain function value that returns the next match or null.
 */
package app.db

object MatchNextFunction {
    val nextFunction: (MatchResult)->MatchResult? =
        fun MatchResult.(): MatchResult? {
            return this.next()
        }

}
