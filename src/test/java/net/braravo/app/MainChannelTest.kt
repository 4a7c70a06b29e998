/*
 * Plays Dart on MainActivity's main channel through Program.value, which fails the test on an
 * error or not-implemented reply, and checks the replies and the calls the app makes back to Dart.
 * Each test starts MainActivity anew with Program.start, but the app object, AuthService,
 * CallService and the preferences outlive a test, so tests seed or clear that state themselves.
 * The tests cover the app's visibility and device identity, configs and settings, login and logout
 * against the shared chat server, saved usernames, back presses, and the intents for notification
 * taps and call wake-ups.
 */
package net.braravo.app

import android.app.Notification
import android.app.NotificationManager
import android.app.KeyguardManager
import android.content.Context
import app.call.Call
import app.call.CallService
import com.braravo.core.models.User
import com.braravo.core.ui.call.CallActivity
import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.util.Base64
import app.braravo.EnvironmentConfig
import app.chat.AuthService
import app.datastore.Prefs
import app.device.StringFormatter
import net.braravo.app.Program.Companion.MAIN
import net.braravo.app.Program.Companion.PUSH
import net.braravo.app.Program.Companion.SECURE_PREFS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSigningInfo
import org.robolectric.shadows.ShadowToast
import java.security.MessageDigest

/** J3 to J8: Dart on the main channel, and the intents and back presses that reach MainActivity. */
@RunWith(RobolectricTestRunner::class)
class MainChannelTest {
    /**
     * Robolectric's Application; the system services and started activities below are read from
     * it.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Session JSON as Dart stores it: the token is created now with 600 minutes to live, so it is
     * not near expiry during the test.
     */
    private fun session(token: String) =
        """{"session":{"subs":[]},"token":{"value":"$token","createdTime":${System.currentTimeMillis()},"expireMins":600}}"""

    @Test
    fun appAndDeviceState() {
        // A three-byte certificate put on the package's signing info, so the expected "sig" can be
        // computed here from the same bytes.
        val cert = Signature(byteArrayOf(1, 2, 3))
        val signing = SigningInfo()
        Shadow.extract<ShadowSigningInfo>(signing).setSignatures(arrayOf(cert))
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = signing
        // setup takes MainActivity through create, start, resume and visible, which is why the app
        // reads visible and resumed.
        val program = Program.start()

        assertEquals(true, program.value(MAIN, "isAppVisible"))
        assertEquals(true, program.value(MAIN, "isFlutterVisible"))
        assertEquals("resumed", program.value(MAIN, "getAppState"))
        assertEquals(false, program.value(MAIN, "isHighPerformanceDevice"))
        // The expected "sig" is the SHA-1 digest of the certificate bytes in Base64 without line
        // breaks.
        val sha = MessageDigest.getInstance("SHA-1").digest(cert.toByteArray())
        assertEquals(Base64.encodeToString(sha, Base64.NO_WRAP), program.value(MAIN, "sig"))

        // Without a session each device id is new; with one the stored id stays, else a digest is made.
        program.value(SECURE_PREFS, "setCurrentSession", mapOf("value" to null))
        // With no session, a device id is the raw id, a dash and a suffix, and two calls give
        // different ids.
        val raw = program.value(MAIN, "getRawDeviceId") as String
        val first = program.value(MAIN, "getDeviceId") as String
        assertTrue(first.startsWith("$raw-"))
        assertNotEquals(first, program.value(MAIN, "getDeviceId"))
        program.value(SECURE_PREFS, "setCurrentSession", mapOf("value" to session("tk")))
        assertEquals(program.value(MAIN, "getDeviceId"), program.value(MAIN, "getDeviceId"))
        // With the stored "did" gone, the app derives a fresh id as 32 lowercase hex digits and
        // then returns the same one again.
        program.value(SECURE_PREFS, "remove", mapOf("key" to "did"))
        val id = program.value(MAIN, "getDeviceId") as String
        assertTrue(id.matches(Regex("[0-9a-f]{32}")))
        assertEquals(id, program.value(MAIN, "getDeviceId"))

        // Counts the calls already made, so only those caused by pause and stop are checked.
        val before = program.dart.callsToDart(MAIN).size
        program.controller.pause()
        program.controller.stop()
        val states = program.dart.callsToDart(MAIN).drop(before).filter { it.method == "onAppStateChanged" }.map { it.arguments }
        // distinct allows a state to be sent more than once; the order must still be inactive and
        // then paused.
        assertEquals(listOf("inactive", "paused"), states.distinct())
        assertEquals(false, program.value(MAIN, "isAppVisible"))
        assertEquals(false, program.value(MAIN, "isFlutterVisible"))
        assertEquals("paused", program.value(MAIN, "getAppState"))
    }

