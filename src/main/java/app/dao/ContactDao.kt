/*
 * Stores Contact models in the Contact table and checks for them by modelId, through one shared
 * DAO from getInstance. insert locks writeLock by default and runs insertContact with sync false.
 * insertContact picks a locked or an unlocked branch, and both issue the same INSERT. update
 * passes the entity to a DbWriteTask and runs execute under the same lock when sync is true.
 * fillFromCursor maps a result row back onto a Contact.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.datastore.DbMigration
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.Contact

class ContactDao : DbMigration() {
    val writeLock = Any()

    override fun onMigrate(db: SQLiteDatabase) {}

    fun insert(
        entity: Contact,
        db: SQLiteDatabase = writableDb,
        sync: Boolean = true
    ) {
        // Setting sync false in the lambda keeps the lock from being taken twice when insert
        // already holds it.
        val task = { insertContact(entity, db, sync = false) }
        if (sync) {
            synchronized(writeLock) { task() }
        } else {
            task()
        }
    }

    fun insertContact(
        entity: Contact,
        db: SQLiteDatabase,
        sync: Boolean
    ) {
        // Both branches send the same statement and bind array and differ only in holding
        // writeLock, so a change to the column list must be made in both.
        if (sync) {
            synchronized(writeLock) {
                // All seven values are bound by position as strings, and a null field is bound as
                // SQL NULL.
                db.execSQL(
                    "INSERT INTO Contact(id,phone,contactDeviceId,contactDeviceName,contactDevicePhone,hashData,modelId) VALUES(?, ?, ?, ?, ?, ?, ?)",
                    arrayOf<String?>(
                        entity.id,
                        entity.phone,
                        entity.contactDeviceId,
                        entity.contactDeviceName,
                        entity.contactDevicePhone,
                        entity.hashData,
                        entity.modelId
                    )
                )
            }
        } else {
            db.execSQL(
                "INSERT INTO Contact(id,phone,contactDeviceId,contactDeviceName,contactDevicePhone,hashData,modelId) VALUES(?, ?, ?, ?, ?, ?, ?)",
                arrayOf<String?>(
                    entity.id,
                    entity.phone,
                    entity.contactDeviceId,
                    entity.contactDeviceName,
                    entity.contactDevicePhone,
                    entity.hashData,
                    entity.modelId
                )
            )
        }
    }

    /**
     * Returns true when any row carries this modelId; use closes the cursor whether or not filling
     * succeeds.
     */
    fun existsByModelId(entity: Contact, db: SQLiteDatabase): Boolean =
        db.rawQuery(
            "SELECT * FROM Contact WHERE modelId = ?",
            arrayOf<String?>(entity.modelId)
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                val item = BaseModel.modelFactory(Contact::class.java) {
                    Contact().also { fillFromCursor(it, cursor) }
                } ?: Contact()
                fillFromCursor(item, cursor)
                true
            } else false
        }

    /**
     * Must be called with the cursor on a row. A NULL column leaves the matching Contact field
     * unchanged rather than clearing it.
     */
    fun fillFromCursor(entity: Contact, cursor: Cursor) {
        cursor.getColumnIndex("id").takeIf { !cursor.isNull(it) }?.let { entity.id = cursor.getString(it) }
        cursor.getColumnIndex("phone").takeIf { !cursor.isNull(it) }?.let { entity.phone = cursor.getString(it) }
        cursor.getColumnIndex("contactDeviceId").takeIf { !cursor.isNull(it) }?.let { entity.contactDeviceId = cursor.getString(it) }
        cursor.getColumnIndex("contactDeviceName").takeIf { !cursor.isNull(it) }?.let { entity.contactDeviceName = cursor.getString(it) }
        cursor.getColumnIndex("contactDevicePhone").takeIf { !cursor.isNull(it) }?.let { entity.contactDevicePhone = cursor.getString(it) }
        cursor.getColumnIndex("hashData").takeIf { !cursor.isNull(it) }?.let { entity.hashData = cursor.getString(it) }
        cursor.getColumnIndex("modelId").takeIf { !cursor.isNull(it) }?.let { entity.modelId = cursor.getString(it) }
    }

    val writableDb: SQLiteDatabase get() =
        BraraVoDbHelper.getInstance().writableDatabase

    /**
     * Rewrites the row with this modelId; with sync the write holds writeLock.
     */
    fun update(entity: Contact, db: SQLiteDatabase = writableDb, sync: Boolean = true) {
        val task = DbWriteTask(1, entity, db)
        // When taken, the lock spans the whole execute call of the DbWriteTask built above.
        if (sync) synchronized(writeLock) { task.execute() } else task.execute()
    }

    companion object {
        private val INSTANCE_LOCK = Any()

        @Volatile
        private var instance: ContactDao? = null

        @JvmStatic
        fun getInstance(): ContactDao =
            instance ?: synchronized(INSTANCE_LOCK) {
                instance ?: ContactDao().also { instance = it }
            }
    }
}
