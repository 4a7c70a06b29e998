/*
 * Stores and checks rows of the EmoticonCategory table, which has the columns id, name and icon.
 * Inserts write those three columns with bound arguments, and saves hand the object to a
 * PendingAction. Both run inside the instance's writeLock when checkExists is true. hasCategory
 * answers whether a row with the category's id exists. A single instance is created lazily by
 * InstanceProvider under a lock.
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
import app.task2.PendingAction
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.DbEmoticonCategory

class EmoticonCategoryDao2 : DbMigration() {

	// database access object to store emoticon category table data

	val writeLock = Any()

	override fun onMigrate(database: SQLiteDatabase) {}

	/**
	 * checkExists does no lookup: it only decides whether the same INSERT runs inside
	 * synchronized(writeLock). The id is bound as its text form, or as null when unset.
	 */
	fun insertCategory(emoticonCategory: DbEmoticonCategory, database: SQLiteDatabase, checkExists: Boolean) {
		if (checkExists) {
			synchronized(writeLock) {
				database.execSQL(
					"INSERT INTO EmoticonCategory(id,name,icon) VALUES(?, ?, ?)",
					arrayOf(emoticonCategory.id?.toString(), emoticonCategory.name, emoticonCategory.icon)
				)
			}
			return
		}
		database.execSQL(
			"INSERT INTO EmoticonCategory(id,name,icon) VALUES(?, ?, ?)",
			arrayOf(emoticonCategory.id?.toString(), emoticonCategory.name, emoticonCategory.icon)
		)
	}

	fun hasCategory(category: DbEmoticonCategory, database: SQLiteDatabase): Boolean {
		// A category without an id cannot match a row, so false is returned without querying.
		if (category.id == null) return false
		val cursor: Cursor = database.rawQuery(
			"SELECT * FROM EmoticonCategory WHERE id = ?",
			arrayOf(category.id?.toString())
		)
		try {
			if (!cursor.moveToFirst()) {
				return false
			}

			// The model built and filled here is not returned; only whether a first row existed
			// decides the result.
			val emoticonCategory =
				BaseModel.modelFactory(DbEmoticonCategory::class.java, ChannelCursorReader(this, cursor, 1))
					?: DbEmoticonCategory()
			fillCategory(emoticonCategory, cursor)

			return true
		} finally {
			// Closes the cursor on both returns and on any exception.
			cursor.close()
		}
	}

	fun getWritableDb(): SQLiteDatabase = BraraVoDbHelper.InstanceProvider.getInstance().writableDatabase

	fun writableDb(): SQLiteDatabase = getWritableDb()

	/**
	 * A null database falls back to the helper's writable one, and saveCategory's default
	 * checkExists means this update always runs under writeLock.
	 */
	fun updateCategory(emoticonCategory: DbEmoticonCategory, database: SQLiteDatabase?) =
		saveCategory(emoticonCategory, database ?: getWritableDb())

	/**
	 * Runs the PendingAction inside writeLock by default, or directly when checkExists is false.
	 */
	fun saveCategory(emoticonCategory: DbEmoticonCategory, database: SQLiteDatabase = getWritableDb(), checkExists: Boolean = true) {
		val action = PendingAction(2, emoticonCategory, database)
		if (checkExists) {
			synchronized(writeLock) {
				action.run()
			}
			return
		}
		action.run()
	}

	object InstanceProvider {
		@JvmStatic
		fun getInstance(): EmoticonCategoryDao2 {
			var localInstance: EmoticonCategoryDao2?
			synchronized(instanceLock) {
				localInstance = instance
				if (localInstance == null) {
					// None of the listed classes is EmoticonCategoryDao2, so the else branch gives
					// null and the check below creates and caches a plain EmoticonCategoryDao2.
					localInstance = when (EmoticonCategoryDao2::class.java) {
						MessageDao::class.java -> MessageWriter()
						ConversationDao::class.java -> ConversationWriter()
						EmoticonDao::class.java -> NoOpMigration()
						UserDao::class.java -> NoOpTableMigration()
						else -> null
					} as EmoticonCategoryDao2?
					instance = localInstance
				}
				if (localInstance == null) {
					localInstance = EmoticonCategoryDao2()
					instance = localInstance
				}
				return localInstance as EmoticonCategoryDao2
			}
		}
	}

	companion object {
		private var instance: EmoticonCategoryDao2? = null
		private val instanceLock = Any()

		/**
		 * Copies id, name and icon from the current row by column name, leaving a field unchanged
		 * where its column is NULL.
		 */
		@JvmStatic
		fun fillCategory(emoticonCategory: DbEmoticonCategory, cursor: Cursor) {
			var index: Int

			index = cursor.getColumnIndex("id")
			if (!cursor.isNull(index)) {emoticonCategory.id = cursor.getLong(index)}

			index = cursor.getColumnIndex("name")
			if (!cursor.isNull(index)) {emoticonCategory.name = cursor.getString(index)}

			index = cursor.getColumnIndex("icon")
			if (!cursor.isNull(index)) {emoticonCategory.icon = cursor.getString(index)}
		}
	}

}
