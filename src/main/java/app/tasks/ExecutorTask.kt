package app.tasks

import io.flutter.plugin.common.MethodChannel

/**
 * Kind 14: answers a channel call with the exception that ended it: its simple class name as the
 * code, its message, and its stack trace as the details.
 */
class ExecutorTask(val kind: Int, private val result: MethodChannel.Result, private val error: Exception) : Runnable {
    override fun run() {
        result.error(error.javaClass.simpleName, error.message, error.stackTrace.contentToString())
    }
}
