/*
 * Stores key/value private settings in the psts table of pdb.db, through one shared DAO. The
 * database helper is created lazily under PstsDbHelper.lock, at version 2, and every call gets the
 * same writable handle. update and insert write directly and take writeLock only when
 * shouldBeOnThread is set. exists looks a setting up by key and fills a model through fromCursor.
 */
package app.dao

import android.app.Application
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import app.chatdb.PstsDbHelper
import app.datastore.DbMigration
import app.braravo.BraraVoApp
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.DbPrivateSetting

class PrivateSettingDao : DbMigration() {

    companion object {
        @JvmField
        var instance: PrivateSettingDao? = null

        @JvmField
        val instanceLock = Any()

        /**
         * migration returns the same singleton as getInstance.
         */
        @JvmStatic
        fun migration(): PrivateSettingDao = getInstance()

        /**
         * Creation happens under instanceLock, so two threads making the first call at the same
         * time share one DAO.
         */
        fun getInstance(): PrivateSettingDao = synchronized(instanceLock) {
            if (instance == null) {
                instance = PrivateSettingDao()
            }
            instance!!
        }

        /**
         * Unlike the other DAOs here, the write is done inline rather than through DbWriteTask,
         * and only value changes. A key with no row updates nothing, so the caller must insert it
         * first.
         */
        fun update(
            dao: PrivateSettingDao,
            privateSetting: DbPrivateSetting,
            db: SQLiteDatabase = dao.openDatabase(),
            shouldBeOnThread: Boolean = true
        ) {
            // Both branches run the same update; the flag only decides whether writeLock is held.
            if(shouldBeOnThread)
                synchronized(dao.writeLock) {
                    db.update("psts",ContentValues().apply {
                        put("value", privateSetting.value)
                    },"key = ?", arrayOf(privateSetting.key))
                    }
            else {
                db.update("psts",ContentValues().apply {
                    put("value", privateSetting.value)
                }, "key = ?", arrayOf(privateSetting.key))
            }
        }

        fun fromCursor(instance: DbPrivateSetting, cursor: Cursor) {
            // A NULL column leaves the model's current value in place.
            cursor.getColumnIndex("key")?.let { v ->
                if(!cursor.isNull(v)) instance.key = cursor.getString(v)
            }
            cursor.getColumnIndex("value")?.let { v ->
                if(!cursor.isNull(v)) instance.value = cursor.getString(v)
            }
        }
    }

    override fun onMigrate(db: SQLiteDatabase) { }

    val writeLock = Any()

    fun update(privateSetting: DbPrivateSetting, db: SQLiteDatabase = openDatabase()) = Companion.update(this, privateSetting, db)

    fun insert(
        privateSetting: DbPrivateSetting, db: SQLiteDatabase,
        shouldBeOnThread: Boolean
    ) {
        // The same key inserted twice depends on how psts defines key, so the caller should use
        // exists before inserting.
        if(shouldBeOnThread)
            synchronized(writeLock) {
                db.execSQL(
                    "INSERT INTO psts(key,value) VALUES(?, ?)", arrayOf(
                        privateSetting.key,
                        privateSetting.value, )
                    )
                }
        else {
            db.execSQL("INSERT INTO psts(key,value) VALUES(?, ?)", arrayOf(
                privateSetting.key,
                privateSetting.value, ))
        }
    }

    fun exists(privateSetting: DbPrivateSetting, db: SQLiteDatabase): Boolean{
        val key = privateSetting.key
        var instance: DbPrivateSetting? = null
        // There is no null guard on key here, unlike BackgroundCategoryDao.exists.
        val cursor = db.rawQuery("SELECT * FROM psts WHERE key = ?", arrayOf(key))
        cursor.use {
            if(it.moveToFirst()){
                instance = BaseModel.modelFactory(DbPrivateSetting::class.java) {
                    DbPrivateSetting().also { setting -> fromCursor(setting, cursor) }
                } ?: DbPrivateSetting()
                fromCursor(instance!!, cursor)
            }
        }
        // A row was found exactly when moveToFirst succeeded, and the filled object is discarded.
        return (instance != null)
    }

    fun openDatabase(): SQLiteDatabase {
        // Locking PstsDbHelper.lock makes concurrent first calls build a single helper.
        val helper: SQLiteOpenHelper = synchronized(PstsDbHelper.lock) {
            if (PstsDbHelper.instance == null) {
                // The !! throws if BraraVoApp has no Application yet, so this must not run before
                // the app is set up.
                val application: Application = BraraVoApp.getInstance().getApplication()!!
                PstsDbHelper.instance = PstsDbHelper(application, "pdb.db", null, 2)
            }
            PstsDbHelper.instance!!
        }
        return helper.writableDatabase
    }
}
