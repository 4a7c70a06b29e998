package app.channels2

import app.realtime.RealtimeService
import io.flutter.plugin.common.MethodChannel

/**
 * Kind 0: the realtime channel's "disconnect": drops the realtime connection and answers true.
 * Any other kind answers an unknown secure-prefs method as not implemented.
 */
class DisconnectTask(val kind: Int, private val result: MethodChannel.Result) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                try {
                    RealtimeService.disconnect()
                    RealtimeEvtChannel.sendResult(result, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                    RealtimeEvtChannel.sendError(result, e)
                }
            }
            else -> result.notImplemented()
        }
    }
}
