/*
 * Turns a loaded page into the task for the page after it. It picks an edge message of the page as
 * the anchor and asks MessageService.getMessages for the following page, with the same
 * conversation and limit. useCache is passed on as the older flag.
 */
package app.chat

import app.tasks.Task
import com.braravo.core.models.DataPage
import com.braravo.core.models.messages.Message

class MessagePageMapper(
   val pagingOperator: PagingOperator,
   val conversationId: Long,
   val limit: Int,
   val withServer: Boolean,
   val useCache: Boolean
) : Function1<DataPage<Message>, Task<DataPage<Message>>> {
   override operator fun invoke(page: DataPage<Message>): Task<DataPage<Message>> {
      val nextMessage: Message?
      var nextPagingOperator = PagingOperator.NextPageDesc
      // Descending previous-page operators continue backwards from the page's last item with
      // PrevPageDesc. Every other operator continues from the first item with NextPageDesc. An
      // empty page gives a null anchor.
      if (this.pagingOperator == PagingOperator.PrevPageDesc || this.pagingOperator == PagingOperator.ThisAndPrevPageDesc) {
         nextMessage = page.items.lastOrNull()
         nextPagingOperator = PagingOperator.PrevPageDesc
      } else {
         nextMessage = page.items.firstOrNull()
      }
      return MessageService.getMessages(
              conversationId,
              limit,
              message = nextMessage,
              fromServer = withServer,
              older = useCache,
              pagingOperator = nextPagingOperator
      )
   }
}
