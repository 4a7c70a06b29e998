/*
 * Fetches one page of messages from the server's getMessageList call, decrypts each message and
 * links it to its neighbours through previousServerId. Each message is then stored through a pool
 * task. A missing response or a missing "messages" field yields null. The links run newest to
 * oldest for the NextPage and FirstPage operators and the other way for the rest, and the anchor
 * message sits at the start of that chain. The returned page keeps the server's order, and the
 * response's eof flag is passed to InvertedPageFilter.
 */
package app.chat

import android.util.Log
import app.device.UrlExtractor
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.braravo.core.models.DataPage
import com.braravo.core.models.messages.LinkInfo
import com.braravo.core.models.messages.Message
import com.braravo.core.models.messages.TextMessage
import com.braravo.core.sqliteAutoGen.models.DbMessage
import java.util.concurrent.Callable

class ServerMessagePageLoader(
	private val pageSize: Int,
	private val conversationId: Long,
	private val anchorMessage: Message?,
	private val direction: PagingOperator,
	private val anchorId: Long?,
	private val refreshFromServer: Boolean,
) : Callable<DataPage<Message>?> {

	override fun call(): DataPage<Message>? {
		val msgsFromServer: JsonArray
		var hasMoreMessages = true
		// A loaded anchor's server id takes priority over the raw anchorId, and the messageId
		// parameter is sent only when one exists.
		val anchorMsgId: Long? =  anchorMessage?.serverId ?: anchorId
		val params = JsonObject()
		params.addProperty("conversationId", conversationId)
		params.addProperty("pageSize", pageSize)
		params.addProperty("operator", direction.code)
		if (anchorMsgId != null) {
			params.addProperty("messageId", anchorMsgId)
		}
		val json = MessageService.safePost("getMessageList", params)
		if (json != null) {
			val v = json.get("messages")
			if (v != null) {
				msgsFromServer = v.getAsJsonArray()
			} else {
				return null
			}
			val eofElement = json.get("eof")
			if (eofElement != null) {
				// Without an eof field the flag stays true.
				hasMoreMessages = eofElement.getAsBoolean()
			}
		} else {
			return null
		}
		
		val messages = DbMessage.fromJsonArray<Message>(msgsFromServer)
		// reversed() builds a new list of the same objects, so links set through ordered also
		// change the returned messages.
		val ordered = if (direction === PagingOperator.PrevPageDesc || direction === PagingOperator.ThisAndPrevPageDesc) messages.reversed() else messages.toList()
		ordered.forEachIndexed { idx, it ->
			val startTime = System.currentTimeMillis()
			ConversationCrypto.decryptMessage(it)
			val decryptAlgo = System.currentTimeMillis() - startTime
			
			var time = System.currentTimeMillis()
			val shouldAdd = direction === PagingOperator.ThisAndNextPageDesc || direction === PagingOperator.NextPageDesc || direction === PagingOperator.FirstPage
			// For the This... operators the anchor is part of the page itself, so it is neither
			// linked nor saved here.
			val addFirst = direction === PagingOperator.ThisAndPrevPageDesc || direction === PagingOperator.ThisAndNextPageDesc || direction === PagingOperator.ThisAndNextPageAsc || direction === PagingOperator.ThisAndPrevPageAsc
			/** Anchor message that is linked to the first loaded message */
			val olderMessage: Message? = if (anchorMessage == null) if (anchorId != null && idx == 0) {
				MessageService.threadPool
					.submit(false, "MessageService.getMessage", MessageFetchTask(anchorId, conversationId, false, false))
					.get()
			} else null else anchorMessage
			if (shouldAdd) {
				// Example: ordered ids 20, 18, 15 give 20.previous 18 and 18.previous 15, and the
				// anchor gets previous 20 and is saved.
				if (idx == 0 && olderMessage != null && !addFirst && olderMessage.previousServerId != it.serverId) {
					olderMessage.previousServerId = it.serverId
					olderMessage.save()
				}
				if (idx < ordered.size - 1 && it.previousServerId != ordered[idx + 1].serverId) {
					it.previousServerId = ordered[idx + 1].serverId
				}
			} else {
				// Example: with anchor 20 and ordered ids 21, 23, 25, this gives 21.previous 20,
				// 23.previous 21 and 25.previous 23. Here the anchor itself is left unchanged.
				if (idx == 0 && olderMessage != null && !addFirst && it.previousServerId != olderMessage.serverId) {
					it.previousServerId = olderMessage.serverId
				}
				if (idx < ordered.size - 1 && ordered[idx + 1].previousServerId != it.serverId) {
					ordered[idx + 1].previousServerId = it.serverId
				}
			}
			val correction = System.currentTimeMillis() - time
			
			time = System.currentTimeMillis()
			it.onLoadedAndDecrypted()
			val processor = System.currentTimeMillis() - time
			
			if (it is TextMessage && it.hasLink) {
				it.linkInfo = LinkInfo().apply { link = UrlExtractor.extractUrls(it.text.orEmpty()).firstOrNull() }
			}
			
			time = System.currentTimeMillis()
			// Each message gets its own save task after decryption and linking. This step's timing
			// covers only the submit.
			MessageService.threadPool.submit(true, "MessageService.getServerMessages.save:$it", SaveMessageTask(it))
			val saver = System.currentTimeMillis() - time
			
			val fullTime = System.currentTimeMillis() - startTime
			// A message that takes 20 ms or longer is logged with its decrypt, link, processing
			// and submit times.
			if (fullTime >= 20) Log.w("MessageService", "Long msg (Type = " + it.getMessageType() + ") processing time: " + fullTime + "ms " + "(dec: " + decryptAlgo + "; cor: " + correction + "; pro: " + processor + "; sav: " + saver + ") (" + it.javaClass.getSimpleName() + ")")
		}
		
		// The server order is returned, even for the directions whose links were built on the
		// reversed copy.
		val messagesList = messages.toList()
		return DataPage(
			items = messagesList,
			loadMoreFunc = PrevPageMapper(direction, refreshFromServer, conversationId, pageSize),
			hasMoreFunc = InvertedPageFilter(hasMoreMessages)
		)
	}
}
