package app.replies

import io.flutter.plugin.common.MethodChannel

/**
 * Answers a Flutter method call with success(value) when run; post it to the main thread, where
 * Flutter replies must be given. kind is the reply kind the caller names; every kind answers with
 * the value as it is.
 */
class SuccessReplier(
    private val result: MethodChannel.Result,
    private val value: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        result.success(value)
    }
}
