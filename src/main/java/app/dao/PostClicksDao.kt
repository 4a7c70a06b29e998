/*
 * Records per-post click times in the PostClicks table, keyed by postId. insert writes a row,
 * exists checks for one, update applies a row updater under lock, and withWriteLock lets a caller
 * run its own work on the writable database with the same lock held. Because the lock belongs to
 * the object, these paths exclude each other only when callers share the instance from
 * getInstance.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.datastore.ConversationWriter
import app.datastore.DbMigration
import app.datastore.MessageDao as DefaultMigration
import app.datastore.NoOpMigration
import app.datastore.NoOpTableMigration
import app.glue.MiscUtils
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.PostClicks

class PostClicksDao : DbMigration() {
	val lock = Any()

	override fun onMigrate(dbSQLiteDatabase: SQLiteDatabase) {
	}

	/**
	 * postId is always bound, while a null lastTime is bound as SQL NULL.
	 */
	fun insert(m: PostClicks, db: SQLiteDatabase, sync: Boolean) {
		if (sync) {
			synchronized(lock) {
				db.execSQL("INSERT INTO PostClicks(postId,lastTime) VALUES(?, ?)",
						arrayOf(m.postId.toString(), m.lastTime?.toString()))
			}
		} else {
			db.execSQL("INSERT INTO PostClicks(postId,lastTime) VALUES(?, ?)",
					arrayOf(m.postId.toString(), m.lastTime?.toString()))
		}
	}

	fun exists(m: PostClicks, database: SQLiteDatabase): Boolean {
		val c = database.rawQuery("SELECT * FROM PostClicks WHERE postId = ?", arrayOf(m.postId.toString()))
		var e: PostClicks? = null
		try {
			if (c.moveToFirst()) {
				e = BaseModel.modelFactory(PostClicks::class.java, UserFactory(this, c, 1))
				if (e == null) {
					e = PostClicks()
				}
				fillFromCursor(e, c)
			}

		} finally {
			c.close()
		}

		return e != null
	}

	fun writableDatabase(): SQLiteDatabase {
		BraraVoDbHelper.instanceLock
		return BraraVoDbHelper.getInstance().writableDatabase
	}

	/**
	 * Holds lock for the whole block, so a locked insert or update on this object waits until the
	 * block returns.
	 */
	fun withWriteLock(block: (SQLiteDatabase) -> Unit) = synchronized(lock) { block(writableDatabase()) }

	/**
	 * Convenience form that always uses the writable database and always takes lock.
	 */
	fun insert(m: PostClicks) = insert(m, writableDatabase(), true)

	/**
	 * Changes lastTime of the row with this postId, holding lock; a null db means the writable
	 * database.
	 */
	fun update(m: PostClicks, db: SQLiteDatabase?) =
		synchronized(lock) { DbRowUpdater(m, db ?: writableDatabase(), 5).execute() }

	companion object {
		@JvmField
		var instance: PostClicksDao? = null
		val instanceLock = Any()

		fun getInstance(): PostClicksDao {
			synchronized(instanceLock) {
				if (instance == null) {
					instance = (if (PostClicksDao::class.java.equals(ConversationDao::class.java)) ConversationWriter()
							else if (PostClicksDao::class.java.equals(EmoticonDao::class.java)) NoOpMigration()
							else if (PostClicksDao::class.java.equals(UserDao::class.java)) NoOpTableMigration()
							else if (PostClicksDao::class.java.equals(MessageDao::class.java)) DefaultMigration()
							else null) as PostClicksDao?
				}
				// When no instance was set above, a plain PostClicksDao is created once and kept
				// for later calls.
				if (instance == null) {
					instance = PostClicksDao()
				}
				return instance!!
			}
		}

		// Flag 8 picks the writable database, flag 16 runs the write under the lock.
		fun insertWithDefaults(dao: PostClicksDao, m: PostClicks, db: SQLiteDatabase, flags: Int) {
			// Example: flags 8 uses the writable database with no lock, and flags 0 uses db with
			// no lock.
			val wdb = if ((flags and 8) != 0) dao.writableDatabase() else db
			dao.insert(m, wdb, (flags and 0x10) != 0)
		}

		@JvmStatic
		fun fillFromCursor(m: PostClicks, c: Cursor) {
			var col = c.getColumnIndex("postId")
			if (!c.isNull(col)) {
				m.postId = c.getLong(col)
			}
			col = c.getColumnIndex("lastTime")
			// A NULL lastTime in the row leaves the model's lastTime unchanged instead of setting
			// it.
			if (!c.isNull(col)) {
				m.lastTime = c.getLong(col)
			}
		}
	}
}
