/*
 * Covers offers from the partner. The first test checks that an offer is acknowledged with
 * offerAck and rings with a full-screen notification and the ringtone, and that a second offer in
 * the meantime gets busy. Answering through the notification's second action sends answered, and
 * the call connects once the partner's candidate arrives; the partner's endCall then ends it. The
 * second test checks that an offer whose callTime is two minutes old gets no offerAck and no call.
 * Declining a fresh one through Dart's endCall sends reject and rejected.
 */
package app.call

import android.app.NotificationManager
import android.content.Context
import com.braravo.core.ui.call.CallActivity
import com.braravo.core.ui.call.CallIntents
import net.braravo.app.Program
import net.braravo.app.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ChatServer

/** J20: the partner's offer rings with a notification and the ringtone; answered, it connects. */
@RunWith(RobolectricTestRunner::class)
class IncomingCallTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Looks among active calls first and then ended ones, so a status stays readable after the
     * call ends; null when neither knows the id.
     */
    private fun status(callId: String) = (CallService.getActiveCall(callId) ?: CallService.findEndedCall(callId))?.status

    @Test
    fun offerRingsAndIsAnsweredFromTheNotification() {
        ChatServer.start(0).use { server ->
            org.robolectric.shadows.ShadowLog.stream = System.out
            val p = signedIn(server)
            offer(server, "in-1")
            await { sent(server, "offerAck").isNotEmpty() }
            assertEquals(CallState.Ringing, status("in-1"))
            // The ringing offer started the call activity; its intent is taken from the shadow's
            // queue and built into a screen.
            val screen = Robolectric.buildActivity(CallActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.last()
            assertNotNull(notification.fullScreenIntent)
            assertNotNull(CallIntents.ringtonePlayer)

            // a second caller meanwhile hears busy
            offer(server, "in-2")
            await { sent(server, "busy").any { it.get("callId").asString == "in-2" } }

            // Delivers the intent saved in the notification's second action to the screen as a new
            // intent, as tapping that action would.
            screen.newIntent(shadowOf(notification.actions[1].actionIntent).savedIntent)
            await { sent(server, "answered").isNotEmpty() && CallService.getActiveCall("in-1")?.isConnectedState == true }
            assertEquals("in-1", sent(server, "answered")[0].get("callId").asString)
            signal(server, body("in-1", "iceCandidate", "iceCandidate" to candidates()))
            await { status("in-1") == CallState.Connected }
            // Answering must release the ringtone player.
            assertNull(CallIntents.ringtonePlayer)

            signal(server, body("in-1", "endCall"))
            await { status("in-1") == CallState.Ended }
            signOut(p)
        }
    }

    @Test
    fun staleOfferIsIgnoredAndDeclinedCallIsRejected() {
        ChatServer.start(0).use { server ->
            val p = signedIn(server)
            // callTime 120_000 ms, two minutes, before now; the app must treat this offer as
            // stale.
            offer(server, "stale", callTime = System.currentTimeMillis() - 120_000)
            offer(server, "declined")
            await { sent(server, "offerAck").isNotEmpty() }
            // Only the fresh offer is acknowledged, so the list holds just "declined".
            assertEquals(listOf("declined"), sent(server, "offerAck").map { it.get("callId").asString })

            assertEquals(true, p.value(Program.CALLS, "endCall", mapOf("callId" to "declined")))
            await { sent(server, "reject").isNotEmpty() && sent(server, "rejected").isNotEmpty() }
            assertEquals(CallState.EndedDueToRejected, status("declined"))
            // Null: the stale offer made no call, active or ended.
            assertNull(status("stale"))
            signOut(p)
        }
    }
}
