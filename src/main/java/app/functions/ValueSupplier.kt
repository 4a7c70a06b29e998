package app.functions

/** Gives a value made on request. */
fun interface ValueSupplier {
    fun get(): Any
}
