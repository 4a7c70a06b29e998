/*
 * Runs one of two jobs, chosen by which constructor was used. The (Conversation, id) constructor
 * sets mode 0, which posts getConversation and loads the reply into the given conversation before
 * saving it. The (id, CallMessage) constructor sets mode 1, which first resolves the target
 * conversation and then sends the message through SendMessageTask_1. In mode 1, each pooled step
 * is awaited with get(), so call blocks until the message is sent.
 */
package app.chat

import app.channels2.SendMessageTask_1
import app.braravo.BackgroundTask as ConversationSavedCreateTask
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import com.braravo.core.models.Conversation
import com.braravo.core.models.messages.CallMessage
import java.util.concurrent.Callable

/**
 * Background task with two modes: re-fetching a conversation from the server and
 * saving it locally, or sending a call message to the conversation with a user.
 */
class MessageSendTask : Callable<Any?> {

    /**
     * call treats 0 as refresh and any other value as send.
     */
    val mode: Int
    val conversationId: Long
    val model: BaseModel

    constructor(conversationId: Long, message: CallMessage) {
        mode = 1
        this.conversationId = conversationId
        this.model = message
    }

    constructor(conversation: Conversation, conversationId: Long) {
        mode = 0
        this.model = conversation
        this.conversationId = conversationId
    }

    override fun call(): Any? {
        return when (mode) {
            0 -> {
                // Re-fetch conversation from server
                val conversationInfo = model as Conversation
                val input = JsonObject()
                input.addProperty("conversationId", conversationId)
                val resultObj = ConversationService.safePost(
                    "getConversation",
                    input
                )
                conversationInfo.loadJson(resultObj as JsonObject)
                conversationInfo.save()
                Unit
            }
            else -> {
                // Enqueue message for send
                val msg = model as CallMessage
                val service = MessageService

                val user = service.user
                    ?: throw Exception("Require login!!")

                val conversation: Conversation?
                if (conversationId == user.serverId) {
                    conversation = ConversationService.threadPool.submit(
                        false, "ConversationService.getOrCreateSavedConversation",
                        ConversationSavedCreateTask(1)
                    ).get() as Conversation?
                } else {
                    conversation = ConversationService.threadPool.submit(
                        false, "ConversationService.getOrCreateOne",
                        ConversationGetOrCreateTask(conversationId)
                    ).get() as Conversation?
                }

                // The send's result becomes the return value of call.
                service.threadPool.submit(
                    false, "MessageService.sendMessage",
                    SendMessageTask_1(msg, conversation)
                ).get()
            }
        }
    }
}
