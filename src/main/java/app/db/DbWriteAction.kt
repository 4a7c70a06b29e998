/*
 * Runs one of several stored operations picked by an integer kind, reading its two untyped
 * arguments with casts whose types and order depend on that kind. Kind 0 runs a regex match over a
 * character sequence. Kinds 1 and every other kind outside 0 to 4 update one row through
 * ContentValues and take the model first and the database second. Kinds 2 to 4 insert one row with
 * execSQL and positional string arguments, and take the database first. Because the class is a
 * function value, an operation can be built now and run later wherever a () -> Any? is accepted.
 */
package app.db

import Ic.h_2
import Ic.k
import com.braravo.core.sqliteAutoGen.models.DbBackgroundCategory
import com.braravo.core.sqliteAutoGen.models.DbConversation
import com.braravo.core.sqliteAutoGen.models.DbEmoticonCode
import com.braravo.core.sqliteAutoGen.models.DbEmoticonPackage
import com.braravo.core.sqliteAutoGen.models.DbPost
import java.util.regex.Pattern

/**
 * The arguments are cast only when invoke runs, so a wrong type or order fails there with a
 * ClassCastException rather than at construction.
 */
class DbWriteAction(val kind: Int, val first: Any?, val second: Any?) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return run {  val regex = first as k
  // The q field of k is cast to a java.util.regex.Pattern and then matched against the second
  // argument.
  val input = second as CharSequence; val matcher = (regex.q as Pattern).matcher(input)
  // Scanning starts at index 0. If nothing matches, the result is null; otherwise the live matcher
  // and the input are both passed on to h_2.
  if (!matcher.find(0)) null else h_2(matcher, input) }
            1 -> return run {  val data = first as DbBackgroundCategory
                val db = second as android.database.sqlite.SQLiteDatabase
                val _cv = android.content.ContentValues()
                _cv.put("name", data.name)
                // Only the name column is written, for the row whose id equals data.id. If no row
                // matches, nothing changes and no error is raised, and the returned row count is
                // discarded.
                db.update("BackgroundCategory", _cv, "id = ?", arrayOf(data.id?.toString()))
                Unit
            }
            2 -> return run {  val db: android.database.sqlite.SQLiteDatabase = first as android.database.sqlite.SQLiteDatabase
                val it: DbConversation = second as DbConversation
                // The 44 columns and 44 placeholders are bound in the same order. Numbers go in
                // through toString, and nullable fields left null are bound as SQL NULL. Booleans
                // are turned into text and then "true" becomes "1" and "false" becomes "0", so
                // muted = true is stored as "1".
                db.execSQL("INSERT INTO Conversation(serverId,notificationId,name,avatarUrl,avatarUuid,ownerId,type,memberIds,encryptMode,lastReadMessageId,unreadCount,lastMessageId,lastMessageEncryptMode,lastMessagePreview,lastMessageDecryptedPreview,lastMessageCreatedAt,lastMessageType,lastMessageUpdatedAt,lastMessageState,lastMessageSenderId,lastMessageHtml,draftText,messageModifiedAt,muted,pinnedAt,backgroundUuid,backgroundUrl,createdAt,updatedAt,localName,localNameNoAccents,pinnedMessageId,historyMessageId,historyMessageModifiedAt,sharedKey,password,resetId,exitedMemberId,isBlurBubble,bubbleStyleName,userRole,memberCount,isStranger,localMessageModifiedAt) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", arrayOf<String?>(it.serverId.toString(), it.notificationId?.toString(), it.name, it.avatarUrl, it.avatarUuid, it.ownerId?.toString(), it.type.toString(), it.memberIds, it.encryptMode.toString(), it.lastReadMessageId?.toString(), it.unreadCount.toString(), it.lastMessageId?.toString(), it.lastMessageEncryptMode?.toString(), it.lastMessagePreview, it.lastMessageDecryptedPreview, it.lastMessageCreatedAt?.toString(), it.lastMessageType?.toString(), it.lastMessageUpdatedAt?.toString(), it.lastMessageState?.toString(), it.lastMessageSenderId?.toString(), it.lastMessageHtml?.let { (it.toString()).replace("true", "1").replace("false", "0") }, it.draftText, it.messageModifiedAt, it.muted?.let { (it.toString()).replace("true", "1").replace("false", "0") }, it.pinnedAt?.toString(), it.backgroundUuid, it.backgroundUrl, it.createdAt.toString(), it.updatedAt?.toString(), it.localName, it.localNameNoAccents, it.pinnedMessageId?.toString(), it.historyMessageId?.toString(), it.historyMessageModifiedAt, it.sharedKey, it.password, it.resetId?.toString(), it.exitedMemberId?.toString(), it.isBlurBubble?.let { (it.toString()).replace("true", "1").replace("false", "0") }, it.bubbleStyleName, it.userRole?.toString(), it.memberCount?.toString(), it.isStranger?.let { (it.toString()).replace("true", "1").replace("false", "0") }, it.localMessageModifiedAt))
            }
            3 -> return run {  val db: android.database.sqlite.SQLiteDatabase = first as android.database.sqlite.SQLiteDatabase
                val it: DbEmoticonCode = second as DbEmoticonCode
                // Every value is bound as a string or null, with emojiOrder and version turned
                // into text through toString.
                db.execSQL("INSERT INTO EmoticonCode(unicode,shortcode,shortname,emojiOrder,keywords,category,version) VALUES(?, ?, ?, ?, ?, ?, ?)", arrayOf(it.unicode, it.shortcode, it.shortname, it.emojiOrder?.toString(), it.keywords, it.category, it.version?.toString()))
            }
            4 -> return run {  val db: android.database.sqlite.SQLiteDatabase = first as android.database.sqlite.SQLiteDatabase
                val it: DbEmoticonPackage = second as DbEmoticonPackage
                // isBasicPack and isDelete get the same treatment as booleans elsewhere: text
                // first, then "true" becomes "1" and "false" becomes "0".
                db.execSQL("INSERT INTO EmoticonPackage(id,name,baseUrl,avatar,type,downloadStatus,signature,orderNumber,isBasicPack,isDelete,version) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", arrayOf<String?>(it.id?.toString(), it.name, it.baseUrl, it.avatar, it.type, it.downloadStatus?.toString(), it.signature, it.orderNumber?.toString(), it.isBasicPack?.let { (it.toString()).replace("true", "1").replace("false", "0") }, it.isDelete?.let { (it.toString()).replace("true", "1").replace("false", "0") }, it.version?.toString()))
            }
            else  -> return run {  val it: DbPost = first as DbPost
                val db = second as android.database.sqlite.SQLiteDatabase
                val _cv = android.content.ContentValues()
                _cv.put("userId", it.userId)
                _cv.put("channelId", it.channelId)
                _cv.put("originalPostId", it.originalPostId)
                _cv.put("createdAt", it.createdAt)
                _cv.put("updatedAt", it.updatedAt)
                _cv.put("scope", it.scope)
                _cv.put("publishStatus", it.publishStatus)
                _cv.put("text", it.text)
                _cv.put("meta", it.meta)
                _cv.put("catIds", it.catIds)
                _cv.put("tags", it.tags)
                _cv.put("seen", it.seen)
                _cv.put("isLiked", it.isLiked)
                _cv.put("isShared", it.isShared)
                _cv.put("isViewed", it.isViewed)
                _cv.put("likes", it.likes)
                _cv.put("shares", it.shares)
                _cv.put("views", it.views)
                _cv.put("comments", it.comments)
                _cv.put("isRepost", it.isRepost)
                _cv.put("additionalProps", it.additionalProps)
                _cv.put("reach", it.reach)
                _cv.put("shareBy", it.shareBy)
                _cv.put("isInNewsFeed", it.isInNewsFeed)
                _cv.put("isInDiscover", it.isInDiscover)
                // postId is used only as the WHERE key and is not put in the ContentValues, so the
                // row's key is not rewritten. Every listed column is overwritten, and nulls are
                // written too.
                db.update("Post", _cv, "postId = ?", arrayOf(it.postId.toString()))
                Unit
            }
        }
    }

}
