/*
 * Maps DbChannel models to and from rows of the Channel table through one shared DAO from
 * getInstance or newInstance. insert takes writeLock when sync is true and calls insertChannel
 * with sync false, which binds 26 values in column order and stores the two flag fields as 0 or 1.
 * existsByChannelId selects by channelId and rebuilds a model with fillFromCursor, which reads
 * those flags back as true only for 1. update hands the entity to a ModelWriter and runs execute
 * under the same lock.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.datastore.DbMigration
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.DbChannel

class ChannelDao : DbMigration() {
    /**
     * Guards only writes made through this object; writes from other ChannelDao objects or made
     * directly on the database do not take it.
     */
    val writeLock = Any()

    /**
     * Overrides onMigrate with an empty body, so calling it on this DAO does nothing to db.
     */
    override fun onMigrate(db: SQLiteDatabase) {}

    fun insert(
        entity: DbChannel,
        db: SQLiteDatabase = getWritableDb(),
        sync: Boolean = true
    ) {
        // Fixing sync to false stops insertChannel from locking again inside the synchronized
        // block below.
        val action = { insertChannel(entity, db, sync = false) }
        if (sync) {
            synchronized(writeLock) { action() }
        } else {
            action()
        }
    }

    fun insertChannel(
        entity: DbChannel,
        db: SQLiteDatabase,
        sync: Boolean
    ) {
        // Values bind by position and must follow the column list; for example, isSubscribe is
        // both the 19th column and the 19th value. isSubscribe and isRegisterNoti are written as 1
        // only when true, so both false and null become 0.
        val task = {
            db.execSQL(
                "INSERT INTO Channel(channelId,ownerId,name,avatar,avatarId,avatarUuid,coverImage,layoutType,coverUuid,language,description,website,phone,email,address,totalSubscriber,createdAt,pinnedPostId,isSubscribe,stringOfTags,stringOfCategoryIds,featured,suggested,isRegisterNoti,verified,lastUpdatedTime) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any?>(
                    entity.channelId,
                    entity.ownerId,
                    entity.name,
                    entity.avatar,
                    entity.avatarId,
                    entity.avatarUuid,
                    entity.coverImage,
                    entity.layoutType,
                    entity.coverUuid,
                    entity.language,
                    entity.description,
                    entity.website,
                    entity.phone,
                    entity.email,
                    entity.address,
                    entity.totalSubscriber,
                    entity.createdAt,
                    entity.pinnedPostId,
                    if (entity.isSubscribe == true) 1 else 0,
                    entity.stringOfTags,
                    entity.stringOfCategoryIds,
                    entity.featured,
                    entity.suggested,
                    if (entity.isRegisterNoti == true) 1 else 0,
                    entity.verified,
                    entity.lastUpdatedTime
                )
            )
        }
        // With sync true, the lock covers only this one execSQL call, and a SQLException from a
        // constraint violation propagates to the caller.
        if (sync) {
            synchronized(writeLock) { task() }
        } else {
            task()
        }
    }

    /**
     * Returns true when at least one row matches the channelId string; use closes the cursor even
     * if building the model throws.
     */
    fun existsByChannelId(entity: DbChannel, db: SQLiteDatabase): Boolean =
        db.rawQuery(
            "SELECT * FROM Channel WHERE channelId = ?",
            arrayOf<String?>(entity.channelId.toString())
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                // If modelFactory returns null, the elvis operator falls back to a new DbChannel.
                val item = BaseModel.modelFactory(DbChannel::class.java) {
                    DbChannel().also { fillFromCursor(it, cursor) }
                } ?: DbChannel()
                fillFromCursor(item, cursor)
                true
            } else false
        }

    /**
     * Needs the cursor positioned on a row. Each column is copied only when not NULL, so a NULL
     * avatar leaves entity.avatar as it was instead of setting it to null.
     */
    fun fillFromCursor(entity: DbChannel, cursor: Cursor) {
        cursor.getColumnIndex("channelId").takeIf { !cursor.isNull(it) }?.let { entity.channelId = cursor.getLong(it) }
        cursor.getColumnIndex("ownerId").takeIf { !cursor.isNull(it) }?.let { entity.ownerId = cursor.getLong(it) }
        cursor.getColumnIndex("name").takeIf { !cursor.isNull(it) }?.let { entity.name = cursor.getString(it) }
        cursor.getColumnIndex("avatar").takeIf { !cursor.isNull(it) }?.let { entity.avatar = cursor.getString(it) }
        cursor.getColumnIndex("avatarId").takeIf { !cursor.isNull(it) }?.let { entity.avatarId = cursor.getLong(it) }
        cursor.getColumnIndex("avatarUuid").takeIf { !cursor.isNull(it) }?.let { entity.avatarUuid = cursor.getString(it) }
        cursor.getColumnIndex("coverImage").takeIf { !cursor.isNull(it) }?.let { entity.coverImage = cursor.getString(it) }
        cursor.getColumnIndex("layoutType").takeIf { !cursor.isNull(it) }?.let { entity.layoutType = cursor.getString(it) }
        cursor.getColumnIndex("coverUuid").takeIf { !cursor.isNull(it) }?.let { entity.coverUuid = cursor.getString(it) }
        cursor.getColumnIndex("language").takeIf { !cursor.isNull(it) }?.let { entity.language = cursor.getString(it) }
        cursor.getColumnIndex("description").takeIf { !cursor.isNull(it) }?.let { entity.description = cursor.getString(it) }
        cursor.getColumnIndex("website").takeIf { !cursor.isNull(it) }?.let { entity.website = cursor.getString(it) }
        cursor.getColumnIndex("phone").takeIf { !cursor.isNull(it) }?.let { entity.phone = cursor.getString(it) }
        cursor.getColumnIndex("email").takeIf { !cursor.isNull(it) }?.let { entity.email = cursor.getString(it) }
        cursor.getColumnIndex("address").takeIf { !cursor.isNull(it) }?.let { entity.address = cursor.getString(it) }
        cursor.getColumnIndex("totalSubscriber").takeIf { !cursor.isNull(it) }?.let { entity.totalSubscriber = cursor.getInt(it) }
        cursor.getColumnIndex("createdAt").takeIf { !cursor.isNull(it) }?.let { entity.createdAt = cursor.getLong(it) }
        cursor.getColumnIndex("pinnedPostId").takeIf { !cursor.isNull(it) }?.let { entity.pinnedPostId = cursor.getLong(it) }
        // Any stored value other than 1 reads as false, so a channel inserted with isSubscribe
        // null comes back as false, not null.
        cursor.getColumnIndex("isSubscribe").takeIf { !cursor.isNull(it) }?.let { entity.isSubscribe = cursor.getInt(it) == 1 }
        cursor.getColumnIndex("stringOfTags").takeIf { !cursor.isNull(it) }?.let { entity.stringOfTags = cursor.getString(it) }
        cursor.getColumnIndex("stringOfCategoryIds").takeIf { !cursor.isNull(it) }?.let { entity.stringOfCategoryIds = cursor.getString(it) }
        cursor.getColumnIndex("featured").takeIf { !cursor.isNull(it) }?.let { entity.featured = cursor.getInt(it) }
        cursor.getColumnIndex("suggested").takeIf { !cursor.isNull(it) }?.let { entity.suggested = cursor.getInt(it) }
        cursor.getColumnIndex("isRegisterNoti").takeIf { !cursor.isNull(it) }?.let { entity.isRegisterNoti = cursor.getInt(it) == 1 }
        cursor.getColumnIndex("verified").takeIf { !cursor.isNull(it) }?.let { entity.verified = cursor.getInt(it) }
        cursor.getColumnIndex("lastUpdatedTime").takeIf { !cursor.isNull(it) }?.let { entity.lastUpdatedTime = cursor.getInt(it) }
    }

    /**
     * Fetched from the helper singleton on each call, including each time insert or update falls
     * back to its default argument.
     */
    fun getWritableDb(): SQLiteDatabase =
        BraraVoDbHelper.getInstance().writableDatabase

    /**
     * Rewrites the row with this channelId; with sync the write holds writeLock.
     */
    fun update(entity: DbChannel, db: SQLiteDatabase = getWritableDb(), sync: Boolean = true) {
        // The flag 1 is passed to ModelWriter as given; with sync true, the lock spans the whole
        // execute call.
        val task = ModelWriter(entity, db, 1)
        if (sync) synchronized(writeLock) { task.execute() } else task.execute()
    }

    companion object {
        /**
         * Returns the same shared object as getInstance, so repeated calls give one instance.
         */
        @JvmStatic
        fun newInstance(): ChannelDao = getInstance()

        private val INSTANCE_LOCK = Any()

        @Volatile
        private var instance: ChannelDao? = null

        @JvmStatic
        fun getInstance(): ChannelDao =
            instance ?: synchronized(INSTANCE_LOCK) {
                instance ?: ChannelDao().also { instance = it }
            }
    }
}
