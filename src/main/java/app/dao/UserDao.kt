/*
 * Maps rows of the User table to DbUser objects and writes DbUser objects back, using a
 * SQLiteDatabase from the BraraVoDbHelper singleton. getUser queries by serverId, takes the first
 * row and fills the model through readUser, which copies each non-NULL column into the matching
 * field. updateUser and insertUser wrap the user and database in a task object and run it on the
 * calling thread, either inside synchronized(lock) or bare when the caller already serializes
 * writes. The companion hands out one shared instance, created lazily under instanceLock.
 */
package app.dao

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.datastore.ConversationWriter
import app.datastore.DbMigration
import app.datastore.MessageDao
import app.datastore.NoOpMigration
import app.datastore.NoOpTableMigration
import com.braravo.core.models.BaseModel
import com.braravo.core.sqliteAutoGen.models.DbUser

open class UserDao : DbMigration() {

    /**
     * Monitor taken by updateUser and insertUser only when wrap is true; writes made with wrap
     * false do not wait on it.
     */
    val lock = Any()

    /**
     * Fills user from the cursor's current row, column by column; a NULL column leaves that
     * field's existing value untouched, so reading into a reused object keeps earlier values
     * wherever the row has NULL. Each column is looked up by name on every access, so the query
     * must return all of them, as SELECT * does.
     */
    fun readUser(user: DbUser, cursor: Cursor) {
        if (!cursor.isNull(cursor.getColumnIndex("serverId"))) user.serverId =
            cursor.getLong(cursor.getColumnIndex("serverId"))
        if (!cursor.isNull(cursor.getColumnIndex("fullName"))) user.fullName =
            cursor.getString(cursor.getColumnIndex("fullName"))
        if (!cursor.isNull(cursor.getColumnIndex("fullNameNoAccents"))) user.fullNameNoAccents =
            cursor.getString(cursor.getColumnIndex("fullNameNoAccents"))
        if (!cursor.isNull(cursor.getColumnIndex("type"))) user.type =
            cursor.getString(cursor.getColumnIndex("type"))
        if (!cursor.isNull(cursor.getColumnIndex("phone"))) user.phone =
            cursor.getString(cursor.getColumnIndex("phone"))
        if (!cursor.isNull(cursor.getColumnIndex("email"))) user.email =
            cursor.getString(cursor.getColumnIndex("email"))
        if (!cursor.isNull(cursor.getColumnIndex("username"))) user.username =
            cursor.getString(cursor.getColumnIndex("username"))
        if (!cursor.isNull(cursor.getColumnIndex("dobJson"))) user.dobJson =
            cursor.getString(cursor.getColumnIndex("dobJson"))
        if (!cursor.isNull(cursor.getColumnIndex("dayDob"))) user.dayDob =
            cursor.getInt(cursor.getColumnIndex("dayDob"))
        if (!cursor.isNull(cursor.getColumnIndex("monthDob"))) user.monthDob =
            cursor.getInt(cursor.getColumnIndex("monthDob"))
        if (!cursor.isNull(cursor.getColumnIndex("yearDob"))) user.yearDob =
            cursor.getInt(cursor.getColumnIndex("yearDob"))
        if (!cursor.isNull(cursor.getColumnIndex("gender"))) user.gender =
            cursor.getInt(cursor.getColumnIndex("gender"))
        // Flag columns become true only for the integer 1: a stored 0, 2 or -1 all read as false.
        if (!cursor.isNull(cursor.getColumnIndex("isCurrentUser"))) user.isCurrentUser =
            cursor.getInt(cursor.getColumnIndex("isCurrentUser")) == 1
        if (!cursor.isNull(cursor.getColumnIndex("avatarUrl"))) user.avatarUrl =
            cursor.getString(cursor.getColumnIndex("avatarUrl"))
        if (!cursor.isNull(cursor.getColumnIndex("avatarUuid"))) user.avatarUuid =
            cursor.getString(cursor.getColumnIndex("avatarUuid"))
        if (!cursor.isNull(cursor.getColumnIndex("avatarId"))) user.avatarId =
            cursor.getLong(cursor.getColumnIndex("avatarId"))
        if (!cursor.isNull(cursor.getColumnIndex("status"))) user.status =
            cursor.getString(cursor.getColumnIndex("status"))
        if (!cursor.isNull(cursor.getColumnIndex("friendState"))) user.friendState =
            cursor.getInt(cursor.getColumnIndex("friendState"))
        if (!cursor.isNull(cursor.getColumnIndex("isBlocker"))) user.isBlocker =
            cursor.getInt(cursor.getColumnIndex("isBlocker")) == 1
        if (!cursor.isNull(cursor.getColumnIndex("isBlocking"))) user.isBlocking =
            cursor.getInt(cursor.getColumnIndex("isBlocking")) == 1
        if (!cursor.isNull(cursor.getColumnIndex("isFavourite"))) user.isFavourite =
            cursor.getInt(cursor.getColumnIndex("isFavourite")) == 1
        if (!cursor.isNull(cursor.getColumnIndex("isEmailTrusted"))) user.isEmailTrusted =
            cursor.getInt(cursor.getColumnIndex("isEmailTrusted")) == 1
        if (!cursor.isNull(cursor.getColumnIndex("isPhoneTrusted"))) user.isPhoneTrusted =
            cursor.getInt(cursor.getColumnIndex("isPhoneTrusted")) == 1
        if (!cursor.isNull(cursor.getColumnIndex("publicKey"))) user.publicKey =
            cursor.getString(cursor.getColumnIndex("publicKey"))
        if (!cursor.isNull(cursor.getColumnIndex("about"))) user.about =
            cursor.getString(cursor.getColumnIndex("about"))
        // joinded, requestedAt and expireAt are read as Long, so values beyond the Int range are
        // kept whole.
        if (!cursor.isNull(cursor.getColumnIndex("joinded"))) user.joinded =
            cursor.getLong(cursor.getColumnIndex("joinded"))
        if (!cursor.isNull(cursor.getColumnIndex("requestedAt"))) user.requestedAt =
            cursor.getLong(cursor.getColumnIndex("requestedAt"))
        if (!cursor.isNull(cursor.getColumnIndex("expireAt"))) user.expireAt =
            cursor.getLong(cursor.getColumnIndex("expireAt"))
        if (!cursor.isNull(cursor.getColumnIndex("coverUrl"))) user.coverUrl =
            cursor.getString(cursor.getColumnIndex("coverUrl"))
        if (!cursor.isNull(cursor.getColumnIndex("coverUuid"))) user.coverUuid =
            cursor.getString(cursor.getColumnIndex("coverUuid"))
        if (!cursor.isNull(cursor.getColumnIndex("website"))) user.website =
            cursor.getString(cursor.getColumnIndex("website"))
        if (!cursor.isNull(cursor.getColumnIndex("hobbies"))) user.hobbies =
            cursor.getString(cursor.getColumnIndex("hobbies"))
        if (!cursor.isNull(cursor.getColumnIndex("location"))) user.location =
            cursor.getString(cursor.getColumnIndex("location"))
        if (!cursor.isNull(cursor.getColumnIndex("work"))) user.work =
            cursor.getString(cursor.getColumnIndex("work"))
        if (!cursor.isNull(cursor.getColumnIndex("education"))) user.education =
            cursor.getString(cursor.getColumnIndex("education"))
        if (!cursor.isNull(cursor.getColumnIndex("viewBirthdayPrivacy"))) user.viewBirthdayPrivacy =
            cursor.getInt(cursor.getColumnIndex("viewBirthdayPrivacy"))
        if (!cursor.isNull(cursor.getColumnIndex("viewBirthYearPrivacy"))) user.viewBirthYearPrivacy =
            cursor.getInt(cursor.getColumnIndex("viewBirthYearPrivacy"))
        if (!cursor.isNull(cursor.getColumnIndex("viewGenderPrivacy"))) user.viewGenderPrivacy =
            cursor.getInt(cursor.getColumnIndex("viewGenderPrivacy"))
        if (!cursor.isNull(cursor.getColumnIndex("viewStatusPrivacy"))) user.viewStatusPrivacy =
            cursor.getInt(cursor.getColumnIndex("viewStatusPrivacy"))
        if (!cursor.isNull(cursor.getColumnIndex("viewWorkPrivacy"))) user.viewWorkPrivacy =
            cursor.getInt(cursor.getColumnIndex("viewWorkPrivacy"))
        if (!cursor.isNull(cursor.getColumnIndex("viewEducationPrivacy"))) user.viewEducationPrivacy =
            cursor.getInt(cursor.getColumnIndex("viewEducationPrivacy"))
        if (!cursor.isNull(cursor.getColumnIndex("viewLocationPrivacy"))) user.viewLocationPrivacy =
            cursor.getInt(cursor.getColumnIndex("viewLocationPrivacy"))
        if (!cursor.isNull(cursor.getColumnIndex("viewHobbyPrivacy"))) user.viewHobbyPrivacy =
            cursor.getInt(cursor.getColumnIndex("viewHobbyPrivacy"))
        if (!cursor.isNull(cursor.getColumnIndex("viewAboutPrivacy"))) user.viewAboutPrivacy =
            cursor.getInt(cursor.getColumnIndex("viewAboutPrivacy"))
        if (!cursor.isNull(cursor.getColumnIndex("viewWebsitePrivacy"))) user.viewWebsitePrivacy =
            cursor.getInt(cursor.getColumnIndex("viewWebsitePrivacy"))
        if (!cursor.isNull(cursor.getColumnIndex("isFollowing"))) user.isFollowing =
            cursor.getInt(cursor.getColumnIndex("isFollowing")) == 1
        if (!cursor.isNull(cursor.getColumnIndex("noDisplay"))) user.noDisplay =
            cursor.getInt(cursor.getColumnIndex("noDisplay")) == 1
        if (!cursor.isNull(cursor.getColumnIndex("isAnon"))) user.isAnon =
            cursor.getInt(cursor.getColumnIndex("isAnon")) == 1
        if (!cursor.isNull(cursor.getColumnIndex("deleted"))) user.deleted =
            cursor.getInt(cursor.getColumnIndex("deleted")) == 1
        // verified and lastUpdatedTime stay integers rather than flags, so their full stored value
        // reaches the model.
        if (!cursor.isNull(cursor.getColumnIndex("verified"))) user.verified =
            cursor.getInt(cursor.getColumnIndex("verified"))
        if (!cursor.isNull(cursor.getColumnIndex("lastUpdatedTime"))) user.lastUpdatedTime =
            cursor.getInt(cursor.getColumnIndex("lastUpdatedTime"))
        if (!cursor.isNull(cursor.getColumnIndex("sysBlock"))) user.sysBlock =
            cursor.getInt(cursor.getColumnIndex("sysBlock")) == 1
    }

