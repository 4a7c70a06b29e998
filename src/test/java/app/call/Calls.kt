package app.call

import android.Manifest
import android.content.Intent
import app.chat.Account
import app.chat.AuthService
import app.chat.startWith
import com.braravo.core.ui.call.CallActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.flutter.plugin.common.MethodCall
import net.braravo.app.Program
import net.braravo.app.await
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ChatServer

/**
 * The signed-in user of a call test, and the partner the server plays: new ones for each test, as
 * the app's database keeps their conversation from test to test.
 */
var ME = 7_000_000_100L
var PARTNER = 7_000_000_101L

/**
 * The program pointed at server and signed in as ME, as Dart signs in, with its realtime connected
 * over the long-poll and the microphone and camera granted; PARTNER is a user of the server.
 */
fun signedIn(server: ChatServer): Program {
    ME += 2
    PARTNER += 2
    val me = Account(server, ME, "Me Myself")
    Account(server, PARTNER, "Pat Partner")
    val p = startWith(server)
    // the realtime transport is the long-poll, also when the app reconnects by itself
    p.value(Program.SECURE_PREFS, "setBoolean", mapOf("key" to "useHLP", "value" to true))
    me.signIn(p)
    p.value(Program.REALTIME, "connect", mapOf("useHLP" to true))
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
    Program.tones()
    return p
}

/** The call screen Dart's startCall asked for, started as the system starts it. */
fun placedCallScreen(): CallActivity {
    val app = RuntimeEnvironment.getApplication()
    var screen: Intent? = null
    await { generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.hasExtra(CallActivity.EXTRA_USER_ID) }?.also { screen = it } != null }
    return Robolectric.buildActivity(CallActivity::class.java, screen).setup().get()
}

/** Dart signs out: the current call ends and the realtime connection closes. */
fun signOut(p: Program) {
    p.main("onLoggedOut")
    await { AuthService.currentUser == null && CallService.getCurrentCall() == null }
}

/** PARTNER's call signal to ME, as the server relays a direct message. */
fun signal(server: ChatServer, body: JsonObject) {
    val result = JsonObject().apply {
        addProperty("senderId", PARTNER)
        addProperty("userId", ME)
        addProperty("messageType", 0)
        add("body", body)
    }
    server.publish(ME, JsonObject().apply {
        addProperty("type", 1)
        addProperty("command", "OnDirectMessage")
        add("result", result)
    })
}

fun body(callId: String, cmd: String, vararg fields: Pair<String, Any>) = JsonObject().apply {
    addProperty("callId", callId)
    addProperty("cmd", cmd)
    addProperty("senderId", PARTNER)
    for ((k, v) in fields) {
        when (v) {
            is JsonObject -> add(k, v)
            is JsonArray -> add(k, v)
            is Number -> addProperty(k, v)
            is Boolean -> addProperty(k, v)
            else -> addProperty(k, v.toString())
        }
    }
}

/** A remote ICE candidate as the partner's device sends it. */
fun candidates() = JsonArray().apply {
    add(JsonObject().apply {
        addProperty("sdp", "candidate:1 1 udp 2122260223 127.0.0.1 50999 typ host")
        addProperty("sdpMLineIndex", 0)
        addProperty("sdpMid", "0")
    })
}

/** The bodies of the call signals the app has sent to PARTNER with cmd, oldest first. */
fun sent(server: ChatServer, cmd: String): List<JsonObject> = server.received()
    .filter { it.get("command").asString == "sendDirectMessage" }
    .map { it.getAsJsonObject("params").getAsJsonObject("message").getAsJsonObject("body") }
    .filter { it.get("cmd").asString == cmd }

/** The arguments of the app's calls to Dart named method, oldest first. */
fun toDart(p: Program, method: String): List<Map<*, *>> =
    p.dart.callsToDart(Program.MAIN).filter { it.method == method }.map { it.arguments as Map<*, *> }

/** PARTNER's offer of a call to ME, made callTime (ms since the epoch), with its description and a candidate. */
fun offer(server: ChatServer, callId: String, video: Boolean = false, callTime: Long = System.currentTimeMillis()) {
    val sdp = "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\n" +
        (if (video) "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:1\r\n" else "")
    val desc = JsonObject().apply { addProperty("type", "offer"); addProperty("description", sdp) }
    val sender = JsonObject().apply { addProperty("userId", PARTNER); addProperty("name", "Pat Partner"); addProperty("avatar", "") }
    signal(server, body(callId, "offer", "desc" to desc, "sender" to sender, "video" to video, "callTime" to callTime, "candidates" to candidates()))
}
