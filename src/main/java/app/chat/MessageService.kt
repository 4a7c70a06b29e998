/*
 * getMessages builds a server task for a message page and either calls it at once or hands it to
 * the shared thread pool inside a LocalMessagePageLoader. The page mappers in this package call
 * back into getMessages for follow-up pages. sendDirectMessage assembles a JSON request and posts
 * it through safePost. cache, pendingMessages and pending all return the same LinkedHashMap
 * instance, so a change made through one name is seen through the others.
 */
package app.chat

import com.braravo.core.models.messages.CallMessage
import app.device.NetworkUtil
import app.realtime.RealtimeClient
import app.tasks.Task
import com.google.gson.JsonObject
import com.braravo.core.models.DataPage
import com.braravo.core.models.messages.Message

object MessageService : ApiService() {
   val pending: LinkedHashMap<Any?, Message?> = LinkedHashMap()
   val cache get() = pending
   val pendingMessages get() = pending
   val apiService: MessageService get() = this
   @JvmField
   val socketListener: RealtimeClient.ListenerAdapter = object : RealtimeClient.ListenerAdapter() {
      // Frames whose type is not 1 are ignored. A type-1 frame must carry result and command
      // members, because both are read without null checks.
      override fun onMessage(json: JsonObject) {
         val type = json.get("type").asInt
         if (type == 1) {
            json.get("result").asJsonObject
            if (json.get("command").asString == "OnMessage") {
               // OnMessage results need no further handling here
            }
         }
      }
   }

   override val serviceName: String get() {
      return "chat"
   }

   @Suppress("UNCHECKED_CAST")
   fun getMessages(
      conversationId: Long,
      limit: Int,
      lastMessageId: Long? = null,
      message: Message? = null,
      fromServer: Boolean,
      older: Boolean = false,
      pagingOperator: PagingOperator,
      loadLocal: Boolean = true
   ): Task<DataPage<Message>> {
      // Network availability is read once and reused for the branch choice and for the loader, so
      // both see the same answer.
      val canFetchServer = NetworkUtil.isNetworkAvailable()
      val serverTask = ServerMessagesTask(limit, conversationId, message, pagingOperator, lastMessageId, older)
      // Only the older-and-online case skips the local loader. The server task is called on the
      // current thread and its result is returned directly.
      if (older && canFetchServer) {
         return serverTask.call() as Task<DataPage<Message>>
      }

      // The anchor message's serverId takes precedence over lastMessageId. With neither present,
      // the loader gets null.
      val serverId = message?.serverId ?: lastMessageId
      return getThreadPool().submit(
         false,
         "MessageService.getMessages",
         LocalMessagePageLoader(
            conversationId,
            serverId,
            limit,
            fromServer,
            pagingOperator,
            lastMessageId,
            serverTask,
            loadLocal,
            message,
            canFetchServer,
            older
         )
      ) as Task<DataPage<Message>>
   }

   /** getMessages under the names the messages channel gives its options. */
   fun loadPage(
      conversationId: Long,
      limit: Int,
      lastMessageId: Long?,
      pagingOperator: PagingOperator,
      refreshBeforePaging: Boolean,
      alsoLoadUnreadMessages: Boolean
   ) = getMessages(conversationId, limit, lastMessageId, null, alsoLoadUnreadMessages, false, pagingOperator, refreshBeforePaging)

   /**
    * Posts {userId, pushOS, ignoreUserState, message: {messageType, body}} as sendDirectMessage. A
    * null userId leaves out its key, and ignoreUserState is written only when true. The result is
    * whatever safePost returns.
    */
   fun sendDirectMessage(
      userId: Long?,
      body: JsonObject,
      messageType: MessageType,
      pushOs: PushOs = PushOs.PUSH_OS_NONE,
      ignoreUserState: Boolean = false
   ): JsonObject? {
      val message = JsonObject()
      message.addProperty("messageType", messageType.value)
      message.add("body", body)

      val params = JsonObject()
      if (userId != null) {
         params.addProperty("userId", userId)
      }
      params.addProperty("pushOS", pushOs.value)
      if (ignoreUserState) {
         params.addProperty("ignoreUserState", ignoreUserState)
      }
      params.add("message", message)

      return safePost("sendDirectMessage", params)
   }

   /** Sends a call's history message to the user, from the service's pool. */
   fun sendMsgToUser(userId: Long, message: CallMessage) =
      threadPool.submit(false, "MessageService.sendMsgToUser", MessageSendTask(userId, message))
}
