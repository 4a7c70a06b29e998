package app.chat

import android.util.Base64
import app.braravo.BraraVoApp
import app.braravo.EnvironmentConfig
import app.datastore.Prefs
import app.device.CipherUtil
import app.device.DateUtil
import app.realtime.MultiFunction
import net.braravo.app.Program
import net.braravo.app.await
import server.ChatServer

/**
 * The program started against the stand-in server, the realtime host of every environment this
 * machine, and Dart's settings pointing the gateway and its failover hosts at the server.
 */
fun startWith(server: ChatServer): Program {
    EnvironmentConfig.configs.values.forEach { it.c = "127.0.0.1" }
    // the realtime service's background hook, which a process registers once, lost with the last
    // test's Application (its terminate clears the visibility listeners)
    val tracker = BraraVoApp.instance.tracker
    if (tracker.visibilityListeners.none { it is MultiFunction }) tracker.addOnAppVisibleChanged(MultiFunction(0))
    return Program.start().also {
        it.useServer(server)
        it.main("onUpdateSettings", arrayListOf(mapOf("fds" to server.address())))
    }
}

/** A user of the stand-in server with its key seed. */
class Account(val server: ChatServer, val id: Long, name: String) {
    val seed: String = Base64.encodeToString(ByteArray(32) { (id + it).toByte() }, Base64.NO_WRAP)
    val publicKey: String = Base64.encodeToString(CipherUtil.getInstance().keyPairFromSeed(Base64.decode(seed, Base64.NO_WRAP))["pk"] as ByteArray, Base64.NO_WRAP)
    val token: String

    init {
        server.addUser(id, name, publicKey)
        token = server.addSession(id)
    }

    /** This user's sealing of a conversation key for the owner of publicKey: "sealed|own public key". */
    fun sealFor(publicKey: String, key: String) = CipherUtil.getInstance().encryptSharedKey(seed, publicKey, key) + "|" + this.publicKey

    /** Dart's sign-in (after signing out whoever was in): the user and session in the secure prefs, the logon user id, then onLoggedIn. */
    fun signIn(program: Program) {
        program.main("onLoggedOut")
        await { AuthService.currentUser == null }
        val user = """{"serverId":$id,"fullName":"User $id","publicKey":"$publicKey"}"""
        val session = """{"session":{"client":{"id":$id,"password":7},"subs":[${server.sub(id)}]},"seedUser":"$seed",
            "token":{"value":"$token","expireMins":1440,"refreshAt":"${DateUtil.formatTimestamp(System.currentTimeMillis())}"}}"""
        program.value(Program.SECURE_PREFS, "setCurrentUser", mapOf("value" to user))
        program.value(Program.SECURE_PREFS, "setCurrentSession", mapOf("value" to session))
        // Dart's shared preferences, as the app holds them from its first start
        Prefs.getPreferences().edit().putLong("flutter.logonUserId", id).commit()
        program.main("onLoggedIn")
    }
}
