package app.gateway

import app.braravo.EnvironmentConfig
import app.channels2.ServiceSupplier
import app.chat.Account
import app.chat.MessageService
import app.chat.UserService
import app.chat.startWith
import com.google.gson.JsonObject
import net.braravo.app.Program.Companion.SECURE_PREFS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ChatServer

/** J17: the gateway's plain envelope, its error codes, the proxy's trust setting and the failover gateways. */
@RunWith(RobolectricTestRunner::class)
class GatewayTest {
    private fun byId(id: Long) = JsonObject().apply { addProperty("userId", id) }

    @Test
    fun envelopeErrorCodesTrustAndFailover(): Unit = ChatServer.start(0).use { server ->
        val ann = Account(server, 7_000_000_031, "Ann")
        val program = startWith(server)
        ann.signIn(program)

        assertEquals(ann.publicKey, UserService.safePost("getUserById", byId(ann.id))!!["publicKey"].asString)
        val sent = server.received().last { it["command"].asString == "getUserById" }
        assertEquals("/v1/user/getuserbyid", sent["path"].asString)
        assertEquals("POST", sent["method"].asString)
        assertTrue(sent["callerId"].asString.matches(Regex("user:getUserById:\\d+")))
        assertEquals("v1", sent["version"].asString)
        assertEquals(ann.token, sent["token"].asString)

        // a server error arrives as the exception with its code
        val error = assertThrows(ConversationNotFoundException::class.java) { MessageService.safePost("getMessage", JsonObject().apply { addProperty("messageId", 1); addProperty("conversationId", 2) }) }
        assertEquals("ConversationNotFoundError", error.errorCode)

        // through the proxy the stand-in's own certificate is taken only with SSL blind trust
        program.value(SECURE_PREFS, "setSSLBlindTrust", mapOf("value" to false))
        assertThrows(Exception::class.java) { UserService.safePost("getUserById", byId(ann.id)) }
        program.value(SECURE_PREFS, "setSSLBlindTrust", mapOf("value" to true))
        UserService.safePost("getUserById", byId(ann.id))

        // the built-in gateway's client with direct failover: a GET to the failover host, fronted as the
        // environment's gateway
        program.value(SECURE_PREFS, "remove", mapOf("key" to "customGW"))
        program.main("onUpdateSettings", arrayListOf(mapOf("isDFEnabled" to true, "fds" to server.address())))
        val failover = ServiceSupplier(2).get() as EncryptedHttpClient
        failover.token = ann.token
        failover.sendRequest2("user", "getUserById", byId(ann.id))
        val fronted = server.received().last { it["command"].asString == "getUserById" }
        assertEquals("GET", fronted["method"].asString)
        assertEquals(EnvironmentConfig.config.a, fronted["host"].asString)
        program.main("onUpdateSettings", arrayListOf(mapOf("isDFEnabled" to false)))
    }
}