    @Test
    fun configAndSettings() {
        val program = Program.start()
        // Code 1 gives prod, 2 dev and 3 uat; 9 and null both give qa, stored as text under
        // "cenv".
        for ((code, env) in listOf(1 to "prod", 2 to "dev", 3 to "uat", 9 to "qa", null to "qa")) {
            program.value(MAIN, "initializeConfigs", arrayListOf(null, code))
            assertEquals(env, program.value(SECURE_PREFS, "getString", mapOf("key" to "cenv")))
        }
        // Leaves dev configured for the rest of the test.
        program.value(MAIN, "initializeConfigs", arrayListOf(null, 2))

        // A string under the "flutter.str." prefix; once settings are updated, tr finds it under
        // "hello" and fills %s with "Ann".
        Prefs.getPreferences().edit().putString("flutter.str.hello", "Hello %s").commit()
        // isREEnabled false turns EnvironmentConfig.settings off; isDFEnabled true is stored as
        // the text "true" under "useDF"; fds is stored as given.
        program.value(MAIN, "onUpdateSettings", arrayListOf(mapOf("isREEnabled" to false, "isDFEnabled" to true, "fds" to "127.0.0.1:1,127.0.0.1:2")))
        assertFalse(EnvironmentConfig.settings.enabled)
        assertEquals("true", program.value(SECURE_PREFS, "getString", mapOf("key" to "useDF")))
        assertEquals("127.0.0.1:1,127.0.0.1:2", program.value(SECURE_PREFS, "getString", mapOf("key" to "fds")))
        assertEquals("Hello Ann", StringFormatter.tr("hello", listOf("Ann")))

        // Deleting both settings turns settings back on and removes "useDF"; a null value then
        // leaves "useDF" absent too.
        program.value(MAIN, "onSettingDeleted", arrayListOf("isREEnabled"))
        program.value(MAIN, "onSettingDeleted", arrayListOf("isDFEnabled"))
        assertTrue(EnvironmentConfig.settings.enabled)
        assertNull(program.value(SECURE_PREFS, "getString", mapOf("key" to "useDF")))
        program.value(MAIN, "onUpdateSettings", arrayListOf(mapOf("isDFEnabled" to null)))
        assertNull(program.value(SECURE_PREFS, "getString", mapOf("key" to "useDF")))

        // The new language's strings replace the old; tr with null arguments gives the text as
        // stored.
        program.value(MAIN, "onLanguageChanged", arrayListOf("vi", mapOf("bye" to "Tạm biệt")))
        assertEquals("Tạm biệt", StringFormatter.tr("bye", null))
        assertEquals(true, program.value(MAIN, "initializeDatabase"))
        // The main channel answers an unknown method with true, so value does not fail.
        assertEquals(true, program.value(MAIN, "noSuchMethod"))
    }

    @Test
    fun loggedInAndOut() {
        // One lazily started server for all tests; useServer points the app at it through the same
        // channel calls Dart makes.
        val server = Program.server
        val program = Program.start()
        program.useServer()
        // A logout first, so no login from an earlier test carries over.
        program.value(MAIN, "onLoggedOut", arrayListOf<Any>())
        server.addUser(4201, "Ann", null)
        val token = server.addSession(4201)
        // User, session and logonUserId as Dart stores them before it calls onLoggedIn.
        program.value(SECURE_PREFS, "setCurrentUser", mapOf("value" to """{"serverId":4201,"fullName":"Ann"}"""))
        program.value(SECURE_PREFS, "setCurrentSession", mapOf("value" to session(token)))
        Prefs.getPreferences().edit().putLong("flutter.logonUserId", 4201).commit()

        program.value(MAIN, "onLoggedIn", arrayListOf<Any>())
        assertTrue(AuthService.isLoggedIn())
        // Waits until the server sees the session's token as active.
        await { server.activeState(token) == true }

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A notification and an active call, both of which logout must clear.
        notifications.notify(3, Notification())
        val call = Call("c2", AuthService.currentUser, User().apply { serverId = 43 }, false, System.currentTimeMillis(), null, null)
        CallService.activeCalls["c2"] = call
        program.value(MAIN, "onLoggedOut", arrayListOf<Any>())
        await { !AuthService.isLoggedIn() }
        // Logout leaves no notifications, ends the call and leaves no current call.
        assertEquals(0, shadowOf(notifications).allNotifications.size)
        assertTrue(call.isEndedState)
        assertNull(CallService.getCurrentCall())
    }

