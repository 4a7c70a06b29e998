/*
 * Sends pushes through the FirebaseMessaging service while the program is signed in as user 7001
 * with its activity paused and stopped, so the app counts as in the background. Each test then
 * checks the notifications in the tray, calls made to Dart, stored preferences, or the requests
 * recorded by the server that Program shares. signIn stores the user, session and logon id and
 * then signals onLoggedIn, so pushes are handled as those of a signed-in user. Tests that change
 * the stored notification setting restore it in finally.
 */
package app.push

import android.app.Notification
import android.content.Intent
import android.util.Base64
import app.chat.AuthService
import app.chatdb.BraraVoDbHelper
import app.datastore.Prefs
import app.device.CipherUtil
import app.push.notify.PushNotifier
import com.braravo.core.services.push.NotificationActionReceiver
import com.braravo.core.ui.call.CallActivity
import net.braravo.app.Program
import net.braravo.app.Program.Companion.CALLS
import net.braravo.app.Program.Companion.PUSH
import net.braravo.app.Program.Companion.SECURE_PREFS
import net.braravo.app.await
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

/** J24: pushes delivered to the FirebaseMessaging service while the app is in the background. */
@RunWith(RobolectricTestRunner::class)
class PushReceivedTest {
    /**
     * The signed-in user; call pushes name it as callee, and shared keys are stored on the server
     * under it.
     */
    private companion object { const val ME = 7001L }
    private val server = Program.server
    private lateinit var p: Program
    /**
     * A fixed 32-byte seed; signIn and publicKey derive this user's key pair from it.
     */
    private val seed = Base64.encodeToString(ByteArray(32) { 9 }, Base64.NO_WRAP)

    @Before
    fun setUp() {
        p = Program.start()
        p.signIn(ME, seed)
        p.controller.pause().stop()
    }

    /**
     * The data of a new-message push from Ann (id 3) in a conversation of type 1.
     */
    private fun message(conv: Int, id: Int, text: String) =
        """{"conversationId":$conv,"messageId":$id,"convType":1,"message":"$text","sender":{"shortName":"Ann","id":3}}"""

