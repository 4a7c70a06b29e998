package app.chat

import app.dao.MessageDao
import app.datastore.MessageDao as MessageWriter
import com.google.gson.JsonObject
import com.braravo.core.models.messages.Message
import com.braravo.core.sqliteAutoGen.models.DbMessage
import java.util.concurrent.Callable

/**
 * Fetches a message by server ID and conversation ID from the local database.
 * If it is missing and [fetchIfMissing] is set, loads it from the server,
 * decrypts it and optionally saves it.
 */
class MessageFetchTask(
    val messageId: Long,
    val conversationId: Long,
    val fetchIfMissing: Boolean,
    val saveResult: Boolean
) : Callable<Message?> {

    override fun call(): Message? {
        // Check local DB first
        val db = MessageDao.getInstance() as MessageWriter
        val messageList = db.queryMessages(
            "serverId = $messageId And conversationId = $conversationId"
        )
        // If several rows match, the first is used.
        var message: Message? = if (messageList.isEmpty()) null else messageList.first() as Message

        // Not found locally — fetch from server
        if (message == null && fetchIfMissing) {
            val service = MessageService
            val input = JsonObject()
            input.addProperty("messageId", messageId)
            input.addProperty("conversationId", conversationId)
            // A null server response returns null, and nothing is saved.
            val result = service.safePost("getMessage", input)
                ?: return null

            val msg = DbMessage.fromJson(result) as Message
            // The message is decrypted before the load hook and before saving, so an encrypted
            // message is saved with its decrypted body.
            ConversationCrypto.decryptMessage(msg)
            msg.onLoadedAndDecrypted()
            // Without saveResult, the fetched message exists only in memory.
            if (saveResult) {
                msg.save()
            }
            message = msg
        }
        return message
    }
}
