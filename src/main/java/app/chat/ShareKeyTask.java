/*
 * Sends a conversation's shared key to another user as a direct message. It fetches userId's
 * public key, encrypts the shared key with the conversation's key through CipherUtil, and sends
 * the result to targetId. With no public key it returns without sending. Any exception is printed
 * and swallowed, so the result is always Unit.
 */
package app.chat;

import android.util.Log;

import app.device.CipherUtil;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

public final class ShareKeyTask implements Callable<kotlin.Unit>
{
    public final long userId;
    public final long conversationId;
    public final String sharedKeyId;
    public final String sharedKey;
    public final long targetId;

    public ShareKeyTask(long userId, long conversationId, String sharedKeyId, String sharedKey, long targetId) {
        this.userId = userId;
        this.conversationId = conversationId;
        this.sharedKeyId = sharedKeyId;
        this.sharedKey = sharedKey;
        this.targetId = targetId;
    }

    @Override
    public kotlin.Unit call() {
        try {
            // userId only selects whose public key goes into the payload; the message itself is
            // addressed to targetId.
            final String publicKey = UserService.INSTANCE.getPublicKey(this.userId, false);
            if (publicKey == null) {
                return kotlin.Unit.INSTANCE;
            }
            // If no conversation key is found, the encryption step may throw, and the catch below
            // then ends the task without sending anything.
            final String conversationKey = ConversationCrypto.getConversationKey(this.conversationId, false);
            CipherUtil.getInstance();
            String.valueOf(this.userId);
            final String encryptedSharedKey = CipherUtil.encrypt(this.sharedKeyId, this.sharedKey, conversationKey);
            final StringBuilder sb = new StringBuilder("sendShareKeyToFriend(): encryptedSK = ");
            sb.append(encryptedSharedKey);
            Log.d("ConversationService", sb.toString());
            final MessageService messageService = MessageService.INSTANCE;
            final MessageType messageType = MessageType.DMT_ONE2ONE;
            final PushOs pushType = PushOs.PUSH_OS_NONE;
            final JsonObject jsonObject = new JsonObject();
            // The payload carries type 2, the conversation id, the public key and the encrypted
            // shared key.
            jsonObject.addProperty("type", (Number)2);
            jsonObject.addProperty("convId", (Number)this.conversationId);
            jsonObject.addProperty("publicKey", publicKey);
            jsonObject.addProperty("sharedKey", encryptedSharedKey);
            // The message is sent one-to-one with PUSH_OS_NONE.
            messageService.sendDirectMessage(this.targetId, jsonObject, messageType, pushType, false);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
        return kotlin.Unit.INSTANCE;
    }
}
