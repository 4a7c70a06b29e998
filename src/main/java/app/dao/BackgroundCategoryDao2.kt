/*
 * Writes and looks up rows of the BackgroundCategory table through one shared DAO from
 * getInstance. insert takes writeLock by default and then calls insertCategory with sync false, so
 * the lock is taken only once. insertCategory can also be called directly with its own sync
 * choice. existsById queries by id and copies the row through fillFromCursor. writableDb supplies
 * the default database from the helper singleton.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.datastore.DbMigration
import app.db.DbWriteAction
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.DbBackgroundCategory

class BackgroundCategoryDao2 : DbMigration() {
    val writeLock = Any()

    override fun onMigrate(db: SQLiteDatabase) {}

    fun insert(
        entity: DbBackgroundCategory,
        db: SQLiteDatabase = writableDb,
        sync: Boolean = true
    ) {
        // Passing sync false keeps the inner call from locking again, since the code below already
        // decides whether writeLock is held.
        val action = { insertCategory(entity, db, sync = false) }
        if (sync) {
            synchronized(writeLock) { action() }
        } else {
            action()
        }
    }

    fun insertCategory(
        entity: DbBackgroundCategory,
        db: SQLiteDatabase,
        sync: Boolean
    ) {
        if (sync) {
            synchronized(writeLock) {
                // This is a plain INSERT with no conflict clause, and nothing here catches errors,
                // so any SQLException from execSQL reaches the caller. A null id becomes a null
                // element in the bind array.
                db.execSQL(
                    "INSERT INTO BackgroundCategory(id,name) VALUES(?, ?)",
                    arrayOf<String?>(
                        entity.id?.toString(),
                        entity.name
                    )
                )
            }
        } else {
            db.execSQL(
                "INSERT INTO BackgroundCategory(id,name) VALUES(?, ?)",
                arrayOf<String?>(
                    entity.id?.toString(),
                    entity.name
                )
            )
        }
    }

    /**
     * The null check short-circuits, so an entity without an id returns false without any query.
     * Otherwise the result is true exactly when some row matches, and use closes the cursor on
     * every path.
     */
    fun existsById(entity: DbBackgroundCategory, db: SQLiteDatabase): Boolean =
        entity.id != null && db.rawQuery(
            "SELECT * FROM BackgroundCategory WHERE id = ?",
            arrayOf<String?>(entity.id?.toString())
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                val item = BaseModel.modelFactory(DbBackgroundCategory::class.java) {
                    DbBackgroundCategory().also { fillFromCursor(it, cursor) }
                } ?: DbBackgroundCategory()
                fillFromCursor(item, cursor)
                true
            } else false
        }

    fun fillFromCursor(entity: DbBackgroundCategory, cursor: Cursor) {
        cursor.getColumnIndex("id").takeIf { !cursor.isNull(it) }?.let { entity.id = cursor.getInt(it) }
        cursor.getColumnIndex("name").takeIf { !cursor.isNull(it) }?.let { entity.name = cursor.getString(it) }
    }

    val writableDb: SQLiteDatabase get() =
        BraraVoDbHelper.getInstance().writableDatabase

    /**
     * Changes the name of the row with this id; with sync the write holds writeLock.
     */
    fun update(entity: DbBackgroundCategory, db: SQLiteDatabase = writableDb, sync: Boolean = true) {
        val action = DbWriteAction(1, entity, db)
        if (sync) synchronized(writeLock) { action() } else action()
    }

    companion object {
        private val INSTANCE_LOCK = Any()

        /**
         * This is the same object as INSTANCE_LOCK, so callers that synchronize on instanceLock
         * exclude getInstance's creation block.
         */
        @JvmField
        val instanceLock = INSTANCE_LOCK

        /**
         * The field is public and writable, so a non-null value assigned here is what getInstance
         * returns from then on.
         */
        @JvmField
        @Volatile
        var instance: BackgroundCategoryDao2? = null

        @JvmStatic
        fun getInstance(): BackgroundCategoryDao2 =
            instance ?: synchronized(INSTANCE_LOCK) {
                instance ?: BackgroundCategoryDao2().also { instance = it }
            }
    }
}
