package app.tasks

/**
 * One unit of work, such as a database write, done on request. run and invoke do the same as
 * execute.
 */
fun interface ActionHandler {
    fun execute(): Any?

    fun run(): Any? = execute()

    operator fun invoke(): Any? = execute()
}
