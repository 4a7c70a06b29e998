package gallery.media

import app.task2.PendingAction
import io.flutter.plugin.common.MethodChannel

/** stopRecorder: stops and releases the recorder, and answers how it went. */
class AudioErrorTask(private val plugin: MediaScannerPlugin, private val result: MethodChannel.Result) : Runnable {
    override fun run() {
        PendingAction(8, plugin, result).run()
    }
}
