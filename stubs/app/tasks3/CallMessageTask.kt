// Stand-in for a plugin's merged lambda (renamed): takes one value.
package app.tasks3

fun interface CallMessageTask {
    operator fun invoke(o: Any?)
}
