/*
 * Maps a loaded page to the task for the next page. It normalises the paging operator by ordinal
 * and takes an edge message of the page as the anchor. It then loads either straight from the
 * server through a ServerMessagePageLoader on the thread pool, or through
 * MessageService.getMessages with fromServer forced true.
 */
package app.chat

import app.tasks.Task
import com.braravo.core.models.DataPage
import com.braravo.core.models.messages.Message

class PrevPageMapper(
   val pagingOperator: PagingOperator,
   val fromServer: Boolean,
   val conversationId: Long,
   val limit: Int
) : Function1<DataPage<Message>, Task<DataPage<Message>>> {
   override operator fun invoke(page: DataPage<Message>): Task<DataPage<Message>> {
      // Ordinals 0 and 1 continue with the next page, ordinal 3 with the previous one
      val nextPagingOperator = when (this.pagingOperator.ordinal) {
         0, 1 -> PagingOperator.NextPageDesc
         3 -> PagingOperator.PrevPageDesc
         else -> this.pagingOperator
      }

      // Ordinal 2 anchors on the page's first item, and every other ordinal anchors on its last.
      // An empty page gives a null anchor.
      val nextMessage: Message? = when (nextPagingOperator.ordinal) {
         2 -> page.items.firstOrNull()
         else -> page.items.lastOrNull()
      }

      // On the direct server path, no lastMessageId is passed and the loader's last argument is
      // true.
      return if (fromServer) MessageService.getThreadPool().submit(
         false,
         "MessageService.getServerMessages",
         ServerMessagePageLoader(
            limit,
            conversationId,
            nextMessage,
            nextPagingOperator,
            null,
            true
         )
      ) as Task<DataPage<Message>> else MessageService.getMessages(
         conversationId,
         limit,
         message = nextMessage,
         fromServer = true,
         older = false,
         pagingOperator = nextPagingOperator
      )
   }
}
