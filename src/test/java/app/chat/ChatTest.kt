/*
 * Drives the chat services end to end against a ChatServer that each test starts on port 0 and
 * closes through use. Each test registers Account objects on that server, starts the program
 * pointed at it with startWith, and signs in before any service call. It then works through the
 * Program's value, call and main entry points or directly through AuthService, MessageService,
 * UserService and ConversationService and their thread pools. Results are checked both in what
 * comes back and in the requests the server recorded, read through received().
 */
package app.chat

import app.device.CipherUtil
import app.device.DeviceUtils
import com.braravo.core.models.Conversation
import com.braravo.core.models.User
import com.braravo.core.models.messages.CallMessage
import com.google.gson.JsonObject
import net.braravo.app.Program.Companion.MESSAGES
import net.braravo.app.Program.Companion.SECURE_PREFS
import net.braravo.app.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ChatServer

/** J14 to J16 against the stand-in chat server: sign-in, users and conversations, messages. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    /**
     * The Base64 value used as the conversation key in the message and key tests: sealFor seals it
     * per member, and CipherUtil.encrypt uses it for each body and preview, so correctly decrypted
     * bodies equal text(n).
     */
    private val secret = "MDVwSqX3Smd4QFVyR4UkKvOzCfO5EHW1BKtgQvIoDXV="

    /**
     * Passes the pairs as one map, the single element of getMessages' argument list, and casts the
     * value to a map; the tests use call() instead where they expect the request to fail and read
     * errorMessage.
     */
    private fun page(p: net.braravo.app.Program, vararg config: Pair<String, Any>) =
        p.value(MESSAGES, "getMessages", arrayListOf(mapOf(*config))) as Map<*, *>

    /**
     * The JSON body stored for message n, for example text(3) is {"text":"m3"}; decrypted page
     * bodies are compared against these strings.
     */
    private fun text(n: Int) = """{"text":"m$n"}"""

    /**
     * Keeps the items in page order, so the assertions check ordering as well as content.
     */
    private fun bodies(page: Map<*, *>) = (page["items"] as List<*>).map { (it as Map<*, *>)["body"] }

    /**
     * Signs in, invalidates the session on the server, and checks that the next messages request
     * logs in again by token with this device's id and still answers; after onLoggedOut, the same
     * request fails with the token login's error.
     */
    @Test
    fun signInReportsActiveLogsInAgainByTokenWhenTheSessionIsInvalidAndFailsSignedOut(): Unit = ChatServer.start(0).use { server ->
        val ann = Account(server, 7_000_000_001, "Ann")
        val program = startWith(server)
        // Set before sign-in so that the realtime transport opened later is the long-poll one
        // awaited below.
        program.value(SECURE_PREFS, "setBoolean", mapOf("key" to "useHLP", "value" to true))
        ann.signIn(program)
        assertTrue(AuthService.isLoggedIn())
        // Sign-in returns before the server has seen the session become active, so this polls
        // until it does.
        await { server.activeState(ann.token) == true }

        // From here the server rejects Ann's token, so the next request has to go through a token
        // login first.
        server.invalidateSession(ann.token)
        // A conversation with no sealed keys; the page for it comes back with an empty item list,
        // which shows the request was retried and answered after the token login.
        val conv = server.addConversation(1, ann.id, emptyMap(), 0)
        assertEquals(emptyList<Any>(), page(program, "conversationId" to conv)["items"])
        // The first recorded token login, which this request caused because the session was
        // invalidated above.
        val login = server.received().first { it["command"].asString == "tokenLogIn" }
        assertEquals("/v3/auth/tokenlogin", login["path"].asString)
        assertEquals(DeviceUtils.getDeviceId(), login["params"].asJsonObject["udid"].asString)
        // The seed of the current session is kept across the token login.
        assertEquals(ann.seed, AuthService.currentSession.seedUser)
        // the token login connects the realtime transport: here the long-poll
        await { server.received().any { it["command"].asString == "subscribe" } }

        program.main("onLoggedOut")
        await { !AuthService.isLoggedIn() }
        // signed out, the token login a request starts is refused, and the request fails
        val signedOut = program.call(MESSAGES, "getMessages", arrayListOf(mapOf("conversationId" to conv)))
        // The error message combines the token login's error code and the server's message.
        assertEquals("TokenLogInError: Unknown token", signedOut.errorMessage)
    }

    /**
     * Seeds two conversations of Bob's messages, then checks paging in both directions, a single
     * fetch, a direct message, sending a call's history message and marking a message read.
     */
    @Test
    fun messagesArePagedDecryptedFetchedSentAndMarkedRead(): Unit = ChatServer.start(0).use { server ->
        val ann = Account(server, 7_000_000_011, "Ann")
        val bob = Account(server, 7_000_000_012, "Bob")
        // Bob seals the same key for Ann and for himself, so either member can open the
        // conversation.
        val conv = server.addConversation(1, bob.id, mapOf(ann.id to bob.sealFor(ann.publicKey, secret), bob.id to bob.sealFor(bob.publicKey, secret)), 1)
        val crypto = CipherUtil.getInstance()
        // Three messages from Bob, with body and preview each encrypted under the key; ids keep
        // insertion order, so ids[2] is the newest.
        val ids = (1..3).map { server.addMessage(conv, bob.id, 1, crypto.encrypt(secret, text(it)), crypto.encrypt(secret, "p$it"), 1) }
        // A second conversation of four messages, used for paging toward newer messages.
        val later = server.addConversation(1, bob.id, mapOf(ann.id to bob.sealFor(ann.publicKey, secret), bob.id to bob.sealFor(bob.publicKey, secret)), 1)
        val laterIds = (1..4).map { server.addMessage(later, bob.id, 1, crypto.encrypt(secret, text(it)), crypto.encrypt(secret, "p$it"), 1) }
        val program = startWith(server)
        ann.signIn(program)

        // Without conversationId, the call fails with a null-check message before any page is
        // read.
        assertEquals("conversationId must not be null!", program.call(MESSAGES, "getMessages", arrayListOf(mapOf("pageSize" to 2))).errorMessage)
        // With pageSize 2 the first page is newest first, m3 then m2, and hasMore is true because
        // m1 is still left.
        val first = page(program, "conversationId" to conv, "pageSize" to 2)
        assertEquals(listOf(text(3), text(2)), bodies(first))
        assertEquals(true, first["hasMore"])
        // NextPageDesc from ids[1] gives the messages older than it: only m1, so hasMore is false.
        val next = page(program, "conversationId" to conv, "pageSize" to 2, "messageId" to ids[1], "pagingOperator" to PagingOperator.NextPageDesc.ordinal)
        assertEquals(listOf(text(1)), bodies(next))
        assertEquals(false, next["hasMore"])
        // Fetches the single message ids[1] through the message thread pool; its body comes back
        // decrypted as text(2).
        assertEquals(text(2), MessageService.threadPool.submit(false, "fetch", MessageFetchTask(ids[1], conv, true, true)).get()!!.body)
        // the messages after the first, newest first, each linked to the one before it
        val newer = page(program, "conversationId" to later, "pageSize" to 3, "messageId" to laterIds[0], "pagingOperator" to PagingOperator.PrevPageDesc.ordinal)
        assertEquals(listOf(text(4), text(3), text(2)), bodies(newer))
        // previousMsgId of m4 is laterIds[2], and so on down; m2 points to laterIds[0] even though
        // that message is outside the page.
        assertEquals(listOf(laterIds[2], laterIds[1], laterIds[0]), (newer["items"] as List<*>).map { (it as Map<*, *>)["previousMsgId"] })

        // a direct message (call signalling) and a call's history message to Bob
        MessageService.sendDirectMessage(bob.id, JsonObject().apply { addProperty("callId", "c1") }, MessageType.DMT_ONE2ONE)
        // The last direct message the server recorded, whose params carry the recipient and the
        // message body.
        val direct = server.received().last { it["command"].asString == "sendDirectMessage" }["params"].asJsonObject
        assertEquals(bob.id, direct["userId"].asLong)
        assertEquals("c1", direct["message"].asJsonObject["body"].asJsonObject["callId"].asString)
        val call = CallMessage().apply { callId = "c1"; callerId = ann.id; calleeId = bob.id; senderId = ann.id }
        // get() waits until the history message has been sent, so the server's list below already
        // holds it.
        MessageService.sendMsgToUser(bob.id, call).get()
        // it went to the direct conversation with Bob, found in the local database
        assertEquals(ann.id, server.messages(conv).last()["senderId"].asLong)
        // The three seeded messages plus the call's history message.
        assertEquals(4, server.messages(conv).size)
        // marking Bob's message read
        val incoming = CallMessage().apply { serverId = ids[2]; conversationId = conv; senderId = bob.id }
        MessageService.threadPool.submit(false, "read", MarkAsReadTask(0, null, incoming)).get()
        // The server's read pointer for Ann and the locally stored conversation both move to
        // ids[2].
        assertEquals(ids[2], server.readMessageId(conv, ann.id))
        assertEquals(ids[2], ConversationService.getConversation(conv).get()!!.lastReadMessageId)
    }

    /**
     * Checks that the public key UserService returns for Bob matches his account, that a new
     * group's key can be opened from Bob's sealed copy, and that keys are stored from Bob and
     * shared back to him.
     */
    @Test
    fun conversationsAreCreatedWithSharedKeysEachMemberOpens(): Unit = ChatServer.start(0).use { server ->
        val ann = Account(server, 7_000_000_021, "Ann")
        val bob = Account(server, 7_000_000_022, "Bob")
        val program = startWith(server)
        ann.signIn(program)

        val bobUser = UserService.getUser(bob.id).get() as User
        assertEquals(bob.publicKey, bobUser.publicKey)
        assertEquals(bob.publicKey, UserService.getPublicKey(bob.id, false))

        // Type 2 is used here for a conversation with Bob as its member; its key is read back
        // through ConversationCrypto.
        val group = ConversationService.createConversationSync(listOf(bobUser), 2)
        val key = ConversationCrypto.getConversationKey(group.serverId!!, false)
        // The server keeps each member's copy as "sealed|sender public key"; decrypting with Bob's
        // seed and that sender key must give the local key.
        val (sealed, sender) = server.sharedKey(group.serverId!!, bob.id).split("|")
        assertEquals(key, CipherUtil.getInstance().decryptSharedKey(bob.seed, sender, sealed))

        // the direct conversation with Bob, made with his key
        val dm = ConversationService.threadPool.submit(false, "dm", ConversationGetOrCreateTask(bob.id)).get() as Conversation
        assertEquals(1, dm.type)
        // Bob's copy of the direct conversation's key is sealed by Ann, so its sender part is
        // Ann's public key.
        assertTrue(server.sharedKey(dm.serverId!!, bob.id).endsWith("|" + ann.publicKey))

        // Bob shares the conversation's key with Ann: she stores it and the server gets her copy
        val shared = bob.sealFor(ann.publicKey, secret)
        // StoreKeyTask gets only the sealed part and Bob's public key, yet the server ends up with
        // the full "sealed|sender" string that sealFor produced.
        ConversationService.threadPool.submit(false, "store", StoreKeyTask(ann.id, dm.serverId!!, ann.seed, bob.publicKey, shared.substringBefore("|"))).get()
        assertEquals(shared, server.sharedKey(dm.serverId!!, ann.id))
        // and she shares it on with Bob by a direct message
        ConversationService.threadPool.submit(false, "share", ShareKeyTask(ann.id, dm.serverId!!, ann.seed, bob.publicKey, bob.id)).get()
        val body = server.received().last { it["command"].asString == "sendDirectMessage" }["params"].asJsonObject["message"].asJsonObject["body"].asJsonObject
        assertEquals(2, body["type"].asInt)
        assertEquals(secret, CipherUtil.getInstance().decryptSharedKey(bob.seed, ann.publicKey, body["sharedKey"].asString))
    }
}
