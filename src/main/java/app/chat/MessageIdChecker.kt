/*
 * Decides whether another message load is needed after a page arrives. For the five forward-paging
 * operators it always answers true. For any other operator it answers true only when the
 * conversation's last message id is larger than every server id among the known messages.
 */
package app.chat

import com.braravo.core.models.Conversation
import com.braravo.core.models.DataPage
import com.braravo.core.models.messages.Message

class MessageIdChecker(
   val pagingOperator: PagingOperator,
   val conversation: Conversation?,
   val allMessages: List<Message>
) : Function1<DataPage<Message>, Boolean> {
   override operator fun invoke(page: DataPage<Message>): Boolean {
      if (this.pagingOperator != PagingOperator.FirstPage
         && this.pagingOperator != PagingOperator.NextPageAsc
         && this.pagingOperator != PagingOperator.NextPageDesc
         && this.pagingOperator != PagingOperator.ThisAndNextPageAsc
         && this.pagingOperator != PagingOperator.ThisAndNextPageDesc
      ) {
         val conversationLastMessageId = this.conversation?.lastMessageId ?: 0L
         val maxServerId = this.allMessages.map { it.serverId ?: 0L }.maxOrNull() ?: 0L

         // Example: lastMessageId 120 and server ids 100 and 115 give 120 > 115, so true. A
         // missing conversation, an empty list or missing server ids count as 0, so with none of
         // them present 0 > 0 gives false.
         return conversationLastMessageId > maxServerId
      } else {
         return true
      }
   }
}
