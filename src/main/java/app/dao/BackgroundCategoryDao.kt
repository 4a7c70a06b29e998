/*
 * Reads and writes BackgroundCategory rows in the database opened through BraraVoDbHelper, with
 * one shared DAO per process. insert runs its SQL directly, update builds a DbWriteTask of type 0
 * and runs it, and exists looks a row up by id and fills a model through fromCursor. A write made
 * with shouldBeOnThread set holds the DAO's writeLock, so such writes on the same DAO never
 * overlap.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import app.chatdb.BraraVoDbHelper
import app.datastore.DbMigration
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.BackgroundCategory

class BackgroundCategoryDao : DbMigration() {

    /**
     * instance is a public mutable field, so code that assigns it directly skips the lazy creation
     * in getInstance.
     */
    companion object {
        @JvmField
        var instance: BackgroundCategoryDao? = null

        @JvmField
        val instanceLock = Any()

        /**
         * Creation happens under instanceLock, so two threads making the first call at the same
         * time still get the same object.
         */
        fun getInstance(): BackgroundCategoryDao = synchronized(instanceLock) {
            if (instance == null) {
                instance = BackgroundCategoryDao()
            }
            instance!!
        }

        /**
         * db defaults to a fresh openDatabase call on each invocation, and shouldBeOnThread only
         * decides whether the write holds dao.writeLock.
         */
        fun update(
            dao: BackgroundCategoryDao,
            backgroundCategory: BackgroundCategory,
            db: SQLiteDatabase = dao.openDatabase(),
            shouldBeOnThread: Boolean = true
        ) {
            // Type 0 selects the DbWriteTask branch that sets name on the row whose id matches.
            val task = DbWriteTask(0, backgroundCategory, db)
            if(shouldBeOnThread)
                synchronized(dao.writeLock) { task.run() }
            else {
                task.run()
            }
        }

        @JvmStatic
        fun fromCursor(instance: BackgroundCategory, cursor: Cursor) {
            // A NULL column leaves the model's current value as it is, so filling a reused object
            // can keep stale fields.
            cursor.getColumnIndex("id")?.let { v ->
                if(!cursor.isNull(v)) instance.id = cursor.getInt(v)
            }
            cursor.getColumnIndex("name")?.let { v ->
                if(!cursor.isNull(v)) instance.name = cursor.getString(v)
            }
        }
    }

    override fun onMigrate(db: SQLiteDatabase) { }

    val writeLock = Any()

    fun insert(
        backgroundCategory: BackgroundCategory, db: SQLiteDatabase,
        shouldBeOnThread: Boolean
    ) {
        // Both branches bind the same values; a null id is bound as SQL NULL.
        if(shouldBeOnThread)
            synchronized(writeLock) {
                db.execSQL(
                    "INSERT INTO BackgroundCategory(id,name) VALUES(?, ?)", arrayOf(
                        backgroundCategory.id?.toString(),
                        backgroundCategory.name, )
                    )
                }
        else {
            db.execSQL("INSERT INTO BackgroundCategory(id,name) VALUES(?, ?)", arrayOf(
                backgroundCategory.id?.toString(),
                backgroundCategory.name, ))
        }
    }

    fun exists(backgroundCategory: BackgroundCategory, db: SQLiteDatabase): Boolean{
        val key = backgroundCategory.id
        // A null id returns false without running a query.
        if (key == null) return false
        var instance: BackgroundCategory? = null
        val cursor = db.rawQuery("SELECT * FROM BackgroundCategory WHERE id = ?", arrayOf(key?.toString()))
        cursor.use {
            if(it.moveToFirst()){
                // The factory's object is used when it is non-null, otherwise a blank one;
                // fromCursor then fills it a second time.
                instance = BaseModel.modelFactory(BackgroundCategory::class.java) {
                    BackgroundCategory().also { category -> fromCursor(category, cursor) }
                } ?: BackgroundCategory()
                fromCursor(instance!!, cursor)
            }
        }
        // Only whether moveToFirst found a row matters, and the built object is dropped: id 5 with
        // a stored row gives true, and no row gives false.
        return (instance != null)
    }

    fun openDatabase(): SQLiteDatabase = BraraVoDbHelper.getInstance().writableDatabase

    /**
     * The default db opens the database when the caller passes none.
     */
    fun update(backgroundCategory: BackgroundCategory, db: SQLiteDatabase = openDatabase()) = Companion.update(this, backgroundCategory, db)
}
