/*
 * Reads and writes rows of the Conversation table. Writes go through action objects: DbWriteAction
 * for inserts and DbRowUpdater for saves. Each runs inside the instance's writeLock or directly,
 * depending on a flag. Reads run a raw query and let BaseModel.modelFactory build the model,
 * falling back to a fresh DbConversation. fillConversation then copies every non-null column onto
 * that model. One shared instance is created lazily under a lock by InstanceProvider and reached
 * through it, Provider and the companion getInstance. Database handles come from the
 * BraraVoDbHelper singleton: writable for saves and readable for queryConversations.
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
import com.braravo.core.sqliteAutoGen.models.DbConversation

/**
 * writeLock is a per-instance field, so locked writes exclude each other only when they go through
 * the same DAO object, which the shared instance makes the usual case; onMigrate is final, so
 * subclasses of this open class keep the empty migration.
 */
open class ConversationDao : DbMigration() {

	// database access object to store conversations table data

	val writeLock = Any()

	/**
	 * Lazily creates and caches the single DAO in the companion's instance field; the whole
	 * check-and-create runs under instanceLock, so two threads calling at once receive the same
	 * object.
	 */
	object InstanceProvider {
		@JvmStatic
		fun getInstance(): ConversationDao {
			var localInstance: ConversationDao?
			synchronized(instanceLock) {
				localInstance = instance
				if (localInstance == null) {
					// The when subject is this class's own Class object, so of the listed branches
					// only the ConversationDao one matches and a ConversationWriter is built, then
					// cast to ConversationDao? before being cached.
					localInstance = when (ConversationDao::class.java) {
						MessageDao::class.java -> MessageWriter()
						ConversationDao::class.java -> ConversationWriter()
						EmoticonDao::class.java -> NoOpMigration()
						UserDao::class.java -> NoOpTableMigration()
						else -> null
					} as ConversationDao?
					instance = localInstance
				}
				// Reached only when the when yields null through its else branch; a plain
				// ConversationDao is then created and cached instead.
				if (localInstance == null) {
					localInstance = ConversationDao()
					instance = localInstance
				}
				// Returning from inside synchronized releases the lock; later calls find instance
				// already set and skip both creation steps.
				return localInstance as ConversationDao
			}
		}
	}

	/**
	 * No migration work is done for this table, and being final, no subclass can add any here.
	 */
	final override fun onMigrate(database: SQLiteDatabase) {}

	/**
	 * checkExists performs no lookup here: it only decides whether the DbWriteAction runs inside
	 * synchronized(writeLock), serialized with other locked writes on this instance, or
	 * immediately on the caller's thread.
	 */
	fun insertConversation(conversation: DbConversation, database: SQLiteDatabase, checkExists: Boolean) {
		val action = DbWriteAction(2, database, conversation)
		if (checkExists) {
			synchronized(writeLock) {
				action()
			}
			// The early return keeps the unlocked call below from running, so the action runs
			// exactly once on either path.
			return
		}
		action()
	}

	/**
	 * Looks up a conversation by serverId with a bound argument; no match gives null, and with
	 * several matches only the first row is used. The cast to T is unchecked, so the caller's
	 * chosen T is not verified here.
	 */
	fun<T: DbConversation> findByServerId(conversationId: Long, database: SQLiteDatabase): T? {
		val cursor: Cursor = database.rawQuery(
			"SELECT * FROM Conversation WHERE serverId = ?",
			arrayOf(conversationId.toString())
		)
		try {
			if (!cursor.moveToFirst()) {
				return null
			}

			// modelFactory receives a CategoryCursorReader over this cursor; if it returns null a
			// default DbConversation is used, and in both cases fillConversation then overwrites
			// fields with the row's non-null values.
			val dbConversation = BaseModel.modelFactory(DbConversation::class.java, CategoryCursorReader(this, cursor, 1)) ?: DbConversation()
			fillConversation(dbConversation, cursor)

			return dbConversation as T
		} finally {
			cursor.close()
		}
	}

	/** The conversations matching a selection, and this DAO under the name its callers use. */
	fun queryConversations(selection: String?): ArrayList<DbConversation> =
		Companion.queryConversations(this as app.datastore.ConversationWriter, selection)

	/**
	 * instance is a getter, so each read calls InstanceProvider.getInstance and, after the first,
	 * returns the same cached object.
	 */
	object Provider {
		val instance: ConversationDao get() = InstanceProvider.getInstance()
	}

	/**
	 * Asks the BraraVoDbHelper singleton for its writable database on each call; saveConversation
	 * uses it as its default database.
	 */
	fun getWritableDb(): SQLiteDatabase = BraraVoDbHelper.InstanceProvider.getInstance().writableDatabase

	fun writableDb(): SQLiteDatabase = getWritableDb()

	/**
	 * Same arguments and locking behaviour as insertConversation, to which it delegates.
	 */
	fun writeConversation(conversation: DbConversation, database: SQLiteDatabase, checkExists: Boolean) =
		insertConversation(conversation, database, checkExists)

