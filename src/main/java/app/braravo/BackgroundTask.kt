/*
 * Runs one of two jobs chosen by taskId. Id 0 reconnects the monitor client from the stored
 * "host:port" value and returns Unit. Every other id returns a type-3 conversation, creating one
 * synchronously when the query finds none.
 */
package app.braravo

import app.chat.ConversationService
import app.dao.ConversationDao
import app.datastore.ConversationWriter
import app.datastore.SecureStore
import app.monitor.MonitorClient
import java.util.concurrent.Callable

class BackgroundTask(private val taskId: Int): Callable<Any?> {

    override fun call(): Any? {
        return when (taskId) {
            0 -> {
                val address = SecureStore.getDecrypted("mqttMonitor")
                if (!address.isNullOrBlank()) {
                    // Splits on every colon; parts[1] must parse as an Int, otherwise toInt throws
                    // out of call().
                    val parts = address.split(":")
                    MonitorClient.connect(parts[0], parts[1].toInt(), true)
                }
                Unit
            }
            else -> {
                ConversationDao.queryConversations(
                    ConversationDao.getInstance() as ConversationWriter,
                    "type = 3"
                ).let { conversations ->
                    (if (conversations.isNotEmpty())
                        conversations.first()
                    else null) ?: ConversationService.createConversationSync2(type = 3)
                }
            }
        }
    }
}
