package net.braravo.app

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import io.flutter.embedding.engine.dart.DartExecutor
import app.braravo.BraraVoApp
import app.datastore.SecureStore
import com.braravo.core.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import server.ChatServer
import server.Mosquitto

/**
 * The program as it runs: Robolectric has made BraraVoApplication from the manifest; [start] brings
 * up MainActivity, and Dart is played on its engine's messenger.
 */
class Program private constructor(val controller: ActivityController<MainActivity>) {
    val activity: MainActivity get() = controller.get()
    val dart: DartExecutor get() = activity.flutterEngine!!.dartExecutor

    /** Dart's call on channel, once the app has answered it (worker threads included). */
    fun call(channel: String, method: String, args: Any? = null, seconds: Int = 10): DartExecutor.Reply {
        val reply = dart.callFromDart(channel, method, args)
        await(seconds) { reply.done }
        return reply
    }

    fun main(method: String, args: Any? = null) = call(MAIN, method, args)

    /** The value of a call that must succeed. */
    fun value(channel: String, method: String, args: Any? = null): Any? {
        val reply = call(channel, method, args)
        check(reply.errorCode == null && !reply.notImplemented) { "$channel $method: $reply" }
        return reply.value
    }

    /**
     * Dart's settings that point the app at the stand-in chat server, as Dart makes them: [server]
     * as the gateway and as its proxy.
     */
    fun useServer(server: ChatServer = Program.server) {
        value(SECURE_PREFS, "setString", mapOf("key" to "customGW", "value" to server.address()))
        value(SECURE_PREFS, "setProxy", mapOf("value" to server.address()))
        value(SECURE_PREFS, "setSSLBlindTrust", mapOf("value" to true))
        value(MAIN, "onUpdateSettings", arrayListOf(mapOf("isREEnabled" to false)))
    }

    /** Names of the calls the app has made to Dart on channel. */
    fun callsToDart(channel: String = MAIN): List<String> = dart.callsToDart(channel).map { it.method }

    companion object {
        const val MAIN = "net.braravo.app.mainMethodChannel"
        const val SECURE_PREFS = "com.braraVo.channels.securePrefs"
        const val MESSAGES = "com.braravo.channels.messageService"
        const val REALTIME = "com.braravo.realtime.methodChannel"
        const val CALLS = "com.braravo.channels.callService"
        const val PUSH = "com.braravo.channels.firebase-messaging"

        /** The stand-in chat server the app's settings point at, one for all tests. */
        val server: ChatServer by lazy { ChatServer.start(0) }

        /** MainActivity started (created, started, resumed, visible), as the launcher starts it. */
        fun start(intent: Intent? = null): Program {
            newProcess()
            return Program(Robolectric.buildActivity(MainActivity::class.java, intent).setup())
        }

        private var application: Any? = null

        /**
         * A test's new Application is a new process: the app object, which outlives it in this JVM,
         * counts none of the former one's activities. The gateway settings are those an earlier
         * run has stored, pointing at [server]: the app makes its HTTP client once, at its first
         * request, with them (the blind trust holds through a proxy only).
         */
        fun newProcess() {
            val app = RuntimeEnvironment.getApplication()
            if (app === application) return
            application = app
            BraraVoApp.instance.tracker.visibleCount.set(0)
            BraraVoApp.instance.tracker.activityNames.clear()
            BraraVoApp.instance.terminated = false
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a1e0c1d2e3f4a5b")
            SecureStore.putEncrypted("customGW", server.address())
            SecureStore.putEncrypted("proxy", server.address())
            SecureStore.putEncrypted("sbt", "true")
        }

        /** The app's tones (raw/ringtone, ringback, busytone) as Robolectric's media player finds them. */
        fun tones() {
            val app = RuntimeEnvironment.getApplication()
            for (tone in listOf(R.raw.ringtone, R.raw.ringback, R.raw.busytone)) {
                val uri = Uri.parse("android.resource://${app.packageName}/$tone")
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), ShadowMediaPlayer.MediaInfo(1000, 0))
            }
        }

        /** The loopback MQTT broker, on the port the app's client connects to. */
        fun broker(): Mosquitto = Mosquitto.start(8883)
    }
}

/** Runs the main looper, letting worker threads go on, until done holds; fails after seconds. */
fun await(seconds: Int = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
