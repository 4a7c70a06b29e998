/*
 * Places calls from Dart through the call channel and plays the partner's replies through the
 * server, reading the app's signals from the server's record. startCall's reply is awaited only
 * after the call screen it asked for has been started, and place finds the new offer's callId. The
 * first test goes through answer, candidate, Connected, duration and the keep-alive notification,
 * then checks getCurrentCall, endCall and the history message sent to the conversation. The second
 * test shows the ways a placed call ends: calling oneself, busy after a repeated offer, reject, an
 * error without a message, and a timeout when no connection follows an answer.
 */
package app.call

import com.braravo.core.ui.call.CallKeepAliveService
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import io.flutter.embedding.engine.dart.DartExecutor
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

/** J12, J19, J21: Dart places a call, the partner answers or turns it down, and it ends. */
@RunWith(RobolectricTestRunner::class)
class OutgoingCallTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Dart's startCall to userId; the call screen opens as the app asks. */
    private fun startCall(p: Program, userId: Long): DartExecutor.Reply {
        val reply = p.dart.callFromDart(Program.CALLS, "startCall", mapOf("userId" to userId, "userFullName" to "Pat Partner", "hasVideo" to false))
        // The screen is started as the system would, and only then is the reply awaited.
        placedCallScreen()
        await { reply.done }
        return reply
    }

    /** A call placed to PARTNER: the id of its offer. */
    private fun place(p: Program, server: ChatServer): String {
        // Offers build up over a test, so the count taken before tells the new offer apart.
        val before = sent(server, "offer").size
        assertEquals(true, startCall(p, PARTNER).value)
        await { sent(server, "offer").size > before }
        return sent(server, "offer").last().get("callId").asString
    }

    private fun answer(server: ChatServer, callId: String) {
        val offer = sent(server, "offer").last { it.get("callId").asString == callId }
        // The answer reuses the text of the app's own offer description under type "answer".
        val desc = JsonObject().apply { addProperty("type", "answer"); add("description", offer.getAsJsonObject("desc").get("description")) }
        signal(server, body(callId, "answer", "desc" to desc, "sender" to JsonObject().apply { addProperty("userId", PARTNER) }))
    }

    /**
     * The newStatus values Dart was sent for callId, in the order they were sent.
     */
    private fun statuses(p: Program, callId: String) = toDart(p, "onCallStatusUpdate").filter { it["callId"] == callId }.map { it["newStatus"] }

    @Test
    fun placedCallIsAnsweredConnectsAndEnds() {
        ChatServer.start(0).use { server ->
            val p = signedIn(server)
            val callId = place(p, server)
            val offer = sent(server, "offer")[0]
            assertTrue(server.received().any { it.get("command").asString == "genTurnInfo" })
            // The offer's TURN username ends with ":" and ME's id.
            assertTrue(offer.get("turnUsername").asString.endsWith(":$ME"))
            assertTrue(toDart(p, "onCallAction").any { it["callId"] == callId && it["action"] == "newcall" })

            answer(server, callId)
            // the partner's candidates follow once the app has taken up the answer
            await { "Connecting" in statuses(p, callId) }
            signal(server, body(callId, "iceCandidate", "iceCandidate" to candidates()))
            await { "Connected" in statuses(p, callId) }
            await { toDart(p, "onCallDuration").any { it["callId"] == callId } }
            // the connected call's keep-alive service shows it as ongoing
            val keepAlive = generateSequence { shadowOf(app).nextStartedService }.first { it.component!!.className == CallKeepAliveService::class.java.name }
            val service = Robolectric.buildService(CallKeepAliveService::class.java, keepAlive).create().startCommand(0, 1).get()
            await { shadowOf(service).lastForegroundNotification != null }

            // callConnected for an unknown callId answers false.
            assertEquals(false, p.value(Program.CALLS, "callConnected", mapOf("callId" to "other")))
            val current = p.value(Program.MAIN, "getCurrentCall") as Map<*, *>
            assertEquals(callId, current["callId"])
            assertEquals(PARTNER, current["partnerId"])
            assertEquals("Connected", current["newStatus"])

            assertEquals(false, p.value(Program.CALLS, "endCall", mapOf("callId" to "other")))
            assertEquals(true, p.value(Program.CALLS, "endCall", mapOf("callId" to callId)))
            await { sent(server, "endCall").isNotEmpty() }
            // The last status sent to Dart for the call is Ended.
            assertEquals("Ended", statuses(p, callId).last())
            assertEquals(null, p.value(Program.MAIN, "getCurrentCall"))
            // the call's history message in the conversation with the partner
            await { server.received().any { it.get("command").asString == "sendMessage" } }
            // The last sendMessage must have msgType 13 for the call's history message.
            assertEquals(13, server.received().last { it.get("command").asString == "sendMessage" }.getAsJsonObject("params").get("msgType").asInt)
            signOut(p)
        }
    }

    @Test
    fun busyRejectAndNoConnectionEndThePlacedCall() {
        ChatServer.start(0).use { server ->
            val p = signedIn(server)
            // Calling one's own id fails with SignalingException.
            assertEquals("SignalingException", startCall(p, ME).errorCode)

            // unanswered, the offer goes again; then the partner is busy
            val busy = place(p, server)
            // A longer await, until the same callId has been offered more than once.
            await(12) { sent(server, "offer").count { it.get("callId").asString == busy } > 1 }
            signal(server, body(busy, "busy"))
            await { "EndedDueToPartnerIsBusy" in statuses(p, busy) }

            val rejected = place(p, server)
            signal(server, body(rejected, "reject"))
            await { "EndedDueToRejected" in statuses(p, rejected) }

            // the partner's error, sent without a message
            val failed = place(p, server)
            // The message is JSON null, yet the app must still end the call with EndedDueToError.
            val error = JsonObject().apply { addProperty("code", CallErrorCode.CannotCreateAnswer.code); add("message", JsonNull.INSTANCE) }
            signal(server, body(failed, "error", "error" to error))
            await { "EndedDueToError" in statuses(p, failed) }

            // answered, but no connection comes within the 5 s the app waits
            val silent = place(p, server)
            // While one call is placed, another startCall fails with AlreadyInCallException.
            assertEquals("AlreadyInCallException", startCall(p, PARTNER).errorCode)
            answer(server, silent)
            // Answered but never connected, the call must end with EndedDueToTimeout and send
            // endCall.
            await(10) { "EndedDueToTimeout" in statuses(p, silent) }
            await { sent(server, "endCall").any { it.get("callId").asString == silent } }
            signOut(p)
        }
    }
}
