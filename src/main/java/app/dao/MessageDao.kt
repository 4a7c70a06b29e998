/*
 * Reads and writes rows of the Message table through a helper-supplied SQLite database, turning
 * each cursor row into a DbMessage. Reads go through the companion queryMessages, which builds the
 * SQL, asks BaseModel.modelFactory for a model and then copies columns onto it with
 * fillFromCursor. Writes go through save2, which checks for an existing modelId and then inserts
 * or updates, or they call update and insert directly. Writers that ask for it serialize on the
 * per-instance monitor, and getInstance hands out one shared instance, so all those callers share
 * that one lock.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import app.callbacks.PairAdapter
import app.callbacks.PictureCaptureTask
import app.chatdb.BraraVoDbHelper
import app.datastore.DbMigration
import app.glue.MiscUtils
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.DbMessage

open class MessageDao : DbMigration() {

    /**
     * Lock for every synchronized write path in this class; it is per instance, so only callers
     * using the same MessageDao exclude each other.
     */
    val monitor : Any = Any()

    /**
     * Exposes monitor so code outside this class can hold the same lock around its own work on the
     * Message table.
     */
    val lock: Any get() = monitor

    companion object {
        /**
         * Builds the statement by appending clauses: selection "conversationId = ?", order
         * "createdTimestamp DESC" and limit 20 give "SELECT * FROM Message WHERE conversationId =
         * ? ORDER BY createdTimestamp DESC LIMIT 20". selection and order go into the SQL text as
         * written, and only sg is bound, filling the ? placeholders in order. A null selection,
         * order or limit leaves that clause out, and no matching rows give an empty list.
         */
        fun queryMessages(dao: app.datastore.MessageDao, selection: String?, sg:Array<String?>? = null, order:String? = null, limit:Int? = null):ArrayList<DbMessage> {
            val messages = arrayListOf<DbMessage>()
            var query: Cursor? = null
            try {
                var q = "SELECT * FROM Message"
                if (selection!==null) q = "SELECT * FROM Message WHERE $selection"
                if (order!==null) q = "$q ORDER BY $order"
                if (limit!==null) q = "$q LIMIT $limit"
                // Reads use the helper's readable database and take no monitor lock.
                val db = BraraVoDbHelper.getInstance().readableDatabase
                query = db.rawQuery(q, sg)
                while (query.moveToNext()) {
                    // For each row the factory gets a reader over the live cursor; if it returns
                    // null an empty DbMessage is used instead, and either way dao.fillFromCursor
                    // then overwrites fields from every non-null column.
                    val reader = PictureCaptureTask(dao, query)
                    val items = BaseModel.modelFactory(DbMessage::class.java, reader) as DbMessage?
                    val message = (items ?: DbMessage()).also({
                        dao.fillFromCursor(it, query)
                    })
                    messages.add(message)
                }
            } finally {
                // Closing in finally releases the cursor even if the factory or fillFromCursor
                // throws, and the exception still reaches the caller; query stays null if rawQuery
                // itself throws.
                query?.close()
            }
            return messages
        }

        /**
         * Defaults to the writable database and to taking the monitor. inBackground true does not
         * move work to another thread: the update runs on the calling thread while holding dao's
         * monitor.
         */
        fun updateMessage(dao: MessageDao, item: DbMessage, db: SQLiteDatabase = dao.writableDatabase(),inBackground: Boolean = true){
            dao.update(item, null,null, db,inBackground)
        }

        /**
         * Returns the single instance kept by Provider.
         */
        @JvmStatic
        fun getInstance(): MessageDao = Provider.getInstance()
    }

    /**
     * No schema work is done for this table on migration, and final keeps subclasses from adding
     * any.
     */
    final override fun onMigrate(database: SQLiteDatabase) {}

    /** Stored messages matching a selection, in the given order. */
    fun queryMessages(selection: String?): ArrayList<DbMessage> =
        Companion.queryMessages(this as app.datastore.MessageDao, selection)

    /**
     * Like queryMessages but with an order and no bound arguments or limit. The cast requires this
     * object to be an app.datastore.MessageDao, otherwise it throws ClassCastException.
     */
    fun find(where: String?, orderBy: String?): ArrayList<DbMessage> =
        Companion.queryMessages(this as app.datastore.MessageDao, where, null, orderBy)

    fun save(message: DbMessage) = save2(message)

    /**
     * Uses the companion defaults: a writable database fetched now and the monitor held during the
     * update.
     */
    fun updateMessage(item: DbMessage) = Companion.updateMessage(this, item)

    /**
     * Upsert keyed by modelId. The existence check and the write happen inside one monitor hold,
     * so another save2 on the same instance cannot insert the same modelId between them. insert
     * and update get false because the monitor is already held here.
     */
    open fun save2(notify: DbMessage) {
        // The clock starts before the lock is taken, so waiting counts: 400 ms waiting plus 150 ms
        // of work gives 550 ms, over 500, and logs a warning with the message's toString.
        val startMills = System.currentTimeMillis()
        synchronized(monitor){
            // exists, insert and update all work on this same database object.
            val db = writableDatabase()
            if (!exists(notify, db)) {
                insert(notify, db, false)
            } else {
                updateMessage(this,notify,db,false);
            }
            val duration = System.currentTimeMillis() - startMills
            if (duration > 500L) {
                Log.w("DbMessageDao", "save($notify): Duration = ${duration}ms")
            }
        }
    }
    /**
     * selection and sg pass unchanged to MessageRowUpdater along with item and db. inBackground
     * true runs it on the calling thread under monitor; false runs it with no lock, for callers
     * such as save2 that already hold monitor.
     */
    open fun update(item: DbMessage,selection: String?,sg: Array<String?>?,db:SQLiteDatabase, inBackground:Boolean) {
        val u = MessageRowUpdater(
            sg,
            item,
            db,
            selection
        )
        if (inBackground) {
            synchronized(monitor) { u.run() }
        } else {
            u.run()
        }
    }

    fun insert(
        item: DbMessage,
        db: SQLiteDatabase,
        inBackground: Boolean
    ) {
        // inBackground means the same as in update: true takes monitor around run, false leaves
        // locking to the caller.
        DbRowUpdater(
            db,
            item,
            3
        ).apply {
            if (inBackground) synchronized(monitor) { run() }
            else run()
        }
    }
    /**
     * The answer depends only on whether moveToFirst finds a row with this modelId; the model
     * built from that row is not returned. The reader here is PairAdapter, while queryMessages
     * uses PictureCaptureTask.
     */
    open fun exists(notify: DbMessage, db: SQLiteDatabase): Boolean {
        var result: DbMessage? = null
        // modelId is bound as an argument rather than spliced into the SQL text.
        val cursor = db.rawQuery(
            "SELECT * FROM Message WHERE modelId = ?",
            arrayOf(notify.modelId)
        )
        try {
            if (cursor.moveToFirst()) {
                val reader = PairAdapter(this, cursor)
                val items = BaseModel.modelFactory(
                    DbMessage::class.java,
                    reader
                ) as DbMessage?
                result = items ?: DbMessage()
                fillFromCursor(result, cursor)
            }
        } finally {
            // rawQuery runs before try, so only a cursor that was actually opened reaches this
            // close.
            cursor.close()
        }
        return result != null
    }


    /**
     * Copies columns onto model by name and skips SQL NULLs, so those fields keep whatever the
     * factory or constructor set. Every listed column must be in the cursor, because a missing
     * name gives index -1, which goes to isNull unchecked. The method is open, and queryMessages
     * calls it through the dao it is given.
     */
    open fun fillFromCursor(model: DbMessage, cursor: Cursor) {
        var columnIndex: Int
        columnIndex = cursor.getColumnIndex("serverId")
        if (!cursor.isNull(columnIndex)) {
            model.serverId = cursor.getLong(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("messageType")
        if (!cursor.isNull(columnIndex)) {
            model.messageType = cursor.getInt(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("senderId")
        if (!cursor.isNull(columnIndex)) {
            model.senderId = cursor.getLong(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("status")
        if (!cursor.isNull(columnIndex)) {
            model.status = cursor.getInt(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("state")
        if (!cursor.isNull(columnIndex)) {
            model.state = cursor.getInt(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("conversationId")
        if (!cursor.isNull(columnIndex)) {
            model.conversationId = cursor.getLong(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("text")
        if (!cursor.isNull(columnIndex)) {
            model.text = cursor.getString(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("textNoAccents")
        if (!cursor.isNull(columnIndex)) {
            model.textNoAccents = cursor.getString(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("encryptMode")
        if (!cursor.isNull(columnIndex)) {
            model.encryptMode = cursor.getInt(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("isDecrypted")
        if (!cursor.isNull(columnIndex)) {
            // Flags are stored as integers and only 1 reads as true; 0, 2 or -1 all give false.
            model.isDecrypted = cursor.getInt(columnIndex) == 1
        }
        columnIndex = cursor.getColumnIndex("preview")
        if (!cursor.isNull(columnIndex)) {
            model.preview = cursor.getString(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("body")
        if (!cursor.isNull(columnIndex)) {
            model.body = cursor.getString(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("createdAt")
        if (!cursor.isNull(columnIndex)) {
            // createdAt and updatedAt are read as text here, apart from the numeric
            // createdTimestamp and updatedTimestamp.
            model.createdAt = cursor.getString(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("createdTimestamp")
        if (!cursor.isNull(columnIndex)) {
            model.createdTimestamp = cursor.getLong(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("tempCreatedTimestamp")
        if (!cursor.isNull(columnIndex)) {
            model.tempCreatedTimestamp = cursor.getLong(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("tempServerId")
        if (!cursor.isNull(columnIndex)) {
            model.tempServerId = cursor.getLong(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("updatedAt")
        if (!cursor.isNull(columnIndex)) {
            model.updatedAt = cursor.getString(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("updatedTimestamp")
        if (!cursor.isNull(columnIndex)) {
            model.updatedTimestamp = cursor.getLong(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("width")
        if (!cursor.isNull(columnIndex)) {
            model.width = cursor.getDouble(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("height")
        if (!cursor.isNull(columnIndex)) {
            model.height = cursor.getDouble(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("isMarkAsReadFailed")
        if (!cursor.isNull(columnIndex)) {
            model.isMarkAsReadFailed = cursor.getInt(columnIndex) == 1
        }
        columnIndex = cursor.getColumnIndex("previousServerId")
        if (!cursor.isNull(columnIndex)) {
            model.previousServerId = cursor.getLong(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("isAvailable")
        if (!cursor.isNull(columnIndex)) {
            model.isAvailable = cursor.getInt(columnIndex) == 1
        }
        columnIndex = cursor.getColumnIndex("labelStrings")
        if (!cursor.isNull(columnIndex)) {
            model.labelStrings = cursor.getString(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("likes")
        if (!cursor.isNull(columnIndex)) {
            model.likes = cursor.getInt(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("isLiked")
        if (!cursor.isNull(columnIndex)) {
            model.isLiked = cursor.getInt(columnIndex) == 1
        }
        columnIndex = cursor.getColumnIndex("additionData")
        if (!cursor.isNull(columnIndex)) {
            model.additionData = cursor.getString(columnIndex)
        }
        columnIndex = cursor.getColumnIndex("modelId")
        if (!cursor.isNull(columnIndex)) {
            model.modelId = cursor.getString(columnIndex)
        }
    }

    /**
     * Asks the helper for the database on every call; nothing is cached in this class.
     */
    fun writableDatabase(): SQLiteDatabase {
        val writableDatabase: SQLiteDatabase = BraraVoDbHelper.getInstance().writableDatabase
         return writableDatabase

    }

    /**
     * Property form of writableDatabase(); each read calls the helper again.
     */
    val writableDatabase: SQLiteDatabase get() = writableDatabase()

    /**
     * Lazily built singleton. classLock makes the null check and the creation one step, so
     * concurrent first calls still get a single instance.
     */
    object Provider {
        private val classLock = Object()
        private var instance: MessageDao? = null
        @JvmStatic
        fun getInstance(): MessageDao {
            synchronized(classLock) {
                if (instance == null) {
                    // clazz1 is always MessageDao::class.java, so the first branch matches and the
                    // instance is an app.datastore.MessageDao, which meets the casts in
                    // queryMessages and find.
                    val clazz1 = MessageDao::class.java
                    instance = when {
                        clazz1 == MessageDao::class.java -> app.datastore.MessageDao()
                        clazz1 == ConversationDao::class.java -> app.datastore.ConversationWriter()
                        clazz1 == EmoticonDao::class.java -> app.datastore.NoOpMigration()
                        clazz1 == UserDao::class.java -> app.datastore.NoOpTableMigration()
                        else -> null
                    } as MessageDao?
                }
                if (instance == null) {
                    instance = MessageDao()
                }
                return instance!!
            }
        }
    }

}
