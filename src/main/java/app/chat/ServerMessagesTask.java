/*
 * Carries the arguments for one page of server messages, so the load can be started later as a
 * Kotlin Function0. createTask, call and fetchPage all go through invoke. Each of them submits a
 * new loader, so calling two of them starts two loads.
 */
package app.chat;

import com.braravo.core.models.messages.Message;

/**
 * Defers a page load: invoke() only submits a ServerMessagePageLoader to MessageService's pool and
 * returns what submit gives back.
 */
public final class ServerMessagesTask implements kotlin.jvm.functions.Function0<Object>
{
    public final int limit;
    public final long conversationId;
    public final Message message;
    public final Long lastMessageId;
    public final PagingOperator callback;
    public final boolean older;

    /**
     * The parameters come in a different order from the fields: callback comes before
     * lastMessageId, matching the order ServerMessagePageLoader takes them in.
     */
    public ServerMessagesTask(int limit, long conversationId, Message message, PagingOperator callback, Long lastMessageId, boolean older) {
        this.conversationId = conversationId;
        this.limit = limit;
        this.message = message;
        this.lastMessageId = lastMessageId;
        this.callback = callback;
        this.older = older;
    }

    @Override
    public Object invoke() {
        final ApiService instance = MessageService.INSTANCE;
        return instance.getThreadPool().submit(false, "MessageService.getServerMessages", new ServerMessagePageLoader(this.limit, this.conversationId, this.message, this.callback, this.lastMessageId, this.older));
    }

    /** The page load under the names the loaders use. */
    @SuppressWarnings("unchecked")
    public app.tasks.Task<com.braravo.core.models.DataPage<Message>> createTask() {
        // The cast is unchecked. It holds only if submit returns a Task that produces a DataPage
        // of Message.
        return (app.tasks.Task<com.braravo.core.models.DataPage<Message>>) invoke();
    }

    public app.tasks.Task<com.braravo.core.models.DataPage<Message>> call() {
        return createTask();
    }

    public app.tasks.Task<com.braravo.core.models.DataPage<Message>> fetchPage() {
        return createTask();
    }
}
