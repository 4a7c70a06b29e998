/*
 * Callable that returns UserService.getUserSync2 called with the stored id and DataSource; the
 * field named conversationId is passed as that id.
 */
package app.chat;

import com.braravo.core.models.User;

import java.util.concurrent.Callable;

public final class FetchConversationTask implements Callable<User>
{
    public final long conversationId;
    public final DataSource options;

    public FetchConversationTask(long conversationId, DataSource options) {
        this.conversationId = conversationId;
        this.options = options;
    }

    @Override
    public User call() {
        return UserService.INSTANCE.getUserSync2(this.conversationId, this.options);
    }
}
