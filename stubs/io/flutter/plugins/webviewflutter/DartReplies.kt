// Stand-in for webview_flutter_android: its calls to the Dart side end in a reply callback; a
// failed reply is logged, a successful one needs nothing more.
package io.flutter.plugins.webviewflutter

import android.util.Log

internal fun logDartFailure(where: String, result: Result<Unit>) {
    result.exceptionOrNull()?.let { Log.e("WebViewFlutter", "$where: Dart call failed", it) }
}
