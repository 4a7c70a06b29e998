package com.braravo.core.models

import app.device.DateUtil
import com.braravo.core.models.messages.CallMessage
import com.braravo.core.models.messages.FileInfo
import com.braravo.core.models.messages.LinkInfo
import com.braravo.core.models.messages.Message
import com.braravo.core.models.messages.TextMessage
import com.braravo.core.models.messages.VideoMessage
import com.braravo.core.services.push.models.PushData
import com.braravo.core.sqliteAutoGen.models.DbConversation
import com.braravo.core.sqliteAutoGen.models.DbMessage
import com.braravo.core.sqliteAutoGen.models.DbPost
import com.braravo.core.sqliteAutoGen.models.DbUser
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J26: models parsed from the server's JSON and Dart's, written back; the push payload. */
@RunWith(RobolectricTestRunner::class)
class ModelsTest {
    private fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

    @Suppress("UNCHECKED_CAST")
    private fun nonNull(map: Map<String, Any?>) = map as Map<String, Any>

    @Test
    fun usersConversationsAndPostsRoundTrip() {
        val user = DbUser.fromJson<User>(json("""{"userId":7,"shortName":"Ann Lê","avatar":"https://cdn.invalid/a.png","isBlocking":true,"dob":"1990-05-17T00:00:00","phone":"+1555"}"""))
        assertEquals(listOf(7L, "Ann Lê", "https://cdn.invalid/a.png", true, null), listOf(user.serverId, user.fullName, user.avatarUrl, user.isBlocking, user.phone))
        assertEquals(listOf(1990, 5, 17), listOf(user.yearDob, user.monthDob, user.dayDob))
        val written = user.toJson(null)
        assertEquals(7L, written["userId"].asLong)
        assertEquals(json("""{"year":1990,"month":5,"day":17}"""), written["dob"])
        assertEquals(user.toMap(), DbUser.fromJson<User>(written).toMap())
        assertEquals(user.toMap(), User().apply { loadDartJson(user.toDartJson()) }.toMap())
        assertEquals(user.toMap(), DbUser.fromMap<User>(nonNull(user.toMap())).toMap())
        // The avatar's id (or uuid, first) points at the media server.
        assertTrue(User().apply { avatarId = 9 }.avatarThumbUrl!!.matches(Regex("https://.+/v3/media/getfile/9\\?format=thumbnail")))
        assertTrue(User().apply { avatarId = 9; avatarUuid = "u9" }.avatarUrl!!.endsWith("/getfile/u9"))

        // Parse errors: a dob that doesn't parse keeps what came before it, JSON null keeps the
        // field, a map with a wrong type is left out.
        val odd = DbUser.fromJson<User>(json("""{"userId":8,"dob":"17/05/1990"}"""))
        assertEquals(listOf(8L, null), listOf(odd.serverId, odd.yearDob))
        user.loadJson(json("""{"shortName":null}"""), null)
        assertEquals("Ann Lê", user.fullName)
        assertEquals(listOf(7L), DbUser.fromMaps<User>(listOf(mapOf("userId" to 7L), mapOf("userId" to "8"))).map { it.serverId })

        val conversation = DbConversation.fromJson<Conversation>(json("""{"conversationId":101,"title":"Nhóm","ownerId":2,"convType":2,
            "memberIds":[2,3,4],"createdAt":"2024-01-02T03:04:05.000","pinnedAt":null,"readMessageId":50,"unreadCount":3,
            "lastMessage":{"messageId":60,"msgType":1,"senderId":3,"preview":"hi","encryptMode":0,"createdAt":"2024-01-02T03:05:00.000","state":1}}"""))
        assertTrue(conversation.isGroup())
        assertEquals(listOf("Nhóm", "Nhom", "3,4", 50L, null), listOf(conversation.name, conversation.localNameNoAccents, conversation.memberIds, conversation.lastReadMessageId, conversation.pinnedAt))
        assertEquals(listOf(3L, 4L, 2L), conversation.getAllMemberIdList())
        assertEquals(listOf(60L, "hi", DateUtil.parseTimestamp("2024-01-02T03:05:00.000")),
            listOf(conversation.lastMessageId, conversation.lastMessageDecryptedPreview, conversation.lastMessageCreatedAt))
        val out = conversation.toJson(null)
        assertEquals(listOf("2024-01-02T03:04:05.000", "[3,4]", "101", "\"Nhóm\""),
            listOf(out["createdAt"].asString, out["memberIds"].toString(), out["conversationId"].toString(), out["title"].toString()))
        assertEquals(conversation.toMap(), DbConversation.fromJson<Conversation>(out).toMap())
        // A message made the last one: its preview is the one stored.
        conversation.setLastMessage(TextMessage().apply { serverId = 61; preview = "hello" })
        assertEquals("hello", conversation.lastMessagePreview)

        // Posts: the server's isLike, isShare, isView and props keys.
        val post = DbPost.fromJson<DbPost>(json("""{"postId":400,"channelId":300,"createdAt":1700000000000,"isLike":true,"isView":true,"props":"{\"a\":1}","likes":5,"catIds":"1,2"}"""))
        assertEquals(listOf(true, false, true, "{\"a\":1}", null), listOf(post.isLiked, post.isShared, post.isViewed, post.additionalProps, post.catIds))
        val postOut = post.toJson(null)
        assertEquals(listOf(true, "{\"a\":1}"), listOf(postOut["isLike"].asBoolean, postOut["props"].asString))
        assertEquals(post.toMap(), DbPost.fromJson<DbPost>(postOut).toMap())
        assertEquals(post.toDartMap(), DbPost().apply { loadDartMap(post.toDartMap()) }.toDartMap())
    }

