/*
 * Stores DbNotification rows. Writes run PendingAction or DbWriteTask objects, optionally under a
 * per-instance monitor, and exists looks up a row by additionId. fillFromCursor copies non-null
 * columns onto a model and lives in the companion, so callers need no instance. Provider keeps one
 * shared instance, so callers through getInstance share its lock.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.datastore.DbMigration
import app.glue.MiscUtils
import app.task2.PendingAction
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.DbNotification

class NotificationDao : DbMigration() {
    /**
     * Private, so outside code reaches it only through lock.
     */
    private val monitor: Any = Any()

    val lock: Any get() = monitor

    fun getDatabase(): SQLiteDatabase = writableDatabase()

    /**
     * Calls saveNotification with async left true, so the write holds monitor.
     */
    fun update(item: DbNotification, database: SQLiteDatabase = writableDatabase()) = saveNotification(this, item, database)

    companion object {
        @JvmStatic
        fun getInstance(): NotificationDao = Provider.getInstance()

        // async true runs the action on the calling thread while holding dao's monitor, and false
        // runs it unlocked for callers that already hold it. Neither moves work to another thread.
        fun saveNotification(dao:NotificationDao, item: DbNotification, db: SQLiteDatabase = dao.writableDatabase(), async:Boolean= true){
            val c = PendingAction(5,item,db);
            if (async) {
                synchronized(dao.monitor) { c.run() }
            }else{
                c.run()
            }
        }
        @JvmStatic
        fun fillFromCursor(model: DbNotification, cursor: Cursor) {
            var columnIndex: Int
            columnIndex = cursor.getColumnIndex("additionId")
            if (!cursor.isNull(columnIndex)) {
                model.additionId = cursor.getLong(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("type")
            if (!cursor.isNull(columnIndex)) {
                model.type = cursor.getInt(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("notificationId")
            if (!cursor.isNull(columnIndex)) {
                model.notificationId = cursor.getInt(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("data")
            if (!cursor.isNull(columnIndex)) {
                model.data = cursor.getString(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("messages")
            if (!cursor.isNull(columnIndex)) {
                model.messages = cursor.getString(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("totalMessage")
            if (!cursor.isNull(columnIndex)) {
                model.totalMessage = cursor.getInt(columnIndex)
            }
        }
    }

    override fun onMigrate(database: SQLiteDatabase) {}

    /**
     * inBackground true takes monitor around run; false takes no lock.
     */
    fun insert(item:DbNotification, db: SQLiteDatabase, inBackground:Boolean){
        val a = DbWriteTask(db,item)
        if (inBackground) {
           synchronized(monitor) { a.run() }
        }else{
            a.run();
        }
    }
    /**
     * Returns true exactly when some row has this additionId, which is bound in string form, so 42
     * becomes "42". The model built from that row only fills result and is then dropped.
     */
    fun exists(db:SQLiteDatabase, notify:DbNotification): Boolean {
    var result: DbNotification? = null
    var cursor: Cursor? = null
    try {
        cursor = db.rawQuery(
            "SELECT * FROM Notification WHERE additionId = ?",
            arrayOf(notify.additionId.toString())
        )
        if (cursor!!.moveToFirst()) {
            val reader = FeedCursorReader(this, cursor, 2)
            val items = BaseModel.modelFactory(DbNotification::class.java, reader) as DbNotification?
            result = items ?: DbNotification()
            fillFromCursor(result, cursor)
        }
    } finally {
        cursor?.close()
    }
    return result != null
}



    /**
     * Fetches the database from the helper on every call.
     */
    fun writableDatabase(): SQLiteDatabase {
        val writableDatabase: SQLiteDatabase = BraraVoDbHelper.getInstance().writableDatabase
         return writableDatabase

    }

    /**
     * None of the when branches names NotificationDao, so it yields null and a plain
     * NotificationDao is created once under classLock and reused.
     */
    object Provider {
        private val classLock = Object()
        private var instance: NotificationDao? = null
        fun getInstance(): NotificationDao {
            synchronized(classLock) {
                if (instance == null) {
                    val clazz1 = NotificationDao::class.java
                    instance = when {
                        clazz1 == MessageDao::class.java -> app.datastore.MessageDao()
                        clazz1 == ConversationDao::class.java -> app.datastore.ConversationWriter()
                        clazz1 == EmoticonDao::class.java -> app.datastore.NoOpMigration()
                        clazz1 == UserDao::class.java -> app.datastore.NoOpTableMigration()
                        else -> null
                    } as NotificationDao?
                }
                if (instance == null) {
                    instance = NotificationDao()
                }
                return instance!!
            }
        }
    }

}
