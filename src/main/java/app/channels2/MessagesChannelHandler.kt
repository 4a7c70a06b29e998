/*
 * Serves the getMessages method channel call. It reads a config map from the first argument, loads
 * one page of a conversation's messages, and replies with that page as a map through
 * DispatchAction kind 0. Other methods get a not-implemented reply. Exceptions, including a
 * missing conversationId, become an error reply on the main thread.
 */
package app.channels2

import app.chat.MessagePageDirection
import app.chat.MessageService
import app.listeners.LocationListener
import app.platform.CallbackDispatcher
import app.channels2.NotImplementedReplier as UnsupportedReplier
import app.tasks2.ActionRunnable
import app.braravo.BraraVoApp
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object MessagesChannelHandler : MethodChannel.MethodCallHandler {
    lateinit var messenger: BinaryMessenger

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {

        try {

            when (call.method) {

                "getMessages" -> {
                    val args = call.arguments as List<*>
                    val config = args[0] as Map<*, *>
                    // conversationId is the only required key; the exception thrown here is caught
                    // below and returned as the error reply.
                    val conversationId = config["conversationId"] as Long?
                        ?: throw Exception("conversationId must not be null!")
                    val messageId = config["messageId"] as Long?
                    val pageSize = config["pageSize"] as Int? ?: 30
                    val alsoLoadUnreadMessages = config["includingUnreadMessages"] as Boolean? ?: true
                    // The paging direction arrives as an enum ordinal and is mapped back with
                    // values(); an out-of-range number throws and ends in the error reply.
                    val pagingOperator = config["pagingOperator"] as Int? ?: MessagePageDirection.FirstPage.ordinal
                    val checkForMissingMessages = config["checkForMissingMessages"] as Boolean? ?: true
                    MessageService.loadPage(
                        conversationId,
                        pageSize,
                        messageId,
                        pagingOperator = MessagePageDirection.values()[pagingOperator],
                        refreshBeforePaging = checkForMissingMessages,
                        alsoLoadUnreadMessages = alsoLoadUnreadMessages
                    )
                        .onSuccess(CallbackDispatcher(9, DispatchAction(0, result)))
                        .onFailure(LocationListener(result))
                }

                else -> {

                    BraraVoApp.getInstance().runOnMainThread(UnsupportedReplier(2, result))
                }
            }
        } catch (ex: Exception) {
           BraraVoApp.getInstance().runOnMainThread(ActionRunnable(11, result, ex))
        }
    }
}
