/*
 * Resolves a conversation by server id according to a DataSource policy. Unless the policy is
 * ServerOnly, it checks the local database first and caches any hit in
 * ConversationService.conversationCache. PreferLocal and PreferLocalAndUpdateInBackground return a
 * local hit, and the latter also queues a refresh. LocalOnly returns whatever was found, including
 * null. In every other case it posts getConversation to the server, then caches and saves the
 * result.
 */
package app.chat

import app.chatdb.BraraVoDbHelper as ChatDbHelper
import app.dao.ConversationDao
import app.datastore.ConversationWriter
import com.google.gson.JsonObject
import com.braravo.core.models.Conversation
import java.util.concurrent.Callable

/**
 * Fetches a conversation from the local database and/or the server,
 * depending on the specified [DataSource].
 */
class ConversationFetchTask(
    val conversationId: Long,
    val fetchPolicy: DataSource
) : Callable<Conversation?> {

    override fun call(): Conversation? {
        val conversationCache = ConversationService.conversationCache
        if (fetchPolicy != DataSource.ServerOnly) {
            // Try the local database
            val db = ConversationDao.getInstance() as ConversationWriter
            val localConv = db.findByServerId(
                conversationId,
                ChatDbHelper.getInstance().readableDatabase
            ) as Conversation?
            if (localConv != null) {
                conversationCache[conversationId] = localConv
                // A local hit is cached even when the policy goes on to fetch from the server.
                if (fetchPolicy == DataSource.PreferLocal ||
                    fetchPolicy == DataSource.PreferLocalAndUpdateInBackground
                ) {
                    // Update in background
                    if (fetchPolicy == DataSource.PreferLocalAndUpdateInBackground) {
                        // The refresh is submitted without waiting, so the caller gets the local
                        // copy now while MessageSendTask in mode 0 reloads and saves it later.
                        ConversationService.threadPool.submit(
                            true, "ConversationService.getConversation.getRemote",
                            MessageSendTask(localConv, conversationId)
                        )
                    }
                    return localConv
                }
            }
            // Local-Only mode: return whatever we have
            if (fetchPolicy == DataSource.LocalOnly) return localConv
        }

        // Server mode: fetch from API
        val input = JsonObject()
        input.addProperty("conversationId", conversationId)
        val resultObj = ConversationService.safePost(
            "getConversation",
            input
        )

        val conversation = Conversation()
        conversation.loadJson(resultObj as JsonObject)
        // The temp flag marks this instance as freshly loaded from the server rather than from the
        // database.
        conversation.temp["isFromServer"] = true
        // Cache it
        conversationCache[conversationId] = conversation
        // Save to local DB
        conversation.save()
        return conversation
    }
}
