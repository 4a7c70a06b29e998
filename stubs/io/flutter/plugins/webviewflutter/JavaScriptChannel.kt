// Stand-in for webview_flutter's JavaScriptChannel: messages posted by the page's JavaScript go to
// the Dart side's handler.
package io.flutter.plugins.webviewflutter

class JavaScriptChannel(val channelName: String, private val api: (String) -> Unit) {
    companion object {
        /** Passes one message on; runs on the main thread. */
        @JvmStatic
        fun a(channel: JavaScriptChannel, message: String) {
            channel.api(message)
        }

        @JvmStatic
        fun b(result: Result<Unit>) = logDartFailure("postMessage", result)
    }
}