    @Test
    fun messagesParseByTypeAndCarryTheirPayload() {
        val page = JsonParser.parseString("""[
            {"messageId":5001,"msgType":1,"senderId":2,"conversationId":101,"encryptMode":0,"text":"xin chào","createdAt":"2024-01-02T03:04:05.000","previousMsgId":5000},
            {"messageId":5002,"msgType":4,"senderId":3,"conversationId":101,"encryptMode":1,"body":"sealed","createdAt":"2024-01-02T03:04:06.000"},
            "not a message"]""").asJsonArray
        val messages = DbMessage.fromJsonArray<Message>(page)
        assertEquals(2, messages.size)
        val text = messages[0] as TextMessage
        assertEquals(listOf(5001L, 5000L, "xin chao", true, DateUtil.parseTimestamp("2024-01-02T03:04:05.000")),
            listOf(text.serverId, text.previousServerId, text.textNoAccents, text.isDecrypted, text.createdTimestamp))
        assertFalse((messages[1] as VideoMessage).isDecrypted)
        val written = text.toJson(null)
        assertEquals(listOf(5001L, 1L, 5000L), listOf(written["messageId"].asLong, written["msgType"].asLong, written["previousMsgId"].asLong))
        assertEquals(text.toMap(), DbMessage.fromJson<Message>(written).toMap())

        // Each kind's payload, written as its body and read back.
        val link = TextMessage().apply { this.text = "see https://example.org"; linkInfo = LinkInfo().apply { this.link = "https://example.org"; title = "Example"; fetched = true } }
        val linkAgain = TextMessage().apply { body = link.body; loadSendingJson(json(link.body!!)) }
        assertEquals(listOf("see https://example.org", "Example", true), listOf(linkAgain.text, linkAgain.linkInfo?.title, linkAgain.hasLink))
        val video = VideoMessage().apply { videoFile = FileInfo().apply { fileId = 77; mediaType = FileInfo.MEDIA_TYPE_VIDEO; width = 640 } }
        val file = VideoMessage().apply { loadSendingJson(video.sendingJson) }.videoFile!!
        assertEquals(77L, file.fileId)
        assertEquals(640, file.width)
        assertTrue(file.thumbnailUrl!!.matches(Regex("https://.+/v3/media/getfile/77\\?format=high")))
        val call = CallMessage().apply { callId = "c1"; isVideoCall = false; callerId = 2; calleeId = 3; endCallReason = CallMessage.REASON_CALLEE_BUSY; durationInSeconds = 42 }
        val callAgain = CallMessage().apply { loadSendingJson(call.sendingJson) }
        assertEquals(call.sendingJson, callAgain.sendingJson)
        assertEquals("Voice call", callAgain.sendingPreview)
        // A sticker's sending code names its emoji by code points.
        assertEquals("\uD83D\uDE00", Emoticon.fromSendingCode("[7|12|1f600-fe0f]").standardEmojiSymbol)
    }

