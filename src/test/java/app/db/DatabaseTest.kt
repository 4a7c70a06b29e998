/*
 * Exercises the app's SQLite layer under Robolectric. Before each test, initializeDatabase runs
 * through a freshly started Program, and the main helper's writable database is kept in db. Most
 * checks send one model through walk: save, reload through its DAO or a raw query, change, save
 * again, reload, then delete twice. Models are compared through their toDartMap output obtained by
 * reflection, so each field that map includes must survive the round trip. The other tests open
 * the private-settings and seed files, hand-build older file versions to check upgrades, and check
 * that rows are matched on every column of their key.
 */
package app.db

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.chatdb.BraraVoDbHelper
import app.chatdb.PstsDbHelper
import app.dao.*
import com.braravo.core.models.Conversation
import com.braravo.core.models.Emoticon
import com.braravo.core.models.User
import com.braravo.core.models.messages.Message
import com.braravo.core.models.messages.TextMessage
import com.braravo.core.sqliteAutoGen.models.*
import net.braravo.app.Program
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** J25: BraraVo.db, pdb.db and sds.db as the app opens them; each DAO's save, load, update, delete. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    /**
     * Reassigned in olderFilesAreUpgraded after the helper is closed and reopened, so later
     * queries use the new connection.
     */
    private lateinit var db: SQLiteDatabase

    @Before
    fun open() {
        // Setup fails at once if initialization does not report true.
        assertEquals(true, Program.start().main("initializeDatabase").value)
        db = BraraVoDbHelper.getInstance().writableDatabase
    }

    /** The first row sql finds, read by the DAO's reader into make(); null when there is none. */
    private fun <T : Any> load(db: SQLiteDatabase, sql: String, vararg key: Any?, make: () -> T, fill: (T, Cursor) -> Unit): T? =
        db.rawQuery(sql, key.map { it?.toString() }.toTypedArray()).use { c -> if (c.moveToFirst()) make().also { fill(it, c) } else null }

    /**
     * Calls toDartMap with a null list by reflection; a null model gives null, so "not found"
     * compares as null.
     */
    private fun map(model: Any?) = model?.javaClass?.getMethod("toDartMap", List::class.java)?.invoke(model, null)
    /**
     * Invokes a public no-argument method by name; each model passed to walk needs save() and
     * delete().
     */
    private fun call(model: Any, method: String) { model.javaClass.getMethod(method).invoke(model) }

    /** save() stores the row, a second save() after change() updates it, delete() removes it (twice). */
    private fun walk(model: Any, change: () -> Unit, load: () -> Any?) {
        call(model, "save")
        // The first save must store every mapped field exactly as the loader reads it back.
        assertEquals(map(model), map(load()))
        change()
        call(model, "save")
        val loaded = map(load())
        // Compared after the second save, so that save has to update the row in place; the loaders
        // using singleOrNull would return null if it added a second row.
        assertEquals(map(model), loaded)
        call(model, "delete")
        assertNull(load())
        // Deleting a row that is already gone must not throw, since an exception from the
        // reflected call fails the test.
        call(model, "delete")
    }

    @Test
    fun chatTablesStoreLoadUpdateDelete() {
        val conversation = Conversation().apply { serverId = 101; type = 1; createdAt = 1_700_000_000_000; name = "Team"; memberIds = "2,3"; unreadCount = 2 }
        // The change touches the unread count and the muted flag, so both columns are checked on
        // update.
        walk(conversation, { conversation.unreadCount = 0; conversation.muted = true }) {
            ConversationDao.getInstance().queryConversations("serverId = 101").singleOrNull()
        }
        // create returns the text subtype for TYPE_TEXT; the cast gives access to the text field.
        val message = (Message.create<Message>(Message.TYPE_TEXT) as TextMessage).apply {
            serverId = 5001; messageType = Message.TYPE_TEXT; senderId = 2; conversationId = 101; text = "hello"; isDecrypted = true; createdTimestamp = 1_700_000_000_500
        }
        walk(message, { message.state = 2; message.text = "hello again" }) {
            MessageDao.getInstance().queryMessages("conversationId = 101").singleOrNull()
        }
        val user = User().apply { serverId = 2; fullName = "Ann Lee"; username = "ann"; isCurrentUser = true; avatarId = 9 }
        // Loaded by server id 2 through the DAO's generic lookup, typed as DbUser.
        walk(user, { user.fullName = "Ann Park"; user.isBlocking = true }) { UserDao.getInstance().getUser<DbUser>(2, db) }
        val member = DbGroupMember(2, 101, 1)
        // The load query matches user 2 in conversation 101, and the change alters only userRole,
        // so the update must keep both key columns.
        walk(member, { member.userRole = 2 }) {
            load(db, "SELECT * FROM GroupMember WHERE userId = ? AND conversationId = ?", 2, 101, make = ::DbGroupMember, fill = GroupMemberDao::fillFromCursor)
        }
        val setting = DbSetting("language", "en")
        walk(setting, { setting.value = "fr" }) { SettingDao.getInstance().getSetting<DbSetting>("language", db) }
        // Looked up by additionId 101; the change raises totalMessage from 1 to 3.
        val notification = DbNotification(additionId = 101, type = 1, notificationId = 77, data = "{}", messages = "[]", totalMessage = 1)
        walk(notification, { notification.totalMessage = 3 }) {
            load(db, "SELECT * FROM Notification WHERE additionId = ?", 101, make = ::DbNotification, fill = NotificationDao::fillFromCursor)
        }
        val contact = Contact(id = "c1", phone = "+1555", contactDeviceId = "7", contactDeviceName = "Bob", hashData = "h1", modelId = "m1")
        walk(contact, { contact.contactDeviceName = "Bobby" }) {
            // Contacts are found by modelId, not by id.
            load(db, "SELECT * FROM Contact WHERE modelId = ?", "m1", make = ::Contact, fill = ContactDao.getInstance()::fillFromCursor)
        }
        val pbContact = PBContact(id = "p1", hashData = "h2", fullName = "Cleo", phones = "[\"+1556\"]")
        walk(pbContact, { pbContact.emails = "[\"c@x.org\"]" }) {
            load(db, "SELECT * FROM PBContact WHERE id = ?", "p1", make = ::PBContact, fill = PBContactDao::fillFromCursor)
        }
    }

    @Test
    fun feedAndStickerTablesStoreLoadUpdateDelete() {
        val channel = DbChannel(channelId = 300, ownerId = 2, name = "News", isSubscribe = true, isRegisterNoti = false, totalSubscriber = 10)
        walk(channel, { channel.name = "Daily news"; channel.totalSubscriber = 11 }) {
            load(db, "SELECT * FROM Channel WHERE channelId = ?", 300, make = ::DbChannel, fill = ChannelDao.getInstance()::fillFromCursor)
        }
        val post = DbPost(postId = 400, channelId = 300, createdAt = 1_700_000_000_000, text = "first", likes = 1)
        walk(post, { post.likes = 5; post.isLiked = true }) {
            load(db, "SELECT * FROM Post WHERE postId = ?", 400, make = ::DbPost, fill = PostDao::fillFromCursor)
        }
        val views = PostViews(400, 1000)
        // Views, clicks and stats all use post 400; each table is queried only by postId, and only
        // a timestamp changes on update.
        walk(views, { views.lastTime = 2000 }) { load(db, "SELECT * FROM PostViews WHERE postId = ?", 400, make = ::PostViews, fill = PostViewsDao::fillFromCursor) }
        val clicks = PostClicks(400, 1000)
        walk(clicks, { clicks.lastTime = 3000 }) { load(db, "SELECT * FROM PostClicks WHERE postId = ?", 400, make = ::PostClicks, fill = PostClicksDao::fillFromCursor) }
        val stats = PostStats(400, 1000, null)
        walk(stats, { stats.lastClick = 4000 }) { load(db, "SELECT * FROM PostStats WHERE postId = ?", 400, make = ::PostStats, fill = PostStatsDao::fillFromCursor) }

        val pack = DbEmoticonPackage(id = 7, name = "Basic", baseUrl = "https://media.invalid/p7", isBasicPack = true, version = 1)
        walk(pack, { pack.downloadStatus = 2 }) {
            load(db, "SELECT * FROM EmoticonPackage WHERE id = ?", 7, make = ::DbEmoticonPackage, fill = EmoticonPackageDao::fillFromCursor)
        }
        val category = DbEmoticonCategory(3, "Smileys", "1f600")
        walk(category, { category.name = "Faces" }) {
            // Two classes share the EmoticonCategory table, each with its own DAO filler; ids 3
            // and 4 keep their rows apart.
            load(db, "SELECT * FROM EmoticonCategory WHERE id = ?", 3, make = ::DbEmoticonCategory, fill = EmoticonCategoryDao2::fillCategory)
        }
        val category2 = EmoticonCategory(4, "Animals", "1f436")
        walk(category2, { category2.icon = "1f431" }) {
            load(db, "SELECT * FROM EmoticonCategory WHERE id = ?", 4, make = ::EmoticonCategory, fill = EmoticonCategoryDao::fillFromCursor)
        }
        val code = DbEmoticonCode("1f600", ":grinning:", "grinning", 1, "smile,happy", "people", 1)
        walk(code, { code.keywords = "smile" }) {
            // Emoticon codes are found by their unicode string.
            load(db, "SELECT * FROM EmoticonCode WHERE unicode = ?", "1f600", make = ::DbEmoticonCode, fill = EmoticonCodeDao::fillCode)
        }
        val emoticon = Emoticon().apply { id = 1; unicode = "1f600"; packageId = 7; catId = 3; extension = "png" }
        walk(emoticon, { emoticon.lastUsedDate = 1_700_000_000_000 }) {
            // An emoticon row is matched on id, unicode and packageId together, the same key the
            // last test relies on.
            load(db, "SELECT * FROM Emoticon WHERE id = ? AND unicode = ? AND packageId = ?", 1, "1f600", 7, make = ::Emoticon, fill = EmoticonDao::fillFromCursor)
        }

        val background = DbBackground(fileId = 11, fileUuid = "u11", name = "Sea", url = "https://media.invalid/11", type = 1, catId = 5, modelId = "bg11")
        walk(background, { background.textColor = "#ffffff" }) {
            load(db, "SELECT * FROM Background WHERE modelId = ?", "bg11", make = ::DbBackground, fill = BackgroundDao.getInstance()::fillFromCursor)
        }
        val bgCategory = DbBackgroundCategory(5, "Nature")
        walk(bgCategory, { bgCategory.name = "Landscapes" }) {
            // As with emoticon categories, two classes use BackgroundCategory under separate ids,
            // 5 and 6.
            load(db, "SELECT * FROM BackgroundCategory WHERE id = ?", 5, make = ::DbBackgroundCategory, fill = BackgroundCategoryDao2.getInstance()::fillFromCursor)
        }
        val bgCategory2 = BackgroundCategory(6, "City")
        walk(bgCategory2, { bgCategory2.name = "Cities" }) {
            load(db, "SELECT * FROM BackgroundCategory WHERE id = ?", 6, make = ::BackgroundCategory, fill = BackgroundCategoryDao::fromCursor)
        }
    }

    @Test
    fun privateSettingsAndSeedsHaveTheirOwnFiles() {
        val pdb = PrivateSettingDao.getInstance().openDatabase()
        val sds = SeedDao.getInstance().openDatabase()
        assertTrue(pdb.path.endsWith("pdb.db") && sds.path.endsWith("sds.db"))
        val setting = DbPrivateSetting("pin", "1234")
        walk(setting, { setting.value = "4321" }) {
            load(pdb, "SELECT * FROM psts WHERE key = ?", "pin", make = ::DbPrivateSetting, fill = PrivateSettingDao::fromCursor)
        }
        // Found by uid "u1"; the update changes both the stored words and the enc flag.
        val seed = Seed("u1", "seed-words", 2, "2024-01-01T00:00:00Z", true)
        walk(seed, { seed.sd = "other-words"; seed.enc = false }) {
            load(sds, "SELECT * FROM sds WHERE uid = ?", "u1", make = ::Seed, fill = SeedDao::fromCursor)
        }
    }

    /** The tables of the helper's schema that are in db's file. */
    private fun tables(db: SQLiteDatabase) =
        db.rawQuery("SELECT name FROM sqlite_master WHERE type IN ('table', 'index')", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet() }

    @Test
    fun olderFilesAreUpgraded() {
        // BraraVo.db at version 19 keeps its rows, gains its missing columns, tables and indexes.
        val helper = BraraVoDbHelper.getInstance()
        // The helper is closed and its file deleted so that a hand-built old file can take its
        // place at the same path.
        val path = helper.writableDatabase.path
        helper.close()
        SQLiteDatabase.deleteDatabase(File(path))
        SQLiteDatabase.openOrCreateDatabase(path, null).use { old ->
            old.execSQL("CREATE TABLE Setting (key TEXT NOT NULL, primary key(key))")
            old.execSQL("INSERT INTO Setting(key) VALUES('language')")
            old.execSQL("CREATE TABLE Notification (additionId INTEGER NOT NULL, type INTEGER NOT NULL, primary key(additionId))")
            old.execSQL("INSERT INTO Notification(additionId, type) VALUES(1, 1)")
            old.version = 19
        }
        // Reopening the helper finds version 19 and upgrades the file to 25.
        db = helper.writableDatabase
        assertEquals(25, db.version)
        assertTrue(tables(db).containsAll(listOf("Conversation", "Message", "User", "Emoticon", "PBContact", "PostStats", "Message__serverId", "Message__conversationId")))
        // The existing notification row gains notificationId with the value 0.
        db.rawQuery("SELECT notificationId FROM Notification WHERE additionId = 1", null).use { assertTrue(it.moveToFirst()); assertEquals(0, it.getInt(0)) }
        // A save after the upgrade has to work with all of Setting's current columns, including
        // value.
        DbSetting("language", "en").save()
        assertEquals("en", SettingDao.getInstance().getSetting<DbSetting>("language", db)!!.value)

        // At version 18 or lower the file is rebuilt empty.
        helper.close()
        // Only the version number is changed while the helper is closed; the tables and rows stay
        // as they are.
        SQLiteDatabase.openDatabase(path, null, 0).use { it.version = 18 }
        db = helper.writableDatabase
        // The language row saved above is gone, because the file was rebuilt rather than upgraded.
        assertNull(SettingDao.getInstance().getSetting<DbSetting>("language", db))
        assertEquals(25, db.version)

        // pdb.db at version 1 gains the value column of psts and keeps its keys.
        val pdbPath = PrivateSettingDao.getInstance().openDatabase().path
        // Closed so that the private-settings file can be deleted and rebuilt at version 1.
        PstsDbHelper.instance!!.close()
        SQLiteDatabase.deleteDatabase(File(pdbPath))
        SQLiteDatabase.openOrCreateDatabase(pdbPath, null).use { old ->
            old.execSQL("CREATE TABLE psts (key TEXT, primary key(key))")
            old.execSQL("INSERT INTO psts(key) VALUES('pin')")
            old.version = 1
        }
        // Saving before any explicit open: the save opens the file, upgrades it from 1 to 2, then
        // writes the value for the existing pin key.
        DbPrivateSetting("pin", "1234").save()
        val pdb = PrivateSettingDao.getInstance().openDatabase()
        assertEquals(2, pdb.version)
        assertEquals("1234", load(pdb, "SELECT * FROM psts WHERE key = ?", "pin", make = ::DbPrivateSetting, fill = PrivateSettingDao::fromCursor)!!.value)
        // Removes the row so that it does not carry over into other tests.
        DbPrivateSetting("pin").delete()
    }

    @Test
    fun rowsAreFoundByTheirWholeKey() {
        // A message stored before the server gave it an id is found again by its model id, and one
        // saved without a model id takes its server id as one.
        val messages = MessageDao.getInstance()
        val local = (Message.create<Message>(Message.TYPE_TEXT) as TextMessage).apply { modelId = "local-1"; messageType = Message.TYPE_TEXT; conversationId = 102; senderId = 2; text = "draft" }
        // Stored with only a model id, since no server id is set yet.
        local.save()
        local.serverId = 5002
        // Once the server id is set, the second save updates the same row; the query below shows
        // two rows, not three.
        local.save()
        val fromServer = (Message.create<Message>(Message.TYPE_TEXT) as TextMessage).apply { serverId = 5003; messageType = Message.TYPE_TEXT; conversationId = 102; senderId = 3; text = "hi" }
        fromServer.save()
        // Saved without a model id, the message takes its server id as the model id.
        assertEquals("5003", fromServer.modelId)
        // Ordered by serverId DESC, the message from the server (5003) comes before the local one
        // (5002).
        assertEquals(listOf("5003" to 5003L, "local-1" to 5002L), messages.find("conversationId = 102", "serverId DESC").map { it.modelId to it.serverId })
        local.delete()
        fromServer.delete()

        // Emoticons are keyed by id, unicode and package; group members by user and conversation.
        val inBasic = Emoticon().apply { id = 1; unicode = "1f600"; packageId = 7 }
        val inExtra = Emoticon().apply { id = 1; unicode = "1f600"; packageId = 8; catId = 2 }
        inBasic.save()
        inExtra.save()
        // The two emoticons differ only in package, so this delete must remove the package 7 row
        // and leave the package 8 row.
        inBasic.delete()
        assertFalse(EmoticonDao.getInstance().exists(inBasic, db))
        assertTrue(EmoticonDao.getInstance().exists(inExtra, db))
        inExtra.delete()
        // With unicode left unset, this partial key matches no row, even before the delete.
        assertFalse(EmoticonDao.getInstance().exists(Emoticon().apply { id = 1; packageId = 7 }, db))
        val owner = DbGroupMember(2, 103, 1)
        val member = DbGroupMember(3, 103, 0)
        owner.save()
        member.save()
        // The owner and the member share conversation 103; deleting one must leave the other.
        owner.delete()
        assertFalse(GroupMemberDao.getInstance().exists(owner, db))
        assertTrue(GroupMemberDao.getInstance().exists(member, db))
        member.delete()

        // A key with no row gives null.
        assertNull(SettingDao.getInstance().getSetting<DbSetting>("absent", db))
        assertNull(UserDao.getInstance().getUser<DbUser>(999, db))
    }
}
