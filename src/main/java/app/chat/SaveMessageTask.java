package app.chat;

import com.braravo.core.models.messages.Message;

import java.util.concurrent.Callable;

/**
 * Saves the message when run. The result is always Unit.
 */
public final class SaveMessageTask implements Callable<kotlin.Unit>
{
    public final Message message;

    public SaveMessageTask(Message message) {
        this.message = message;
    }

    @Override
    public kotlin.Unit call() {
        this.message.save();
        return kotlin.Unit.INSTANCE;
    }
}
