/*
 * Inserts, looks up and updates rows of the Background table through one shared DAO from
 * getInstance. insert takes writeLock when sync is true and delegates to insertBackground with
 * sync false. update hands the entity to a ModelWriter and runs its execute under the same lock.
 * existsByModelId selects by modelId and copies the row into a model with fillFromCursor, which
 * maps each column back onto a DbBackground field.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.datastore.DbMigration
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.DbBackground

class BackgroundDao : DbMigration() {
    val writeLock = Any()

    override fun onMigrate(db: SQLiteDatabase) {}

    fun insert(
        entity: DbBackground,
        db: SQLiteDatabase = writableDb,
        sync: Boolean = true
    ) {
        val task = { insertBackground(entity, db, sync = false) }
        if (sync) {
            synchronized(writeLock) { task() }
        } else {
            task()
        }
    }

    fun insertBackground(
        entity: DbBackground,
        db: SQLiteDatabase,
        sync: Boolean
    ) {
        // Binds are positional, so the eight values must stay in the same order as the eight
        // column names; for example, catId is seventh in both.
        val task = {
            db.execSQL(
                "INSERT INTO Background(fileId,fileUuid,name,url,textColor,type,catId,modelId) VALUES(?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any?>(
                    entity.fileId,
                    entity.fileUuid,
                    entity.name,
                    entity.url,
                    entity.textColor,
                    entity.type,
                    entity.catId,
                    entity.modelId
                )
            )
        }
        if (sync) {
            synchronized(writeLock) { task() }
        } else {
            task()
        }
    }

    /**
     * Returns true when at least one row has this modelId; use closes the cursor even if filling
     * the model throws.
     */
    fun existsByModelId(entity: DbBackground, db: SQLiteDatabase): Boolean =
        db.rawQuery(
            "SELECT * FROM Background WHERE modelId = ?",
            arrayOf<String?>(entity.modelId)
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                val item = BaseModel.modelFactory(DbBackground::class.java) {
                    DbBackground().also { fillFromCursor(it, cursor) }
                } ?: DbBackground()
                fillFromCursor(item, cursor)
                true
            } else false
        }

    /**
     * Expects the cursor on a row. Only columns that are not NULL overwrite a field, so with a
     * NULL url the entity keeps whatever url it already had.
     */
    fun fillFromCursor(entity: DbBackground, cursor: Cursor) {
        cursor.getColumnIndex("fileId").takeIf { !cursor.isNull(it) }?.let { entity.fileId = cursor.getLong(it) }
        cursor.getColumnIndex("fileUuid").takeIf { !cursor.isNull(it) }?.let { entity.fileUuid = cursor.getString(it) }
        cursor.getColumnIndex("name").takeIf { !cursor.isNull(it) }?.let { entity.name = cursor.getString(it) }
        cursor.getColumnIndex("url").takeIf { !cursor.isNull(it) }?.let { entity.url = cursor.getString(it) }
        cursor.getColumnIndex("textColor").takeIf { !cursor.isNull(it) }?.let { entity.textColor = cursor.getString(it) }
        cursor.getColumnIndex("type").takeIf { !cursor.isNull(it) }?.let { entity.type = cursor.getInt(it) }
        cursor.getColumnIndex("catId").takeIf { !cursor.isNull(it) }?.let { entity.catId = cursor.getInt(it) }
        cursor.getColumnIndex("modelId").takeIf { !cursor.isNull(it) }?.let { entity.modelId = cursor.getString(it) }
    }

    /**
     * This is a getter, not a stored value: each read, including each default argument of insert
     * and update, asks the helper singleton for its writable database again.
     */
    val writableDb: SQLiteDatabase get() =
        BraraVoDbHelper.getInstance().writableDatabase

    /**
     * Rewrites every column of the row with this modelId; with sync the write holds writeLock.
     */
    fun update(entity: DbBackground, db: SQLiteDatabase = writableDb, sync: Boolean = true) {
        val task = ModelWriter(entity, db, 0)
        if (sync) synchronized(writeLock) { task.execute() } else task.execute()
    }

    companion object {
        private val INSTANCE_LOCK = Any()

        @Volatile
        private var instance: BackgroundDao? = null

        @JvmStatic
        fun getInstance(): BackgroundDao =
            instance ?: synchronized(INSTANCE_LOCK) {
                instance ?: BackgroundDao().also { instance = it }
            }
    }
}
