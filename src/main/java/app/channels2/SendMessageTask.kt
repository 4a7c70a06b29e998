/*
 * Handles realtime subscriptions and outgoing chat messages on worker threads. SendMessageTask
 * subscribes the one topic found in the first element of the channel call's argument list, then
 * replies through RealtimeEvtChannel. SendMessageTask_1 takes a CallMessage through its local send
 * steps. It gives the message an id, lists it in MessageService.pendingMessages, slots it after
 * the newest stored message, saves it with status 2, optionally encrypts it, posts it to
 * sendMessage, and saves it again with status 4 on success or 3 on failure. The conversation's
 * last message is set both before and after the post.
 */
package app.channels2

import app.chat.ConversationCrypto
import app.chat.ConversationService
import app.chat.MarkAsReadTask
import app.chat.MessageService
import app.callbacks.CallbackAdapter
import app.dao.ConversationDao
import app.dao.MessageDao
import app.device.DateUtil
import app.gateway.ConversationNotFoundException
import app.realtime.RealtimeService
import com.google.gson.JsonObject
import com.braravo.core.models.Conversation
import com.braravo.core.models.EncryptMode
import com.braravo.core.models.SubTopic
import com.braravo.core.models.messages.CallMessage
import com.braravo.core.models.messages.Message
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import java.util.UUID
import java.util.concurrent.Callable

class SendMessageTask(
    private val call: MethodCall,
    private val result: MethodChannel.Result,
) : Callable<Any> {

    /** Kind 0: subscribing the topic the call names. */
    constructor(kind: Int, call: MethodCall, result: MethodChannel.Result) : this(call, result)

    /**
     * The arguments must be a list whose first element is a map with string entries "key" and
     * "topic"; any other shape throws a cast exception, which is reported through sendError.
     */
    override fun call(): Any {
        try {
            val args = (call.arguments as List<*>)[0] as Map<*, *>
            val z = SubTopic(args["key"] as String, args["topic"] as String)
            val client = RealtimeService.client

            // Without a live client nothing is subscribed, yet the caller is still told true.
            if (client != null) {
                client.subscribe(z)
            }
            RealtimeEvtChannel.sendResult(result, true)

        } catch (t: Exception) {
            t.printStackTrace()
            RealtimeEvtChannel.sendError(result, t)
        }
        return Unit
    }

}

