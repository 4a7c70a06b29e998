/*
 * Checks the application's start and end and MainActivity's start and end. The first test stores
 * what an earlier run would leave, terminates the app object, and runs onCreate again to see the
 * login and strings restored and the service restarted. The other two check that every channel is
 * registered, that Dart hears of the activity's stop and destroy, and that removing the task tells
 * Dart and clears notifications.
 */
package net.braravo.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.braravo.BraraVoApp
import app.chat.AuthService
import app.chat.TurnInfoTask
import app.datastore.Prefs
import app.datastore.SecureStore
import app.device.StringFormatter
import net.braravo.app.Program.Companion.CALLS
import net.braravo.app.Program.Companion.MAIN
import net.braravo.app.Program.Companion.MESSAGES
import net.braravo.app.Program.Companion.PUSH
import net.braravo.app.Program.Companion.REALTIME
import net.braravo.app.Program.Companion.SECURE_PREFS
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J1, J2: the app's start, and the main screen's start and end. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The Application Robolectric made from the manifest, cast so onCreate and onTerminate can be
     * called on it.
     */
    private val app = RuntimeEnvironment.getApplication() as BraraVoApplication

    @Test
    fun appStartsServiceLogsInFromStoreAndDetachesOnTerminate() {
        Program.newProcess()
        // Starting the application started BraraVoService, which is found among the started
        // services.
        assertEquals(BraraVoService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // What an earlier run stored: Dart's user, session and strings.
        SecureStore.putEncrypted("cu", """{"serverId":42,"fullName":"Ann"}""")
        SecureStore.putEncrypted("si", """{"session":{},"token":{"value":"tk1","createdTime":${System.currentTimeMillis()},"expireMins":600}}""")
        Prefs.getPreferences().edit().putLong("flutter.logonUserId", 42).putString("flutter.str.greet", "Hi")
            .remove("flutter.lastAppVisibleTime").commit()
        TurnInfoTask(0).call()

        app.onTerminate()
        assertFalse(AuthService.observers.contains(BraraVoApp.instance))
        // Termination detaches the app object from AuthService and records the last visible time.
        assertTrue(Prefs.getPreferences().contains("flutter.lastAppVisibleTime"))

        // The next start of the process: its app object is new.
        BraraVoApp.instance.terminated = false
        app.onCreate()
        // The login from the stored user and session happens off the main thread, so the test
        // waits for it.
        await { AuthService.isLoggedIn() }
        assertEquals(42L, AuthService.currentUser.serverId)
        // Strings are loaded from keys with the "flutter.str." prefix and held without it.
        assertEquals("Hi", StringFormatter.strings["greet"])
        assertEquals(BraraVoService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Clears the stored user and session, so later tests do not start logged in.
        SecureStore.removeCurrentUser()
        SecureStore.removeCurrentSession()
        TurnInfoTask(0).call()
    }

    @Test
    fun mainScreenRegistersChannelsAndTellsDartItsEnd() {
        val program = Program.start()
        // Every channel Dart uses is registered, the "ringtones" channel included.
        for (channel in listOf(MAIN, SECURE_PREFS, MESSAGES, REALTIME, CALLS, PUSH, "ringtones")) {
            assertTrue(channel, program.dart.hasMethodCallHandler(channel))
        }
        program.controller.pause().stop()
        // onAppStateChanged calls may follow the stop, so the last other call is checked.
        assertEquals("onActivityStop", program.callsToDart().last { it != "onAppStateChanged" })
        program.controller.destroy()
        assertEquals("onActivityDestroy", program.callsToDart().last())
    }

    @Test
    fun removedTaskTellsDartAndClearsNotifications() {
        val program = Program.start()
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notifications.notify(7, Notification())
        val service = Robolectric.buildService(BraraVoService::class.java).create().get()
        // The service is built on its own; the task is removed with no intent.
        service.onTaskRemoved(null)
        assertEquals("onActivityDestroy", program.callsToDart().last())
        assertEquals(0, shadowOf(notifications).allNotifications.size)
        // Removing the task also stops the service by itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
