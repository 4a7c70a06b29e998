// Stand-in for a plugin's merged lambda (renamed into this package): takes one value.
package app.channels

fun interface ValueCallback {
    operator fun invoke(p: Any?)
}
