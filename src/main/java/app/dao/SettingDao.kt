/*
 * Reads and writes key/value rows of the Setting table through a SQLiteDatabase taken from the
 * BraraVoDbHelper singleton. A read queries by key and fills a DbSetting through readSetting; a
 * write either updates an existing key's value or inserts a new row, optionally while holding
 * writeLock. getInstance hands out one shared object, created under instanceLock.
 */
package app.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.datastore.ConversationWriter
import app.datastore.DbMigration
import app.datastore.MessageDao
import app.datastore.NoOpMigration
import app.datastore.NoOpTableMigration
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.DbSetting

class SettingDao : DbMigration() {

    val writeLock = Any()

    /**
     * Returns the same monitor as writeLock, so code synchronizing on either name excludes the
     * other.
     */
    val lock: Any get() = writeLock

    val db: SQLiteDatabase get() = writableDatabase()

    /**
     * Copies only non-NULL columns, so a NULL key or value leaves that field as it was; columns
     * are found by name, so the cursor's row must include both.
     */
    fun readSetting(setting: DbSetting, cursor: Cursor) {
        if (!cursor.isNull(cursor.getColumnIndex("key")))
            setting.key = cursor.getString(cursor.getColumnIndex("key"))

        if (!cursor.isNull(cursor.getColumnIndex("value")))
            setting.value = cursor.getString(cursor.getColumnIndex("value"))
    }

    // wrap: perform the write while holding writeLock
    fun updateSetting(setting: DbSetting, database: SQLiteDatabase = writableDatabase(), wrap: Boolean = true) {
        // Both branches issue the same UPDATE and ignore the affected-row count; a key with no row
        // matches nothing and nothing is inserted, so new keys need insertSetting.
        if (wrap) {
            synchronized(writeLock, {
                ContentValues().apply {
                    put("value", setting.value)
                }.let {
                    database.update("Setting", it, "key = ?", arrayOf(setting.key))
                }

            })
        } else {
            ContentValues().apply {
                put("value", setting.value)
            }.let {
                database.update("Setting", it, "key = ?", arrayOf(setting.key))
            }
        }

    }

    override fun onMigrate(database: SQLiteDatabase) {}
    fun insertSetting(setting: DbSetting, database: SQLiteDatabase, wrap: Boolean) {
        if (wrap) {
            synchronized(writeLock, {
                database.execSQL(
                    "INSERT INTO Setting(key,value) VALUES(?, ?)",
                    arrayOf(setting.key, setting.value)
                )
            })
        } else {
            database.execSQL(
                "INSERT INTO Setting(key,value) VALUES(?, ?)",
                arrayOf(setting.key, setting.value)
            )
        }

    }

    fun <T : DbSetting?> getSetting(key: String, database: SQLiteDatabase): T? {
        // Only the first matching row is read and an empty result returns null; the inner return
        // exits from inside use, which still closes the cursor.
        return database.rawQuery(
            "SELECT * FROM Setting WHERE key = ?",
            arrayOf(key.toString())
        ).use {
            // The factory gets a builder that fills a DbSetting from the row; a null factory
            // result falls back to an empty DbSetting, and readSetting runs on whichever object
            // comes back.
            return if (!it.moveToFirst()) null else (BaseModel.modelFactory(
                DbSetting::class.java,
                { DbSetting().also { model -> readSetting(model, it) } }
            ) ?: DbSetting()).apply {
                readSetting(
                    this,
                    it
                )
            } as T
        } as T
    }

    companion object {
        @JvmField
        var instance: SettingDao? = null
        val instanceLock = Any()

        @JvmStatic
        fun getInstance(): SettingDao = InstanceProvider.getInstance()

        object InstanceProvider {
            fun getInstance(): SettingDao {
                synchronized(instanceLock) {
                    // a known subclass implementation is used when this type matches one
                    if (instance == null) {
                        // SettingDao equals none of the listed classes, so this yields null and
                        // the next check builds a plain SettingDao, which is then reused.
                        instance = (when {
                            SettingDao::class.java == app.dao.MessageDao::class.java -> MessageDao()
                            SettingDao::class.java == ConversationDao::class.java -> ConversationWriter()
                            SettingDao::class.java == EmoticonDao::class.java -> NoOpMigration()
                            SettingDao::class.java == UserDao::class.java -> NoOpTableMigration()
                            else -> null
                        }) as SettingDao?
                    }
                    if (instance == null) {
                        instance = SettingDao()
                    }
                    return instance!!
                }
            }
        }
    }

    fun writableDatabase(): SQLiteDatabase {
        // A default database argument calls
        // this on every call.
        return BraraVoDbHelper.getInstance().writableDatabase
    }
}
