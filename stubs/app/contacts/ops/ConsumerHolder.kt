// Stand-in for a plugin's merged lambda (renamed): takes one value.
package app.contacts.ops

fun interface ConsumerHolder {
    operator fun invoke(p: Any?)
}
