package app.realtime

import app.chat.Account
import app.chat.startWith
import com.google.gson.JsonObject
import net.braravo.app.Program
import net.braravo.app.Program.Companion.REALTIME
import net.braravo.app.Program.Companion.SECURE_PREFS
import net.braravo.app.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.ChatServer

/** J11 and J18: the realtime channel over MQTT (the loopback mosquitto) and over the long-poll. */
@RunWith(RobolectricTestRunner::class)
class RealtimeTest {
    private fun frame(text: String) = JsonObject().apply { addProperty("type", 1); addProperty("command", text); add("result", JsonObject()) }

    /** Payloads of the onEvent calls of type, in order. */
    private fun events(p: Program, type: String) = p.dart.callsToDart(REALTIME)
        .map { it.arguments as Map<*, *> }.filter { it["type"] == type }.map { it["payload"] }

    private fun got(p: Program, text: String) = events(p, "message").any { (it as String).contains("\"$text\"") }

    @Test
    fun mqttConnectsRelaysSubscribesReconnectsDisconnectsInTheBackgroundAndGivesWayToTheLongPoll(): Unit = ChatServer.start(0).use { server ->
        var broker = Program.broker()
        try {
            server.connectBroker(broker.port, broker.tls.trustManagerFactory())
            val ann = Account(server, 7_000_000_041, "Ann")
            val bob = Account(server, 7_000_000_042, "Bob")
            val program = startWith(server)
            // a test environment, whose broker carries a certificate of its own
            program.value(SECURE_PREFS, "setString", mapOf("key" to "cenv", "value" to "qa"))
            program.value(SECURE_PREFS, "setBoolean", mapOf("key" to "useHLP", "value" to false))
            ann.signIn(program)

            val before = events(program, "onConnectionChanged").size
            fun changes() = events(program, "onConnectionChanged").drop(before)
            assertEquals(true, program.value(REALTIME, "connect", mapOf("useHLP" to false)))
            assertEquals(true, program.value(REALTIME, "isConnected"))
            assertEquals(listOf(true), changes())
            await { server.publish(ann.id, frame("Own")); got(program, "Own") }

            program.value(REALTIME, "subscribe", arrayListOf(mapOf("key" to "u${bob.id}", "topic" to "user/${bob.id}")))
            await { server.publish(bob.id, frame("Bobs")); got(program, "Bobs") }
            program.value(REALTIME, "unsubscribe", arrayListOf(mapOf("key" to "u${bob.id}", "topic" to "user/${bob.id}")))
            var round = 0
            await {
                round++
                server.publish(bob.id, frame("Bob$round"))
                server.publish(ann.id, frame("Ann$round"))
                await { got(program, "Ann$round") }
                !got(program, "Bob$round")
            }

            // the broker goes away and comes back: the client connects again while the app is visible
            broker.close()
            await { changes() == listOf(true, false) }
            broker = Program.broker()
            await(30) { changes().size > 2 && changes().last() == true }
            assertEquals(true, program.value(REALTIME, "isConnected"))

            // in the background the connection is dropped
            program.controller.pause().stop()
            await { !RealtimeService.isConnected }
            assertEquals(false, program.value(REALTIME, "isConnected"))

            // back in front with no broker: three connects 2.5 s apart fail, then the long-poll takes over
            broker.close()
            program.controller.start().resume()
            assertEquals(true, program.call(REALTIME, "connect", mapOf("useHLP" to false), 20).value)
            await { RealtimeService.client is HlpClient && RealtimeService.isConnected }
            assertEquals(ann.token, server.received().single { it["path"].asString == "/v1/longpoll/subscribe" }["token"].asString)
            program.value(REALTIME, "disconnect")
            program.value(SECURE_PREFS, "remove", mapOf("key" to "cenv"))
        } finally {
            broker.close()
        }
    }

    @Test
    fun longPollConnectsRelaysAndDisconnects(): Unit = ChatServer.start(0).use { server ->
        server.setPollMillis(200)
        val ann = Account(server, 7_000_000_051, "Ann")
        val program = startWith(server)
        ann.signIn(program)

        assertEquals(true, program.value(REALTIME, "connect", mapOf("useHLP" to true)))
        assertEquals(ann.token, server.received().single { it["path"].asString == "/v1/longpoll/subscribe" }["token"].asString)
        server.publish(ann.id, frame("Polled"))
        await { got(program, "Polled") }
        // the server forgets the session: the poll logs in again by token and goes on
        server.invalidateSession(ann.token)
        server.publish(ann.id, frame("AfterLogin"))
        await { got(program, "AfterLogin") }
        assertEquals("/v3/auth/tokenlogin", server.received().single { it["command"].asString == "tokenLogIn" }["path"].asString)

        assertEquals(true, program.value(REALTIME, "disconnect"))
        assertEquals(false, program.value(REALTIME, "isConnected"))
        assertEquals(false, events(program, "onConnectionChanged").last())

        // signed out, as Dart signs out, the app does not connect
        program.main("onLoggedOut")
        program.value(SECURE_PREFS, "setCurrentUser", mapOf("value" to null))
        program.value(SECURE_PREFS, "setCurrentSession", mapOf("value" to null))
        assertEquals("User is not logged in!", program.call(REALTIME, "connect", mapOf("useHLP" to true)).errorMessage)
    }
}
