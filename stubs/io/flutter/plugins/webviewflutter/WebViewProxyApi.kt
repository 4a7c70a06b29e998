// Stand-in for webview_flutter's WebView proxy: the reply callback of its platform view's call to
// Dart.
package io.flutter.plugins.webviewflutter

class WebViewProxyApi {
    class WebViewPlatformView {
        companion object {
            @JvmStatic
            fun a(result: Result<Unit>) = logDartFailure("onScrollChanged", result)
        }
    }
}
