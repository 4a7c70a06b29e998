/*
 * Loads one page of a conversation's messages from the local SQLite tables and returns it as a
 * DataPage. When the local query finds nothing, it returns the server loader's page instead.
 * Otherwise it swaps unsent rows for their in-memory pending copies. If requested, it then walks
 * the previousServerId links to find gaps and, when repairGaps is set, replaces the stored
 * messages with a server page. The page ends with paging callbacks built from the same direction,
 * conversation and page size.
 */
package app.chat

import android.util.Log
import app.channels2.TopicBatchTask_1
import app.chatdb.BraraVoDbHelper
import app.device.UrlExtractor
import app.ordering.SwitchComparator
import com.braravo.core.models.DataPage
import com.braravo.core.models.messages.LinkInfo
import com.braravo.core.models.messages.Message
import com.braravo.core.models.messages.TextMessage
import java.io.IOException
import java.util.concurrent.Callable

class LocalMessagePageLoader(
	private val conversationId: Long,
	private val anchorId: Long?,
	private val pageSize: Int,
	private val includeUnread: Boolean,
	private val direction: PagingOperator,
	private val startMessageId: Long?,
	private val serverFetcher: ServerMessagesTask,
	private val verifyChain: Boolean,
	private val anchorMessage: Message?,
	private val repairGaps: Boolean,
	private val fromServer: Boolean,
) : Callable<DataPage<Message>?> {
	/**
	 * There are three outcomes: the server fetcher's result when nothing is stored locally, the
	 * local rows, or the local unsent rows merged with a server page after a gap.
	 */
	@Throws(IOException::class)
	override fun call(): DataPage<Message>? {
		val m = (app.dao.MessageDao.Provider.getInstance() as app.datastore.MessageDao)
		// mid and ts are the aliases selected below, so an unsent row is filtered and ordered by
		// its temporary id and timestamp. Only messages newer than the conversation's
		// historyMessageId are kept.
		var conditionSql = "m.conversationId = $conversationId AND m.conversationId = c.serverId " + "AND (c.historyMessageId Is Null OR mid > c.historyMessageId) "
		if (!includeUnread) {
			// Without unread messages, a conversation with a null lastReadMessageId matches no
			// rows.
			conditionSql = conditionSql + "AND (c.lastReadMessageId Is Not Null AND mid <= c.lastReadMessageId) "
		}
		
		val querySql = buildString {
			// The anchor bound applies only when anchorId is set and the direction is not
			// FirstPage. For example, anchor 50 gives "mid < 50" for NextPageDesc, "mid <= 50" for
			// ThisAndNextPageDesc, "mid > 50" for PrevPageDesc and "mid >= 50" otherwise. The five
			// listed operators sort newest first and every other operator sorts oldest first.
			append("SELECT m.*, ifnull(m.serverId, m.tempServerId) as mid, ifnull(m.createdTimestamp, m.tempCreatedTimestamp) as ts ").append(" FROM Message m, Conversation c WHERE ").append(if (anchorId != null && direction !== PagingOperator.FirstPage) conditionSql + (if (direction === PagingOperator.NextPageDesc) {
				"AND mid < "
			} else if (direction === PagingOperator.ThisAndNextPageDesc) {
				"AND mid <= "
			} else if (direction === PagingOperator.PrevPageDesc) {
				"AND mid > "
			} else {
				"AND mid >= "
			}) + "$anchorId " else conditionSql).append(" ORDER BY ").append(if (direction !== PagingOperator.FirstPage && direction !== PagingOperator.PrevPageDesc && direction !== PagingOperator.ThisAndPrevPageDesc && direction !== PagingOperator.NextPageDesc && direction !== PagingOperator.ThisAndNextPageDesc) "ts ASC, mid ASC" else "ts DESC, mid DESC")
				.append(" LIMIT $pageSize")
		}
		
		val list = ArrayList<Message>()
		val db = BraraVoDbHelper.getInstance().readableDatabase
		db.rawQuery(querySql, null).use { c ->
			while (c.moveToNext()) {
				// messageType picks the concrete Message subclass before the DAO fills in its
				// columns.
				val type = c.getInt(c.getColumnIndex("messageType"))
				val message = Message.create<Message>(type)
				m.fillFromCursor(message, c)
				// A link preview is derived from the first URL in the text only if the stored row
				// has none yet.
				if (message is TextMessage && message.linkInfo == null && message.hasLink) {
					message.linkInfo = LinkInfo().apply { link = UrlExtractor.extractUrls(message.text.orEmpty()).firstOrNull() }
				}
				list.add(message)
			}
			Unit
		}
		val messages = list.toMutableList()
		// This label is used only in log output.
		val action = if (direction === PagingOperator.FirstPage) "loadLatest" else if (direction !== PagingOperator.PrevPageDesc && direction !== PagingOperator.ThisAndPrevPageDesc) "loadHistory" else "loadNew"
		val logPrefix = "$action($startMessageId)"
		if (messages.isEmpty()) {
			Log.d("MessageService", "$logPrefix: Load from server")
			// An empty local page skips the pending swap and the chain check, and the server
			// result, including null, is returned as is.
			return serverFetcher.createTask().get()
		}
		for ((idx, msg) in messages.withIndex()) {
			// A row still sending with no positive server id is replaced by its pending in-memory
			// copy, when one exists.
			if ((msg.serverId ?: 0L) <= 0L && msg.isSending && MessageService.pending[msg.getModelId()] != null) {
				val pendingCopy = MessageService.pending[msg.getModelId()]
				messages[idx] = pendingCopy!!
			}
		}
		Log.d("MessageService", "$logPrefix: Found ${"messages"} from local DB: ${messages.size}")
		if (verifyChain) {
			var messagesChain = messages.toList()
			// For the two PrevPage operators the chain is walked in reversed page order.
			val normalOrdering = if (direction !== PagingOperator.PrevPageDesc && direction !== PagingOperator.ThisAndPrevPageDesc) {
				true
			} else {
				messagesChain = messages.reversed()
				false
			}
			
			// The anchor message supplies the id the chain has to start from.
			var anchorMsg = anchorMessage
			// Here the anchor is loaded through the thread pool, and the call blocks until it
			// arrives.
			if (normalOrdering && anchorMsg == null && startMessageId != null) {
				anchorMsg = MessageService.threadPool.submit(false, "MessageService.getMessage", MessageFetchTask(startMessageId, conversationId, true, true))
					.get()
			}
			val anchorId = anchorMsg?.serverId ?: startMessageId
			// In normal order the walk expects each message to be the previousServerId of the one
			// before it, starting from the anchor's previous id. In reversed order each message's
			// previousServerId must equal the id before it, starting from the anchor's own id.
			var expectedMessageId: Long? = if (normalOrdering) anchorMsg?.previousServerId else anchorId
			for ((idx, message) in messagesChain.withIndex()) {
				if (idx == 0 && (direction === PagingOperator.ThisAndNextPageDesc || direction === PagingOperator.ThisAndPrevPageDesc)) {
					// For the This... operators the first item should be the anchor itself. It is
					// skipped if it is, and any other first item counts as a gap.
					if (anchorId == null || messagesChain.first()?.serverId == anchorId) {
						continue
					}
				} else {
					if (message.serverId == null) {
						continue
					}
					if (normalOrdering) {
						// Example: the anchor's previousServerId is 9, and messages 9 (previous 8)
						// and 8 (previous 7) pass. A following message 6 fails because 7 is
						// expected.
						if (message.serverId == expectedMessageId) {
							expectedMessageId = message.previousServerId
							continue
						}
						Log.d("MessageService", "Missed messages detected! Message ${message.serverId} (${message.text}) expects a nextId: $expectedMessageId, but it's not!")
					} else {
						if (message.previousServerId == expectedMessageId) {
							expectedMessageId = message.serverId
							continue
						}
						Log.d("MessageService", "Missed messages detected! Message ${message.serverId} (${message.text}) has prevId ${message.previousServerId}, but the expected one is: $expectedMessageId")
					}
				}
				// With no repair, the first mismatch ends the check and the local page is kept.
				if (!repairGaps) {
					break
				}
				Log.d("MessageService", "$logPrefix: Missed messages detected.")
				val serverPage = serverFetcher.createTask().get()
				// Keep only the local messages without a server id, then add the server page.
				var nonServer = 0
				// This stable in-place compaction moves the rows with a null serverId to the
				// front. The tail is removed below, so only unsent local messages remain.
				if (messages.lastIndex >= 0) {
					for (j in 0..messages.lastIndex) {
						val localMsg = messages[j]
						if (localMsg.serverId == null) {
							if (nonServer != j) {
								messages[nonServer] = localMsg
							}
							nonServer++
						}
					}
				}
				if (nonServer < messages.size) {
					for (k in messages.lastIndex downTo nonServer) {
						messages.removeAt(k)
					}
				}
				messages.addAll(serverPage?.items ?: listOf())
				// The server page is merged with those unsent rows and the whole list is reordered
				// once.
				messages.sortWith(SwitchComparator(2))
				break
			}
		}
		if (repairGaps) {
			// Message statuses are corrected on the pool only when repairGaps is set, whether or
			// not a gap was found.
			MessageService.threadPool.submit(true, "MessageService.correctMessageStatuses", TopicBatchTask_1(messages, serverFetcher))
		}
		// This blocks until the conversation loads. MessageIdChecker checks for more messages
		// against it.
		val con = ConversationService.getConversation(conversationId).get()
		return DataPage(
			items = messages.toList(),
			loadMoreFunc = MessagePageMapper(direction, conversationId, pageSize, includeUnread, fromServer),
			hasMoreFunc = MessageIdChecker(direction, con, messages)
		)
	}
}
