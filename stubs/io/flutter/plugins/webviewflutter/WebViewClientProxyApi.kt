// Stand-in for webview_flutter's WebViewClient proxy: the reply callbacks of its calls to Dart,
// and the HTTP auth and client certificate requests, which are cancelled as no credentials come
// from this side.
package io.flutter.plugins.webviewflutter

import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.WebViewClient

class WebViewClientProxyApi {
    class WebViewClientImpl : WebViewClient() {
        companion object {
            @JvmStatic
            fun a(result: Result<Unit>) = logDartFailure("onPageStarted", result)

            @JvmStatic
            fun c(result: Result<Unit>) = logDartFailure("onPageFinished", result)

            @JvmStatic
            fun d(result: Result<Unit>) = logDartFailure("onReceivedHttpError", result)

            @JvmStatic
            fun o(result: Result<Unit>) = logDartFailure("onReceivedRequestError", result)

            @JvmStatic
            fun p(result: Result<Unit>) = logDartFailure("onReceivedError", result)

            @JvmStatic
            fun q(result: Result<Unit>) = logDartFailure("requestLoading", result)

            @JvmStatic
            fun r(result: Result<Unit>) = logDartFailure("urlLoading", result)

            @JvmStatic
            fun t(result: Result<Unit>) = logDartFailure("doUpdateVisitedHistory", result)

            @JvmStatic
            fun y(result: Result<Unit>) = logDartFailure("onFormResubmission", result)

            @JvmStatic
            fun A(result: Result<Unit>) = logDartFailure("onScaleChanged", result)

            @JvmStatic
            fun s(client: WebViewClientImpl, view: WebView, request: ClientCertRequest) {
                client.onReceivedClientCertRequest(view, request)
            }

            /**
             * WebViewClientImpl overrides neither method, so WebViewClient's defaults run and
             * cancel; the plugin's client hands these requests to the Dart side instead.
             */
            @JvmStatic
            fun l(client: WebViewClientImpl, view: WebView, handler: HttpAuthHandler, host: String, realm: String) {
                client.onReceivedHttpAuthRequest(view, handler, host, realm)
            }
        }
    }
}
