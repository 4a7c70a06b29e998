/*
 * Answers two kinds of Flutter method-channel calls on worker threads. PrefsCallTask ties the
 * realtime connection to a login. It first tries a local login. If that fails, it closes any open
 * realtime connection and replies with an error; otherwise it connects and replies true.
 * SecurePrefsCallTask maps each call name to one read or write on SecureStore, sometimes also
 * updating the shared EncryptedHttpClient or EnvironmentConfig, and replies through
 * SecPrefsChannel. Exceptions inside SecurePrefsCallTask go to ExecutorTask on the main thread
 * rather than being answered here.
 */
package app.channels2

import android.util.Log
import app.braravo.BraraVoApp
import app.braravo.EnvironmentConfig
import app.datastore.SecureStore
import app.gateway.EncryptedHttpClient
import app.chat.AuthService
import app.realtime.RealtimeService
import app.tasks.ExecutorTask
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import com.braravo.core.models.User
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * run replies to result with an error when no login can be obtained; otherwise it replies with
 * true after connect3 returns, or with the exception connect3 throws.
 */
class PrefsCallTask(
    private val call: MethodCall,
    private val result: MethodChannel.Result,
) : Runnable {
        override fun run() {
            // make sure we are signed in
            if (!AuthService.isLoggedIn()) {
                Log.i("REventChannel", "Not logged in. Login locally now...")
                // A local login is tried only when the first check fails, and its outcome is not
                // used, so the login state is read again below.
                AuthService.syncLocalLogin()
            }

            if (!AuthService.isLoggedIn()) {
                Log.w("REventChannel", "DO NOT CONNECT: Failed to login locally.")
                // With no login, any realtime connection that is already open is closed before the
                // error reply.
                if (RealtimeService.isConnected2()) {
                    Log.w("REventChannel", "Cannot login so disconnect!")
                    RealtimeService.disconnect2()
                }
                RealtimeEvtChannel.sendError(result, Exception("User is not logged in!"))
                return
            }

            try {
                // useHLP defaults to false when the argument is absent or null; if connect3
                // throws, the true reply is skipped and the exception is sent instead.
                RealtimeService.connect3(call.argument<Boolean>("useHLP") ?: false)
                RealtimeEvtChannel.sendResult(result, true)
            } catch (e1: Exception) {
                e1.printStackTrace()
                RealtimeEvtChannel.sendError(result, e1)
            }
        }

    }

/**
 * Runnable that dispatches on call.method; every typed value is stored as text, so each setter
 * writes a string and the matching getter parses it back.
 */
