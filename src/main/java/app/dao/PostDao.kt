/*
 * Stores DbPost rows in the Post table. savePost wraps the item in a DbWriteAction and invokes it,
 * insert runs a DbWriteTask, and both take the per-instance monitor unless told not to. exists
 * looks up a row by postId and builds a model from it with PostCursorFactory and fillFromCursor,
 * and the companion fillFromCursor maps columns to DbPost fields. Provider shares one instance, so
 * callers using getInstance share one lock.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.datastore.DbMigration
import app.datastore.DbWriteTask
import app.db.DbWriteAction
import app.glue.MiscUtils
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.DbPost

class PostDao : DbMigration() {
    /**
     * Lock for the write paths, exposed directly rather than through a lock property.
     */
    val monitor: Any = Any()

    /**
     * Goes through the companion savePost with async true, so the write holds monitor; db defaults
     * to a writable database fetched now.
     */
    fun savePost(item: DbPost, db: SQLiteDatabase = writableDatabase()) = Companion.savePost(this, item, db)

    companion object {
        @JvmStatic
        fun getInstance(): PostDao = Provider.getInstance()

        // Builds a DbWriteAction and calls invoke on the calling thread. async true only means the
        // call happens while holding dao's monitor, and false means no lock is taken.
        fun savePost(dao:PostDao, item: DbPost, db: SQLiteDatabase = dao.writableDatabase(), async:Boolean= true){
            val c = DbWriteAction(5,item,db);
            if (async) {
                synchronized(dao.monitor) { c.invoke() }
            }else{
                c.invoke()
            }
        }
        @JvmStatic
        fun fillFromCursor(model: DbPost, cursor: Cursor) {
            var columnIndex: Int
            columnIndex = cursor.getColumnIndex("postId")
            if (!cursor.isNull(columnIndex)) {
                model.postId = cursor.getLong(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("userId")
            if (!cursor.isNull(columnIndex)) {
                model.userId = cursor.getLong(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("channelId")
            if (!cursor.isNull(columnIndex)) {
                model.channelId = cursor.getLong(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("originalPostId")
            if (!cursor.isNull(columnIndex)) {
                model.originalPostId = cursor.getLong(columnIndex)
            }
            // Unlike in the Message table, createdAt and updatedAt are read as longs here.
            columnIndex = cursor.getColumnIndex("createdAt")
            if (!cursor.isNull(columnIndex)) {
                model.createdAt = cursor.getLong(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("updatedAt")
            if (!cursor.isNull(columnIndex)) {
                model.updatedAt = cursor.getLong(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("scope")
            if (!cursor.isNull(columnIndex)) {
                model.scope = cursor.getString(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("publishStatus")
            if (!cursor.isNull(columnIndex)) {
                model.publishStatus = cursor.getString(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("text")
            if (!cursor.isNull(columnIndex)) {
                model.text = cursor.getString(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("meta")
            if (!cursor.isNull(columnIndex)) {
                model.meta = cursor.getString(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("catIds")
            if (!cursor.isNull(columnIndex)) {
                model.catIds = cursor.getString(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("tags")
            if (!cursor.isNull(columnIndex)) {
                model.tags = cursor.getString(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("seen")
            if (!cursor.isNull(columnIndex)) {
                // Integer flags: only 1 is true, so 0 or 2 give false. The same holds for the
                // other flag columns below.
                model.seen = cursor.getInt(columnIndex) == 1
            }
            columnIndex = cursor.getColumnIndex("isLiked")
            if (!cursor.isNull(columnIndex)) {
                model.isLiked = cursor.getInt(columnIndex) == 1
            }
            columnIndex = cursor.getColumnIndex("isShared")
            if (!cursor.isNull(columnIndex)) {
                model.isShared = cursor.getInt(columnIndex) == 1
            }
            columnIndex = cursor.getColumnIndex("isViewed")
            if (!cursor.isNull(columnIndex)) {
                model.isViewed = cursor.getInt(columnIndex) == 1
            }
            columnIndex = cursor.getColumnIndex("likes")
            if (!cursor.isNull(columnIndex)) {
                model.likes = cursor.getInt(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("shares")
            if (!cursor.isNull(columnIndex)) {
                model.shares = cursor.getInt(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("views")
            if (!cursor.isNull(columnIndex)) {
                model.views = cursor.getInt(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("comments")
            if (!cursor.isNull(columnIndex)) {
                model.comments = cursor.getInt(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("isRepost")
            if (!cursor.isNull(columnIndex)) {
                model.isRepost = cursor.getInt(columnIndex) == 1
            }
            columnIndex = cursor.getColumnIndex("additionalProps")
            if (!cursor.isNull(columnIndex)) {
                model.additionalProps = cursor.getString(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("reach")
            if (!cursor.isNull(columnIndex)) {
                model.reach = cursor.getInt(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("shareBy")
            if (!cursor.isNull(columnIndex)) {
                model.shareBy = cursor.getString(columnIndex)
            }
            columnIndex = cursor.getColumnIndex("isInNewsFeed")
            if (!cursor.isNull(columnIndex)) {
                model.isInNewsFeed = cursor.getInt(columnIndex) == 1
            }
            columnIndex = cursor.getColumnIndex("isInDiscover")
            if (!cursor.isNull(columnIndex)) {
                model.isInDiscover = cursor.getInt(columnIndex) == 1
            }
        }
    }

    /**
     * No migration work is done for the Post table.
     */
    override fun onMigrate(database: SQLiteDatabase) {}

    /**
     * Here the task is started with execute rather than run. inBackground true wraps that call in
     * monitor, and false runs it with no lock.
     */
    fun insert(item:DbPost, db: SQLiteDatabase, inBackground:Boolean){
        val a = DbWriteTask(db,item,2)
        if (inBackground) {
           synchronized(monitor) { a.execute() }
        }else{
            a.execute();
        }
    }
    fun exists(notify:DbPost, db:SQLiteDatabase): Boolean { //should only return true if found
        // postId is bound as text, so postId 1001 is passed as "1001".
        val cursor = db.rawQuery(
            "SELECT * FROM Post WHERE postId = ?",
            arrayOf(notify.postId.toString())
        )
        // Stays null unless a row is found, which is all the return value tests.
        var result: DbPost? = null
        try {
            if (cursor.moveToFirst()) {
                // The reader and the model it yields only fill result; the boolean is the method's
                // one output.
                val reader = PostCursorFactory(this, cursor, 1)
                val items = BaseModel.modelFactory(DbPost::class.java, reader) as DbPost?
                result = items ?: DbPost()
                fillFromCursor(result, cursor)
            }
        } finally {
            // rawQuery runs before try, so only a cursor that was opened reaches this close.
            cursor.close()
        }
        return result != null
    }



    /**
     * Fetches the database from the helper on every call and caches nothing.
     */
    fun writableDatabase(): SQLiteDatabase {
        val writableDatabase: SQLiteDatabase = BraraVoDbHelper.getInstance().writableDatabase
         return writableDatabase

    }

    /**
     * Property form of writableDatabase(); each read fetches from the helper again.
     */
    val writableDatabase: SQLiteDatabase get() = writableDatabase()

    /**
     * None of the when branches names PostDao, so the when gives null and the fallback below
     * creates a plain PostDao once, under classLock, for all later calls.
     */
    object Provider {
        private val classLock = Object()
        private var instance: PostDao? = null
        fun getInstance(): PostDao {
            synchronized(classLock) {
                if (instance == null) {
                    val clazz1 = PostDao::class.java
                    instance = when {
                        clazz1 == MessageDao::class.java -> app.datastore.MessageDao()
                        clazz1 == ConversationDao::class.java -> app.datastore.ConversationWriter()
                        clazz1 == EmoticonDao::class.java -> app.datastore.NoOpMigration()
                        clazz1 == UserDao::class.java -> app.datastore.NoOpTableMigration()
                        else -> null
                    } as PostDao?
                }
                if (instance == null) {
                    instance = PostDao()
                }
                return instance!!
            }
        }
    }

}
