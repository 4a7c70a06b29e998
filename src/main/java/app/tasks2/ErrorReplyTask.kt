package app.tasks2

import io.flutter.plugin.common.MethodChannel

/** Kind 19: the error reply of a thumbnail that could not be made. */
class ErrorReplyTask(private val kind: Int, private val result: MethodChannel.Result) : Runnable {
    override fun run() {
        check(kind == 19) { "No reply of kind $kind" }
        result.error("thumbnail", "Could not make the thumbnail", null)
    }
}
