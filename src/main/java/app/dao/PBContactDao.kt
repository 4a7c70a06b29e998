/*
 * Persists PBContact rows, keyed by a string id, in SQLite. insert binds all six columns, exists
 * tests for a row with the same id and rebuilds it through fillFromCursor, and update runs a
 * pending action while holding the per-object lock. Because the lock belongs to the object, writes
 * exclude each other only when callers use the same PBContactDao, such as the one held in
 * instance.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.datastore.DbMigration
import app.task2.PendingAction
import app.glue.MiscUtils
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.PBContact

class PBContactDao : DbMigration() {
	val lock = Any()

	override fun onMigrate(dbSQLiteDatabase: SQLiteDatabase) {
	}

	/**
	 * Fields are bound as given, and null ones become SQL NULL. Passing sync false leaves any
	 * serialization to the caller.
	 */
	fun insert(m: PBContact, db: SQLiteDatabase, sync: Boolean) {
		if (sync) {
			synchronized(lock) {
				db.execSQL("INSERT INTO PBContact(id,hashData,fullName,fullNameNoAccents,phones,emails) VALUES(?, ?, ?, ?, ?, ?)",
						arrayOf(m.id, m.hashData, m.fullName, m.fullNameNoAccents, m.phones, m.emails))
			}
		} else {
			db.execSQL("INSERT INTO PBContact(id,hashData,fullName,fullNameNoAccents,phones,emails) VALUES(?, ?, ?, ?, ?, ?)",
					arrayOf(m.id, m.hashData, m.fullName, m.fullNameNoAccents, m.phones, m.emails))
		}
	}

	fun exists(m: PBContact, database: SQLiteDatabase): Boolean {
		val c = database.rawQuery("SELECT * FROM PBContact WHERE id = ?", arrayOf(m.id))
		var e: PBContact? = null
		try {
			if (c.moveToFirst()) {
				e = BaseModel.modelFactory(PBContact::class.java, ChannelCursorReader(this, c, 4))
				if (e == null) {
					e = PBContact()
				}
				// Columns that are NULL in the row leave the model's default values in place.
				fillFromCursor(e, c)
			}

		} finally {
			// The cursor is closed in finally, so an exception from the model factory cannot leave
			// it open.
			c.close()
		}

		// The result depends only on whether moveToFirst found a row.
		return e != null
	}

	fun writableDatabase(): SQLiteDatabase {
		BraraVoDbHelper.instanceLock
		return BraraVoDbHelper.getInstance().writableDatabase
	}

	fun getDatabase(): SQLiteDatabase = writableDatabase()

	/**
	 * Rewrites the row with this id, holding lock.
	 */
	fun update(m: PBContact, database: SQLiteDatabase = writableDatabase()) =
		synchronized(lock) { PendingAction(6, m, database).run() }

	companion object {
		var instance: PBContactDao? = null
		val instanceLock = Any()

		// Flag 8 picks the writable database, flag 16 runs the write under the lock.
		fun insertWithDefaults(dao: PBContactDao, m: PBContact, db: SQLiteDatabase, flags: Int) {
			// Example: flags 8 writes to the writable database with no lock, flags 16 writes to db
			// under lock, and flags 24 does both.
			val wdb = if ((flags and 8) != 0) dao.writableDatabase() else db
			dao.insert(m, wdb, (flags and 0x10) != 0)
		}

		@JvmStatic
		fun fillFromCursor(m: PBContact, c: Cursor) {
			var col = c.getColumnIndex("id")
			if (!c.isNull(col)) {
				m.id = c.getString(col)
			}
			col = c.getColumnIndex("hashData")
			if (!c.isNull(col)) {
				m.hashData = c.getString(col)
			}
			col = c.getColumnIndex("fullName")
			if (!c.isNull(col)) {
				m.fullName = c.getString(col)
			}
			col = c.getColumnIndex("fullNameNoAccents")
			if (!c.isNull(col)) {
				m.fullNameNoAccents = c.getString(col)
			}
			col = c.getColumnIndex("phones")
			if (!c.isNull(col)) {
				m.phones = c.getString(col)
			}
			col = c.getColumnIndex("emails")
			if (!c.isNull(col)) {
				m.emails = c.getString(col)
			}
		}
	}
}
