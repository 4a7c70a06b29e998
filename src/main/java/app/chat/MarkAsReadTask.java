/*
 * One Callable with two jobs, chosen by mode. Mode 0 marks a call message as read: it needs a
 * logged-in user and uses the conversation in first, or loads it from the message's conversation
 * id. It then advances the conversation's read pointer and last message locally. Finally it posts
 * "setReadMessage" unless the current user sent the message. Any other mode sends an end-call
 * signal instead.
 */
package app.chat;

import android.util.Log;

import app.call.CallSignaling;

import app.dao.MessageDao;


import com.google.gson.JsonObject;
import com.braravo.core.models.Conversation;
import com.braravo.core.models.messages.CallMessage;
import com.braravo.core.sqliteAutoGen.models.DbUser;

import java.util.concurrent.Callable;

public final class MarkAsReadTask implements Callable<kotlin.Unit>
{
    public final int mode;
    public final Object first;
    public final Object second;

    public MarkAsReadTask(final int n, final Object o, final Object o2) {
        this.mode = n;
        this.first = o;
        this.second = o2;
    }

    @Override
    public kotlin.Unit call() throws Exception {
        switch (this.mode) {
            // In this mode first must be a String and second a Long, or the casts throw
            // ClassCastException.
            default:
                CallSignaling.INSTANCE.sendEndCall((String)this.first, (Long)this.second, false, false);
                return kotlin.Unit.INSTANCE;
            case 0: {
                final DbUser user = MessageService.INSTANCE.getUser();
                if (user == null) {
                    throw new Exception("Require login!");
                }
                Conversation conversation;
                // When first is null, get() blocks until ConversationService has loaded the
                // conversation. A null result fails with the conversation id in the message.
                if ((conversation = (Conversation)this.first) == null) {
                    conversation = (Conversation)ConversationService.INSTANCE.getConversation(((CallMessage)this.second).getConversationId()).get();
                    if (conversation == null) {
                        throw new Exception("Cannot load conversation!? (" + ((CallMessage)this.second).getConversationId() + ")");
                    }
                }
                Log.d("MessageService", "markMessageAsRead(): conversation(" + conversation.getServerId() + "): hashCode = " + conversation.hashCode());
                long previousReadId;
                long messageServerId;
                final Long lastReadMessageId;
                // The baseline is read from first only, never from a loaded conversation. So when
                // first was null the baseline is 0, and any positive message id advances the read
                // pointer. Example: a last read id of 10 and a message id of 12 update the
                // conversation; a message id of 8 does not.
                if (this.first != null && (lastReadMessageId = ((Conversation)this.first).getLastReadMessageId()) != null) {
                    previousReadId = lastReadMessageId;
                }
                else {
                    previousReadId = 0L;
                }
                final Long serverId = ((CallMessage)this.second).getServerId();
                if (serverId != null) {
                    messageServerId = serverId;
                }
                else {
                    messageServerId = 0L;
                }
                if (messageServerId > previousReadId) {
                    conversation.setLastReadMessageId(messageServerId);
                    final Long lastMessageId = conversation.getLastMessageId();
                    // The last message is replaced only if this message is newer than the current
                    // last message id, where a null id counts as 0.
                    if (((lastMessageId != null) ? lastMessageId : 0L) < messageServerId) {
                        conversation.setLastMessage((CallMessage)this.second);
                    }
                    // The local save comes before the post, so the conversation stays advanced
                    // even if the post later fails.
                    conversation.save();
                }
                final long senderId = ((CallMessage)this.second).getSenderId();
                final Long userServerId = user.getServerId();
                // No read receipt is posted for the user's own message.
                if (userServerId != null && senderId == userServerId.longValue()) {
                    return kotlin.Unit.INSTANCE;
                }
                try {
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("messageId", messageServerId);
                    jsonObject.addProperty("conversationId", conversation.getServerId());
                    final kotlin.Unit instance = kotlin.Unit.INSTANCE;
                    MessageService.INSTANCE.safePost("setReadMessage", jsonObject);
                }
                catch (final Exception ex) {
                    // On a failed post, every failed flag in this conversation is cleared first,
                    // and then only this message is flagged and saved. The exception is rethrown,
                    // so the caller still sees the failure.
                    MessageDao.Provider.INSTANCE.getInstance().writableDatabase().execSQL("UPDATE Message SET isMarkAsReadFailed = 0 WHERE isMarkAsReadFailed = 1 AND conversationId = " + ((CallMessage)this.second).getConversationId());
                    ((CallMessage)this.second).setMarkAsReadFailed(true);
                    ((CallMessage)this.second).save();
                    throw ex;
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
