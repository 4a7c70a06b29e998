/*
 * Runs one of four deferred actions chosen by kind over five untyped arguments: reporting an auth
 * outcome to callbacks, starting a task service run, handling a web view HTTP auth request, or
 * answering a contact-picker request through a Flutter result. Each branch casts the arguments
 * itself, so kind and argument order must match.
 */
package app.tasks2

import android.net.Uri
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import app.contacts.ops.MediaQuery
import app.channel.BaseMethodHandler as ContactPickerHandler
import compat.Permissions
import contacts.Contact2
import core.CoreContext
import handlers.ResultHandler
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import scope.TaskScope
import services.TaskHandler
import services.TaskService
import work.WorkState
import java.util.function.BiConsumer
import java.util.function.Consumer

@Suppress("UNCHECKED_CAST")
class DispatchRunnable(@JvmField val f0: Any?, @JvmField val f1: Any?, @JvmField val f2: Any?, @JvmField val f3: Any?, @JvmField val f4: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val queue = f0 as CallSignalingQueue
                val error = f1 as Throwable?
                val onFailure = f2 as BiConsumer<Any?, Throwable?>
                val granted = f3 as Boolean?
                val onSuccess = f4 as Consumer<Any?>
                val log = CallSignalingQueue.logger
                // Nothing is reported when the queue has no session. Otherwise the checks run in
                // order: a thrown error, then a null result, then a refusal that reaches onFailure
                // with a null throwable. Only a true result reaches onSuccess.
                if (queue.session != null) {
                    if (error != null) {
                        log.error("Auth cancelled. Unexpected exception thrown by auth mechanism.", error)
                        onFailure.accept(queue.session, error)
                    } else if (granted == null) {
                        log.error("Auth cancelled. Unexpected null result returned by auth mechanism.")
                        onFailure.accept(queue.session, NullPointerException("Result returned by auth mechanism must not be null."))
                    } else if (!granted) {
                        onFailure.accept(queue.session, null)
                    } else {
                        onSuccess.accept(queue.session)
                    }
                }
            }
            1 -> {
                TaskService.execute(f0 as CoreContext, f1 as TaskScope, f2 as ResultHandler, f3 as TaskHandler, f4 as WorkState)
            }
            2 -> {
                WebViewClientProxyApi.WebViewClientImpl.l(f0 as WebViewClientProxyApi.WebViewClientImpl, f1 as WebView, f2 as HttpAuthHandler, f3 as String, f4 as String)
            }
            else -> {
                val uris = f0 as Set<*>
                val handler = f1 as ContactPickerHandler
                val result = f2 as MethodChannel.Result
                val mimeType = f3 as String?
                val uri = f4 as Uri?
                if (uris.isEmpty()) {
                    // any failure while reading the name leaves it empty
                    val displayName = runCatching {
                        // A null uri also throws inside runCatching, so the contact is still
                        // posted, carrying only the MIME type and a null name.
                        handler.context.contentResolver.query(uri!!, arrayOf("display_name"), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
                    }.getOrNull()
                    handler.postSuccess(result, Contact2(mimeType, displayName).toMap())
                    return
                }
                // A non-empty property set needs READ_CONTACTS. check returns 0 only when the
                // permission is granted, so any other value posts an error and returns.
                if (Permissions.check(handler.context, "android.permission.READ_CONTACTS") != 0) {
                    handler.postError("showPicker(properties: …) requires READ_CONTACTS on Android. Grant the permission or call showPicker() without properties.", result)
                    return
                }
                val executor = MediaQuery.executor
                val contact = MediaQuery.findContact(handler.context.contentResolver, mimeType, uris, null, null, false)
                // When no contact matches, a contact holding only the MIME type is posted instead
                // of an error.
                handler.postSuccess(result, (contact ?: Contact2(mimeType)).toMap())
            }
        }
    }
}
