package gallery.media

import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

/**
 * Answers a compressVideo call once its compression ends: code 0 is done and answers the output
 * path, any other code an error. The compression is no longer pending either way.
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
        if (code == 0) {
            result.success(output)
        } else {
            result.error("compress", "Compressing $input failed ($code)", id.element)
        }
    }
}
