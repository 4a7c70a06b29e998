package actions

/**
 * A deferred action; run performs it and gives its result.
 */
fun interface ActionHandler {
    fun run(): Any?

    /** Performs the action, like run. */
    fun handle(): Any? = run()
}
