// Stand-in for webview_flutter's DownloadListener proxy: the reply callback of its call to Dart.
package io.flutter.plugins.webviewflutter

class DownloadListenerProxyApi {
    class DownloadListenerImpl {
        companion object {
            @JvmStatic
            fun a(result: Result<Unit>) = logDartFailure("onDownloadStart", result)
        }
    }
}
