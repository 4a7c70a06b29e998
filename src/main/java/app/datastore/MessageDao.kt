package app.datastore

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import app.dao.MessageDao as BaseMessageDao
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import com.braravo.core.models.messages.Message
import com.braravo.core.sqliteAutoGen.models.DbMessage
import java.util.UUID

class MessageDao : BaseMessageDao() {

    override fun exists(message: DbMessage, database: SQLiteDatabase): Boolean {
        // A row is matched by serverId or by modelId, so a message stored before it had a server
        // id is found again once it has one. update applies the same rule.
        val related = listOfNotNull(message.serverId?.let { "serverId = ?" }, message.modelId?.let { "modelId = ?" }).joinToString(" OR ")
        val relatedValue = message.serverId?.toString() ?: message.modelId
        val models = queryMessages(this, related, arrayOf<String?>(*listOfNotNull(message.serverId?.toString(), message.modelId).toTypedArray()))
        return models.isNotEmpty()
    }

    override fun fillFromCursor(model: DbMessage, cursor: Cursor) {
        super.fillFromCursor(model, cursor)
        // Only decrypted messages with a non-blank body are parsed as JSON. On a parse failure the
        // model keeps the cursor fields and a warning is logged.
        if (model is Message) {
            if (model.isDecrypted) {
                if (!model.body.isNullOrBlank()) {
                    try {
                        val json = BaseModel.gson.fromJson(model.body, JsonObject::class.java)
                        model.loadSendingJson(json!!)
                    } catch (e: Exception) {
                        Log.w("MessageDao", "fetchModel(): cannot load message sendingJson. Error: " + e.message)
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun save2(message: DbMessage) {
        // a message without model id gets its server id, or else a random id
        synchronized(monitor) {
            if (message.modelId == null) {
                val serverId = message.serverId
                // A serverId of zero or below counts as unset and gets a random UUID instead.
                if (serverId != null && serverId > 0) {
                    message.modelId = message.serverId.toString()
                } else {
                    message.modelId = UUID.randomUUID().toString()
                }
            }
        }
        super.save2(message)
    }

    override fun update(message: DbMessage, selection: String?, selectionArgs: Array<String?>?, db: SQLiteDatabase, locking: Boolean) {
        // The caller's selection and selectionArgs are ignored. The row is always chosen by
        // serverId or by modelId.
        val related = listOfNotNull(message.serverId?.let { "serverId = ?" }, message.modelId?.let { "modelId = ?" }).joinToString(" OR ")
        val relatedValue = message.serverId?.toString() ?: message.modelId
        super.update(message, related, arrayOf<String?>(*listOfNotNull(message.serverId?.toString(), message.modelId).toTypedArray()), db, locking)
    }

}
