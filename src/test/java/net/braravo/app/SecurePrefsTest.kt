/*
 * Plays Dart on the secure-preferences channel: typed setters and getters, removal and absent
 * defaults, error replies, the current user and session, and connection settings, among them an
 * MQTT monitor address the app connects to. Program.value is used where the call must succeed, and
 * Program.call where an error or not-implemented reply is the result checked.
 */
package net.braravo.app

import net.braravo.app.Program.Companion.SECURE_PREFS
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J9: Dart's secure preferences. */
@RunWith(RobolectricTestRunner::class)
class SecurePrefsTest {
    @Test
    fun storesReadsAndRemovesValues() {
        val program = Program.start()
        // Setters send the key and the value; getters send only the key.
        fun set(method: String, key: String, value: Any?) = program.value(SECURE_PREFS, method, mapOf("key" to key, "value" to value))
        fun get(method: String, key: String) = program.value(SECURE_PREFS, method, mapOf("key" to key))

        set("setString", "s", "text")
        set("setBoolean", "b", true)
        set("setInt", "i", 7)
        set("setLong", "l", 1L shl 40)
        set("setDouble", "d", 2.5)
        // Dart's codec sends a small int as Integer and every double as Double.
        set("setLong", "small", 7)
        set("setFloat", "f", 1.5)
        // Each getter returns the type it names: the Int 7 set by setLong reads back as 7L, and
        // the 1.5 set by setFloat reads back as 1.5f.
        assertEquals(listOf("text", true, 7, 1L shl 40, 7L, 2.5, 1.5f),
            listOf(get("getString", "s"), get("getBoolean", "b"), get("getInt", "i"), get("getLong", "l"), get("getLong", "small"), get("getDouble", "d"), get("getFloat", "f")))

        // Absent values: null for text and flags, zero for numbers; a null string is stored empty.
        program.value(SECURE_PREFS, "remove", mapOf("key" to "s"))
        assertEquals(listOf(null, null, 0, 0L, 0.0, 0.0f),
            listOf(get("getString", "s"), get("getBoolean", "none"), get("getInt", "none"), get("getLong", "none"), get("getDouble", "none"), get("getFloat", "none")))
        set("setString", "s", null)
        assertEquals("", get("getString", "s"))

        // Text that is no number is an error.
        set("setString", "n", "seven")
        // Uses call, not value, because an error reply is what is checked; value would throw.
        assertNotNull(program.call(SECURE_PREFS, "getInt", mapOf("key" to "n")).errorCode)
        // Unlike the main channel, this channel answers an unknown method as not implemented.
        assertTrue(program.call(SECURE_PREFS, "noSuchMethod").notImplemented)
    }

    @Test
    fun currentUserSessionAndConnectionSettings() {
        val program = Program.start()
        val session = """{"session":{"subs":[]},"token":{"value":"tk9","createdTime":1,"expireMins":5}}"""
        program.value(SECURE_PREFS, "setCurrentUser", mapOf("value" to """{"serverId":42,"fullName":"Ann"}"""))
        program.value(SECURE_PREFS, "setCurrentSession", mapOf("value" to session))
        val user = program.value(SECURE_PREFS, "getCurrentUser") as String
        // The user is checked by its two fields rather than as the exact string, while the session
        // must come back unchanged.
        assertTrue(user, user.contains("\"serverId\":42") && user.contains("\"fullName\":\"Ann\""))
        assertEquals(session, program.value(SECURE_PREFS, "getCurrentSession"))
        program.value(SECURE_PREFS, "setCurrentUser", mapOf("value" to null))
        program.value(SECURE_PREFS, "setCurrentSession", mapOf("value" to null))
        // Setting null removes both the current user and the current session.
        assertNull(program.value(SECURE_PREFS, "getCurrentUser"))
        assertNull(program.value(SECURE_PREFS, "getCurrentSession"))

        program.value(SECURE_PREFS, "setProxy", mapOf("value" to "127.0.0.1:3128"))
        assertEquals("127.0.0.1:3128", program.value(SECURE_PREFS, "getString", mapOf("key" to "proxy")))
        program.value(SECURE_PREFS, "setProxy", mapOf("value" to " "))
        // A blank proxy removes the "proxy" key instead of storing the blank.
        assertNull(program.value(SECURE_PREFS, "getString", mapOf("key" to "proxy")))
        program.value(SECURE_PREFS, "setSSLBlindTrust", mapOf("value" to true))
        // The blind-trust flag is stored under "sbt" and reads back as a boolean.
        assertEquals(true, program.value(SECURE_PREFS, "getBoolean", mapOf("key" to "sbt")))

        // The monitor: connected to while set, let go when cleared.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { monitor ->
            monitor.soTimeout = 5000
            // Setting the monitor makes the app connect to it, so accept returns that connection.
            program.value(SECURE_PREFS, "setMqttMonitor", mapOf("value" to "127.0.0.1:${monitor.localPort}"))
            monitor.accept().use { client ->
                program.value(SECURE_PREFS, "setMqttMonitor", mapOf("value" to null))
                client.soTimeout = 5000
                // After the monitor is cleared, the app's side is closed, so read returns -1 at
                // end of stream; a read that stays open times out after 5 s.
                assertEquals(-1, client.getInputStream().read())
            }
            assertNull(program.value(SECURE_PREFS, "getString", mapOf("key" to "mqttMonitor")))
        }
    }
}