    /**
     * Null when the notification shows a single message as plain text instead of lines.
     */
    private fun lines(n: Notification) = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)?.map { it.toString() }

    @Test
    fun messagesOfAConversationAreGroupedEditedAndDeleted() {
        push(7, message(5, 1, "hello"))
        push(7, message(5, 2, "world"))
        // Both messages of conversation 5 end up in one notification, newest first.
        val n = posted().single()
        assertEquals("Ann", n.text(Notification.EXTRA_TITLE))
        assertEquals(listOf("world", "hello"), lines(n))

        // Event 8 with message 1's id replaces that line in place and keeps the order.
        push(8, message(5, 1, "hello again"))
        assertEquals(listOf("world", "hello again"), lines(posted().single()))

        push(11, """{"conversationId":5,"messageId":2,"messageIds":[2]}""")
        // With one message left, the notification falls back to plain text.
        assertEquals("hello again", posted().single().text(Notification.EXTRA_TEXT))
        push(11, """{"conversationId":5,"messageId":1,"messageIds":[1]}""")
        // Deleting the last message removes the notification.
        assertEquals(0, posted().size)
    }

    @Test
    fun aTapOpensItsLinkAndADismissedConversationStartsAnew() {
        // The launchUrl field becomes the link opened by a tap.
        push(7, message(6, 1, "hi"), "launchUrl" to "braravo://chat/6")
        val n = posted().single()
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals("ActionTapNotification", tap.action)
        // The activity still exists, so the tap reaches it as a new intent and is passed to Dart
        // once on the PUSH channel.
        p.controller.newIntent(tap)
        val toDart = p.dart.callsToDart(PUSH).single()
        assertEquals("onTapNotification" to "braravo://chat/6", toDart.method to toDart.arguments)

        // Dismissing clears what was kept for conversation 6, so the next message is shown on its
        // own, without lines.
        PushNotifier.DismissReceiver.instance.onReceive(RuntimeEnvironment.getApplication(), shadowOf(n.deleteIntent).savedIntent)
        push(7, message(6, 2, "again"))
        assertNull(lines(posted().single { it.text(Notification.EXTRA_TEXT) == "again" }))
        // Tapped while the app is closed, the link waits in the preferences Dart reads as it starts.
        Program.start(tap)
        assertEquals("braravo://chat/6", Prefs.getPreferences().getString(Prefs.keyPrefix + "launchUrl", null))
    }

    @Test
    fun nothingIsShownWhileTheAppIsVisibleOrSignedOut() {
        // Brought to the foreground, the app shows no notification for this push.
        p.controller.restart().resume()
        push(7, message(7, 1, "seen"))
        p.controller.pause().stop()
        // The session is cleared before onLoggedOut, and the wait lets the sign-out finish before
        // the next push.
        p.value(SECURE_PREFS, "setCurrentSession", mapOf("value" to null))
        p.main("onLoggedOut")
        await { AuthService.currentUser == null }
        push(7, message(7, 2, "away"))
        assertEquals(0, posted().size)
    }

    @Test
    fun theNotificationSettingsDecide() {
        // Supplies the localized string used in place of a hidden preview.
        p.main("onLanguageChanged", arrayListOf("en", mapOf("notification.newMessage" to "New message")))
        // Each setting is itself a JSON string inside the stored JSON; previews are off and
        // personal notices are disabled.
        val device = JSONObject().put("setting", "{}").put("requestFriend", "{}")
            .put("social", """{"personalNotification":false}""").put("chat", """{"previewMessage":false}""")
        val db = BraraVoDbHelper.getInstance().writableDatabase
        db.execSQL("DELETE FROM Setting WHERE key = ?", arrayOf("notificationSetting"))
        db.execSQL("INSERT INTO Setting(key,value) VALUES(?, ?)",
            arrayOf("notificationSetting", JSONObject().put("pushInApp", "{}").put("pushDevice", device.toString()).toString()))
        // A push wakes a new process, which reads the setting once.
        PushNotifier.cachedSetting = null
        try {
            push(7, message(8, 1, "secret"))
            // With previews off, the message text is replaced by the localized string.
            assertEquals("New message", posted().single().text(Notification.EXTRA_TEXT))
            push(31, """{"androidAppId":"com.example.shop"}""", "title" to "Sale", "settings" to """{"category":"personal"}""")
            // The personal-category notice is dropped, so the count stays at 1.
            assertEquals(1, posted().size)
            // A stored setting that can't be read gives the defaults: the push is still shown.
            db.execSQL("UPDATE Setting SET value = ? WHERE key = ?", arrayOf("""{"pushInApp":"{}"}""", "notificationSetting"))
            PushNotifier.cachedSetting = null
            push(7, message(9, 1, "shown"))
            assertEquals(2, posted().size)
        } finally {
            db.execSQL("DELETE FROM Setting WHERE key = ?", arrayOf("notificationSetting"))
            PushNotifier.cachedSetting = null
        }
    }

    @Test
    fun aFriendsSharedKeyIsStoredAndSharedBack() {
        val friendSeed = Base64.encodeToString(ByteArray(32) { 3 }, Base64.NO_WRAP)
        val friendKey = publicKey(friendSeed)
        server.addUser(3, "Ann", friendKey)
        // The conversation starts with the placeholder key "k9" for this user, so a change can be
        // detected.
        val conv = server.addConversation(1, 3, mapOf(ME to "k9"), 1)
        // Ann seals the conversation key for this user, using this user's public key.
        val sealed = CipherUtil.getInstance().encryptSharedKey(friendSeed, publicKey(seed), "conv-secret")
        // Type 2 carries a sealed key; senderId inside the data is compared with the push's sender
        // id.
        fun keyPush(senderId: Int) = push(12, """{"sender":{"id":3,"shortName":"Ann"},"data":{"type":2,"convId":$conv,""" +
            """"publicKey":"$friendKey","sharedKey":"$sealed","senderId":$senderId}}""")
        // With the app's screen gone, the push path takes the key (not the realtime one).
        p.controller.destroy()
        // The sender inside must be the push's sender.
        keyPush(4)
        keyPush(3)
        // The key is stored in the background, so this waits for the server's copy to change.
        await { server.sharedKey(conv, ME) != "k9" }
        assertEquals("$sealed|$friendKey", server.sharedKey(conv, ME))
        // Exactly one update request: the push whose senderId was 4 caused none.
        assertEquals(1, server.received().count { it.toString().let { r -> r.contains("updateConversationSharedKey", true) && r.contains("\"conversationId\":$conv") } })

        // Asked for it, the app seals the conversation's key for the friend.
        push(12, """{"sender":{"id":3,"shortName":"Ann"},"data":{"type":1,"convId":$conv,"publicKey":"$friendKey","senderId":3}}""")
        // The first direct message to user 3 whose body mentions this conversation.
        fun shared() = server.received().mapNotNull { it["params"]?.takeIf { p -> p.isJsonObject }?.asJsonObject }
            .firstOrNull { it["userId"]?.asLong == 3L && it["message"]?.asJsonObject?.get("body").toString().contains("\"convId\":$conv") }
        await { shared() != null }
        val body = shared()!!["message"].asJsonObject["body"].asJsonObject
        assertEquals(publicKey(seed), body["publicKey"].asString)
        // Opening it with Ann's seed gives the key stored from her earlier push, sealed again by
        // this user.
        assertEquals("conv-secret", CipherUtil.getInstance().decryptSharedKey(friendSeed, publicKey(seed), body["sharedKey"].asString))
    }

    @Test
    fun channelPostsAreSummedUpAndTrendingOnesSnoozed() {
        val post = """{"channelId":77}"""
        val group = """{"groupId":"g1","groupSummaryArg":"News"}"""
        // The mention markup in the body is shown as "@Bob"; both posts share a group.
        push(13, post, "title" to "Ann", "body" to "hi :m|1|Bob|42: there", "group" to group)
        push(13, post, "title" to "Ann", "body" to "second", "group" to group)
        // Three notifications: one per post plus the group summary, which shows the latest text.
        assertEquals(listOf("hi @Bob there", "second", "second"), posted().map { it.text(Notification.EXTRA_TEXT) }.sortedBy { it })
        // After six seconds on the main looper only one notification is left.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals("second", posted().single().text(Notification.EXTRA_TEXT))

        push(13, post, "title" to "Hot", "body" to "trending", "settings" to """{"channel":"social","category":"trending"}""")
        val trending = posted().single { it.text(Notification.EXTRA_TITLE) == "Hot" }
        // The second action of the trending notification is snooze.
        val snooze = shadowOf(trending.actions[1].actionIntent).savedIntent
        val snoozed = server.snoozes().size
        NotificationActionReceiver().onReceive(RuntimeEnvironment.getApplication(), snooze)
        await { server.snoozes().size > snoozed }
        // The server records a snooze of channel 77, taken from the push's channelId.
        assertEquals("77 channel", server.snoozes().last().let { "${it["targetId"]} ${it["targetType"].asString}" })
        // The snoozed notification is removed and the earlier one remains.
        assertEquals(1, posted().size)
    }

    @Test
    fun anAppUpdateAndAPersonalNoticeLeadToTheirLinks() {
        // Supplies the update title and a content template with %s for the version.
        p.main("onLanguageChanged", arrayListOf("en", mapOf("notification.updateApp.title" to "Update",
            "notification.updateApp.content.ver" to "Version %s is out")))
        push(30, """{"androidAppVersion":"2.0","androidAppDirectLink":"https://shop.example/app"}""")
        val update = posted().single()
        // The title gets a gear suffix, and the template is filled with the pushed version.
        assertEquals("Update ⚙️" to "Version 2.0 is out", update.text(Notification.EXTRA_TITLE) to update.text(Notification.EXTRA_TEXT))
        assertEquals("https://shop.example/app", shadowOf(update.contentIntent).savedIntent.dataString)

        push(31, """{"androidAppId":"com.example.shop","androidAppDirectLink":"https://shop.example/sale"}""", "title" to "Sale", "body" to "Today")
        val notice = posted().single { it.text(Notification.EXTRA_TITLE) == "Sale" }
        assertEquals("Today", notice.text(Notification.EXTRA_TEXT))
        // A personal notice opens its link with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW to "https://shop.example/sale", shadowOf(notice.contentIntent).savedIntent.let { it.action to it.dataString })
        // Without a store id or link, a notice shows nothing.
        push(31, "{}", "title" to "Nothing")
        // The notice with neither a store id nor a link adds nothing, so the count stays at 2.
        assertEquals(2, posted().size)
    }

    @Test
    fun anIncomingCallOpensTheCallScreenWhichRings() {
        val app = RuntimeEnvironment.getApplication()
        // Gives the ringtone media a length so that the player can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        fun call(id: String, at: Long) = push(20, """{"cmd":"LK_START_CALL","callId":"$id","calleeId":$ME,"video":false,""" +
            """"callTime":$at,"sender":{"userId":3,"name":"Ann"}}""")
        // A call pushed more than a minute ago no longer rings.
        call("c-old", System.currentTimeMillis() - 61_000)
        call("c-1", System.currentTimeMillis())
        await(20) { shadowOf(app).peekNextStartedActivity() != null }
        val screen = shadowOf(app).nextStartedActivity
        // The screen is the call activity, carrying the call id from the push.
        assertEquals(CallActivity::class.java.name to "c-1", screen.component!!.className to screen.getStringExtra(CallActivity.EXTRA_CALL_ID))
        Robolectric.buildActivity(CallActivity::class.java, screen).setup()
        // Set up, the call screen posts the ringing notification, titled with the caller and
        // carrying a full-screen intent.
        val ringing = posted().single()
        assertEquals("Ann", ringing.text(Notification.EXTRA_TITLE))
        assertNotNull(ringing.fullScreenIntent)
        // Ends the call so that it does not go on ringing into other tests.
        p.value(CALLS, "endCall", mapOf("callId" to "c-1"))
    }
}
