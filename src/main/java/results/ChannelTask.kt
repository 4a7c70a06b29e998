/*
 * Logs the failure of a contacts call whose handler threw, and answers that call with an error.
 */
package results

import android.util.Log
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** Kind 2: the error reply of a contacts call whose handler threw. */
class ChannelTask(
    private val result: MethodChannel.Result,
    private val call: MethodCall,
    private val error: Throwable,
    private val kind: Int,
) : Runnable {
    override fun run() {
        // Only kind 2 is handled here; any other kind throws IllegalStateException.
        check(kind == 2) { "No reply of kind $kind" }
        Log.e("ContactsPlugin", "${call.method} failed", error)
        // Falls back to the throwable's toString when its message is null.
        result.error("flutter_contacts_error", error.message ?: error.toString(), null)
    }
}
