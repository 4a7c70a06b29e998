// Stand-in for webview_flutter's WebChromeClient proxy: the reply callbacks of its calls to Dart.
package io.flutter.plugins.webviewflutter

import android.webkit.WebChromeClient

class WebChromeClientProxyApi {
    class WebChromeClientImpl : WebChromeClient() {
        companion object {
            @JvmStatic
            fun a(result: Result<Unit>) = logDartFailure("onProgressChanged", result)

            @JvmStatic
            fun e(result: Result<Unit>) = logDartFailure("onShowCustomView", result)

            @JvmStatic
            fun g(result: Result<Unit>) = logDartFailure("onHideCustomView", result)

            @JvmStatic
            fun h(result: Result<Unit>) = logDartFailure("onGeolocationPermissionsShowPrompt", result)
        }
    }
}