class SendMessageTask_1(
    private val message: CallMessage,
    private val forward: Conversation?,
) : Callable<Message?> {
    /**
     * On success the returned message carries the server id and timestamps; if the post fails,
     * finally saves status 3 and the exception propagates.
     */
    override fun call(): Message {
        val service = MessageService.apiService
        val pendingMessages = MessageService.pendingMessages
        var uuid = message.modelId

        // A message without a modelId gets a random UUID so it can be keyed in pendingMessages and
        // removed again in finally.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString()
            message.modelId = uuid
        }

        pendingMessages.put(uuid, message)


        // The ordering fields are filled only when either is missing; the query keeps rows that
        // already have a serverId and sorts by the temp timestamp and temp server id, falling back
        // to the real ones.
        if (message.tempCreatedTimestamp == null || message.tempServerId == null) {
            // the newest stored message of the conversation orders this one after it
            val list = MessageDao.Provider.getInstance().find(
                where = "conversationId = " + message.conversationId + " And serverId is not null",
                orderBy = "ifnull(tempCreatedTimestamp, createdTimeStamp) DESC, ifnull(tempServerId, serverId) DESC",
            )
            val lastMessage = if (list.isEmpty()) null else list.first()
            if (lastMessage != null) {
                // For example, a last message with tempCreatedTimestamp 1000 gives 1001. If that
                // is null, its createdTimestamp + 1 is used. With no stored message both fields stay
                // null.
                message.tempCreatedTimestamp =
                    (lastMessage.tempCreatedTimestamp ?: lastMessage.createdTimestamp ?: 0L) + 1L
                message.tempServerId = lastMessage.serverId ?: lastMessage.tempServerId
            }
        }

        // Saved before any network work, so the message is stored locally with status 2 while the
        // post is in flight.
        message.decrypted = true
        message.status = 2
        // A conversationId of 0 is taken from the forward conversation when one is given.
        if(message.conversationId == 0L && forward != null)
            message.conversationId = forward.serverId
        message.save()

        // A given forward conversation is used as is; otherwise it is looked up by id, and a null
        // result throws before the try block, so finally does not run for it.
        val conv = forward ?: ConversationService.getConversation(
            message.conversationId
        ).get() ?:
            throw Exception("Cannot get message conversation!?")

        conv.setLastMessage(message)

        conv.save()

        var payload = message.sendingJson.toString()
        var preview = message.sendingPreview

        // The message takes the conversation's encryption mode; only E2EE_LITE replaces body and
        // preview with ciphertext under the conversation key, while other modes send them as
        // built.
        message.encryptMode = conv.encryptMode

        if(message.encryptMode == EncryptMode.E2EE_LITE.mode){
            val aesToken = ConversationCrypto.getConversationKey(message.conversationId, false)
            payload = ConversationCrypto.cipher.encrypt(aesToken, message.sendingJson.toString())!!
            preview = ConversationCrypto.cipher.encrypt(aesToken, message.sendingPreview)!!
        }

        try {
            val params = JsonObject().also {
                it.addProperty("conversationId", conv.serverId)
                it.addProperty("msgType", message.messageType)
                it.addProperty("body", payload)
                it.addProperty("preview", preview)
                it.addProperty("encryptMode", message.encryptMode)
                // Labels keep their positions because a null label becomes JSON null, e.g. labels
                // "a" and null are sent as ["a", null].
                it.add("labels", message.labels
                    .fold(JsonArray()) { arr, l ->
                        arr.add(l?.let { label -> JsonPrimitive(label) } ?: JsonNull.INSTANCE)
                        arr
                    })
            }

            // A null response from safePost is turned into an exception, so the catch below marks
            // the message with status 3.
            val data = service.safePost(
                "sendMessage",
                params
            ) ?: throw Exception("Null response!?")

            message.serverId = data.get("messageId").asLong

            // previousMsgId may be missing or JSON null; previousServerId is set only when it
            // holds a value.
            val previousMsgId = data.get("previousMsgId")
            if (previousMsgId != null && previousMsgId !is JsonNull)
                message.previousServerId = data.get("previousMsgId").asLong

            message.createdAt = data.get("createdAt").asString
            message.createdTimestamp = DateUtil.parseTimestamp(message.createdAt!!)
            message.updatedAt = message.createdAt
            message.status = 4
            // The temp ordering fields are cleared once the server's messageId and createdAt are
            // known.
            message.tempCreatedTimestamp = null
            message.tempServerId = null
            conv.setLastMessage(message)
            conv.save()


            // MarkAsReadTask with argument 0 runs on the service thread pool, with completion
            // going to CallbackAdapter with argument 14; call returns without waiting for it.
            service.threadPool.submit(
                true,
                "MessageService.markMsgAsRead",
                MarkAsReadTask(0, forward, message)
            )
                .onComplete(CallbackAdapter(14, message))
        }
        catch (e: Exception){
            message.status = 3
            if (e is ConversationNotFoundException && e.errorMessage.startsWith("ConversationNotFoundError:")) {
                ConversationService.conversationCache.remove(conv.serverId)
                // removing the conversation from the database is not implemented yet
                ConversationDao.Provider.instance
                ConversationDao.Provider.instance
                TODO("Not yet implemented")
            }
            else throw e
        }
        finally {
            // Runs whether the post succeeded or failed, saving the final status and removing the
            // pending entry.
            message.save()
            pendingMessages.remove(uuid)

        }
        return message
    }
}
