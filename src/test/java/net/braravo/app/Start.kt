package net.braravo.app

import app.chat.Account
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.flutter.plugin.common.MethodCall
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: the program under Robolectric from the manifest (BraraVoApplication, then
 * MainActivity), with Dart played from a file of channel calls, one a line: channel, method, JSON
 * arguments. Prints each reply ("(no reply)" for a call left unanswered) and each call the app
 * makes to Dart. Robolectric's media player is given the app's tones.
 *
 *     mvn -q test -Dtest=Start -Dstart.calls=src/test/start/sample.calls
 *
 * The stand-in chat server starts with the program, the app's stored settings pointing at it. Other
 * lines: "server user <id> <name>" seeds a user with a session and keys, whose token later lines
 * name as $token<id>; "server message <from> <to> <text>" stores a message in the two users'
 * conversation, named $conv<from>_<to>; "server frame <to> <JSON>" puts a realtime frame on the
 * user's topic; "signin <id>" signs the user in as Dart does; "wait <ms>"
 * lets the app run; "#" starts a comment.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        val file = File(System.getProperty("start.calls") ?: "src/test/start/sample.calls")
        val program = Program.start()
        Program.tones()
        val channels = listOf(Program.MAIN, Program.SECURE_PREFS, Program.MESSAGES, Program.REALTIME,
            Program.CALLS, Program.PUSH)
        val toDart = { channel: String, call: MethodCall -> println("to Dart: $channel ${call.method} ${call.arguments}") }
        for (channel in channels) program.dart.callsToDart(channel).forEach { toDart(channel, it) }
        program.dart.setDartObserver(toDart)
        val server = Program.server
        println("chat server on ${server.address()}")
        val accounts = HashMap<String, Account>()
        val names = HashMap<String, String>()
        program.useServer()
        for (raw in file.readLines()) {
            var line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            for ((name, value) in names.entries.sortedByDescending { it.key.length }) line = line.replace("$$name", value)
            val words = line.split(Regex("\\s+"), limit = 3)
            when {
                words[0] == "server" && words.getOrNull(1) == "user" -> {
                    val (id, name) = words[2].split(Regex("\\s+"), limit = 2)
                    accounts[id] = Account(server, id.toLong(), name)
                    names["token$id"] = accounts[id]!!.token
                }
                words[0] == "server" && words.getOrNull(1) == "message" -> {
                    val (from, to, text) = words[2].split(Regex("\\s+"), limit = 3)
                    val conv = names.getOrPut("conv${from}_$to") {
                        server.addConversation(1, from.toLong(), mapOf(to.toLong() to null), 0).toString()
                    }
                    server.addMessage(conv.toLong(), from.toLong(), 1, """{"text":"$text"}""", text, 0)
                }
                words[0] == "server" && words.getOrNull(1) == "frame" -> {
                    val (to, frame) = words[2].split(Regex("\\s+"), limit = 2)
                    server.publish(to.toLong(), JsonParser.parseString(frame).asJsonObject)
                }
                words[0] == "signin" -> accounts[words[1]]!!.signIn(program)
                words[0] == "wait" -> {
                    val end = System.currentTimeMillis() + words[1].toLong()
                    await(60) { System.currentTimeMillis() >= end }
                }
                else -> {
                    val args = words.getOrNull(2)?.let { flutterValue(JsonParser.parseString(it)) }
                    println("> ${words[0]} ${words[1]} ${words.getOrNull(2) ?: ""}")
                    val reply = program.dart.callFromDart(words[0], words[1], args)
                    // a call the app never answers (the ringtone calls) prints "(no reply)" after 5 s
                    runCatching { await(5) { reply.done } }
                    println("< $reply")
                }
            }
        }
        program.controller.pause().stop().destroy()
        await { true }
    }

    /** A JSON value as Flutter's codec hands it to the app: ints as Int or Long, lists and maps. */
    private fun flutterValue(json: JsonElement): Any? = when {
        json.isJsonNull -> null
        json.isJsonArray -> json.asJsonArray.mapTo(ArrayList()) { flutterValue(it) }
        json.isJsonObject -> json.asJsonObject.entrySet().associateTo(HashMap()) { it.key to flutterValue(it.value) }
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        json.asJsonPrimitive.isString -> json.asString
        else -> json.asBigDecimal.let { n ->
            when {
                n.scale() > 0 && n.stripTrailingZeros().scale() > 0 -> n.toDouble()
                n.toLong() in Int.MIN_VALUE..Int.MAX_VALUE -> n.toInt()
                else -> n.toLong()
            }
        }
    }
}
