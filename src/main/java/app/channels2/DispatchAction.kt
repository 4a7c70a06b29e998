/*
 * Acts as a callback whose behaviour is picked by kind. Kind 0 turns a message page into a map and
 * sends it as the success reply. Kind 1 shows the payload error on a CallView, and any other kind
 * sets the payload status string on it.
 */
package app.channels2

import app.call2.CallView
import app.replies.SuccessReplier
import app.braravo.BraraVoApp
import com.braravo.core.models.DataPage
import com.braravo.core.models.messages.Message
import com.braravo.core.sqliteAutoGen.models.DbMessage
import io.flutter.plugin.common.MethodChannel

class DispatchAction(val kind: Int, val payload: Any?) : (Any?) -> Unit {
    override operator fun invoke(t: Any?) {
        when (kind) {
            0 -> {
                val dataPage = t as DataPage<Message>?
                val result = payload as MethodChannel.Result

                // A null page still produces a reply, with hasMore false and null items.
                val map = mapOf(
                    "hasMore" to (dataPage?.hasMore() ?: false),
                    "items" to dataPage?.getItems()?.map { it.toMap() }
                )

                BraraVoApp.getInstance().runOnMainThread(SuccessReplier(result, map, 1))
            }

            1 -> {
                val ex = payload as Throwable
                (t as CallView).showError(ex)
            }

            else -> {
                val status = payload as String
                (t as CallView).setStatus(status)
            }
        }
    }
}
