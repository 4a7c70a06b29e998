package app.channels2

import android.os.Handler
import android.os.Looper
import app.replies.SuccessReplier
import io.flutter.plugin.common.MethodChannel

/**
 * Delivers a value, from any thread, as the success reply to a Flutter method call: the reply is
 * posted to the main thread.
 */
class ResultReplier(val kind: Int, private val result: MethodChannel.Result) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        Handler(Looper.getMainLooper()).post(SuccessReplier(result, value, kind))
    }
}
