/*
 * Reads and writes emoticon rows in SQLite through one shared DAO instance. getInstance builds
 * that instance once under the companion lock, and fillFromCursor copies a cursor row into a
 * DbEmoticon. save and write hand the model to a write action and, by default, run it while
 * holding the instance lock, so writes through one DAO do not overlap. exists looks a row up by
 * id, unicode and packageId and reads it with fillFromCursor. The database is taken from the
 * BraraVoDbHelper singleton on each call.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.task2.PendingAction
import app.chatdb.BraraVoDbHelper
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.DbEmoticon
import app.datastore.DbMigration
import app.datastore.ConversationWriter as ContactDaoOverride
import app.datastore.NoOpMigration as EmoticonDaoOverride
import app.datastore.MessageDao as MessageDaoOverride
import app.datastore.NoOpTableMigration as ProfileDaoOverride

open class EmoticonDao : DbMigration() {

    /**
     * Instance lock that serializes write actions. It is separate from the companion's private
     * lock, which only guards creation of the singleton.
     */
    val lock = Any()

    companion object {
        private var instance: EmoticonDao? = null
        private val lock = Any()
        // Only the first call creates the instance; later calls return the same one. For
        // EmoticonDao the third branch matches, so the type imported as EmoticonDaoOverride is
        // built and cast to EmoticonDao?. The plain constructor is reached only when no branch
        // matches.
        fun getInstance(): EmoticonDao = synchronized(lock) {
            // Prefer a dedicated subclass registered for this DAO type, else the plain DAO
            if (instance == null) instance = (when {
                EmoticonDao::class.java.equals(UserDao::class.java) -> ProfileDaoOverride()
                EmoticonDao::class.java.equals(ContactDao::class.java) -> ContactDaoOverride()
                EmoticonDao::class.java.equals(EmoticonDao::class.java) -> EmoticonDaoOverride()
                EmoticonDao::class.java.equals(MessageDao::class.java) -> MessageDaoOverride()
                else -> null
            }) as EmoticonDao?
            if (instance == null) instance = EmoticonDao()
            instance!!
        }

        @JvmStatic
        fun fillFromCursor(obj: DbEmoticon, cursor: Cursor) {
            cursor.getColumnIndex("id").let { if (!cursor.isNull(it)) obj.id = cursor.getLong(it) }
            cursor.getColumnIndex("unicode")
                .let { if (!cursor.isNull(it)) obj.unicode = cursor.getString(it) }
            cursor.getColumnIndex("packageId")
                .let { if (!cursor.isNull(it)) obj.packageId = cursor.getLong(it) }
            cursor.getColumnIndex("catId")
                .let { if (!cursor.isNull(it)) obj.catId = cursor.getLong(it) }
            cursor.getColumnIndex("extension")
                .let { if (!cursor.isNull(it)) obj.extension = cursor.getString(it) }
            cursor.getColumnIndex("runConfig")
                .let { if (!cursor.isNull(it)) obj.runConfig = cursor.getString(it) }
            cursor.getColumnIndex("lastUsedDate")
                .let { if (!cursor.isNull(it)) obj.lastUsedDate = cursor.getLong(it) }
            cursor.getColumnIndex("isDelete")
                .let { if (!cursor.isNull(it)) obj.isDelete = cursor.getInt(it) == 1 }
            cursor.getColumnIndex("version")
                .let { if (!cursor.isNull(it)) obj.version = cursor.getInt(it) }
        }
    }

    /**
     * Adds no migration step for this table; the override does nothing when called.
     */
    override fun onMigrate(db: SQLiteDatabase) {}

    /**
     * Runs a PendingAction for obj on db. When lock is true, which is the default, it runs inside
     * the instance lock. this.lock is needed because the Boolean parameter of the same name
     * shadows the field.
     */
    fun save(obj: DbEmoticon, db: SQLiteDatabase = getWritableDatabase(), lock: Boolean = true) =
        PendingAction(3, obj, db).let {
            if (lock) {
                synchronized(this.lock) { it.run() }
            } else it.run()
        }

    /**
     * Takes the same path as save with the lock taken, so an update and a save of one model use
     * the same write action.
     */
    fun update(obj: DbEmoticon, db: SQLiteDatabase = getWritableDatabase()) = save(obj, db)

    fun insert(obj: DbEmoticon, db: SQLiteDatabase, lock: Boolean) = write(obj, db, lock)

    /**
     * Works like save but uses a ModelWriter. insert forwards here unchanged, so insert and write
     * behave alike.
     */
    fun write(obj: DbEmoticon, db: SQLiteDatabase, lock: Boolean) =
        ModelWriter(db, obj, 2).let { if (lock) synchronized(this.lock) { it.execute() } else it.execute() }

    /**
     * A row must match all three of id, unicode and packageId; with one of them missing, none
     * matches. Only the first match is read, and any match yields true.
     */
    fun exists(obj: DbEmoticon, db: SQLiteDatabase): Boolean {
        val id = obj.id ?: return false
        val unicode = obj.unicode ?: return false
        val packageId = obj.packageId ?: return false
        // use closes the cursor whether the block yields true or false.
        return db.rawQuery(
            "SELECT * FROM Emoticon WHERE id = ? AND unicode = ? AND packageId = ?",
            arrayOf(id.toString(), unicode, packageId.toString())
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                (BaseModel.modelFactory(
                    DbEmoticon::class.java, ChannelCursorReader(this, cursor, 2)
                ) ?: DbEmoticon()).let(fun DbEmoticon.(): Boolean {
                    // Inside this function, this is the new model, not the DAO handed to
                    // ChannelCursorReader. The model comes from the factory or, when the factory
                    // gives null, from a plain DbEmoticon.
                    fillFromCursor(this, cursor)
                    return true
                })
            } else false
        }
    }

    /**
     * Fetched from the helper singleton on each call; the default db arguments of save and update
     * call it anew every time.
     */
    fun getWritableDatabase(): SQLiteDatabase = BraraVoDbHelper.getInstance().writableDatabase

    fun getDatabase(): SQLiteDatabase = getWritableDatabase()

}
