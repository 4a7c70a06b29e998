package replies

import io.flutter.plugin.common.MethodChannel

/** A media scanner reply: kind 2 answers value, kind 4 tells that memory ran out. */
class ReplyTask(private val kind: Int, private val result: MethodChannel.Result, private val value: Any? = null) : Runnable {
    override fun run() {
        when (kind) {
            2 -> result.success(value)
            4 -> result.error("OutOfMemoryError", "Out of memory while making the thumbnail", null)
            else -> throw IllegalStateException("No reply of kind $kind")
        }
    }
}
