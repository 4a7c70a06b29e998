package app.functions

/** Takes the value of a task that succeeded. */
fun interface ValueConsumer {
    fun accept(value: Any?)
}
