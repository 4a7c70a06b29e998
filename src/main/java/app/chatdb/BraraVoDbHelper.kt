package app.chatdb

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import app.braravo.BraraVoApp
import app.datastore.DbMigration
import app.dao.ChannelDao
import app.dao.ConversationDao
import app.dao.BackgroundCategoryDao
import app.dao.BackgroundDao
import app.dao.EmoticonCategoryDao
import app.dao.EmoticonCodeDao
import app.dao.EmoticonDao
import app.dao.EmoticonPackageDao
import app.dao.GroupMemberDao
import app.dao.MessageDao
import app.dao.NotificationDao
import app.dao.PostClicksDao
import app.dao.PostDao
import app.dao.PostStatsDao
import app.dao.PostViewsDao
import app.dao.SettingDao
import app.dao.UserDao

/**
 * Constructor arguments go straight to SQLiteOpenHelper. getInstance passes the name BraraVo.db, a
 * null factory for the default cursor, and version 25. SQLiteOpenHelper compares this version with
 * the one stored in the file to choose between onCreate and onUpgrade.
 */
class BraraVoDbHelper(
        context: Context, name: String, factory: SQLiteDatabase.CursorFactory?, version: Int
) : SQLiteOpenHelper(context, name, factory, version) {

    /**
     * Wipes the schema and rebuilds it. Every table onCreate knows is dropped, losing all its rows
     * along with the indexes SQLite keeps on it, and onCreate then creates the tables empty. IF
     * EXISTS keeps a drop from failing when a table was never made, so a partial or very old
     * schema resets the same way. The db must be open for writing. Inside onUpgrade it is the
     * handle SQLiteOpenHelper passed in, already within its upgrade transaction.
     */
    fun resetDatabase(db: SQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS Conversation")
        db.execSQL("DROP TABLE IF EXISTS Message")
        db.execSQL("DROP TABLE IF EXISTS User")
        db.execSQL("DROP TABLE IF EXISTS GroupMember")
        db.execSQL("DROP TABLE IF EXISTS Channel")
        db.execSQL("DROP TABLE IF EXISTS Post")
        db.execSQL("DROP TABLE IF EXISTS BackgroundCategory")
        db.execSQL("DROP TABLE IF EXISTS Background")
        db.execSQL("DROP TABLE IF EXISTS EmoticonCode")
        db.execSQL("DROP TABLE IF EXISTS EmoticonPackage")
        db.execSQL("DROP TABLE IF EXISTS EmoticonCategory")
        db.execSQL("DROP TABLE IF EXISTS Emoticon")
        db.execSQL("DROP TABLE IF EXISTS Setting")
        db.execSQL("DROP TABLE IF EXISTS Notification")
        db.execSQL("DROP TABLE IF EXISTS Contact")
        db.execSQL("DROP TABLE IF EXISTS PBContact")
        db.execSQL("DROP TABLE IF EXISTS PostViews")
        db.execSQL("DROP TABLE IF EXISTS PostClicks")
        db.execSQL("DROP TABLE IF EXISTS PostStats")
        // Runs after all nineteen drops, so each CREATE TABLE IF NOT EXISTS in onCreate meets an
        // absent table and creates it. The DAO calls in onCreate run again as well.
        onCreate(db)
    }

    /**
     * SQLiteOpenHelper calls this inside a transaction when the file has no stored version yet,
     * and it records the constructor's version once this returns. Because every statement uses IF
     * NOT EXISTS, the same body can serve resetDatabase, and any table that is already present
     * keeps its rows. The Message indexes built in onUpgrade are not made here.
     */
    override fun onCreate(db: SQLiteDatabase) {

        // Keyed by serverId alone, so there is one row per conversation id and a second insert
        // with the same id conflicts. Inserts must supply serverId, type, encryptMode, unreadCount
        // and createdAt, the NOT NULL columns, and the rest may be NULL. SQLite ignores the (1) in
        // INTEGER(1), so flag columns such as muted or isStranger are plain integers. This column
        // list must stay in step with the Conversation CREATE in onUpgrade and with its ALTER
        // pass.
        db.execSQL("CREATE TABLE IF NOT EXISTS Conversation (serverId INTEGER NOT NULL, notificationId INTEGER, name TEXT, avatarUrl TEXT, avatarUuid TEXT, ownerId INTEGER, type INTEGER NOT NULL, memberIds TEXT, encryptMode INTEGER NOT NULL, lastReadMessageId INTEGER, unreadCount INTEGER NOT NULL, lastMessageId INTEGER, lastMessageEncryptMode INTEGER, lastMessagePreview TEXT, lastMessageDecryptedPreview TEXT, lastMessageCreatedAt INTEGER, lastMessageType INTEGER, lastMessageUpdatedAt INTEGER, lastMessageState INTEGER, lastMessageSenderId INTEGER, lastMessageHtml INTEGER(1), draftText TEXT, messageModifiedAt TEXT, muted INTEGER(1), pinnedAt INTEGER, backgroundUuid TEXT, backgroundUrl TEXT, createdAt INTEGER NOT NULL, updatedAt INTEGER, localName TEXT, localNameNoAccents TEXT, pinnedMessageId INTEGER, historyMessageId INTEGER, historyMessageModifiedAt TEXT, sharedKey TEXT, password TEXT, resetId INTEGER, exitedMemberId INTEGER, isBlurBubble INTEGER(1), bubbleStyleName TEXT, userRole INTEGER, memberCount INTEGER, isStranger INTEGER(1), localMessageModifiedAt TEXT, primary key(serverId))")
        // Keyed by the TEXT modelId rather than serverId. serverId has no NOT NULL or unique rule,
        // so rows may lack it or share it. messageType, senderId, status, state, conversationId,
        // encryptMode, isDecrypted and isMarkAsReadFailed are NOT NULL and must be supplied on
        // insert. Times are kept twice: createdAt and updatedAt as TEXT, beside createdTimestamp
        // and updatedTimestamp as INTEGER. onUpgrade indexes serverId and conversationId on this
        // table.
        db.execSQL("CREATE TABLE IF NOT EXISTS Message (serverId INTEGER, messageType INTEGER NOT NULL, senderId INTEGER NOT NULL, status INTEGER NOT NULL, state INTEGER NOT NULL, conversationId INTEGER NOT NULL, text TEXT, textNoAccents TEXT, encryptMode INTEGER NOT NULL, isDecrypted INTEGER(1) NOT NULL, preview TEXT, body TEXT, createdAt TEXT, createdTimestamp INTEGER, tempCreatedTimestamp INTEGER, tempServerId INTEGER, updatedAt TEXT, updatedTimestamp INTEGER, width REAL, height REAL, isMarkAsReadFailed INTEGER(1) NOT NULL, previousServerId INTEGER, isAvailable INTEGER(1), labelStrings TEXT, likes INTEGER, isLiked INTEGER(1), additionData TEXT, modelId TEXT, primary key(modelId))")
        // Keyed by serverId, which has no NOT NULL, so every column may be NULL. A birth date can
        // be held both as dobJson text and split into dayDob, monthDob and yearDob. The
        // view...Privacy columns are plain integers, and the schema puts no range on them.
        db.execSQL("CREATE TABLE IF NOT EXISTS User (serverId INTEGER, fullName TEXT, fullNameNoAccents TEXT, type TEXT, phone TEXT, email TEXT, username TEXT, dobJson TEXT, dayDob INTEGER, monthDob INTEGER, yearDob INTEGER, gender INTEGER, isCurrentUser INTEGER(1), avatarUrl TEXT, avatarUuid TEXT, avatarId INTEGER, status TEXT, friendState INTEGER, isBlocker INTEGER(1), isBlocking INTEGER(1), isFavourite INTEGER(1), isEmailTrusted INTEGER(1), isPhoneTrusted INTEGER(1), publicKey TEXT, about TEXT, joinded INTEGER, requestedAt INTEGER, expireAt INTEGER, coverUrl TEXT, coverUuid TEXT, website TEXT, hobbies TEXT, location TEXT, work TEXT, education TEXT, viewBirthdayPrivacy INTEGER, viewBirthYearPrivacy INTEGER, viewGenderPrivacy INTEGER, viewStatusPrivacy INTEGER, viewWorkPrivacy INTEGER, viewEducationPrivacy INTEGER, viewLocationPrivacy INTEGER, viewHobbyPrivacy INTEGER, viewAboutPrivacy INTEGER, viewWebsitePrivacy INTEGER, isFollowing INTEGER(1), noDisplay INTEGER(1), isAnon INTEGER(1), deleted INTEGER(1), verified INTEGER, lastUpdatedTime INTEGER, sysBlock INTEGER(1), primary key(serverId))")
        // The composite key holds one row per user per conversation. For example, user 7 in
        // conversations 3 and 4 gives two rows, and inserting (7, 3) a second time conflicts.
        // userRole is the only column outside the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS GroupMember (userId INTEGER NOT NULL, conversationId INTEGER NOT NULL, userRole INTEGER, primary key(userId, conversationId))")
        // Keyed by channelId, and both channelId and ownerId are NOT NULL. Tags and category ids
        // are each stored as a single TEXT value, stringOfTags and stringOfCategoryIds, so the
        // schema does not check what they contain.
        db.execSQL("CREATE TABLE IF NOT EXISTS Channel (channelId INTEGER NOT NULL, ownerId INTEGER NOT NULL, name TEXT, avatar TEXT, avatarId INTEGER, avatarUuid TEXT, coverImage TEXT, layoutType TEXT, coverUuid TEXT, language TEXT, description TEXT, website TEXT, phone TEXT, email TEXT, address TEXT, totalSubscriber INTEGER, createdAt INTEGER, pinnedPostId INTEGER, isSubscribe INTEGER(1), stringOfTags TEXT, stringOfCategoryIds TEXT, featured INTEGER, suggested INTEGER, isRegisterNoti INTEGER(1), verified INTEGER, lastUpdatedTime INTEGER, primary key(channelId))")
        // Keyed by postId. Besides postId and createdAt, every flag from seen to isInDiscover and
        // the four counters likes, shares, views and comments are NOT NULL, so an insert must give
        // all of them. isInNewsFeed and isInDiscover sit on the same row, so one stored post
        // carries both flags.
        db.execSQL("CREATE TABLE IF NOT EXISTS Post (postId INTEGER NOT NULL, userId INTEGER, channelId INTEGER, originalPostId INTEGER, createdAt INTEGER NOT NULL, updatedAt INTEGER, scope TEXT, publishStatus TEXT, text TEXT, meta TEXT, catIds TEXT, tags TEXT, seen INTEGER(1) NOT NULL, isLiked INTEGER(1) NOT NULL, isShared INTEGER(1) NOT NULL, isViewed INTEGER(1) NOT NULL, likes INTEGER NOT NULL, shares INTEGER NOT NULL, views INTEGER NOT NULL, comments INTEGER NOT NULL, isRepost INTEGER(1) NOT NULL, additionalProps TEXT, reach INTEGER, shareBy TEXT, isInNewsFeed INTEGER(1) NOT NULL, isInDiscover INTEGER(1) NOT NULL, primary key(postId))")
        // One row per id. Background rows point here through catId, but no foreign key is
        // declared, so the schema does not enforce the link.
        db.execSQL("CREATE TABLE IF NOT EXISTS BackgroundCategory (id INTEGER, name TEXT, primary key(id))")
        // Keyed by the TEXT modelId, not fileId, so two rows may share a fileId as long as their
        // modelId values differ.
        db.execSQL("CREATE TABLE IF NOT EXISTS Background (fileId INTEGER, fileUuid TEXT, name TEXT, url TEXT, textColor TEXT, type INTEGER, catId INTEGER, modelId TEXT, primary key(modelId))")
        // One row per unicode string. emojiOrder and version are plain integers.
        db.execSQL("CREATE TABLE IF NOT EXISTS EmoticonCode (unicode TEXT, shortcode TEXT, shortname TEXT, emojiOrder INTEGER, keywords TEXT, category TEXT, version INTEGER, primary key(unicode))")
        // Keyed by id. downloadStatus, orderNumber and version are integers, and isBasicPack and
        // isDelete are flags.
        db.execSQL("CREATE TABLE IF NOT EXISTS EmoticonPackage (id INTEGER, name TEXT, baseUrl TEXT, avatar TEXT, type TEXT, downloadStatus INTEGER, signature TEXT, orderNumber INTEGER, isBasicPack INTEGER(1), isDelete INTEGER(1), version INTEGER, primary key(id))")
        db.execSQL("CREATE TABLE IF NOT EXISTS EmoticonCategory (id INTEGER, name TEXT, icon TEXT, primary key(id))")
        // The three-column key lets one id appear more than once as long as unicode or packageId
        // differs. For example, id 5 can be stored once under package 1 and once under package 2.
        db.execSQL("CREATE TABLE IF NOT EXISTS Emoticon (id INTEGER, unicode TEXT, packageId INTEGER, catId INTEGER, extension TEXT, runConfig TEXT, lastUsedDate INTEGER, isDelete INTEGER(1), version INTEGER, primary key(id, unicode, packageId))")
        // A key-value store with one row per key. key is NOT NULL and is the primary key, and
        // every value is stored as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS Setting (key TEXT NOT NULL, value TEXT, primary key(key))")
        // Keyed by additionId, not notificationId, so several rows may share one notificationId.
        // additionId, type and notificationId are all NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS Notification (additionId INTEGER NOT NULL, type INTEGER NOT NULL, notificationId INTEGER NOT NULL, data TEXT, messages TEXT, totalMessage INTEGER, primary key(additionId))")
        // Keyed by the TEXT modelId. id, phone and the contactDevice columns are plain text with
        // no uniqueness rule.
        db.execSQL("CREATE TABLE IF NOT EXISTS Contact (id TEXT, phone TEXT, contactDeviceId TEXT, contactDeviceName TEXT, contactDevicePhone TEXT, hashData TEXT, modelId TEXT, primary key(modelId))")
        // One row per id. phones and emails each hold all of a contact's values in a single TEXT
        // column.
        db.execSQL("CREATE TABLE IF NOT EXISTS PBContact (id TEXT, hashData TEXT, fullName TEXT, fullNameNoAccents TEXT, phones TEXT, emails TEXT, primary key(id))")
        // PostViews and PostClicks have the same shape, one lastTime per postId. PostStats keeps
        // both times, lastView and lastClick, on one row per postId.
        db.execSQL("CREATE TABLE IF NOT EXISTS PostViews (postId INTEGER NOT NULL, lastTime INTEGER, primary key(postId))")
        db.execSQL("CREATE TABLE IF NOT EXISTS PostClicks (postId INTEGER NOT NULL, lastTime INTEGER, primary key(postId))")
        db.execSQL("CREATE TABLE IF NOT EXISTS PostStats (postId INTEGER NOT NULL, lastView INTEGER, lastClick INTEGER, primary key(postId))")


        // Initialize the DAO instances
        ConversationDao.getInstance()
        MessageDao.getInstance()
        UserDao.getInstance()
        GroupMemberDao.getInstance()
        ChannelDao.getInstance()
        PostDao.getInstance()
        BackgroundCategoryDao.getInstance()
        BackgroundDao.getInstance()
        EmoticonCodeDao.getInstance()
        EmoticonPackageDao.getInstance()
        EmoticonCategoryDao.getInstance()
        // EmoticonDao is the only DAO here whose onMigrate is called. It gets the same db, so
        // whatever it does happens inside onCreate's transaction, and again during resetDatabase.
        // The other DAOs are only asked for their instance.
        EmoticonDao.getInstance().onMigrate(db)
        SettingDao.getInstance()
        NotificationDao.getInstance()
        PostViewsDao.getInstance()
        PostClicksDao.getInstance()
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // For example, a file at version 18 upgrading to 25 is wiped and rebuilt empty. A file at
        // any version from 19 through 24 keeps its rows and only gains what is missing.
        if (oldVersion <= 18) {
            Log.w(log, "------------- db_generator: Recreate staled database: BraraVo - $oldVersion / $newVersion.")
            // Drops all nineteen tables and recreates them through onCreate, so every stored row
            // is lost.
            resetDatabase(db = db)
            // Returning here skips the later passes. The migrations list is never built, and the
            // only onMigrate that runs is the one called inside onCreate.
            return
        }
        // Collects the DAOs whose tables the first pass creates. Each table has a single
        // if/else-if, so each DAO is added at most once and none is queued twice.
        val migrations = ArrayList<DbMigration>()
        // Lists every schema object, tables and indexes alike, with type, name and tbl_name
        // columns. hasTable rewinds this cursor for each check, so one cursor serves all nineteen
        // table tests before it is closed below.
        val cursor = db.rawQuery("SELECT * FROM sqlite_master", null)
        // Table Conversation
        if (!cursor.hasTable(name = "Conversation")) {
            // A missing table is created with the same column list as in onCreate, so the ALTER
            // pass below finds every column already present and adds nothing to it.
            db.execSQL("CREATE TABLE Conversation (serverId INTEGER NOT NULL, notificationId INTEGER, name TEXT, avatarUrl TEXT, avatarUuid TEXT, ownerId INTEGER, type INTEGER NOT NULL, memberIds TEXT, encryptMode INTEGER NOT NULL, lastReadMessageId INTEGER, unreadCount INTEGER NOT NULL, lastMessageId INTEGER, lastMessageEncryptMode INTEGER, lastMessagePreview TEXT, lastMessageDecryptedPreview TEXT, lastMessageCreatedAt INTEGER, lastMessageType INTEGER, lastMessageUpdatedAt INTEGER, lastMessageState INTEGER, lastMessageSenderId INTEGER, lastMessageHtml INTEGER(1), draftText TEXT, messageModifiedAt TEXT, muted INTEGER(1), pinnedAt INTEGER, backgroundUuid TEXT, backgroundUrl TEXT, createdAt INTEGER NOT NULL, updatedAt INTEGER, localName TEXT, localNameNoAccents TEXT, pinnedMessageId INTEGER, historyMessageId INTEGER, historyMessageModifiedAt TEXT, sharedKey TEXT, password TEXT, resetId INTEGER, exitedMemberId INTEGER, isBlurBubble INTEGER(1), bubbleStyleName TEXT, userRole INTEGER, memberCount INTEGER, isStranger INTEGER(1), localMessageModifiedAt TEXT, primary key(serverId))")
            // Queued so that ConversationDao's onMigrate runs at the very end, after the column
            // and index passes.
            migrations.add(ConversationDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE Conversation")
            db.execSQL("CREATE TABLE Conversation (serverId INTEGER NOT NULL, notificationId INTEGER, name TEXT, avatarUrl TEXT, avatarUuid TEXT, ownerId INTEGER, type INTEGER NOT NULL, memberIds TEXT, encryptMode INTEGER NOT NULL, lastReadMessageId INTEGER, unreadCount INTEGER NOT NULL, lastMessageId INTEGER, lastMessageEncryptMode INTEGER, lastMessagePreview TEXT, lastMessageDecryptedPreview TEXT, lastMessageCreatedAt INTEGER, lastMessageType INTEGER, lastMessageUpdatedAt INTEGER, lastMessageState INTEGER, lastMessageSenderId INTEGER, lastMessageHtml INTEGER(1), draftText TEXT, messageModifiedAt TEXT, muted INTEGER(1), pinnedAt INTEGER, backgroundUuid TEXT, backgroundUrl TEXT, createdAt INTEGER NOT NULL, updatedAt INTEGER, localName TEXT, localNameNoAccents TEXT, pinnedMessageId INTEGER, historyMessageId INTEGER, historyMessageModifiedAt TEXT, sharedKey TEXT, password TEXT, resetId INTEGER, exitedMemberId INTEGER, isBlurBubble INTEGER(1), bubbleStyleName TEXT, userRole INTEGER, memberCount INTEGER, isStranger INTEGER(1), localMessageModifiedAt TEXT, primary key(serverId))")
            migrations.add(ConversationDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.Conversation because it is staled.")
        }
        // Table Message
        if (!cursor.hasTable(name = "Message")) {
            db.execSQL("CREATE TABLE Message (serverId INTEGER, messageType INTEGER NOT NULL, senderId INTEGER NOT NULL, status INTEGER NOT NULL, state INTEGER NOT NULL, conversationId INTEGER NOT NULL, text TEXT, textNoAccents TEXT, encryptMode INTEGER NOT NULL, isDecrypted INTEGER(1) NOT NULL, preview TEXT, body TEXT, createdAt TEXT, createdTimestamp INTEGER, tempCreatedTimestamp INTEGER, tempServerId INTEGER, updatedAt TEXT, updatedTimestamp INTEGER, width REAL, height REAL, isMarkAsReadFailed INTEGER(1) NOT NULL, previousServerId INTEGER, isAvailable INTEGER(1), labelStrings TEXT, likes INTEGER, isLiked INTEGER(1), additionData TEXT, modelId TEXT, primary key(modelId))")
            migrations.add(MessageDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE Message")
            db.execSQL("CREATE TABLE Message (serverId INTEGER, messageType INTEGER NOT NULL, senderId INTEGER NOT NULL, status INTEGER NOT NULL, state INTEGER NOT NULL, conversationId INTEGER NOT NULL, text TEXT, textNoAccents TEXT, encryptMode INTEGER NOT NULL, isDecrypted INTEGER(1) NOT NULL, preview TEXT, body TEXT, createdAt TEXT, createdTimestamp INTEGER, tempCreatedTimestamp INTEGER, tempServerId INTEGER, updatedAt TEXT, updatedTimestamp INTEGER, width REAL, height REAL, isMarkAsReadFailed INTEGER(1) NOT NULL, previousServerId INTEGER, isAvailable INTEGER(1), labelStrings TEXT, likes INTEGER, isLiked INTEGER(1), additionData TEXT, modelId TEXT, primary key(modelId))")
            migrations.add(MessageDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.Message because it is staled.")
        }
        // Table User
        if (!cursor.hasTable(name = "User")) {
            db.execSQL("CREATE TABLE User (serverId INTEGER, fullName TEXT, fullNameNoAccents TEXT, type TEXT, phone TEXT, email TEXT, username TEXT, dobJson TEXT, dayDob INTEGER, monthDob INTEGER, yearDob INTEGER, gender INTEGER, isCurrentUser INTEGER(1), avatarUrl TEXT, avatarUuid TEXT, avatarId INTEGER, status TEXT, friendState INTEGER, isBlocker INTEGER(1), isBlocking INTEGER(1), isFavourite INTEGER(1), isEmailTrusted INTEGER(1), isPhoneTrusted INTEGER(1), publicKey TEXT, about TEXT, joinded INTEGER, requestedAt INTEGER, expireAt INTEGER, coverUrl TEXT, coverUuid TEXT, website TEXT, hobbies TEXT, location TEXT, work TEXT, education TEXT, viewBirthdayPrivacy INTEGER, viewBirthYearPrivacy INTEGER, viewGenderPrivacy INTEGER, viewStatusPrivacy INTEGER, viewWorkPrivacy INTEGER, viewEducationPrivacy INTEGER, viewLocationPrivacy INTEGER, viewHobbyPrivacy INTEGER, viewAboutPrivacy INTEGER, viewWebsitePrivacy INTEGER, isFollowing INTEGER(1), noDisplay INTEGER(1), isAnon INTEGER(1), deleted INTEGER(1), verified INTEGER, lastUpdatedTime INTEGER, sysBlock INTEGER(1), primary key(serverId))")
            migrations.add(UserDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE User")
            db.execSQL("CREATE TABLE User (serverId INTEGER, fullName TEXT, fullNameNoAccents TEXT, type TEXT, phone TEXT, email TEXT, username TEXT, dobJson TEXT, dayDob INTEGER, monthDob INTEGER, yearDob INTEGER, gender INTEGER, isCurrentUser INTEGER(1), avatarUrl TEXT, avatarUuid TEXT, avatarId INTEGER, status TEXT, friendState INTEGER, isBlocker INTEGER(1), isBlocking INTEGER(1), isFavourite INTEGER(1), isEmailTrusted INTEGER(1), isPhoneTrusted INTEGER(1), publicKey TEXT, about TEXT, joinded INTEGER, requestedAt INTEGER, expireAt INTEGER, coverUrl TEXT, coverUuid TEXT, website TEXT, hobbies TEXT, location TEXT, work TEXT, education TEXT, viewBirthdayPrivacy INTEGER, viewBirthYearPrivacy INTEGER, viewGenderPrivacy INTEGER, viewStatusPrivacy INTEGER, viewWorkPrivacy INTEGER, viewEducationPrivacy INTEGER, viewLocationPrivacy INTEGER, viewHobbyPrivacy INTEGER, viewAboutPrivacy INTEGER, viewWebsitePrivacy INTEGER, isFollowing INTEGER(1), noDisplay INTEGER(1), isAnon INTEGER(1), deleted INTEGER(1), verified INTEGER, lastUpdatedTime INTEGER, sysBlock INTEGER(1), primary key(serverId))")
            migrations.add(UserDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.User because it is staled.")
        }
        // Table GroupMember
        if (!cursor.hasTable(name = "GroupMember")) {
            // The composite key on GroupMember exists only when the table is created in full like
            // this. A table that is already present keeps whatever key it had.
            db.execSQL("CREATE TABLE GroupMember (userId INTEGER NOT NULL, conversationId INTEGER NOT NULL, userRole INTEGER, primary key(userId, conversationId))")
            migrations.add(GroupMemberDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE GroupMember")
            db.execSQL("CREATE TABLE GroupMember (userId INTEGER NOT NULL, conversationId INTEGER NOT NULL, userRole INTEGER, primary key(userId, conversationId))")
            migrations.add(GroupMemberDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.GroupMember because it is staled.")
        }
        // Table Channel
        if (!cursor.hasTable(name = "Channel")) {
            db.execSQL("CREATE TABLE Channel (channelId INTEGER NOT NULL, ownerId INTEGER NOT NULL, name TEXT, avatar TEXT, avatarId INTEGER, avatarUuid TEXT, coverImage TEXT, layoutType TEXT, coverUuid TEXT, language TEXT, description TEXT, website TEXT, phone TEXT, email TEXT, address TEXT, totalSubscriber INTEGER, createdAt INTEGER, pinnedPostId INTEGER, isSubscribe INTEGER(1), stringOfTags TEXT, stringOfCategoryIds TEXT, featured INTEGER, suggested INTEGER, isRegisterNoti INTEGER(1), verified INTEGER, lastUpdatedTime INTEGER, primary key(channelId))")
            migrations.add(ChannelDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE Channel")
            db.execSQL("CREATE TABLE Channel (channelId INTEGER NOT NULL, ownerId INTEGER NOT NULL, name TEXT, avatar TEXT, avatarId INTEGER, avatarUuid TEXT, coverImage TEXT, layoutType TEXT, coverUuid TEXT, language TEXT, description TEXT, website TEXT, phone TEXT, email TEXT, address TEXT, totalSubscriber INTEGER, createdAt INTEGER, pinnedPostId INTEGER, isSubscribe INTEGER(1), stringOfTags TEXT, stringOfCategoryIds TEXT, featured INTEGER, suggested INTEGER, isRegisterNoti INTEGER(1), verified INTEGER, lastUpdatedTime INTEGER, primary key(channelId))")
            migrations.add(ChannelDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.Channel because it is staled.")
        }
        // Table Post
        if (!cursor.hasTable(name = "Post")) {
            db.execSQL("CREATE TABLE Post (postId INTEGER NOT NULL, userId INTEGER, channelId INTEGER, originalPostId INTEGER, createdAt INTEGER NOT NULL, updatedAt INTEGER, scope TEXT, publishStatus TEXT, text TEXT, meta TEXT, catIds TEXT, tags TEXT, seen INTEGER(1) NOT NULL, isLiked INTEGER(1) NOT NULL, isShared INTEGER(1) NOT NULL, isViewed INTEGER(1) NOT NULL, likes INTEGER NOT NULL, shares INTEGER NOT NULL, views INTEGER NOT NULL, comments INTEGER NOT NULL, isRepost INTEGER(1) NOT NULL, additionalProps TEXT, reach INTEGER, shareBy TEXT, isInNewsFeed INTEGER(1) NOT NULL, isInDiscover INTEGER(1) NOT NULL, primary key(postId))")
            migrations.add(PostDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE Post")
            db.execSQL("CREATE TABLE Post (postId INTEGER NOT NULL, userId INTEGER, channelId INTEGER, originalPostId INTEGER, createdAt INTEGER NOT NULL, updatedAt INTEGER, scope TEXT, publishStatus TEXT, text TEXT, meta TEXT, catIds TEXT, tags TEXT, seen INTEGER(1) NOT NULL, isLiked INTEGER(1) NOT NULL, isShared INTEGER(1) NOT NULL, isViewed INTEGER(1) NOT NULL, likes INTEGER NOT NULL, shares INTEGER NOT NULL, views INTEGER NOT NULL, comments INTEGER NOT NULL, isRepost INTEGER(1) NOT NULL, additionalProps TEXT, reach INTEGER, shareBy TEXT, isInNewsFeed INTEGER(1) NOT NULL, isInDiscover INTEGER(1) NOT NULL, primary key(postId))")
            migrations.add(PostDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.Post because it is staled.")
        }
        // Table BackgroundCategory
        if (!cursor.hasTable(name = "BackgroundCategory")) {
            db.execSQL("CREATE TABLE BackgroundCategory (id INTEGER, name TEXT, primary key(id))")
            migrations.add(BackgroundCategoryDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE BackgroundCategory")
            db.execSQL("CREATE TABLE BackgroundCategory (id INTEGER, name TEXT, primary key(id))")
            migrations.add(BackgroundCategoryDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.BackgroundCategory because it is staled.")
        }
        // Table Background
        if (!cursor.hasTable(name = "Background")) {
            db.execSQL("CREATE TABLE Background (fileId INTEGER, fileUuid TEXT, name TEXT, url TEXT, textColor TEXT, type INTEGER, catId INTEGER, modelId TEXT, primary key(modelId))")
            migrations.add(BackgroundDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE Background")
            db.execSQL("CREATE TABLE Background (fileId INTEGER, fileUuid TEXT, name TEXT, url TEXT, textColor TEXT, type INTEGER, catId INTEGER, modelId TEXT, primary key(modelId))")
            migrations.add(BackgroundDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.Background because it is staled.")
        }
        // Table EmoticonCode
        if (!cursor.hasTable(name = "EmoticonCode")) {
            db.execSQL("CREATE TABLE EmoticonCode (unicode TEXT, shortcode TEXT, shortname TEXT, emojiOrder INTEGER, keywords TEXT, category TEXT, version INTEGER, primary key(unicode))")
            migrations.add(EmoticonCodeDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE EmoticonCode")
            db.execSQL("CREATE TABLE EmoticonCode (unicode TEXT, shortcode TEXT, shortname TEXT, emojiOrder INTEGER, keywords TEXT, category TEXT, version INTEGER, primary key(unicode))")
            migrations.add(EmoticonCodeDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.EmoticonCode because it is staled.")
        }
        // Table EmoticonPackage
        if (!cursor.hasTable(name = "EmoticonPackage")) {
            db.execSQL("CREATE TABLE EmoticonPackage (id INTEGER, name TEXT, baseUrl TEXT, avatar TEXT, type TEXT, downloadStatus INTEGER, signature TEXT, orderNumber INTEGER, isBasicPack INTEGER(1), isDelete INTEGER(1), version INTEGER, primary key(id))")
            migrations.add(EmoticonPackageDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE EmoticonPackage")
            db.execSQL("CREATE TABLE EmoticonPackage (id INTEGER, name TEXT, baseUrl TEXT, avatar TEXT, type TEXT, downloadStatus INTEGER, signature TEXT, orderNumber INTEGER, isBasicPack INTEGER(1), isDelete INTEGER(1), version INTEGER, primary key(id))")
            migrations.add(EmoticonPackageDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.EmoticonPackage because it is staled.")
        }
        // Table EmoticonCategory
        if (!cursor.hasTable(name = "EmoticonCategory")) {
            db.execSQL("CREATE TABLE EmoticonCategory (id INTEGER, name TEXT, icon TEXT, primary key(id))")
            migrations.add(EmoticonCategoryDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE EmoticonCategory")
            db.execSQL("CREATE TABLE EmoticonCategory (id INTEGER, name TEXT, icon TEXT, primary key(id))")
            migrations.add(EmoticonCategoryDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.EmoticonCategory because it is staled.")
        }
        // Table Emoticon
        if (!cursor.hasTable(name = "Emoticon")) {
            db.execSQL("CREATE TABLE Emoticon (id INTEGER, unicode TEXT, packageId INTEGER, catId INTEGER, extension TEXT, runConfig TEXT, lastUsedDate INTEGER, isDelete INTEGER(1), version INTEGER, primary key(id, unicode, packageId))")
            migrations.add(EmoticonDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE Emoticon")
            db.execSQL("CREATE TABLE Emoticon (id INTEGER, unicode TEXT, packageId INTEGER, catId INTEGER, extension TEXT, runConfig TEXT, lastUsedDate INTEGER, isDelete INTEGER(1), version INTEGER, primary key(id, unicode, packageId))")
            migrations.add(EmoticonDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.Emoticon because it is staled.")
        }
        // Table Setting
        if (!cursor.hasTable(name = "Setting")) {
            db.execSQL("CREATE TABLE Setting (key TEXT NOT NULL, value TEXT, primary key(key))")
            migrations.add(SettingDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE Setting")
            db.execSQL("CREATE TABLE Setting (key TEXT NOT NULL, value TEXT, primary key(key))")
            migrations.add(SettingDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.Setting because it is staled.")
        }
        // Table Notification
        if (!cursor.hasTable(name = "Notification")) {
            db.execSQL("CREATE TABLE Notification (additionId INTEGER NOT NULL, type INTEGER NOT NULL, notificationId INTEGER NOT NULL, data TEXT, messages TEXT, totalMessage INTEGER, primary key(additionId))")
            migrations.add(NotificationDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE Notification")
            db.execSQL("CREATE TABLE Notification (additionId INTEGER NOT NULL, type INTEGER NOT NULL, notificationId INTEGER NOT NULL, data TEXT, messages TEXT, totalMessage INTEGER, primary key(additionId))")
            migrations.add(NotificationDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.Notification because it is staled.")
        }
        // Table Contact
        if (!cursor.hasTable(name = "Contact")) {
            // Contact, and PBContact below, are created without adding anything to migrations, so
            // no onMigrate follows for them.
            db.execSQL("CREATE TABLE Contact (id TEXT, phone TEXT, contactDeviceId TEXT, contactDeviceName TEXT, contactDevicePhone TEXT, hashData TEXT, modelId TEXT, primary key(modelId))")
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE Contact")
            db.execSQL("CREATE TABLE Contact (id TEXT, phone TEXT, contactDeviceId TEXT, contactDeviceName TEXT, contactDevicePhone TEXT, hashData TEXT, modelId TEXT, primary key(modelId))")
            Log.w(log, "------------- db_generator: Recreated table BraraVo.Contact because it is staled.")
        }
        // Table PBContact
        if (!cursor.hasTable(name = "PBContact")) {
            db.execSQL("CREATE TABLE PBContact (id TEXT, hashData TEXT, fullName TEXT, fullNameNoAccents TEXT, phones TEXT, emails TEXT, primary key(id))")
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE PBContact")
            db.execSQL("CREATE TABLE PBContact (id TEXT, hashData TEXT, fullName TEXT, fullNameNoAccents TEXT, phones TEXT, emails TEXT, primary key(id))")
            Log.w(log, "------------- db_generator: Recreated table BraraVo.PBContact because it is staled.")
        }
        // Table PostViews
        if (!cursor.hasTable(name = "PostViews")) {
            db.execSQL("CREATE TABLE PostViews (postId INTEGER NOT NULL, lastTime INTEGER, primary key(postId))")
            migrations.add(PostViewsDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE PostViews")
            db.execSQL("CREATE TABLE PostViews (postId INTEGER NOT NULL, lastTime INTEGER, primary key(postId))")
            migrations.add(PostViewsDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.PostViews because it is staled.")
        }
        // Table PostClicks
        if (!cursor.hasTable(name = "PostClicks")) {
            db.execSQL("CREATE TABLE PostClicks (postId INTEGER NOT NULL, lastTime INTEGER, primary key(postId))")
            migrations.add(PostClicksDao.getInstance())
        } else if (oldVersion <= 0) {
            db.execSQL("DROP TABLE PostClicks")
            db.execSQL("CREATE TABLE PostClicks (postId INTEGER NOT NULL, lastTime INTEGER, primary key(postId))")
            migrations.add(PostClicksDao.getInstance())
            Log.w(log, "------------- db_generator: Recreated table BraraVo.PostClicks because it is staled.")
        }
        // Table PostStats
        if (!cursor.hasTable(name = "PostStats")) {
            // PostStats has only this create branch.
            db.execSQL("CREATE TABLE PostStats (postId INTEGER NOT NULL, lastView INTEGER, lastClick INTEGER, primary key(postId))")
            migrations.add(PostStatsDao.getInstance())
        }

        // Closed before the column pass, which opens its own cursors.
        cursor.close()

        // Table Conversation
        var tableInfo = db.rawQuery("PRAGMA table_info(Conversation)", null)
        if (!tableInfo.hasColumn(name = "serverId")) {
            // SQLite rejects ADD of a NOT NULL column that has no non-null default, hence DEFAULT
            // 0, and every existing row then reads 0. ALTER TABLE cannot add a PRIMARY KEY, so a
            // serverId added this way is an ordinary column with no uniqueness.
            db.execSQL("ALTER TABLE Conversation ADD serverId INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "notificationId")) {
            db.execSQL("ALTER TABLE Conversation ADD notificationId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "name")) {
            db.execSQL("ALTER TABLE Conversation ADD name TEXT")
        }
        if (!tableInfo.hasColumn(name = "avatarUrl")) {
            db.execSQL("ALTER TABLE Conversation ADD avatarUrl TEXT")
        }
        if (!tableInfo.hasColumn(name = "avatarUuid")) {
            db.execSQL("ALTER TABLE Conversation ADD avatarUuid TEXT")
        }
        if (!tableInfo.hasColumn(name = "ownerId")) {
            db.execSQL("ALTER TABLE Conversation ADD ownerId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "type")) {
            // For example, a Conversation table with three rows but no type column gets type set
            // to 0 on all three. This satisfies NOT NULL without rewriting any row.
            db.execSQL("ALTER TABLE Conversation ADD type INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "memberIds")) {
            db.execSQL("ALTER TABLE Conversation ADD memberIds TEXT")
        }
        if (!tableInfo.hasColumn(name = "encryptMode")) {
            db.execSQL("ALTER TABLE Conversation ADD encryptMode INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "lastReadMessageId")) {
            db.execSQL("ALTER TABLE Conversation ADD lastReadMessageId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "unreadCount")) {
            db.execSQL("ALTER TABLE Conversation ADD unreadCount INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "lastMessageId")) {
            db.execSQL("ALTER TABLE Conversation ADD lastMessageId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "lastMessageEncryptMode")) {
            db.execSQL("ALTER TABLE Conversation ADD lastMessageEncryptMode INTEGER")
        }
        if (!tableInfo.hasColumn(name = "lastMessagePreview")) {
            db.execSQL("ALTER TABLE Conversation ADD lastMessagePreview TEXT")
        }
        if (!tableInfo.hasColumn(name = "lastMessageDecryptedPreview")) {
            db.execSQL("ALTER TABLE Conversation ADD lastMessageDecryptedPreview TEXT")
        }
        if (!tableInfo.hasColumn(name = "lastMessageCreatedAt")) {
            db.execSQL("ALTER TABLE Conversation ADD lastMessageCreatedAt INTEGER")
        }
        if (!tableInfo.hasColumn(name = "lastMessageType")) {
            db.execSQL("ALTER TABLE Conversation ADD lastMessageType INTEGER")
        }
        if (!tableInfo.hasColumn(name = "lastMessageUpdatedAt")) {
            db.execSQL("ALTER TABLE Conversation ADD lastMessageUpdatedAt INTEGER")
        }
        if (!tableInfo.hasColumn(name = "lastMessageState")) {
            db.execSQL("ALTER TABLE Conversation ADD lastMessageState INTEGER")
        }
        if (!tableInfo.hasColumn(name = "lastMessageSenderId")) {
            db.execSQL("ALTER TABLE Conversation ADD lastMessageSenderId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "lastMessageHtml")) {
            // Nullable flag columns need no default, so existing rows read NULL here until
            // written. The NOT NULL flags elsewhere read 0 instead.
            db.execSQL("ALTER TABLE Conversation ADD lastMessageHtml INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "draftText")) {
            db.execSQL("ALTER TABLE Conversation ADD draftText TEXT")
        }
        if (!tableInfo.hasColumn(name = "messageModifiedAt")) {
            db.execSQL("ALTER TABLE Conversation ADD messageModifiedAt TEXT")
        }
        if (!tableInfo.hasColumn(name = "muted")) {
            db.execSQL("ALTER TABLE Conversation ADD muted INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "pinnedAt")) {
            db.execSQL("ALTER TABLE Conversation ADD pinnedAt INTEGER")
        }
        if (!tableInfo.hasColumn(name = "backgroundUuid")) {
            db.execSQL("ALTER TABLE Conversation ADD backgroundUuid TEXT")
        }
        if (!tableInfo.hasColumn(name = "backgroundUrl")) {
            db.execSQL("ALTER TABLE Conversation ADD backgroundUrl TEXT")
        }
        if (!tableInfo.hasColumn(name = "createdAt")) {
            db.execSQL("ALTER TABLE Conversation ADD createdAt INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "updatedAt")) {
            db.execSQL("ALTER TABLE Conversation ADD updatedAt INTEGER")
        }
        if (!tableInfo.hasColumn(name = "localName")) {
            db.execSQL("ALTER TABLE Conversation ADD localName TEXT")
        }
        if (!tableInfo.hasColumn(name = "localNameNoAccents")) {
            db.execSQL("ALTER TABLE Conversation ADD localNameNoAccents TEXT")
        }
        if (!tableInfo.hasColumn(name = "pinnedMessageId")) {
            db.execSQL("ALTER TABLE Conversation ADD pinnedMessageId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "historyMessageId")) {
            db.execSQL("ALTER TABLE Conversation ADD historyMessageId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "historyMessageModifiedAt")) {
            db.execSQL("ALTER TABLE Conversation ADD historyMessageModifiedAt TEXT")
        }
        if (!tableInfo.hasColumn(name = "sharedKey")) {
            db.execSQL("ALTER TABLE Conversation ADD sharedKey TEXT")
        }
        if (!tableInfo.hasColumn(name = "password")) {
            db.execSQL("ALTER TABLE Conversation ADD password TEXT")
        }
        if (!tableInfo.hasColumn(name = "resetId")) {
            db.execSQL("ALTER TABLE Conversation ADD resetId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "exitedMemberId")) {
            db.execSQL("ALTER TABLE Conversation ADD exitedMemberId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "isBlurBubble")) {
            db.execSQL("ALTER TABLE Conversation ADD isBlurBubble INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "bubbleStyleName")) {
            db.execSQL("ALTER TABLE Conversation ADD bubbleStyleName TEXT")
        }
        if (!tableInfo.hasColumn(name = "userRole")) {
            db.execSQL("ALTER TABLE Conversation ADD userRole INTEGER")
        }
        if (!tableInfo.hasColumn(name = "memberCount")) {
            db.execSQL("ALTER TABLE Conversation ADD memberCount INTEGER")
        }
        if (!tableInfo.hasColumn(name = "isStranger")) {
            db.execSQL("ALTER TABLE Conversation ADD isStranger INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "localMessageModifiedAt")) {
            // This is the last Conversation column. This list and the CREATE column list must
            // match, or a fresh install and an upgraded one end up with different tables.
            db.execSQL("ALTER TABLE Conversation ADD localMessageModifiedAt TEXT")
        }
        // Table Message
        tableInfo.close()
        tableInfo = db.rawQuery("PRAGMA table_info(Message)", null)
        if (!tableInfo.hasColumn(name = "serverId")) {
            db.execSQL("ALTER TABLE Message ADD serverId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "messageType")) {
            // As in the Conversation pass, each NOT NULL column added here needs DEFAULT 0.
            // messageType, senderId, status, state and conversationId all read 0 in rows that
            // existed before the column was added.
            db.execSQL("ALTER TABLE Message ADD messageType INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "senderId")) {
            db.execSQL("ALTER TABLE Message ADD senderId INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "status")) {
            db.execSQL("ALTER TABLE Message ADD status INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "state")) {
            db.execSQL("ALTER TABLE Message ADD state INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "conversationId")) {
            db.execSQL("ALTER TABLE Message ADD conversationId INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "text")) {
            db.execSQL("ALTER TABLE Message ADD text TEXT")
        }
        if (!tableInfo.hasColumn(name = "textNoAccents")) {
            db.execSQL("ALTER TABLE Message ADD textNoAccents TEXT")
        }
        if (!tableInfo.hasColumn(name = "encryptMode")) {
            db.execSQL("ALTER TABLE Message ADD encryptMode INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "isDecrypted")) {
            // isDecrypted and isMarkAsReadFailed are the NOT NULL flags in Message, so rows from
            // before they were added read 0 for them.
            db.execSQL("ALTER TABLE Message ADD isDecrypted INTEGER(1) NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "preview")) {
            db.execSQL("ALTER TABLE Message ADD preview TEXT")
        }
        if (!tableInfo.hasColumn(name = "body")) {
            db.execSQL("ALTER TABLE Message ADD body TEXT")
        }
        if (!tableInfo.hasColumn(name = "createdAt")) {
            db.execSQL("ALTER TABLE Message ADD createdAt TEXT")
        }
        if (!tableInfo.hasColumn(name = "createdTimestamp")) {
            db.execSQL("ALTER TABLE Message ADD createdTimestamp INTEGER")
        }
        if (!tableInfo.hasColumn(name = "tempCreatedTimestamp")) {
            db.execSQL("ALTER TABLE Message ADD tempCreatedTimestamp INTEGER")
        }
        if (!tableInfo.hasColumn(name = "tempServerId")) {
            db.execSQL("ALTER TABLE Message ADD tempServerId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "updatedAt")) {
            db.execSQL("ALTER TABLE Message ADD updatedAt TEXT")
        }
        if (!tableInfo.hasColumn(name = "updatedTimestamp")) {
            db.execSQL("ALTER TABLE Message ADD updatedTimestamp INTEGER")
        }
        if (!tableInfo.hasColumn(name = "width")) {
            db.execSQL("ALTER TABLE Message ADD width REAL")
        }
        if (!tableInfo.hasColumn(name = "height")) {
            db.execSQL("ALTER TABLE Message ADD height REAL")
        }
        if (!tableInfo.hasColumn(name = "isMarkAsReadFailed")) {
            db.execSQL("ALTER TABLE Message ADD isMarkAsReadFailed INTEGER(1) NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "previousServerId")) {
            db.execSQL("ALTER TABLE Message ADD previousServerId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "isAvailable")) {
            db.execSQL("ALTER TABLE Message ADD isAvailable INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "labelStrings")) {
            db.execSQL("ALTER TABLE Message ADD labelStrings TEXT")
        }
        if (!tableInfo.hasColumn(name = "likes")) {
            db.execSQL("ALTER TABLE Message ADD likes INTEGER")
        }
        if (!tableInfo.hasColumn(name = "isLiked")) {
            db.execSQL("ALTER TABLE Message ADD isLiked INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "additionData")) {
            db.execSQL("ALTER TABLE Message ADD additionData TEXT")
        }
        if (!tableInfo.hasColumn(name = "modelId")) {
            // Added as a plain TEXT column. The primary key on modelId exists only when Message is
            // created in full, and older rows read NULL here.
            db.execSQL("ALTER TABLE Message ADD modelId TEXT")
        }
        // Table User
        tableInfo.close()
        // User has no NOT NULL columns, so each ADD below has no default and old rows read NULL in
        // every new column.
        tableInfo = db.rawQuery("PRAGMA table_info(User)", null)
        if (!tableInfo.hasColumn(name = "serverId")) {
            db.execSQL("ALTER TABLE User ADD serverId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "fullName")) {
            db.execSQL("ALTER TABLE User ADD fullName TEXT")
        }
        if (!tableInfo.hasColumn(name = "fullNameNoAccents")) {
            db.execSQL("ALTER TABLE User ADD fullNameNoAccents TEXT")
        }
        if (!tableInfo.hasColumn(name = "type")) {
            db.execSQL("ALTER TABLE User ADD type TEXT")
        }
        if (!tableInfo.hasColumn(name = "phone")) {
            db.execSQL("ALTER TABLE User ADD phone TEXT")
        }
        if (!tableInfo.hasColumn(name = "email")) {
            db.execSQL("ALTER TABLE User ADD email TEXT")
        }
        if (!tableInfo.hasColumn(name = "username")) {
            db.execSQL("ALTER TABLE User ADD username TEXT")
        }
        if (!tableInfo.hasColumn(name = "dobJson")) {
            db.execSQL("ALTER TABLE User ADD dobJson TEXT")
        }
        if (!tableInfo.hasColumn(name = "dayDob")) {
            db.execSQL("ALTER TABLE User ADD dayDob INTEGER")
        }
        if (!tableInfo.hasColumn(name = "monthDob")) {
            db.execSQL("ALTER TABLE User ADD monthDob INTEGER")
        }
        if (!tableInfo.hasColumn(name = "yearDob")) {
            db.execSQL("ALTER TABLE User ADD yearDob INTEGER")
        }
        if (!tableInfo.hasColumn(name = "gender")) {
            db.execSQL("ALTER TABLE User ADD gender INTEGER")
        }
        if (!tableInfo.hasColumn(name = "isCurrentUser")) {
            db.execSQL("ALTER TABLE User ADD isCurrentUser INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "avatarUrl")) {
            db.execSQL("ALTER TABLE User ADD avatarUrl TEXT")
        }
        if (!tableInfo.hasColumn(name = "avatarUuid")) {
            db.execSQL("ALTER TABLE User ADD avatarUuid TEXT")
        }
        if (!tableInfo.hasColumn(name = "avatarId")) {
            db.execSQL("ALTER TABLE User ADD avatarId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "status")) {
            db.execSQL("ALTER TABLE User ADD status TEXT")
        }
        if (!tableInfo.hasColumn(name = "friendState")) {
            db.execSQL("ALTER TABLE User ADD friendState INTEGER")
        }
        if (!tableInfo.hasColumn(name = "isBlocker")) {
            db.execSQL("ALTER TABLE User ADD isBlocker INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "isBlocking")) {
            db.execSQL("ALTER TABLE User ADD isBlocking INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "isFavourite")) {
            db.execSQL("ALTER TABLE User ADD isFavourite INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "isEmailTrusted")) {
            db.execSQL("ALTER TABLE User ADD isEmailTrusted INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "isPhoneTrusted")) {
            db.execSQL("ALTER TABLE User ADD isPhoneTrusted INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "publicKey")) {
            db.execSQL("ALTER TABLE User ADD publicKey TEXT")
        }
        if (!tableInfo.hasColumn(name = "about")) {
            db.execSQL("ALTER TABLE User ADD about TEXT")
        }
        if (!tableInfo.hasColumn(name = "joinded")) {
            db.execSQL("ALTER TABLE User ADD joinded INTEGER")
        }
        if (!tableInfo.hasColumn(name = "requestedAt")) {
            db.execSQL("ALTER TABLE User ADD requestedAt INTEGER")
        }
        if (!tableInfo.hasColumn(name = "expireAt")) {
            db.execSQL("ALTER TABLE User ADD expireAt INTEGER")
        }
        if (!tableInfo.hasColumn(name = "coverUrl")) {
            db.execSQL("ALTER TABLE User ADD coverUrl TEXT")
        }
        if (!tableInfo.hasColumn(name = "coverUuid")) {
            db.execSQL("ALTER TABLE User ADD coverUuid TEXT")
        }
        if (!tableInfo.hasColumn(name = "website")) {
            db.execSQL("ALTER TABLE User ADD website TEXT")
        }
        if (!tableInfo.hasColumn(name = "hobbies")) {
            db.execSQL("ALTER TABLE User ADD hobbies TEXT")
        }
        if (!tableInfo.hasColumn(name = "location")) {
            db.execSQL("ALTER TABLE User ADD location TEXT")
        }
        if (!tableInfo.hasColumn(name = "work")) {
            db.execSQL("ALTER TABLE User ADD work TEXT")
        }
        if (!tableInfo.hasColumn(name = "education")) {
            db.execSQL("ALTER TABLE User ADD education TEXT")
        }
        if (!tableInfo.hasColumn(name = "viewBirthdayPrivacy")) {
            db.execSQL("ALTER TABLE User ADD viewBirthdayPrivacy INTEGER")
        }
        if (!tableInfo.hasColumn(name = "viewBirthYearPrivacy")) {
            db.execSQL("ALTER TABLE User ADD viewBirthYearPrivacy INTEGER")
        }
        if (!tableInfo.hasColumn(name = "viewGenderPrivacy")) {
            db.execSQL("ALTER TABLE User ADD viewGenderPrivacy INTEGER")
        }
        if (!tableInfo.hasColumn(name = "viewStatusPrivacy")) {
            db.execSQL("ALTER TABLE User ADD viewStatusPrivacy INTEGER")
        }
        if (!tableInfo.hasColumn(name = "viewWorkPrivacy")) {
            db.execSQL("ALTER TABLE User ADD viewWorkPrivacy INTEGER")
        }
        if (!tableInfo.hasColumn(name = "viewEducationPrivacy")) {
            db.execSQL("ALTER TABLE User ADD viewEducationPrivacy INTEGER")
        }
        if (!tableInfo.hasColumn(name = "viewLocationPrivacy")) {
            db.execSQL("ALTER TABLE User ADD viewLocationPrivacy INTEGER")
        }
        if (!tableInfo.hasColumn(name = "viewHobbyPrivacy")) {
            db.execSQL("ALTER TABLE User ADD viewHobbyPrivacy INTEGER")
        }
        if (!tableInfo.hasColumn(name = "viewAboutPrivacy")) {
            db.execSQL("ALTER TABLE User ADD viewAboutPrivacy INTEGER")
        }
        if (!tableInfo.hasColumn(name = "viewWebsitePrivacy")) {
            db.execSQL("ALTER TABLE User ADD viewWebsitePrivacy INTEGER")
        }
        if (!tableInfo.hasColumn(name = "isFollowing")) {
            db.execSQL("ALTER TABLE User ADD isFollowing INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "noDisplay")) {
            db.execSQL("ALTER TABLE User ADD noDisplay INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "isAnon")) {
            db.execSQL("ALTER TABLE User ADD isAnon INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "deleted")) {
            db.execSQL("ALTER TABLE User ADD deleted INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "verified")) {
            db.execSQL("ALTER TABLE User ADD verified INTEGER")
        }
        if (!tableInfo.hasColumn(name = "lastUpdatedTime")) {
            db.execSQL("ALTER TABLE User ADD lastUpdatedTime INTEGER")
        }
        if (!tableInfo.hasColumn(name = "sysBlock")) {
            db.execSQL("ALTER TABLE User ADD sysBlock INTEGER(1)")
        }
        // Table GroupMember
        tableInfo.close()
        // GroupMember's key columns are NOT NULL, so if added here they get DEFAULT 0. As
        // ALTER-added columns, they do not become part of a primary key.
        tableInfo = db.rawQuery("PRAGMA table_info(GroupMember)", null)
        if (!tableInfo.hasColumn(name = "userId")) {
            db.execSQL("ALTER TABLE GroupMember ADD userId INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "conversationId")) {
            db.execSQL("ALTER TABLE GroupMember ADD conversationId INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "userRole")) {
            db.execSQL("ALTER TABLE GroupMember ADD userRole INTEGER")
        }
        // Table Channel
        tableInfo.close()
        // In Channel only channelId and ownerId are NOT NULL and get DEFAULT 0. Every other column
        // is added nullable.
        tableInfo = db.rawQuery("PRAGMA table_info(Channel)", null)
        if (!tableInfo.hasColumn(name = "channelId")) {
            db.execSQL("ALTER TABLE Channel ADD channelId INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "ownerId")) {
            db.execSQL("ALTER TABLE Channel ADD ownerId INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "name")) {
            db.execSQL("ALTER TABLE Channel ADD name TEXT")
        }
        if (!tableInfo.hasColumn(name = "avatar")) {
            db.execSQL("ALTER TABLE Channel ADD avatar TEXT")
        }
        if (!tableInfo.hasColumn(name = "avatarId")) {
            db.execSQL("ALTER TABLE Channel ADD avatarId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "avatarUuid")) {
            db.execSQL("ALTER TABLE Channel ADD avatarUuid TEXT")
        }
        if (!tableInfo.hasColumn(name = "coverImage")) {
            db.execSQL("ALTER TABLE Channel ADD coverImage TEXT")
        }
        if (!tableInfo.hasColumn(name = "layoutType")) {
            db.execSQL("ALTER TABLE Channel ADD layoutType TEXT")
        }
        if (!tableInfo.hasColumn(name = "coverUuid")) {
            db.execSQL("ALTER TABLE Channel ADD coverUuid TEXT")
        }
        if (!tableInfo.hasColumn(name = "language")) {
            db.execSQL("ALTER TABLE Channel ADD language TEXT")
        }
        if (!tableInfo.hasColumn(name = "description")) {
            db.execSQL("ALTER TABLE Channel ADD description TEXT")
        }
        if (!tableInfo.hasColumn(name = "website")) {
            db.execSQL("ALTER TABLE Channel ADD website TEXT")
        }
        if (!tableInfo.hasColumn(name = "phone")) {
            db.execSQL("ALTER TABLE Channel ADD phone TEXT")
        }
        if (!tableInfo.hasColumn(name = "email")) {
            db.execSQL("ALTER TABLE Channel ADD email TEXT")
        }
        if (!tableInfo.hasColumn(name = "address")) {
            db.execSQL("ALTER TABLE Channel ADD address TEXT")
        }
        if (!tableInfo.hasColumn(name = "totalSubscriber")) {
            db.execSQL("ALTER TABLE Channel ADD totalSubscriber INTEGER")
        }
        if (!tableInfo.hasColumn(name = "createdAt")) {
            db.execSQL("ALTER TABLE Channel ADD createdAt INTEGER")
        }
        if (!tableInfo.hasColumn(name = "pinnedPostId")) {
            db.execSQL("ALTER TABLE Channel ADD pinnedPostId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "isSubscribe")) {
            db.execSQL("ALTER TABLE Channel ADD isSubscribe INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "stringOfTags")) {
            db.execSQL("ALTER TABLE Channel ADD stringOfTags TEXT")
        }
        if (!tableInfo.hasColumn(name = "stringOfCategoryIds")) {
            db.execSQL("ALTER TABLE Channel ADD stringOfCategoryIds TEXT")
        }
        if (!tableInfo.hasColumn(name = "featured")) {
            db.execSQL("ALTER TABLE Channel ADD featured INTEGER")
        }
        if (!tableInfo.hasColumn(name = "suggested")) {
            db.execSQL("ALTER TABLE Channel ADD suggested INTEGER")
        }
        if (!tableInfo.hasColumn(name = "isRegisterNoti")) {
            db.execSQL("ALTER TABLE Channel ADD isRegisterNoti INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "verified")) {
            db.execSQL("ALTER TABLE Channel ADD verified INTEGER")
        }
        if (!tableInfo.hasColumn(name = "lastUpdatedTime")) {
            db.execSQL("ALTER TABLE Channel ADD lastUpdatedTime INTEGER")
        }
        // Table Post
        tableInfo.close()
        // Post has the most NOT NULL columns. Each one added here gets DEFAULT 0, so an older row
        // reads 0 for every such flag and counter until it is rewritten.
        tableInfo = db.rawQuery("PRAGMA table_info(Post)", null)
        if (!tableInfo.hasColumn(name = "postId")) {
            db.execSQL("ALTER TABLE Post ADD postId INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "userId")) {
            db.execSQL("ALTER TABLE Post ADD userId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "channelId")) {
            db.execSQL("ALTER TABLE Post ADD channelId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "originalPostId")) {
            db.execSQL("ALTER TABLE Post ADD originalPostId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "createdAt")) {
            db.execSQL("ALTER TABLE Post ADD createdAt INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "updatedAt")) {
            db.execSQL("ALTER TABLE Post ADD updatedAt INTEGER")
        }
        if (!tableInfo.hasColumn(name = "scope")) {
            db.execSQL("ALTER TABLE Post ADD scope TEXT")
        }
        if (!tableInfo.hasColumn(name = "publishStatus")) {
            db.execSQL("ALTER TABLE Post ADD publishStatus TEXT")
        }
        if (!tableInfo.hasColumn(name = "text")) {
            db.execSQL("ALTER TABLE Post ADD text TEXT")
        }
        if (!tableInfo.hasColumn(name = "meta")) {
            db.execSQL("ALTER TABLE Post ADD meta TEXT")
        }
        if (!tableInfo.hasColumn(name = "catIds")) {
            db.execSQL("ALTER TABLE Post ADD catIds TEXT")
        }
        if (!tableInfo.hasColumn(name = "tags")) {
            db.execSQL("ALTER TABLE Post ADD tags TEXT")
        }
        if (!tableInfo.hasColumn(name = "seen")) {
            db.execSQL("ALTER TABLE Post ADD seen INTEGER(1) NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "isLiked")) {
            db.execSQL("ALTER TABLE Post ADD isLiked INTEGER(1) NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "isShared")) {
            db.execSQL("ALTER TABLE Post ADD isShared INTEGER(1) NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "isViewed")) {
            db.execSQL("ALTER TABLE Post ADD isViewed INTEGER(1) NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "likes")) {
            db.execSQL("ALTER TABLE Post ADD likes INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "shares")) {
            db.execSQL("ALTER TABLE Post ADD shares INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "views")) {
            db.execSQL("ALTER TABLE Post ADD views INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "comments")) {
            db.execSQL("ALTER TABLE Post ADD comments INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "isRepost")) {
            db.execSQL("ALTER TABLE Post ADD isRepost INTEGER(1) NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "additionalProps")) {
            db.execSQL("ALTER TABLE Post ADD additionalProps TEXT")
        }
        if (!tableInfo.hasColumn(name = "reach")) {
            db.execSQL("ALTER TABLE Post ADD reach INTEGER")
        }
        if (!tableInfo.hasColumn(name = "shareBy")) {
            db.execSQL("ALTER TABLE Post ADD shareBy TEXT")
        }
        if (!tableInfo.hasColumn(name = "isInNewsFeed")) {
            db.execSQL("ALTER TABLE Post ADD isInNewsFeed INTEGER(1) NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "isInDiscover")) {
            db.execSQL("ALTER TABLE Post ADD isInDiscover INTEGER(1) NOT NULL DEFAULT 0")
        }
        // Table BackgroundCategory
        tableInfo.close()
        // The lookup tables from here through Emoticon declare no NOT NULL columns, so every
        // column is added nullable with no default.
        tableInfo = db.rawQuery("PRAGMA table_info(BackgroundCategory)", null)
        if (!tableInfo.hasColumn(name = "id")) {
            db.execSQL("ALTER TABLE BackgroundCategory ADD id INTEGER")
        }
        if (!tableInfo.hasColumn(name = "name")) {
            db.execSQL("ALTER TABLE BackgroundCategory ADD name TEXT")
        }
        // Table Background
        tableInfo.close()
        tableInfo = db.rawQuery("PRAGMA table_info(Background)", null)
        if (!tableInfo.hasColumn(name = "fileId")) {
            db.execSQL("ALTER TABLE Background ADD fileId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "fileUuid")) {
            db.execSQL("ALTER TABLE Background ADD fileUuid TEXT")
        }
        if (!tableInfo.hasColumn(name = "name")) {
            db.execSQL("ALTER TABLE Background ADD name TEXT")
        }
        if (!tableInfo.hasColumn(name = "url")) {
            db.execSQL("ALTER TABLE Background ADD url TEXT")
        }
        if (!tableInfo.hasColumn(name = "textColor")) {
            db.execSQL("ALTER TABLE Background ADD textColor TEXT")
        }
        if (!tableInfo.hasColumn(name = "type")) {
            db.execSQL("ALTER TABLE Background ADD type INTEGER")
        }
        if (!tableInfo.hasColumn(name = "catId")) {
            db.execSQL("ALTER TABLE Background ADD catId INTEGER")
        }
        // As with Message, a modelId added by ALTER is not a primary key.
        if (!tableInfo.hasColumn(name = "modelId")) {
            db.execSQL("ALTER TABLE Background ADD modelId TEXT")
        }
        // Table EmoticonCode
        tableInfo.close()
        // unicode is the key only when EmoticonCode is created in full. Every column checked here
        // is nullable.
        tableInfo = db.rawQuery("PRAGMA table_info(EmoticonCode)", null)
        if (!tableInfo.hasColumn(name = "unicode")) {
            db.execSQL("ALTER TABLE EmoticonCode ADD unicode TEXT")
        }
        if (!tableInfo.hasColumn(name = "shortcode")) {
            db.execSQL("ALTER TABLE EmoticonCode ADD shortcode TEXT")
        }
        if (!tableInfo.hasColumn(name = "shortname")) {
            db.execSQL("ALTER TABLE EmoticonCode ADD shortname TEXT")
        }
        if (!tableInfo.hasColumn(name = "emojiOrder")) {
            db.execSQL("ALTER TABLE EmoticonCode ADD emojiOrder INTEGER")
        }
        if (!tableInfo.hasColumn(name = "keywords")) {
            db.execSQL("ALTER TABLE EmoticonCode ADD keywords TEXT")
        }
        if (!tableInfo.hasColumn(name = "category")) {
            db.execSQL("ALTER TABLE EmoticonCode ADD category TEXT")
        }
        if (!tableInfo.hasColumn(name = "version")) {
            db.execSQL("ALTER TABLE EmoticonCode ADD version INTEGER")
        }
        // Table EmoticonPackage
        tableInfo.close()
        tableInfo = db.rawQuery("PRAGMA table_info(EmoticonPackage)", null)
        if (!tableInfo.hasColumn(name = "id")) {
            db.execSQL("ALTER TABLE EmoticonPackage ADD id INTEGER")
        }
        if (!tableInfo.hasColumn(name = "name")) {
            db.execSQL("ALTER TABLE EmoticonPackage ADD name TEXT")
        }
        if (!tableInfo.hasColumn(name = "baseUrl")) {
            db.execSQL("ALTER TABLE EmoticonPackage ADD baseUrl TEXT")
        }
        if (!tableInfo.hasColumn(name = "avatar")) {
            db.execSQL("ALTER TABLE EmoticonPackage ADD avatar TEXT")
        }
        if (!tableInfo.hasColumn(name = "type")) {
            db.execSQL("ALTER TABLE EmoticonPackage ADD type TEXT")
        }
        if (!tableInfo.hasColumn(name = "downloadStatus")) {
            db.execSQL("ALTER TABLE EmoticonPackage ADD downloadStatus INTEGER")
        }
        if (!tableInfo.hasColumn(name = "signature")) {
            db.execSQL("ALTER TABLE EmoticonPackage ADD signature TEXT")
        }
        if (!tableInfo.hasColumn(name = "orderNumber")) {
            db.execSQL("ALTER TABLE EmoticonPackage ADD orderNumber INTEGER")
        }
        if (!tableInfo.hasColumn(name = "isBasicPack")) {
            db.execSQL("ALTER TABLE EmoticonPackage ADD isBasicPack INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "isDelete")) {
            db.execSQL("ALTER TABLE EmoticonPackage ADD isDelete INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "version")) {
            db.execSQL("ALTER TABLE EmoticonPackage ADD version INTEGER")
        }
        // Table EmoticonCategory
        tableInfo.close()
        tableInfo = db.rawQuery("PRAGMA table_info(EmoticonCategory)", null)
        if (!tableInfo.hasColumn(name = "id")) {
            db.execSQL("ALTER TABLE EmoticonCategory ADD id INTEGER")
        }
        if (!tableInfo.hasColumn(name = "name")) {
            db.execSQL("ALTER TABLE EmoticonCategory ADD name TEXT")
        }
        if (!tableInfo.hasColumn(name = "icon")) {
            db.execSQL("ALTER TABLE EmoticonCategory ADD icon TEXT")
        }
        // Table Emoticon
        tableInfo.close()
        // Emoticon's key columns id, unicode and packageId are checked like any other column. If
        // added here, they would be plain nullable columns.
        tableInfo = db.rawQuery("PRAGMA table_info(Emoticon)", null)
        if (!tableInfo.hasColumn(name = "id")) {
            db.execSQL("ALTER TABLE Emoticon ADD id INTEGER")
        }
        if (!tableInfo.hasColumn(name = "unicode")) {
            db.execSQL("ALTER TABLE Emoticon ADD unicode TEXT")
        }
        if (!tableInfo.hasColumn(name = "packageId")) {
            db.execSQL("ALTER TABLE Emoticon ADD packageId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "catId")) {
            db.execSQL("ALTER TABLE Emoticon ADD catId INTEGER")
        }
        if (!tableInfo.hasColumn(name = "extension")) {
            db.execSQL("ALTER TABLE Emoticon ADD extension TEXT")
        }
        if (!tableInfo.hasColumn(name = "runConfig")) {
            db.execSQL("ALTER TABLE Emoticon ADD runConfig TEXT")
        }
        if (!tableInfo.hasColumn(name = "lastUsedDate")) {
            db.execSQL("ALTER TABLE Emoticon ADD lastUsedDate INTEGER")
        }
        if (!tableInfo.hasColumn(name = "isDelete")) {
            db.execSQL("ALTER TABLE Emoticon ADD isDelete INTEGER(1)")
        }
        if (!tableInfo.hasColumn(name = "version")) {
            db.execSQL("ALTER TABLE Emoticon ADD version INTEGER")
        }
        // Table Setting
        tableInfo.close()
        tableInfo = db.rawQuery("PRAGMA table_info(Setting)", null)
        if (!tableInfo.hasColumn(name = "key")) {
            // key is the only NOT NULL column in Setting, so it needs a literal non-null default.
            // Because an ALTER-added key column is not the primary key, existing rows that share
            // that default do not conflict.
            db.execSQL("ALTER TABLE Setting ADD key TEXT NOT NULL DEFAULT ''")
        }
        if (!tableInfo.hasColumn(name = "value")) {
            db.execSQL("ALTER TABLE Setting ADD value TEXT")
        }
        // Table Notification
        tableInfo.close()
        // additionId, type and notificationId are NOT NULL and get DEFAULT 0 when added. data,
        // messages and totalMessage are added nullable.
        tableInfo = db.rawQuery("PRAGMA table_info(Notification)", null)
        if (!tableInfo.hasColumn(name = "additionId")) {
            db.execSQL("ALTER TABLE Notification ADD additionId INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "type")) {
            db.execSQL("ALTER TABLE Notification ADD type INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "notificationId")) {
            db.execSQL("ALTER TABLE Notification ADD notificationId INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "data")) {
            db.execSQL("ALTER TABLE Notification ADD data TEXT")
        }
        if (!tableInfo.hasColumn(name = "messages")) {
            db.execSQL("ALTER TABLE Notification ADD messages TEXT")
        }
        if (!tableInfo.hasColumn(name = "totalMessage")) {
            db.execSQL("ALTER TABLE Notification ADD totalMessage INTEGER")
        }
        // Table Contact
        tableInfo.close()
        // Contact and PBContact get a column pass even though no DAO migration is queued for them.
        tableInfo = db.rawQuery("PRAGMA table_info(Contact)", null)
        if (!tableInfo.hasColumn(name = "id")) {
            db.execSQL("ALTER TABLE Contact ADD id TEXT")
        }
        if (!tableInfo.hasColumn(name = "phone")) {
            db.execSQL("ALTER TABLE Contact ADD phone TEXT")
        }
        if (!tableInfo.hasColumn(name = "contactDeviceId")) {
            db.execSQL("ALTER TABLE Contact ADD contactDeviceId TEXT")
        }
        if (!tableInfo.hasColumn(name = "contactDeviceName")) {
            db.execSQL("ALTER TABLE Contact ADD contactDeviceName TEXT")
        }
        if (!tableInfo.hasColumn(name = "contactDevicePhone")) {
            db.execSQL("ALTER TABLE Contact ADD contactDevicePhone TEXT")
        }
        if (!tableInfo.hasColumn(name = "hashData")) {
            db.execSQL("ALTER TABLE Contact ADD hashData TEXT")
        }
        if (!tableInfo.hasColumn(name = "modelId")) {
            db.execSQL("ALTER TABLE Contact ADD modelId TEXT")
        }
        // Table PBContact
        tableInfo.close()
        // All six PBContact columns are nullable TEXT, so each is added with no default.
        tableInfo = db.rawQuery("PRAGMA table_info(PBContact)", null)
        if (!tableInfo.hasColumn(name = "id")) {
            db.execSQL("ALTER TABLE PBContact ADD id TEXT")
        }
        if (!tableInfo.hasColumn(name = "hashData")) {
            db.execSQL("ALTER TABLE PBContact ADD hashData TEXT")
        }
        if (!tableInfo.hasColumn(name = "fullName")) {
            db.execSQL("ALTER TABLE PBContact ADD fullName TEXT")
        }
        if (!tableInfo.hasColumn(name = "fullNameNoAccents")) {
            db.execSQL("ALTER TABLE PBContact ADD fullNameNoAccents TEXT")
        }
        if (!tableInfo.hasColumn(name = "phones")) {
            db.execSQL("ALTER TABLE PBContact ADD phones TEXT")
        }
        if (!tableInfo.hasColumn(name = "emails")) {
            db.execSQL("ALTER TABLE PBContact ADD emails TEXT")
        }
        // Table PostViews
        tableInfo.close()
        // PostViews and PostClicks each get the same two checks. postId, their NOT NULL key, gets
        // DEFAULT 0 if added.
        tableInfo = db.rawQuery("PRAGMA table_info(PostViews)", null)
        if (!tableInfo.hasColumn(name = "postId")) {
            db.execSQL("ALTER TABLE PostViews ADD postId INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "lastTime")) {
            db.execSQL("ALTER TABLE PostViews ADD lastTime INTEGER")
        }
        // Table PostClicks
        tableInfo.close()
        tableInfo = db.rawQuery("PRAGMA table_info(PostClicks)", null)
        if (!tableInfo.hasColumn(name = "postId")) {
            db.execSQL("ALTER TABLE PostClicks ADD postId INTEGER NOT NULL DEFAULT 0")
        }
        if (!tableInfo.hasColumn(name = "lastTime")) {
            db.execSQL("ALTER TABLE PostClicks ADD lastTime INTEGER")
        }
        // Closes the PostClicks cursor, the last cursor of the column pass.
        tableInfo.close()


        // A fresh sqlite_master query, so the index checks see the schema as it stands after the
        // table and column passes.
        val indexCursor = db.rawQuery("SELECT * FROM sqlite_master", null)
        // Index Message__serverId
        if (!indexCursor.hasIndex("serverId")) {
            // hasIndex matches the exact index name, so this CREATE INDEX, which has no IF NOT
            // EXISTS and would throw on a name already taken, runs only when no Message__serverId
            // exists. The pass runs only on the incremental upgrade path, so a file built by
            // onCreate or resetDatabase has no Message__ indexes until a later upgrade reaches
            // here.
            db.execSQL("CREATE INDEX Message__serverId ON Message (serverId)")
        }
        // Index Message__conversationId
        if (!indexCursor.hasIndex("conversationId")) {
            // Same check, for conversationId. Both indexes are plain, non-unique indexes on a
            // single Message column.
            db.execSQL("CREATE INDEX Message__conversationId ON Message (conversationId)")
        }
        // Closed before the DAO migrations run, so no schema cursor stays open while they work.
        indexCursor.close()

        // Runs last so each DAO sees its table with every column and index already in place. The
        // order follows the table checks above, Conversation first and PostStats last. A throw
        // here rolls back the whole upgrade, including the tables created above.
        for (migration in migrations) {
            // Each queued DbMigration receives the same db handle. If the table pass created
            // nothing, the list is empty and no onMigrate runs.
            migration.onMigrate(db)
        }
    }

    /**
     * Gives the shared helper, the same one as getInstance.
     */
    object InstanceProvider {
        @JvmStatic
        fun getInstance(): BraraVoDbHelper = BraraVoDbHelper.getInstance()
    }

    /**
     * Holds the process-wide helper and its lock, plus the three Cursor extensions that onUpgrade
     * uses to read the schema.
     */
    companion object {
        /**
         * Tag for the Log.w calls in onUpgrade.
         */
        private val log = "BraraVoDb"

        @JvmField
        var instance: BraraVoDbHelper? = null
        /**
         * Monitor for getInstance's synchronized block. It is one fixed object, so every caller
         * locks the same monitor.
         */
        @JvmField
        val instanceLock = Any()

        /**
         * Lazily builds the single helper for BraraVo.db at schema version 25, and the lock makes
         * concurrent first calls share one instance. Constructing the helper does not open the
         * file: onCreate or onUpgrade run on the first getReadableDatabase or getWritableDatabase
         * call. Raising the version is what sends existing installs through onUpgrade. Throws if
         * BraraVoApp has no application yet.
         */
        fun getInstance(): BraraVoDbHelper {
            // Holding the lock across both the null check and the assignment means two threads
            // making the first call at once get one helper, not two.
            synchronized(instanceLock) {
                if (instance == null) {
                    // With a name given, SQLiteOpenHelper keeps BraraVo.db in the application's
                    // database directory, and the null factory means the default cursor.
                    instance = BraraVoDbHelper(
                            context = BraraVoApp.instance.application!!,
                            name = "BraraVo.db",
                            factory = null,
                            version = 25
                    )
                }
                // Not null here: it was either set earlier or set by the branch above, all while
                // the lock was held.
                return instance!!
            }
        }

        /**
         * Scans sqlite_master rows for an index on table Message named Message__ followed by
         * columnName, so hasIndex("serverId") looks for Message__serverId. The table name is
         * fixed, so it cannot find indexes on other tables. SQLite names its own primary-key
         * indexes sqlite_autoindex_..., so those never match. An empty cursor returns false at
         * once. The cursor is left on the matching row or past the end, and the next call rewinds
         * it.
         */
        @JvmStatic
        fun Cursor.hasIndex(columnName: String): Boolean {
            // Move to first record
            if (!this.moveToFirst()) return false
            // Check record
            do {
                // The column indexes are looked up again on every row. type, tbl_name and name are
                // read by name, so their order in sqlite_master does not matter.
                val type = this.getString(this.getColumnIndex("type"))
                val tblName = this.getString(this.getColumnIndex("tbl_name"))
                // Both comparisons are case-sensitive, so only the exact table name Message
                // matches. Calling equals on the literal means a null tblName simply fails the
                // test instead of throwing.
                if (type == "index" && "Message".equals(tblName)) {
                    val name = this.getString(this.getColumnIndex("name"))
                    if ("Message__$columnName" == name) return true
                }
            } while (this.moveToNext())
            // No index found
            return false
        }

        /**
         * Answers whether sqlite_master lists a table whose tbl_name exactly equals name, case
         * included. Filtering on type table matters because index rows carry the same tbl_name as
         * their table, so Message's index rows would otherwise count as the table. An empty cursor
         * returns false, which sends the caller into its CREATE branch.
         */
        @JvmStatic
        fun Cursor.hasTable(name: String): Boolean {
            // Move to first record
            if (!this.moveToFirst()) return false
            // Check record
            do {
                val type = this.getString(this.getColumnIndex("type"))
                val tblName = this.getString(this.getColumnIndex("tbl_name"))
                if (type == "table" && name.equals(tblName)) {
                    return true
                }
            } while (this.moveToNext())
            // No table found
            return false
        }

        @JvmStatic
        fun Cursor.hasColumn(name: String): Boolean {
            // Move to first record
            if (!this.moveToFirst()) return false
            // Check record
            do {
                if (name.equals(this.getString(this.getColumnIndex("name")))) {
                    return true
                }
            } while (this.moveToNext())
            // No column found
            return false
        }
    }
}
