/*
 * Reads and writes rows that pair a userId with a conversationId and carry a userRole, through one
 * shared DAO instance. getInstance builds it once under the companion lock. save and write run a
 * write action, by default inside the instance lock. exists matches on both userId and
 * conversationId and reads the first hit through fillFromCursor.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.task2.PendingAction
import app.chatdb.BraraVoDbHelper
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.DbGroupMember
import app.datastore.DbMigration
import app.datastore.ConversationWriter as ContactDaoOverride
import app.datastore.NoOpMigration as EmoticonDaoOverride
import app.datastore.MessageDao as MessageDaoOverride
import app.datastore.NoOpTableMigration as ProfileDaoOverride

class GroupMemberDao : DbMigration() {

    val lock = Any()

    companion object {

        private var instance: GroupMemberDao? = null
        private val lock = Any()
        // No branch matches GroupMemberDao, so the when yields null. A plain GroupMemberDao is
        // then created on the first call and reused afterwards.
        fun getInstance(): GroupMemberDao = synchronized(lock) {
            // Prefer a dedicated subclass registered for this DAO type, else the plain DAO
            if (instance == null) instance = (when {
                GroupMemberDao::class.java.equals(UserDao::class.java) -> ProfileDaoOverride()
                GroupMemberDao::class.java.equals(ContactDao::class.java) -> ContactDaoOverride()
                GroupMemberDao::class.java.equals(EmoticonDao::class.java) -> EmoticonDaoOverride()
                GroupMemberDao::class.java.equals(MessageDao::class.java) -> MessageDaoOverride()
                else -> null
            }) as GroupMemberDao?
            if (instance == null) instance = GroupMemberDao()
            instance!!
        }

        @JvmStatic
        fun fillFromCursor(obj: DbGroupMember, cursor: Cursor) {
            cursor.getColumnIndex("userId")
                .let { if (!cursor.isNull(it)) obj.userId = cursor.getLong(it) }
            cursor.getColumnIndex("conversationId")
                .let { if (!cursor.isNull(it)) obj.conversationId = cursor.getLong(it) }
            cursor.getColumnIndex("userRole")
                .let { if (!cursor.isNull(it)) obj.userRole = cursor.getInt(it) }
        }
    }

    override fun onMigrate(db: SQLiteDatabase) {}

    /**
     * Runs a ModelWriter for obj, inside the instance lock unless lock is false.
     */
    fun save(obj: DbGroupMember, db: SQLiteDatabase = getWritableDatabase(), lock: Boolean = true) =
        ModelWriter(obj, db, 3).let { if (lock) synchronized(this.lock) { it.execute() } else it.execute() }

    /**
     * Forwards to save with its default lock argument, so this path always takes the instance
     * lock.
     */
    fun updateWithDefaults(obj: DbGroupMember, db: SQLiteDatabase = getWritableDatabase()) {
        save(obj, db)
    }

    /**
     * Runs a PendingAction for obj. The Boolean parameter shadows the field, hence this.lock.
     */
    fun write(obj: DbGroupMember, db: SQLiteDatabase, lock: Boolean) =
        PendingAction(4, db, obj).let {
            if (lock) {
                synchronized(this.lock) { it.run() }
            } else it.run()
        }

    /**
     * A row must match both userId and conversationId. The two values are bound as their text
     * form.
     */
    fun exists(obj: DbGroupMember, db: SQLiteDatabase): Boolean {
        val userId = obj.userId
        val conversationId = obj.conversationId
        return db.rawQuery(
            "SELECT * FROM GroupMember WHERE userId = ? AND conversationId = ?",
            arrayOf(userId.toString(), conversationId.toString())
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                // On a match, the first row is read into a model, from the factory or a plain
                // DbGroupMember, and true is returned. use closes the cursor on either path.
                return (BaseModel.modelFactory(
                    DbGroupMember::class.java, ChannelCursorReader(this, cursor, 3)
                ) ?: DbGroupMember()).let(fun DbGroupMember.(): Boolean {
                    fillFromCursor(this, cursor)
                    return true
                })
            } else return false
        }

    }

    fun getWritableDatabase(): SQLiteDatabase = BraraVoDbHelper.getInstance().writableDatabase

    /**
     * Returns the same database as getWritableDatabase.
     */
    fun openWritableDatabase(): SQLiteDatabase = getWritableDatabase()


}
