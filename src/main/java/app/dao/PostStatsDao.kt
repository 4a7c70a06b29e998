/*
 * Keeps view and click timestamps per post in PostStats, keyed by postId. Reads go through exists
 * and fillFromCursor. update, save, delete and insert(m) take the object's lock, while the
 * three-argument insert takes it only when sync is true. save joins the existence check and the
 * write into one locked step, so two saves for the same postId on this object cannot both see no
 * row.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.datastore.DbMigration
import app.glue.MiscUtils
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.PostStats

class PostStatsDao : DbMigration() {
	val lock = Any()

	override fun onMigrate(dbSQLiteDatabase: SQLiteDatabase) {
	}

	fun insert(m: PostStats, db: SQLiteDatabase, sync: Boolean) {
		if (sync) {
			synchronized(lock) {
				db.execSQL("INSERT INTO PostStats(postId,lastView,lastClick) VALUES(?, ?, ?)",
						arrayOf(m.postId.toString(), m.lastView?.toString(), m.lastClick?.toString()))
			}
		} else {
			db.execSQL("INSERT INTO PostStats(postId,lastView,lastClick) VALUES(?, ?, ?)",
					arrayOf(m.postId.toString(), m.lastView?.toString(), m.lastClick?.toString()))
		}
	}

	fun exists(m: PostStats, database: SQLiteDatabase): Boolean {
		val c = database.rawQuery("SELECT * FROM PostStats WHERE postId = ?", arrayOf(m.postId.toString()))
		var e: PostStats? = null
		try {
			if (c.moveToFirst()) {
				e = BaseModel.modelFactory(PostStats::class.java, BackgroundCursorReader(this, c, 2))
				if (e == null) {
					e = PostStats()
				}
				fillFromCursor(e, c)
			}

		} finally {
			c.close()
		}

		// The result depends only on whether a row matched; the rebuilt model is discarded.
		return e != null
	}

	fun writableDatabase(): SQLiteDatabase {
		BraraVoDbHelper.instanceLock
		return BraraVoDbHelper.getInstance().writableDatabase
	}

	/**
	 * Changes lastView and lastClick of the row with this postId, holding lock.
	 */
	fun update(m: PostStats, db: SQLiteDatabase = writableDatabase()) =
		synchronized(lock) { ModelWriter(m, db, 4).execute() }

	/**
	 * Locked insert into the writable database that does not check for an existing row; save does
	 * that check.
	 */
	fun insert(m: PostStats) = insert(m, writableDatabase(), true)

	/**
	 * Updates the row with this postId when there is one, else inserts it. The check and the write
	 * hold lock together.
	 */
	fun save(m: PostStats) = synchronized(lock) {
		val db = writableDatabase()
		// Monitors are reentrant, so update taking lock again inside save does not block, and
		// insert gets sync false because lock is already held. Example: with no row for postId 7,
		// save inserts; a later save for 7 updates.
		if (exists(m, db)) update(m, db) else insert(m, db, false)
	}

	fun delete(postId: Long) = synchronized(lock) {
		// Deleting a postId that has no row changes nothing and is not an error.
		writableDatabase().execSQL("DELETE FROM PostStats WHERE postId = ?", arrayOf(postId.toString()))
	}

	companion object {
		@JvmField
		var instance: PostStatsDao? = null
		val instanceLock = Any()

		@JvmStatic
		fun getInstance(): PostStatsDao = synchronized(instanceLock) {
			instance ?: PostStatsDao().also { instance = it }
		}

		// Flag 8 picks the writable database, flag 16 runs the write under the lock.
		fun insertWithDefaults(dao: PostStatsDao, m: PostStats, db: SQLiteDatabase, flags: Int) {
			val wdb = if ((flags and 8) != 0) dao.writableDatabase() else db
			dao.insert(m, wdb, (flags and 0x10) != 0)
		}

		@JvmStatic
		fun fillFromCursor(m: PostStats, c: Cursor) {
			var col = c.getColumnIndex("postId")
			if (!c.isNull(col)) {
				m.postId = c.getLong(col)
			}
			col = c.getColumnIndex("lastView")
			if (!c.isNull(col)) {
				m.lastView = c.getLong(col)
			}
			col = c.getColumnIndex("lastClick")
			if (!c.isNull(col)) {
				m.lastClick = c.getLong(col)
			}
		}
	}
}
