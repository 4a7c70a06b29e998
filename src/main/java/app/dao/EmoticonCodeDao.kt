/*
 * Stores and checks emoji entries in the EmoticonCode table, with lookups matched on their unicode
 * text. Inserts go through a DbWriteAction and saves through a DbRowUpdater. Each runs inside
 * synchronized(writeLock) when checkExists is true and directly otherwise. hasCode queries by
 * unicode and fills a model from the first match, but answers only whether a match exists. One
 * instance is created lazily by InstanceProvider under a lock and is also reached through the
 * companion getInstance.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.datastore.ConversationWriter
import app.datastore.DbMigration
import app.datastore.MessageDao as MessageWriter
import app.datastore.NoOpMigration
import app.datastore.NoOpTableMigration
import app.db.DbWriteAction
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.DbEmoticonCode

class EmoticonCodeDao : DbMigration() {

	// database access object to store emoticon table data

	val writeLock = Any()

	override fun onMigrate(database: SQLiteDatabase) {}


	/**
	 * checkExists only selects locked or unlocked execution of the DbWriteAction; no existence
	 * check happens here.
	 */
	fun insertCode(emoticonCode: DbEmoticonCode, database: SQLiteDatabase, checkExists: Boolean) {
		val action = DbWriteAction(3, database, emoticonCode)
		if (checkExists) {
			synchronized(writeLock) {
				action()
			}
			return
		}
		action()
	}

	/**
	 * Matches the unicode column with a bound argument and returns true when at least one row
	 * matches, false otherwise.
	 */
	fun hasCode(code: DbEmoticonCode, database: SQLiteDatabase): Boolean {
		val cursor: Cursor = database.rawQuery(
			"SELECT * FROM EmoticonCode WHERE unicode = ?",
			arrayOf(code.unicode)
		)
		try {
			if (!cursor.moveToFirst()) {
				return false
			}

			// The model built through CategoryCursorReader and filled from the row is discarded
			// and does not affect the returned value.
			val dbEmoticonCode =
				BaseModel.modelFactory(DbEmoticonCode::class.java, CategoryCursorReader(this, cursor, 2))
					?: DbEmoticonCode()
			fillCode(dbEmoticonCode, cursor)

			return true
		} finally {
			// Closes the cursor on both returns and on any exception.
			cursor.close()
		}
	}

	fun getWritableDb(): SQLiteDatabase = BraraVoDbHelper.InstanceProvider.getInstance().writableDatabase

	fun writableDb(): SQLiteDatabase = getWritableDb()

	/**
	 * Together with saveCode's defaults, updateCode(c) uses the helper's writable database and
	 * runs under writeLock.
	 */
	fun updateCode(emoticonCode: DbEmoticonCode, database: SQLiteDatabase = getWritableDb()) = saveCode(emoticonCode, database)

	/**
	 * Runs a DbRowUpdater inside writeLock by default, or directly when checkExists is false.
	 */
	fun saveCode(emoticonCode: DbEmoticonCode, database: SQLiteDatabase = getWritableDb(), checkExists: Boolean = true) {
		val action = DbRowUpdater(emoticonCode, database, 1)
		if (checkExists) {
			synchronized(writeLock) {
				action()
			}
			return
		}
		action()
	}

	object InstanceProvider {
		@JvmStatic
		fun getInstance(): EmoticonCodeDao {
			var localInstance: EmoticonCodeDao?
			synchronized(instanceLock) {
				localInstance = instance
				if (localInstance == null) {
					// No listed branch names EmoticonCodeDao, so the when gives null and the
					// fallback below builds and caches a plain EmoticonCodeDao.
					localInstance = when (EmoticonCodeDao::class.java) {
						MessageDao::class.java -> MessageWriter()
						ConversationDao::class.java -> ConversationWriter()
						EmoticonDao::class.java -> NoOpMigration()
						UserDao::class.java -> NoOpTableMigration()
						else -> null
					} as EmoticonCodeDao?
					instance = localInstance
				}
				if (localInstance == null) {
					localInstance = EmoticonCodeDao()
					instance = localInstance
				}
				return localInstance as EmoticonCodeDao
			}
		}
	}

	companion object {
		private var instance: EmoticonCodeDao? = null
		private val instanceLock = Any()

		@JvmStatic
		fun getInstance(): EmoticonCodeDao = InstanceProvider.getInstance()

		/**
		 * Copies the seven named columns from the current row, reading emojiOrder and version as
		 * ints and the rest as strings; a NULL column leaves its field unchanged.
		 */
		@JvmStatic
		fun fillCode(emoticonCode: DbEmoticonCode, cursor: Cursor) {
			var index: Int

			index = cursor.getColumnIndex("unicode")
			if (!cursor.isNull(index)) {emoticonCode.unicode = cursor.getString(index)}

			index = cursor.getColumnIndex("shortcode")
			if (!cursor.isNull(index)) {emoticonCode.shortcode = cursor.getString(index)}

			index = cursor.getColumnIndex("shortname")
			if (!cursor.isNull(index)) {emoticonCode.shortname = cursor.getString(index)}

			index = cursor.getColumnIndex("emojiOrder")
			if (!cursor.isNull(index)) {emoticonCode.emojiOrder = cursor.getInt(index)}

			index = cursor.getColumnIndex("keywords")
			if (!cursor.isNull(index)) {emoticonCode.keywords = cursor.getString(index)}

			index = cursor.getColumnIndex("category")
			if (!cursor.isNull(index)) {emoticonCode.category = cursor.getString(index)}

			index = cursor.getColumnIndex("version")
			if (!cursor.isNull(index)) {emoticonCode.version = cursor.getInt(index)}
		}
	}

}
