/*
 * Tracks the last view time per post in PostViews, keyed by postId. insert writes a row, exists
 * checks for a matching one through the cursor and fillFromCursor, and persist hands the model to
 * a write task while the object's lock is held. getInstance keeps one object once it is created,
 * so callers using it share the same lock.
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
import com.braravo.core.sqliteAutoGen.models.PostViews

class PostViewsDao : DbMigration() {
	val lock = Any()

	override fun onMigrate(dbSQLiteDatabase: SQLiteDatabase) {
	}

	/**
	 * With sync true the insert waits while persist or another locked insert on this object is
	 * running.
	 */
	fun insert(m: PostViews, db: SQLiteDatabase, sync: Boolean) {
		if (sync) {
			synchronized(lock) {
				db.execSQL("INSERT INTO PostViews(postId,lastTime) VALUES(?, ?)",
						arrayOf(m.postId.toString(), m.lastTime?.toString()))
			}
		} else {
			db.execSQL("INSERT INTO PostViews(postId,lastTime) VALUES(?, ?)",
					arrayOf(m.postId.toString(), m.lastTime?.toString()))
		}
	}

	fun exists(m: PostViews, database: SQLiteDatabase): Boolean {
		val c = database.rawQuery("SELECT * FROM PostViews WHERE postId = ?", arrayOf(m.postId.toString()))
		var e: PostViews? = null
		try {
			if (c.moveToFirst()) {
				// When the model factory gives null, a default PostViews is filled instead, so a
				// found row always counts as existing.
				e = BaseModel.modelFactory(PostViews::class.java, FeedCursorReader(this, c, 3))
				if (e == null) {
					e = PostViews()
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
	 * Property form of writableDatabase(); each read fetches the database from the helper again.
	 */
	val writableDatabase: SQLiteDatabase get() = writableDatabase()

	/**
	 * Changes lastTime of the row with this postId, holding lock.
	 */
	fun persist(m: PostViews, db: SQLiteDatabase = writableDatabase()) =
		synchronized(lock) { DbWriteTask(4, m, db).execute() }

	companion object {
		@JvmField
		var instance: PostViewsDao? = null
		val instanceLock = Any()

		fun getInstance(): PostViewsDao {
			// instanceLock makes the null check and the assignment one step, so concurrent first
			// calls still end with a single instance.
			synchronized(instanceLock) {
				if (instance == null) {
					instance = (if (PostViewsDao::class.java.equals(ConversationDao::class.java)) ConversationWriter()
							else if (PostViewsDao::class.java.equals(EmoticonDao::class.java)) NoOpMigration()
							else if (PostViewsDao::class.java.equals(UserDao::class.java)) NoOpTableMigration()
							else if (PostViewsDao::class.java.equals(MessageDao::class.java)) DefaultMigration()
							else null) as PostViewsDao?
				}
				if (instance == null) {
					instance = PostViewsDao()
				}
				return instance!!
			}
		}

		// Flag 8 picks the writable database, flag 16 runs the write under the lock.
		fun insertWithDefaults(dao: PostViewsDao, m: PostViews, db: SQLiteDatabase, flags: Int) {
			// Example: flags 24 sets both bits, so the write uses the writable database under
			// lock.
			val wdb = if ((flags and 8) != 0) dao.writableDatabase() else db
			dao.insert(m, wdb, (flags and 0x10) != 0)
		}

		@JvmStatic
		fun fillFromCursor(m: PostViews, c: Cursor) {
			var col = c.getColumnIndex("postId")
			if (!c.isNull(col)) {
				m.postId = c.getLong(col)
			}
			col = c.getColumnIndex("lastTime")
			if (!c.isNull(col)) {
				m.lastTime = c.getLong(col)
			}
		}
	}
}