    // wrap: perform the write while holding lock
    fun updateUser(user: DbUser, database: SQLiteDatabase = writableDatabase(), wrap: Boolean = true) {

        // The write itself is done by the task; this method only decides whether it runs under
        // lock.
        val task = DbWriteTask(
            3,
            user,
            database,
        )

        // Either way the task runs synchronously on the caller's thread; wrap only decides whether
        // other wrapped writers on this instance are held off meanwhile.
        if (wrap) {
            synchronized(lock, {
                task.run()
            })
        } else {
            task.run()
        }

    }

    /**
     * No migration work is done for this table when the migration hook runs.
     */
    override fun onMigrate(database: SQLiteDatabase) {}
    fun insertUser(user: DbUser, database: SQLiteDatabase, wrap: Boolean) {

        // Insertion goes through a different task type than updateUser; database has no default
        // here, so callers must pass one together with wrap.
        val task = DbRowUpdater(
            database,
            user,
            4
        )

        if (wrap) {
            synchronized(lock, {
                task.run()
            })
        } else {
            task.run()
        }

    }

    /**
     * Looks up a user by serverId, bound as its decimal string (42L binds "42"). Returns null when
     * no row matches; otherwise only the first row is read, and use closes the cursor even though
     * the return exits from inside it.
     */
    fun <T : DbUser?> getUser(serverId: Long?, database: SQLiteDatabase): T? {
        return database.rawQuery(
            "SELECT * FROM User WHERE serverId = ?",
            arrayOf(serverId?.toString())
        ).use {
            // modelFactory receives a builder that creates and fills a DbUser; if it yields null
            // an empty DbUser is used, and readUser then runs on the result so every non-NULL
            // column is applied to the returned object.
            return if (!it.moveToFirst()) null else (BaseModel.modelFactory(
                DbUser::class.java,
                { DbUser().also { model -> readUser(model, it) } }
            ) ?: DbUser()).apply {
                readUser(
                    this,
                    it
                )
            } as T
        } as T
    }

