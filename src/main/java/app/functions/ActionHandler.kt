package app.functions

/** Makes a value on demand; as a function it can back a lazy. */
interface ActionHandler : () -> Any {
    fun get(): Any

    override fun invoke(): Any = get()
}
