package app.call

import com.braravo.core.ui.call.CallActivity
import com.google.gson.JsonObject
import net.braravo.app.Program
import net.braravo.app.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ChatServer

/** J12, J19, J21: Dart places a call, the partner answers, and Dart ends it. */
@RunWith(RobolectricTestRunner::class)
class OutgoingCallTest {
    @Test
    fun placesAnsweredCallAndEndsIt() {
        ChatServer.start(0).use { server ->
            org.robolectric.shadows.ShadowLog.stream = System.out
            val p = signedIn(server)
            val app = RuntimeEnvironment.getApplication()
            val reply = p.dart.callFromDart(Program.CALLS, "startCall", mapOf("userId" to PARTNER, "userFullName" to "Pat Partner", "hasVideo" to false))
            await { shadowOf(app).peekNextStartedActivity() != null }
            Robolectric.buildActivity(CallActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            await { reply.done }
            assertEquals(true, reply.value)

            await { sent(server, "offer").isNotEmpty() }
            val offer = sent(server, "offer")[0]
            val callId = offer.get("callId").asString
            assertTrue(server.received().any { it.get("command").asString == "genTurnInfo" })
            assertTrue(offer.get("turnUsername").asString.endsWith(":$ME"))

            val answer = JsonObject().apply { addProperty("type", "answer"); add("description", offer.getAsJsonObject("desc").get("description")) }
            signal(server, body(callId, "answer", "desc" to answer, "sender" to JsonObject().apply { addProperty("userId", PARTNER) }))
            signal(server, body(callId, "iceCandidate", "iceCandidate" to candidates()))
            await { toDart(p, "onCallStatusUpdate").any { it["newStatus"] == "Connected" } }

            assertEquals(false, p.value(Program.CALLS, "callConnected", mapOf("callId" to "other")))
            val current = p.value(Program.MAIN, "getCurrentCall") as Map<*, *>
            assertEquals(callId, current["callId"])
            assertEquals(PARTNER, current["partnerId"])
            assertEquals("Connected", current["newStatus"])

            assertEquals(false, p.value(Program.CALLS, "endCall", mapOf("callId" to "other")))
            assertEquals(true, p.value(Program.CALLS, "endCall", mapOf("callId" to callId)))
            await { sent(server, "endCall").isNotEmpty() }
            assertEquals("Ended", toDart(p, "onCallStatusUpdate").last()["newStatus"])
            assertEquals(null, p.value(Program.MAIN, "getCurrentCall"))
            await { server.received().any { it.get("command").asString == "sendMessage" } }
            server.received().forEach { println(it) }
            signOut(p)
        }
    }
}