class SecurePrefsCallTask(
    private val call: MethodCall,
    private val result: MethodChannel.Result,
) : Runnable {
    override fun run() {
        try {
            val method = call.method
            // A missing key argument falls back to the empty string rather than failing.
            val key = call.argument<String>("key") ?: ""
            when (method) {
                "setString" -> {
                    var value = call.argument<String>("value")
                    // A null value is written as the empty string.
                    value = value ?: ""
                    SecureStore.putEncrypted(key, value)
                    SecPrefsChannel.sendResult(result, true)
                }

                "getString" -> {
                    val result1 = SecureStore.getDecrypted(key)
                    SecPrefsChannel.sendResult(result, result1)
                }

                "setBoolean" -> {
                    var value = call.argument<Boolean>("value")
                    // Null becomes false, and the boolean is written as the text "true" or
                    // "false".
                    value = value != null && value
                    SecureStore.putEncrypted(key, value.toString())
                    SecPrefsChannel.sendResult(result, true)
                }

                "getBoolean" -> {
                    var result1 = SecureStore.getDecrypted(key)
                    // Replies null when nothing is stored; otherwise String.toBoolean gives true
                    // only for "true" in any letter case, so any other stored text reads as false.
                    SecPrefsChannel.sendResult(result, result1?.toBoolean())

                }

                "setCurrentUser" -> {
                    val value = call.argument<String>("value")
                    if (value == null) {
                        SecureStore.removeCurrentUser()
                    } else {
                        // The incoming JSON is parsed into a User and serialized again with
                        // toDartJson, and the text that round trip yields is what gets stored
                        // under "cu".
                        val u = User()
                        u.loadDartJson(BaseModel.gson.fromJson(
                            value, JsonObject::class.java))

                        SecureStore.putEncrypted(
                            "cu",
                            (u.toDartJson()).toString()
                        )
                    }
                    SecPrefsChannel.sendResult(result, true)
                }

                "getCurrentUser" -> {
                    // Null when no user is stored, otherwise the stored user serialized again with
                    // toDartJson.
                    val result1: String? =
                        SecureStore.getCurrentUser()?.toDartJson()?.toString()
                    SecPrefsChannel.sendResult(result, result1)
                }

                "setCurrentSession" -> {
                    val aswString = call.argument<String>("value")
                    if (aswString == null) {
                        SecureStore.removeCurrentSession()
                    } else {
                        SecureStore.putEncrypted(
                            "si",
                            aswString
                        )
                    }
                    SecPrefsChannel.sendResult(result, true)
                }

                "getCurrentSession" -> {
                    val result1 = SecureStore.getDecrypted("si")
                    SecPrefsChannel.sendResult(result, result1)
                }

                "getInt" -> {
                    // An absent entry yields 0, but stored text that is not an integer throws and
                    // reaches the catch below; getLong, getDouble and getFloat handle both cases
                    // the same way.
                    val result1 = SecureStore.getDecrypted(key)
                    SecPrefsChannel.sendResult(
                        result,
                        result1?.toInt() ?: 0
                    )
                }

                "setInt" -> {
                    // The standard Flutter codec delivers Dart ints that fit in 32 bits as Int; a
                    // null value is stored as "0".
                    var value = call.argument<Int>("value")
                    value = value ?: 0
                    SecureStore.putEncrypted(key, value.toString())
                    SecPrefsChannel.sendResult(result, true)
                }

                "getLong" -> {
                    val result1 = SecureStore.getDecrypted(key)
                    SecPrefsChannel.sendResult(
                        result,
                        result1?.toLong() ?: 0L
                    )
                }

                "setLong" -> {
                    // Read as Number because the codec sends a Dart int as Int or Long depending
                    // on its size, e.g. 5 arrives as Int and 2^40 as Long; both end up as Long
                    // here.
                    var value = call.argument<Number>("value")?.toLong()
                    value = value ?: 0L
                    SecureStore.putEncrypted(key, value.toString())
                    SecPrefsChannel.sendResult(result, true)
                }

                "getDouble" -> {
                    val result1 = SecureStore.getDecrypted(key)
                    SecPrefsChannel.sendResult(
                        result,
                        result1?.toDouble() ?: 0.0
                    )
                }

                "setDouble" -> {
                    var value = call.argument<Double>("value")
                    value = value ?: 0.0
                    SecureStore.putEncrypted(key, value.toString())
                    SecPrefsChannel.sendResult(result, true)
                }

                "getFloat" -> {
                    val result1 = SecureStore.getDecrypted(key)
                    SecPrefsChannel.sendResult(
                        result,
                        result1?.toFloat() ?: 0.0f
                    )
                }

                "setFloat" -> {
                    // Dart doubles arrive as Double, so they are narrowed to Float before being
                    // written; null becomes 0.0.
                    var value = call.argument<Number>("value")?.toFloat()
                    value = value ?: 0.0f
                    SecureStore.putEncrypted(key, value.toString())
                    SecPrefsChannel.sendResult(result, true)
                }

                "setSSLBlindTrust" -> {
                    var value = call.argument<Boolean>("value")
                    value = value ?: false
                    SecureStore.putEncrypted("sbt", value.toString())
                    // The flag is persisted under "sbt", set on the shared EncryptedHttpClient,
                    // and then setProxy is called again with the client's current host.
                    EncryptedHttpClient.getInstance().apply { trustAllCerts = value }.setProxy(EncryptedHttpClient.getInstance().getHost())
                    SecPrefsChannel.sendResult(result, true)
                }

                "setProxy" -> {
                    val value = call.argument<String>("value")
                    // Null or whitespace-only text removes the stored proxy; any other text is
                    // stored exactly as given, without trimming.
                    if (value == null || value.isBlank()) {
                        SecureStore.removeValue("proxy")
                    } else {
                        SecureStore.putEncrypted("proxy", value)
                    }
                    // ifBlank turns blank text into null, so host is cleared in exactly the cases
                    // where the stored entry was removed, and setProxy is then re-run with that
                    // host.
                    EncryptedHttpClient.getInstance().apply { host = value?.ifBlank { null } }.setProxy(EncryptedHttpClient.getInstance().getHost())
                    SecPrefsChannel.sendResult(result, true)
                }

                "setMqttMonitor" -> {
                    val value = call.argument<String>("value")
                    // The value is passed on unchanged, null included.
                    EnvironmentConfig.updateMonitorAddress(value)
                    SecPrefsChannel.sendResult(result, true)
                }

                "remove" -> {
                    SecureStore.removeValue(key)
                    SecPrefsChannel.sendResult(result, true)
                }

                else -> {
                    // An unrecognized method name gets no reply here; result is handed to
                    // DisconnectTask with argument 1 on the main thread.
                    BraraVoApp.getInstance().runOnMainThread(DisconnectTask(1, result))
                }
            }
        } catch (e: Exception) {
            // Any exception from the branches above, such as a getter's parse failure, is passed
            // with result to ExecutorTask with argument 14 on the main thread.
            BraraVoApp.getInstance().runOnMainThread(ExecutorTask(14, result, e))
        }
    }
}
