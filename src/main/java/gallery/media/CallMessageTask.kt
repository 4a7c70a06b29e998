package gallery.media

import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

/**
 * Answers a compressVideo call once its compression ends: code 1 is done and answers the output
 * path, -1 an error whose message is in output. The compression is no longer pending either way.
 */
class CallMessageTask(
    private val manager: MediaManager,
    private val id: Ref.ObjectRef<String>,
    private val output: String,
    private val code: Int,
    private val result: MethodChannel.Result,
    private val input: String,
) : Runnable {
    override fun run() {
        manager.pendingFutures.remove(id.element)
        if (code == 1) {
            result.success(output)
        } else {
            result.error("compress", output, input)
        }
    }
}
