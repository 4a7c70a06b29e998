/*
 * Reads and writes emoticon package rows keyed only by id, through one shared DAO instance.
 * getInstance builds it once under the companion lock, and fillFromCursor copies a row into a
 * DbEmoticonPackage. update and write run a write action, by default inside the instance lock.
 * save combines exists with update or write, so a row is updated when its id is present and
 * inserted otherwise. delete removes a row by id, and both save and delete hold the instance lock
 * for their whole body.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.db.DbWriteAction
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.DbEmoticonPackage
import app.datastore.DbMigration
import app.datastore.ConversationWriter as ContactDaoOverride
import app.datastore.NoOpMigration as EmoticonDaoOverride
import app.datastore.MessageDao as MessageDaoOverride
import app.datastore.NoOpTableMigration as ProfileDaoOverride

class EmoticonPackageDao : DbMigration() {

    /**
     * Private instance lock used by update, write, save and delete. Within instance methods, the
     * bare name lock resolves to this field rather than to the companion's lock.
     */
    private val lock = Any()

    companion object {

        private var instance: EmoticonPackageDao? = null
        private val lock = Any()
        // No branch matches EmoticonPackageDao, since it is none of the four compared classes. The
        // when therefore gives null, and a plain EmoticonPackageDao is created once and reused.
        fun getInstance(): EmoticonPackageDao = synchronized(lock) {
            // Prefer a dedicated subclass registered for this DAO type, else the plain DAO
            if (instance == null) instance = (when {
                EmoticonPackageDao::class.java.equals(UserDao::class.java) -> ProfileDaoOverride()
                EmoticonPackageDao::class.java.equals(ContactDao::class.java) -> ContactDaoOverride()
                EmoticonPackageDao::class.java.equals(EmoticonDao::class.java) -> EmoticonDaoOverride()
                EmoticonPackageDao::class.java.equals(MessageDao::class.java) -> MessageDaoOverride()
                else -> null
            }) as EmoticonPackageDao?
            if (instance == null) instance = EmoticonPackageDao()
            instance!!
        }

        @JvmStatic
        fun fillFromCursor(obj: DbEmoticonPackage, cursor: Cursor) {
            cursor.getColumnIndex("id").let { if (!cursor.isNull(it)) obj.id = cursor.getLong(it) }
            cursor.getColumnIndex("name")
                .let { if (!cursor.isNull(it)) obj.name = cursor.getString(it) }
            cursor.getColumnIndex("baseUrl")
                .let { if (!cursor.isNull(it)) obj.baseUrl = cursor.getString(it) }
            cursor.getColumnIndex("avatar")
                .let { if (!cursor.isNull(it)) obj.avatar = cursor.getString(it) }
            cursor.getColumnIndex("type")
                .let { if (!cursor.isNull(it)) obj.type = cursor.getString(it) }
            cursor.getColumnIndex("downloadStatus")
                .let { if (!cursor.isNull(it)) obj.downloadStatus = cursor.getInt(it) }
            cursor.getColumnIndex("signature")
                .let { if (!cursor.isNull(it)) obj.signature = cursor.getString(it) }
            cursor.getColumnIndex("orderNumber")
                .let { if (!cursor.isNull(it)) obj.orderNumber = cursor.getInt(it) }
            cursor.getColumnIndex("isBasicPack")
                .let { if (!cursor.isNull(it)) obj.isBasicPack = cursor.getInt(it) == 1 }
            cursor.getColumnIndex("isDelete")
                .let { if (!cursor.isNull(it)) obj.isDelete = cursor.getInt(it) == 1 }
            cursor.getColumnIndex("version")
                .let { if (!cursor.isNull(it)) obj.version = cursor.getInt(it) }

        }
    }

    /**
     * Adds no migration step for this table.
     */
    override fun onMigrate(db: SQLiteDatabase) {}

    /**
     * Runs a DbRowUpdater for obj. When lock is true, the default, it takes the instance lock;
     * save passes false because it already holds that lock.
     */
    fun update(obj: DbEmoticonPackage, db: SQLiteDatabase = getWritableDatabase(), lock: Boolean = true) =
        DbRowUpdater(obj, db, 2).let {
            if (lock) {
                synchronized(this.lock) { it.invoke() }
            } else it.invoke()
        }

    /**
     * Runs a DbWriteAction; insert calls it with the lock taken, and save calls it without.
     */
    fun write(obj: DbEmoticonPackage, db: SQLiteDatabase, lock: Boolean) =
        DbWriteAction(4, db, obj).let { if (lock) synchronized(this.lock) { it.invoke() } else it.invoke() }

    /**
     * Updates the row with this id when there is one, else inserts it. The check and the write
     * hold the instance lock together.
     */
    fun save(obj: DbEmoticonPackage) = synchronized(lock) {
        val db = getWritableDatabase()
        // Both calls get the same db. The lock flag is false because this block already holds the
        // instance lock, so the check and the write cannot interleave with another save.
        if (exists(obj, db)) update(obj, db, false) else write(obj, db, false)
    }

    /**
     * Always writes without checking exists first, unlike save.
     */
    fun insert(obj: DbEmoticonPackage) = write(obj, getWritableDatabase(), true)

    fun delete(obj: DbEmoticonPackage) = synchronized(lock) {
        // With a null id the bound value is NULL, and id = NULL is never true in SQL, so no row is
        // deleted.
        getWritableDatabase().execSQL("DELETE FROM EmoticonPackage WHERE id = ?", arrayOf(obj.id?.toString()))
    }

    /**
     * Only id is compared. A null id returns false before any query runs.
     */
    fun exists(obj: DbEmoticonPackage, db: SQLiteDatabase): Boolean {
        val id = obj.id ?: return false
        return db.rawQuery(
            "SELECT * FROM EmoticonPackage WHERE id = ?",
            arrayOf(id.toString())
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                // The return inside use leaves exists directly, and use still closes the cursor
                // first. The model, from the factory or a plain DbEmoticonPackage when the factory
                // gives null, is filled from the row before true is returned.
                return (BaseModel.modelFactory(
                    DbEmoticonPackage::class.java, CategoryCursorReader(this, cursor, 3)
                ) ?: DbEmoticonPackage()).let(fun DbEmoticonPackage.(): Boolean {
                    fillFromCursor(this, cursor)
                    return true
                })
            } else return false
        }

    }

    /**
     * Taken from the helper singleton on each call; save and insert use it for their database.
     */
    fun getWritableDatabase(): SQLiteDatabase = BraraVoDbHelper.getInstance().writableDatabase


}
