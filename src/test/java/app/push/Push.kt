package app.push

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.util.Base64
import app.datastore.Prefs
import app.device.CipherUtil
import com.google.firebase.messaging.RemoteMessage
import net.braravo.app.FirebaseMessaging
import net.braravo.app.Program
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The push server's message, delivered to the app's FirebaseMessaging service. */
fun push(event: Int, data: String, vararg fields: Pair<String, String>) {
    val bundle = Bundle()
    bundle.putString("event", "$event")
    bundle.putString("data", data)
    for ((key, value) in fields) bundle.putString(key, value)
    Robolectric.buildService(FirebaseMessaging::class.java).create().get().onMessageReceived(RemoteMessage(bundle))
}

/** The notifications the app has in the tray. */
fun posted(): List<Notification> =
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

fun Notification.text(key: String): String? = extras.getCharSequence(key)?.toString()

/** The public key (Base64) of a seed's key pair. */
fun publicKey(seed: String): String =
    Base64.encodeToString(CipherUtil.getInstance().keyPairFromSeed(Base64.decode(seed, Base64.NO_WRAP))["pk"] as ByteArray, Base64.NO_WRAP)

/** Dart signs user id in on the stand-in server: its user, session and logon id stored. */
fun Program.signIn(id: Long, seed: String) {
    val server = Program.server
    server.addUser(id, "Me", publicKey(seed))
    val token = server.addSession(id)
    useServer()
    value(Program.SECURE_PREFS, "setCurrentUser", mapOf("value" to """{"serverId":$id,"fullName":"Me"}"""))
    value(Program.SECURE_PREFS, "setCurrentSession", mapOf("value" to
        """{"session":{"client":{"id":$id,"password":1},"subs":[${server.sub(id)}]},"token":{"value":"$token",""" +
            """"createdTime":${System.currentTimeMillis()},"expireMins":60},"seedUser":"$seed"}"""))
    Prefs.getPreferences().edit().putLong(Prefs.keyPrefix + "logonUserId", id).commit()
    main("onLoggedIn")
}