    @Test
    fun sessionAndNotificationSettingsRoundTrip() {
        val session = BaseModel.fromJsonString("""{"token":{"value":"tok","createdTime":1700000000000,"expireMins":30,"id":5},
            "client":{"id":11,"password":22},"subs":[{"key":"k","topic":"u/7"}],"seedUser":"seed","hashedPassword":"h"}""", SessionInfo::class.java)
        assertEquals(1_700_000_000_000 + 30 * 60_000, session.tokenInfo!!.expireTime)
        assertFalse(session.isValid)
        val stored = session.toJson(null)
        val again = SessionInfo().apply { loadJson(stored) }
        assertEquals(listOf("tok", 11L, "k/u/7/", "seed"), listOf(again.token, again.client!!.id, again.subs!![0].getFinalTopic(), again.seedUser))
        assertEquals(stored, again.toJson(null))
        // A refresh counts from refreshAt; a stored value without its session object is not read.
        again.tokenInfo!!.refreshAt = DateUtil.formatTimestamp(DateUtil.currentTimeMillisUtc())
        assertTrue(again.isValid)
        assertNull(SessionInfo().apply { loadJson(json("""{"token":{"value":"tok"}}""")) }.token)

        val device = JSONObject(mapOf("setting" to """{"enableLight":false,"sound":{"trending":true}}""", "requestFriend" to "{}", "social" to "{}", "chat" to "{}"))
        val setting = NotificationSetting(JSONObject(mapOf("pushInApp" to "{}", "pushDevice" to device.toString())).toString())
        assertEquals(listOf(false, true, true, true),
            listOf(setting.enableLight, setting.enableVibration, setting.enableSound, setting.pushDevice.setting.sound.trending))
        assertThrows(JSONException::class.java) { NotificationSetting("""{"pushInApp":"{}"}""") }
        assertThrows(JSONException::class.java) { PushDevice("""{"setting":"{}"}""") }
    }

    @Test
    fun pushPayloadIsParsed() {
        val trending = PushData(JSONObject(mapOf("title" to "Daily news", "subtitle" to "{u1} posted", "event" to 13, "launchUrl" to "app://post/400",
            "data" to """{"channelId":300,"userId":2,"replacements":[{"type":"mention","code":"{u1}","replace":"Ann"}]}""",
            "settings" to """{"channel":"social","category":"trending"}""", "attachments" to """{"image":"https://cdn.invalid/i.png"}""",
            "group" to """{"groupId":"g300","groupSummaryArg":"News","channelIdAndroid":"social"}""")))
        // The subtitle stands in for a missing body.
        assertEquals(listOf("{u1} posted", "", false), listOf(trending.body, trending.subtitle, trending.hasDescription))
        assertEquals(listOf(300L, 300L, "https://cdn.invalid/i.png"), listOf(trending.data!!.channelId, trending.dataJson!!["channelId"].asLong, trending.attachments!!.image))
        assertEquals(listOf("g300", "News", "social", 13), listOf(trending.groupId, trending.groupSummaryArg, trending.channelName, trending.event))
        // A trending post offers "View" and a snooze; its sound is off unless the user turned it on.
        assertEquals(2, trending.notificationActions!!.size)
        assertFalse(trending.notificationSetting.enableSound)
        trending.replaceCodes()
        assertEquals("<font color='#3073e6'>@Ann</font> posted", trending.body)

        val chat = PushData(JSONObject(mapOf("title" to "Bob", "body" to "hi", "settings" to """{"channel":"chat"}""")))
        assertEquals(listOf("", "", null, true), listOf(chat.subtitle, chat.launchUrl, chat.notificationActions, chat.notificationSetting.enableSound))
        // A group that is not JSON ends the parse: what came before stays, nothing after is made.
        val broken = PushData(JSONObject(mapOf("title" to "Daily news", "body" to "x", "data" to """{"channelId":300}""",
            "settings" to """{"channel":"social","category":"trending"}""", "group" to "g300")))
        assertEquals(listOf("x", 300L, null, null), listOf(broken.body, broken.data!!.channelId, broken.groupId, broken.notificationActions))
    }
}
