/*
 * Runs startCall twice with the microphone permission denied. The call screen's permission request
 * is answered first with a denial, then with a grant. Each time the request must ask for
 * RECORD_AUDIO alone. Denied, the call ends with EndedDueToError and no offer is sent; granted,
 * the offer goes out and the call is ended through endCall.
 */
package app.call

import android.Manifest
import android.content.pm.PackageManager
import net.braravo.app.Program
import net.braravo.app.await
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ChatServer

/** J31: a call's permission request asks for what is missing and hands the grants back to the call. */
@RunWith(RobolectricTestRunner::class)
class PermissionTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theRequestAsksForTheMissingPermissionAndItsAnswerDecidesTheCall() {
        ChatServer.start(0).use { server ->
            val p = signedIn(server)
            for (grant in listOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED)) {
                // Denied again on each pass, as signedIn granted it.
                shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
                // Offers sent so far, so a denied pass can show that none was added.
                val offers = sent(server, "offer").size
                val reply = p.dart.callFromDart(Program.CALLS, "startCall", mapOf("userId" to PARTNER, "userFullName" to "Pat Partner", "hasVideo" to false))
                val activity = placedCallScreen()
                await { shadowOf(activity).lastRequestedPermission != null }
                val asked = shadowOf(activity).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
                // Hands the chosen result back to the activity, as the system would after asking
                // the user.
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(grant))
                await { reply.done }
                // The call's id is taken from the latest status update sent to Dart.
                val callId = toDart(p, "onCallStatusUpdate").last()["callId"]
                if (grant == PackageManager.PERMISSION_DENIED) {
                    await { toDart(p, "onCallStatusUpdate").any { it["callId"] == callId && it["newStatus"] == "EndedDueToError" } }
                    assertEquals(offers, sent(server, "offer").size)
                } else {
                    await { sent(server, "offer").any { it.get("callId").asString == callId } }
                    // endCall answers true for this live call.
                    assertEquals(true, p.value(Program.CALLS, "endCall", mapOf("callId" to callId)))
                }
            }
            // Signing out leaves no user or call for the next test.
            signOut(p)
        }
    }
}
