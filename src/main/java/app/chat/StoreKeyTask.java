/*
 * Stores a key through CipherUtil.storeKey under the alias and tag. It then records the secret and
 * tag, joined by "|", as the shared key of message messageId. Exceptions are printed and
 * swallowed, so the result is always Unit.
 */
package app.chat;

import app.device.CipherUtil;

import java.util.concurrent.Callable;

public final class StoreKeyTask implements Callable<kotlin.Unit>
{
    public final long userId;
    public final String alias;
    public final String tag;
    public final String secret;
    public final long messageId;

    /**
     * The parameter order (userId, messageId, alias, tag, secret) differs from the field order, so
     * callers must pass messageId second.
     */
    public StoreKeyTask(long userId, long messageId, String alias, String tag, String secret) {
        this.userId = userId;
        this.alias = alias;
        this.tag = tag;
        this.secret = secret;
        this.messageId = messageId;
    }

    @Override
    public kotlin.Unit call() {
        try {
            CipherUtil.getInstance();
            String.valueOf(this.userId);
            CipherUtil.storeKey(this.alias, this.tag, this.secret);
            // Reached only if storeKey did not throw. Example: secret "s" and tag "t" are stored
            // as "s|t".
            ConversationService.instance.updateSharedKey(this.messageId, this.secret + "|" + this.tag);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
        return kotlin.Unit.INSTANCE;
    }
}
