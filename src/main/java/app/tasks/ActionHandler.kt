package app.tasks

/**
 * One unit of work, such as a database write, done on request. run and invoke do the same as
 * execute.
 */
fun interface ActionHandler : actions.ActionHandler {
    fun execute(): Any?

    override fun run(): Any? = execute()

    operator fun invoke(): Any? = execute()
}
