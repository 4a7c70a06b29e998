package app.channels2

import io.flutter.plugin.common.MethodChannel

/**
 * Answers a Flutter method call that no handler knows with notImplemented() when run; post it to
 * the main thread. kind is the reply kind the caller names.
 */
class NotImplementedReplier(val kind: Int, private val result: MethodChannel.Result) : Runnable {
    override fun run() {
        result.notImplemented()
    }
}
