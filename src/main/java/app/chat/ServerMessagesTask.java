package app.chat;

import com.braravo.core.models.messages.Message;

/**
 * Defers a page load: a() only submits a ServerMessagePageLoader to MessageService's pool and
 * returns what submit gives back.
 */
public final class ServerMessagesTask implements mb.a_2
{
    public final int limit;
    public final long conversationId;
    public final Message message;
    public final Long lastMessageId;
    public final MessagePageDirection callback;
    public final boolean older;

    public ServerMessagesTask(int limit, long conversationId, Message message, MessagePageDirection callback, Long lastMessageId, boolean older) {
        this.conversationId = conversationId;
        this.limit = limit;
        this.message = message;
        this.lastMessageId = lastMessageId;
        this.callback = callback;
        this.older = older;
    }

    @Override
    public Object a() {
        final ApiService instance = MessageService.INSTANCE;
        return instance.getThreadPool().submit(false, "MessageService.getServerMessages", new ServerMessagePageLoader(this.limit, this.conversationId, this.message, this.callback, this.lastMessageId, this.older));
    }
}
