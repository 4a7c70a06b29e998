/*
 * Stores and looks up EmoticonCategory rows in SQLite. insert writes id, name and icon, exists
 * reads the first row with a matching id back through fillFromCursor, and updateBatch hands the
 * model to a write task. Writes can be serialized on the per-object lock, and getInstance keeps
 * one shared object, so callers that go through it share that lock. The database comes from the
 * BraraVoDbHelper singleton unless the caller passes one.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.datastore.DbMigration
import app.datastore.DbWriteTask
import app.glue.MiscUtils
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.EmoticonCategory

class EmoticonCategoryDao : DbMigration() {
	val lock = Any()

	override fun onMigrate(dbSQLiteDatabase: SQLiteDatabase) {
	}

	/**
	 * With sync true the statement runs while holding lock, otherwise with no lock; a null id is
	 * bound as SQL NULL.
	 */
	fun insert(m: EmoticonCategory, db: SQLiteDatabase, sync: Boolean) {
		if (sync) {
			synchronized(lock) {
				db.execSQL("INSERT INTO EmoticonCategory(id,name,icon) VALUES(?, ?, ?)",
						arrayOf(m.id?.toString(), m.name, m.icon))
			}
		} else {
			db.execSQL("INSERT INTO EmoticonCategory(id,name,icon) VALUES(?, ?, ?)",
					arrayOf(m.id?.toString(), m.name, m.icon))
		}
	}

	fun exists(m: EmoticonCategory, database: SQLiteDatabase): Boolean {
		// A category without an id can have no matching row, so the query is skipped and the
		// result is false.
		if (m.id == null) return false
		val c = database.rawQuery("SELECT * FROM EmoticonCategory WHERE id = ?", arrayOf(m.id?.toString()))
		var e: EmoticonCategory? = null
		try {
			if (c.moveToFirst()) {
				e = BaseModel.modelFactory(EmoticonCategory::class.java, PostCursorFactory(this, c, 2))
				if (e == null) {
					e = EmoticonCategory()
				}
				fillFromCursor(e, c)
			}

		} finally {
			// Closing in finally releases the cursor even when the model factory or fillFromCursor
			// throws.
			c.close()
		}

		// True only when moveToFirst found a row; the rebuilt model itself is not returned.
		return e != null
	}

	fun writableDatabase(): SQLiteDatabase {
		BraraVoDbHelper.instanceLock
		return BraraVoDbHelper.getInstance().writableDatabase
	}

	val writableDatabase: SQLiteDatabase get() = writableDatabase()

	/**
	 * Changes name and icon of the row with this id, holding lock.
	 */
	fun updateBatch(m: EmoticonCategory, db: SQLiteDatabase = writableDatabase()) =
		synchronized(lock) { DbWriteTask(db, m, 3).execute() }

	companion object {
		@JvmField
		var instance: EmoticonCategoryDao? = null
		val instanceLock = Any()

		val CLASS_LOCK: Any get() = instanceLock

		@JvmStatic
		fun getInstance(): EmoticonCategoryDao = synchronized(instanceLock) {
			instance ?: EmoticonCategoryDao().also { instance = it }
		}

		// Flag 8 picks the writable database, flag 16 runs the write under the lock.
		fun insertWithDefaults(dao: EmoticonCategoryDao, m: EmoticonCategory, db: SQLiteDatabase, flags: Int) {
			// Example: flags 24 sets both bits, so the insert uses the writable database under
			// lock; flags 0 uses db with no lock.
			val wdb = if ((flags and 8) != 0) dao.writableDatabase() else db
			dao.insert(m, wdb, (flags and 0x10) != 0)
		}

		@JvmStatic
		fun fillFromCursor(m: EmoticonCategory, c: Cursor) {
			var col = c.getColumnIndex("id")
			if (!c.isNull(col)) {
				m.id = c.getLong(col)
			}
			col = c.getColumnIndex("name")
			if (!c.isNull(col)) {
				m.name = c.getString(col)
			}
			col = c.getColumnIndex("icon")
			if (!c.isNull(col)) {
				m.icon = c.getString(col)
			}
		}
	}
}
