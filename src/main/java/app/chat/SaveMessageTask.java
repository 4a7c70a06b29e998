package app.chat;

import com.braravo.core.models.messages.Message;

import java.util.concurrent.Callable;

/**
 * Saves the message when run. The result is always Za.s_2.a.
 */
public final class SaveMessageTask implements Callable<Za.s_2>
{
    public final Message message;

    public SaveMessageTask(Message message) {
        this.message = message;
    }

    @Override
    public Za.s_2 call() {
        this.message.save();
        return Za.s_2.a;
    }
}
