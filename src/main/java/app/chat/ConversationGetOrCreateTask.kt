package app.chat

import app.dao.ConversationDao
import app.datastore.ConversationWriter
import com.braravo.core.models.Conversation
import java.util.concurrent.Callable

/**
 * Retrieves an existing one-to-one conversation with a partner, or creates
 * a new one if it doesn't exist.
 */
class ConversationGetOrCreateTask(
    val partnerId: Long
) : Callable<Any?> {

    override fun call(): Any? {
        val cache = ConversationService.conversationCache

        // Check local DB for existing DM with partnerId
        val db = ConversationDao.getInstance() as ConversationWriter
        // Type 1 is a one-to-one conversation. It matches when the partner owns it or is the only
        // value in memberIds. The first match wins.
        val existing = db.queryConversations(
            "type = 1 AND (ownerId = $partnerId OR memberIds = '$partnerId' )"
        )

        val existingConv = if (!existing.isEmpty()) existing[0] as Conversation else null
        if (existingConv != null) {
            cache[existingConv.getServerId()] = existingConv
            return existingConv
        }

        // Create new DM
        val partner = UserService.getUserSync2(partnerId, DataSource.PreferLocal)
            ?: throw Exception("getOrCreateOne(): Cannot get partner!?")

        // The current user is added inside createConversationSync, so only the partner is passed.
        val newConv = ConversationService.createConversationSync(listOf(partner), 1)

        // An instance already cached under this id is kept, so callers share one object.
        if (cache[newConv.getServerId()] == null) {
            cache[newConv.getServerId()] = newConv
        }

        return cache[newConv.getServerId()]!!
    }
}