    @Test
    fun savedUsernames() {
        val program = Program.start()
        program.value(MAIN, "saveUsernames", arrayListOf("ann:1,bob:2"))
        assertEquals("ann:1,bob:2", program.value(MAIN, "getUsernames"))
        // A null list of usernames is read back as an empty string.
        program.value(MAIN, "saveUsernames", arrayListOf(null))
        assertEquals("", program.value(MAIN, "getUsernames"))
    }

    @Test
    fun backNavigation() {
        val program = Program.start()
        // The handler reads handled at each press, so changing it changes Dart's answer to the
        // next press.
        var handled = true
        // Dart's side of the main channel answers onBackPressed with handled and every other call
        // with null.
        program.dart.setDartHandler(MAIN) { call, result -> if (call.method == "onBackPressed") result.success(handled) else result.success(null) }
        program.activity.onBackPressed()
        // Idles the main looper once, so Dart's reply to the press is handled.
        await { true }
        assertFalse(program.activity.isFinishing)
        handled = false
        program.activity.onBackPressed()
        // Dart answered false, so the activity finishes.
        await { program.activity.isFinishing }

        val next = Program.start()
        next.value(MAIN, "onLanguageChanged", arrayListOf("vi", mapOf("system.quitConfirm" to "Nhấn lần nữa")))
        // With canGoBack false, a back press shows the quitConfirm toast and waits for a second
        // press.
        next.value(MAIN, "canGoBack", arrayListOf(false))
        next.activity.onBackPressed()
        assertEquals("Nhấn lần nữa", ShadowToast.getTextOfLatestToast())
        Thread.sleep(4100) // the press after 4 s asks again
        next.activity.onBackPressed()
        assertFalse(next.activity.isFinishing)
        // A second press soon after the first finishes the activity.
        next.activity.onBackPressed()
        assertTrue(next.activity.isFinishing)
    }

    @Test
    fun intentsReachMainActivity() {
        val tap = Intent(app, MainActivity::class.java).setAction("ActionTapNotification").putExtra("launchUrl", "app://chat/7")
        val program = Program.start(tap)
        // On a cold start, the tap's launchUrl is stored in Flutter's preferences for Dart to
        // read.
        assertEquals("app://chat/7", Prefs.getPreferences().getString("flutter.launchUrl", null))
        program.controller.newIntent(Intent(tap).putExtra("launchUrl", "app://chat/8"))
        // For a running activity, the new launchUrl goes to Dart on the push channel instead.
        assertEquals("app://chat/8", program.dart.callsToDart(PUSH).last().arguments)
        Program.start()
        // A start without the tap sets launchUrl to the empty string.
        assertEquals("", Prefs.getPreferences().getString("flutter.launchUrl", null))

        // A call's wake-up while the screen is locked: the call screen opens, its notification goes.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        val notifications = app.getSystemService(NotificationManager::class.java)
        // Notification 5 is the one the wake-up intent names by notificationId.
        notifications.notify(5, Notification())
        val ann = User().apply { serverId = 42; fullName = "Ann" }
        val call = Call("c1", ann, User().apply { serverId = 43 }, false, System.currentTimeMillis(), null, null)
        // The call must be in activeCalls for the wake-up to find it; the finally block removes it
        // so later tests do not see it.
        CallService.activeCalls["c1"] = call
        try {
            program.controller.newIntent(Intent(app, MainActivity::class.java).putExtra("livekitWakeup", "livekit").putExtra("notificationId", 5))
            assertEquals(0, notifications.activeNotifications.size)
            assertEquals("NewcallAndAnswer", (program.dart.callsToDart(MAIN).last { it.method == "onCallAction" }.arguments as Map<*, *>)["action"])
            // Drains every activity started so far; the sequence ends at the first null.
            val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
            assertTrue(started.toString(), CallActivity::class.java.name in started)
        } finally {
            CallService.activeCalls.remove("c1")
        }
    }
}
