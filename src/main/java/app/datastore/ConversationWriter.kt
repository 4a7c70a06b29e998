/*
 * Saves a conversation by running a DbWriteTask, inside the shared writeLock when locking is true,
 * or directly on the calling thread otherwise.
 */
package app.datastore

import android.database.sqlite.SQLiteDatabase
import app.dao.ConversationDao
import com.braravo.core.sqliteAutoGen.models.DbConversation

class ConversationWriter : ConversationDao() {
    override fun saveConversation(conversation: DbConversation, db: SQLiteDatabase, locking: Boolean) {
        val task = DbWriteTask(conversation, db, 0)
        if (locking) {
            synchronized(writeLock) {
                task.execute()
            }
        } else {
            task.execute()
        }
    }
}
