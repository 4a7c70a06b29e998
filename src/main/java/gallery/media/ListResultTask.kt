package gallery.media

import io.flutter.plugin.common.MethodChannel

/** Kind 0: answers a media scanner call with a list. */
class ListResultTask(private val result: MethodChannel.Result, private val list: List<*>?, private val kind: Int) : Runnable {
    override fun run() {
        check(kind == 0) { "No reply of kind $kind" }
        result.success(list)
    }
}