	/**
	 * Saves through a DbRowUpdater. Unlike insertConversation, both database and flag have
	 * defaults, so saveConversation(c) runs locked on the helper's writable database fetched at
	 * call time. It is open, so subclasses may replace it.
	 */
	open fun saveConversation(conversation: DbConversation, db: SQLiteDatabase = getWritableDb(), checkExists: Boolean = true) {
		val action = DbRowUpdater(conversation, db, 0)
		if (checkExists) {
			synchronized(writeLock) {
				action()
			}
			return
		}
		action()
	}

	/**
	 * Shared by every caller of InstanceProvider; instance is only read or assigned while
	 * instanceLock is held.
	 */
	companion object {
		private var instance: ConversationDao? = null
		private val instanceLock = Any()

		@JvmStatic
		fun getInstance(): ConversationDao = InstanceProvider.getInstance()

		/**
		 * Copies each named column of the cursor's current row onto dbConversation, skipping SQL
		 * NULLs so those fields keep the value the object already had. Columns are found by name,
		 * so the cursor must contain all of them, as SELECT * does, but their order does not
		 * matter.
		 */
		@JvmStatic
		fun fillConversation(dbConversation: DbConversation, cursor: Cursor) {
			var index: Int

			index = cursor.getColumnIndex("serverId")
			if (!cursor.isNull(index)) {dbConversation.serverId = cursor.getLong(index)}

			index = cursor.getColumnIndex("notificationId")
			if (!cursor.isNull(index)) {dbConversation.notificationId = cursor.getInt(index)}

			index = cursor.getColumnIndex("name")
			if (!cursor.isNull(index)) {dbConversation.name = cursor.getString(index)}

			index = cursor.getColumnIndex("avatarUrl")
			if (!cursor.isNull(index)) {dbConversation.avatarUrl = cursor.getString(index)}

			index = cursor.getColumnIndex("avatarUuid")
			if (!cursor.isNull(index)) {dbConversation.avatarUuid = cursor.getString(index)}

			index = cursor.getColumnIndex("ownerId")
			if (!cursor.isNull(index)) {dbConversation.ownerId = cursor.getLong(index)}

			index = cursor.getColumnIndex("type")
			if (!cursor.isNull(index)) {dbConversation.type = cursor.getInt(index)}

			index = cursor.getColumnIndex("memberIds")
			if (!cursor.isNull(index)) {dbConversation.memberIds = cursor.getString(index)}

			index = cursor.getColumnIndex("encryptMode")
			if (!cursor.isNull(index)) {dbConversation.encryptMode = cursor.getInt(index)}

			index = cursor.getColumnIndex("lastReadMessageId")
			if (!cursor.isNull(index)) {dbConversation.lastReadMessageId = cursor.getLong(index)}

			index = cursor.getColumnIndex("unreadCount")
			if (!cursor.isNull(index)) {dbConversation.unreadCount = cursor.getInt(index)}

			index = cursor.getColumnIndex("lastMessageId")
			if (!cursor.isNull(index)) {dbConversation.lastMessageId = cursor.getLong(index)}

			index = cursor.getColumnIndex("lastMessageEncryptMode")
			if (!cursor.isNull(index)) {dbConversation.lastMessageEncryptMode = cursor.getInt(index)}

			index = cursor.getColumnIndex("lastMessagePreview")
			if (!cursor.isNull(index)) {dbConversation.lastMessagePreview = cursor.getString(index)}

			index = cursor.getColumnIndex("lastMessageDecryptedPreview")
			if (!cursor.isNull(index)) {dbConversation.lastMessageDecryptedPreview = cursor.getString(index)}

			index = cursor.getColumnIndex("lastMessageCreatedAt")
			if (!cursor.isNull(index)) {dbConversation.lastMessageCreatedAt = cursor.getLong(index)}

			index = cursor.getColumnIndex("lastMessageType")
			if (!cursor.isNull(index)) {dbConversation.lastMessageType = cursor.getInt(index)}

			index = cursor.getColumnIndex("lastMessageUpdatedAt")
			if (!cursor.isNull(index)) {dbConversation.lastMessageUpdatedAt = cursor.getLong(index)}

			index = cursor.getColumnIndex("lastMessageState")
			if (!cursor.isNull(index)) {dbConversation.lastMessageState = cursor.getInt(index)}

			index = cursor.getColumnIndex("lastMessageSenderId")
			if (!cursor.isNull(index)) {dbConversation.lastMessageSenderId = cursor.getLong(index)}

			index = cursor.getColumnIndex("lastMessageHtml")
			// Booleans are stored as integers: only 1 gives true, so 0 or any other non-null
			// number gives false.
			if (!cursor.isNull(index)) {dbConversation.lastMessageHtml = cursor.getInt(index) == 1}

			index = cursor.getColumnIndex("draftText")
			if (!cursor.isNull(index)) {dbConversation.draftText = cursor.getString(index)}

			// messageModifiedAt is read as a string while createdAt-style timestamps are read as
			// longs, so each column's getter must match how that column is written.
			index = cursor.getColumnIndex("messageModifiedAt")
			if (!cursor.isNull(index)) {dbConversation.messageModifiedAt = cursor.getString(index)}

			index = cursor.getColumnIndex("muted")
			if (!cursor.isNull(index)) {dbConversation.muted = cursor.getInt(index) == 1}

			index = cursor.getColumnIndex("pinnedAt")
			if (!cursor.isNull(index)) {dbConversation.pinnedAt = cursor.getLong(index)}

			index = cursor.getColumnIndex("backgroundUuid")
			if (!cursor.isNull(index)) {dbConversation.backgroundUuid = cursor.getString(index)}

			index = cursor.getColumnIndex("backgroundUrl")
			if (!cursor.isNull(index)) {dbConversation.backgroundUrl = cursor.getString(index)}

			index = cursor.getColumnIndex("createdAt")
			if (!cursor.isNull(index)) {dbConversation.createdAt = cursor.getLong(index)}

			index = cursor.getColumnIndex("updatedAt")
			if (!cursor.isNull(index)) {dbConversation.updatedAt = cursor.getLong(index)}

			index = cursor.getColumnIndex("localName")
			if (!cursor.isNull(index)) {dbConversation.localName = cursor.getString(index)}

			index = cursor.getColumnIndex("localNameNoAccents")
			if (!cursor.isNull(index)) {dbConversation.localNameNoAccents = cursor.getString(index)}

			index = cursor.getColumnIndex("pinnedMessageId")
			if (!cursor.isNull(index)) {dbConversation.pinnedMessageId = cursor.getLong(index)}

			index = cursor.getColumnIndex("historyMessageId")
			if (!cursor.isNull(index)) {dbConversation.historyMessageId = cursor.getLong(index)}

			index = cursor.getColumnIndex("historyMessageModifiedAt")
			if (!cursor.isNull(index)) {dbConversation.historyMessageModifiedAt = cursor.getString(index)}

			index = cursor.getColumnIndex("sharedKey")
			if (!cursor.isNull(index)) {dbConversation.sharedKey = cursor.getString(index)}

			index = cursor.getColumnIndex("password")
			if (!cursor.isNull(index)) {dbConversation.password = cursor.getString(index)}

			index = cursor.getColumnIndex("resetId")
			if (!cursor.isNull(index)) {dbConversation.resetId = cursor.getLong(index)}

			index = cursor.getColumnIndex("exitedMemberId")
			if (!cursor.isNull(index)) {dbConversation.exitedMemberId = cursor.getLong(index)}

			index = cursor.getColumnIndex("isBlurBubble")
			if (!cursor.isNull(index)) {dbConversation.isBlurBubble = cursor.getInt(index) == 1}

			index = cursor.getColumnIndex("bubbleStyleName")
			if (!cursor.isNull(index)) {dbConversation.bubbleStyleName = cursor.getString(index)}

			index = cursor.getColumnIndex("userRole")
			if (!cursor.isNull(index)) {dbConversation.userRole = cursor.getInt(index)}

			index = cursor.getColumnIndex("memberCount")
			if (!cursor.isNull(index)) {dbConversation.memberCount = cursor.getInt(index)}

			index = cursor.getColumnIndex("isStranger")
			if (!cursor.isNull(index)) {dbConversation.isStranger = cursor.getInt(index) == 1}

			index = cursor.getColumnIndex("localMessageModifiedAt")
			if (!cursor.isNull(index)) {dbConversation.localMessageModifiedAt = cursor.getString(index)}
		}

		/**
		 * Returns every Conversation row, or only those matching selection; an empty table or no
		 * match gives an empty list, never null.
		 */
		@JvmStatic
		fun queryConversations(conversationWriter: ConversationWriter, selection: String?): ArrayList<DbConversation> {
			val result = ArrayList<DbConversation>()

			// selection is inserted verbatim after WHERE with no bound arguments, so it must be a
			// complete SQL condition; for example "muted = 1" becomes SELECT * FROM Conversation
			// WHERE muted = 1, and null selects all rows.
			val query = if (selection != null) "SELECT * FROM Conversation WHERE $selection" else "SELECT * FROM Conversation"
			// Reads use the helper's readable database; use closes the cursor when the loop
			// finishes or throws.
			BraraVoDbHelper.InstanceProvider.getInstance().readableDatabase.rawQuery(query, null).use { cursor ->
				while (cursor.moveToNext()) {
					// Each row gets its own model, built by modelFactory with a PostCursorFactory
					// or created as a new DbConversation when that returns null, before its
					// columns are copied in.
					val dbConversation =
						BaseModel.modelFactory(DbConversation::class.java, PostCursorFactory(conversationWriter, cursor, 0))
							?: DbConversation()
					fillConversation(dbConversation, cursor)

					// Rows are appended in cursor order; with no ORDER BY, that is whatever order
					// SQLite returns.
					result.add(dbConversation)
				}
			}

			return result
		}
	}

}
