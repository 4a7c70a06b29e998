package app.chat

import android.util.Base64
import android.util.Log
import app.device.CipherUtil
import callbacks.DecryptionCallback
import com.braravo.core.models.Conversation
import com.braravo.core.models.User
import com.braravo.core.models.messages.Message

/**
 * E2EE encryption/decryption service for conversations.
 */
object ConversationCrypto {

    /**
     * Decrypted conversation keys stay cached here and are returned without rechecking the stored
     * conversation.
     */
    val conversationKeys = LinkedHashMap<Long, String>()
    val cache get() = conversationKeys
    val crypto: CipherUtil = CipherUtil.getInstance()
    val cipher: CipherUtil get() = crypto

    /**
     * Decrypts message's body and preview fields in-place using the conversation's
     * shared key (CSK), if the message is still encrypted.
     */
    fun decryptMessage(message: Message) {
        val wlDecryption = DecryptionCallback(1, message)
        // Only encryptMode 1 messages not yet decrypted are processed; the callback runs on both
        // paths.
        if (!message.isDecrypted && message.encryptMode == 1) {
            // retry is false, so a stale local key causes one refetch from the server.
            val key = getConversationKey(message.conversationId, false)
            val body = message.body
            message.body = crypto.decrypt(key, body)
            message.preview = crypto.decrypt(key, message.preview)
            wlDecryption.run()
            // The flag is set only after both fields succeed, so a throw leaves the message marked
            // as not decrypted.
            message.isDecrypted = true
            return
        }
        wlDecryption.run()
    }

    /**
     * Returns the decrypted shared key of a conversation, caching it in memory.
     *
     * The stored shared key is either "encryptedKey|publicKey", or only the encrypted
     * key, in which case the owner's public key is used.
     *
     * @param retry When true, a decryption failure is rethrown instead of refetching
     *              the conversation from the server.
     */
    @JvmStatic
    fun getConversationKey(conversationId: Long, retry: Boolean): String {
        val cachedKey = conversationKeys[conversationId]
        if (cachedKey != null) return cachedKey

        if (!AuthService.isLoggedIn()) {
            throw RuntimeException("User has not logged in!")
        }
        val service = ConversationService

        // The local copy is tried first; the server is asked only when there is no local shared
        // key.
        var cachedOnDisk = service.getConversation(conversationId, DataSource.LocalOnly).get() as Conversation?
        val loadedLocally: Boolean
        if (cachedOnDisk?.sharedKey == null) {
            cachedOnDisk = service.getConversation(conversationId, DataSource.ServerOnly).get() as Conversation?
            loadedLocally = false
        } else {
            loadedLocally = true
        }
        if (cachedOnDisk == null) {
            throw RuntimeException("Conversation not found!")
        }
        service.user!!.serverId

        val seedSk = service.session!!.seedUser

        var csk: String = cachedOnDisk.getSharedKey() ?: throw RuntimeException("CSK not found!")

        // Splits at the last '|': "a|b" gives csk "a" and sk "b", "a|b|c" gives sk "c" and csk
        // "a|b". Without a separator the whole string is csk and the owner's key is used.
        val firstSeparator = csk.indexOf('|')
        val lastSeparator = csk.lastIndexOf('|')
        val sk: String
        if (lastSeparator != -1) {
            sk = csk.substring(lastSeparator + 1)
            csk = csk.substring(0, lastSeparator)
        } else {
            val ownerId = cachedOnDisk.ownerId
            val owner = if (ownerId != null) {
                UserService.getUser(ownerId.toLong()).get() as User?
            } else {
                null
            }
            // If the owner or its key is missing, an empty public key is passed on.
            sk = owner?.publicKey ?: ""
        }
        try {
            val key = crypto.decryptSharedKey(seedSk, sk, csk)
            conversationKeys[conversationId] = key
            return key
        } catch (e: Exception) {
            // If the key came from the server, or this is already the retry, it is rethrown. So at
            // most one refetch happens.
            if (retry || !loadedLocally) {
                Log.w("E2EEService", "Failed to decrypt CSK! " + e.message)
                throw e
            }
            // The local copy may be outdated: drop its key and retry from the server.
            cachedOnDisk.sharedKey = null
            // With the local key cleared, the recursive call fetches ServerOnly and sets
            // loadedLocally to false.
            cachedOnDisk.save()
            return getConversationKey(conversationId, true)
        }
    }

    /**
     * Derives a key pair from a Base64 private key, truncated to its first 32 bytes.
     */
    fun deriveKeyPair(privateKeyStr: String): HashMap<String, Any> {
        var privateKeyBytes = Base64.decode(privateKeyStr, Base64.NO_WRAP)
        // Longer input is cut to its first 32 bytes; for example, 64 bytes keep bytes 0 to 31.
        // Shorter input makes subList throw.
        if (privateKeyBytes.size != 32) {
            privateKeyBytes = privateKeyBytes.toList().subList(0, 32).toByteArray()
        }
        return crypto.keyPairFromSeed(privateKeyBytes)
    }
}
