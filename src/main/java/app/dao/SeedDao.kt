/*
 * Keeps Seed records in the sds table of sds.db, through one shared DAO. The helper is created
 * lazily at version 1 under SdsDbHelper.lock. update runs a DbWriteTask and insert runs a
 * ModelWriter, and both take writeLock when shouldBeOnThread is set. exists looks a seed up by uid
 * and fills it through fromCursor. lock exposes writeLock, so code outside the DAO can hold the
 * same lock while it writes.
 */
package app.dao

import android.app.Application
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import app.datastore.DbMigration
import app.datastore.DbWriteTask
import app.chatdb.SdsDbHelper
import app.braravo.BraraVoApp
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.Seed

class SeedDao : DbMigration() {

    companion object {
        @JvmField
        var instance: SeedDao? = null

        @JvmField
        val instanceLock = Any()

        @JvmStatic
        fun migration(): SeedDao = getInstance()

        /**
         * Creation happens under instanceLock, so concurrent first calls share one DAO.
         */
        fun getInstance(): SeedDao = synchronized(instanceLock) {
            if (instance == null) {
                instance = SeedDao()
            }
            instance!!
        }

        fun update(
            dao: SeedDao,
            seed: Seed,
            db: SQLiteDatabase = dao.openDatabase(),
            shouldBeOnThread: Boolean = true
        ) {
            // This DbWriteTask comes from app.datastore and takes the seed, the database and 5 in
            // that order.
            val task = DbWriteTask(seed, db, 5)
            if(shouldBeOnThread)
                synchronized(dao.writeLock) { task.run() }
            else {
                task.run()
            }
        }

        @JvmStatic
        fun fromCursor(instance: Seed, cursor: Cursor) {
            // A NULL column leaves the Seed field as it is.
            cursor.getColumnIndex("uid")?.let { v ->
                if(!cursor.isNull(v)) instance.uid = cursor.getString(v)
            }
            cursor.getColumnIndex("sd")?.let { v ->
                if(!cursor.isNull(v)) instance.sd = cursor.getString(v)
            }
            cursor.getColumnIndex("userId")?.let { v ->
                if(!cursor.isNull(v)) instance.userId = cursor.getLong(v)
            }
            cursor.getColumnIndex("updatedAt")?.let { v ->
                if(!cursor.isNull(v)) instance.updatedAt = cursor.getString(v)
            }
            cursor.getColumnIndex("enc")?.let { v ->
                if(!cursor.isNull(v)) instance.enc = cursor.getInt(v)==1
            }
        }
    }

    override fun onMigrate(db: SQLiteDatabase) { }

    val writeLock = Any()

    /**
     * Synchronizing on lock is the same as synchronizing on writeLock, so outside callers can
     * serialize with update and insert.
     */
    val lock: Any get() = writeLock

    /**
     * getDatabase only forwards to openDatabase.
     */
    fun getDatabase(): SQLiteDatabase = openDatabase()

    fun update(seed: Seed, db: SQLiteDatabase = openDatabase()) = Companion.update(this, seed, db)

    fun insert(
        seed: Seed, db: SQLiteDatabase,
        shouldBeOnThread: Boolean
    ) {
        val task = ModelWriter(db, seed, 5)
        // The flag decides only whether the write runs under writeLock.
        if(shouldBeOnThread) synchronized(writeLock) { task.run() }
        else task.run()
    }

    fun exists(seed: Seed, db: SQLiteDatabase): Boolean{
        val key = seed.uid
        var instance: Seed? = null
        // A null uid reaches the query as is, because there is no guard.
        val cursor = db.rawQuery("SELECT * FROM sds WHERE uid = ?", arrayOf(key))
        cursor.use {
            if(it.moveToFirst()){
                instance = BaseModel.modelFactory(Seed::class.java) {
                    Seed().also { created -> fromCursor(created, cursor) }
                } ?: Seed()
                fromCursor(instance!!, cursor)
            }
        }
        // The result is true exactly when a row was found, and the Seed built from it is dropped.
        return (instance != null)
    }

    fun openDatabase(): SQLiteDatabase {
        val helper: SQLiteOpenHelper = synchronized(SdsDbHelper.lock) {
            if (SdsDbHelper.instance == null) {
                val application: Application = BraraVoApp.getInstance().getApplication()!!
                // The !! throws if BraraVoApp has no Application yet, so the first open must come
                // after app setup.
                SdsDbHelper.instance = SdsDbHelper(application, "sds.db", null, 1)
            }
            SdsDbHelper.instance!!
        }
        return helper.writableDatabase
    }
}