    fun writableDatabase(): SQLiteDatabase {
        // The default database argument of
        // updateUser calls this on every call.
        return BraraVoDbHelper.getInstance().writableDatabase
    }

    companion object {
        @JvmField
        var instance: UserDao? = null
        val instanceLock = Any()

        @JvmStatic
        fun getInstance(): UserDao = InstanceProvider.getInstance()
        object InstanceProvider {
            // Holding instanceLock across both checks means concurrent first calls create at most
            // one instance; later calls return the stored one.
            fun getInstance(): UserDao {
                synchronized(instanceLock) {
                    // a known subclass implementation is used when this type matches one
                    if (instance == null) {
                        // The when takes the first branch whose class comparison holds and casts
                        // its result to UserDao?; the last branch compares UserDao with itself, so
                        // it is the branch chosen.
                        instance = (when {
                            UserDao::class.java == app.dao.MessageDao::class.java -> MessageDao()
                            UserDao::class.java == ConversationDao::class.java -> ConversationWriter()
                            UserDao::class.java == EmoticonDao::class.java -> NoOpMigration()
                            UserDao::class.java == UserDao::class.java -> NoOpTableMigration()
                            else -> null
                        }) as UserDao?
                    }
                    // Reached with null only when the when produced null; a plain UserDao is then
                    // created and stored.
                    if (instance == null) {
                        instance = UserDao()
                    }
                    return instance!!
                }
            }
        }
    }


}
