/*
 * Builds and sends gateway commands. On first use it derives a shared session key from a fresh key
 * pair and a fixed server public key. For each call it puts routing data, the public key and a
 * random nonce in the query string, wraps the command in a JSON envelope, and encrypts it with the
 * session key and nonce when the config enables encryption. It then passes the envelope to the
 * subclass's post, and decrypts and unwraps the reply. Subclasses supply only the transport,
 * through post and setProxy, and the companion gives the shared instance.
 */
package app.gateway

import android.util.Base64
import android.util.Log
import app.chat.AuthService
import app.datastore.SecureStore
import app.debug.Monitor
import app.device.CipherUtil
import app.net.HttpResult
import app.braravo.EnvConfig
import app.channels2.ServiceSupplier
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale
import org.libsodium.jni.SodiumJNI

abstract class EncryptedHttpClient {

    /**
     * Shared secret from the key exchange. It stays null until the first sendRequest2 finishes the
     * key setup, and that call also encrypts and decrypts with it.
     */
    var sessionKey: ByteArray? = null
    var publicKey: String? = null
    @Volatile
    var keyReady = false
    var encrypted = true
    var host: String? = null
    var trustAllCerts = false
    /**
     * Read once when the instance is created, so a later change of session does not update it.
     */
    var token: String? = AuthService.currentSession?.token

    val lock = Any()

    private fun String.encodeUrl(encoding: String = "utf-8") : String = URLEncoder.encode(this, encoding)

    open fun setProxy(proxy: String?) {}

    @Throws(FailoverHttpClient.RetryException::class, IOException::class)
    abstract fun post(timeOut: Int, url: String, body: String): HttpResult?

    /**
     * Sends a command to a service through the gateway, optionally with the session token.
     */
    fun sendRequest2(
        service: String,
        command: String,
        params: JsonObject? = null,
        apiVersion: String = "v1",
        noToken: Boolean = true,
        timeOut: Int = 0
    ): String? {
        // Double-checked setup: the unlocked read lets later calls skip the lock. keyReady is
        // assigned last, so through the volatile write no thread sees it true before sessionKey
        // and publicKey are set.
        if (!keyReady)
            synchronized(lock) {
                if (!keyReady)
                    try {
                        val edPubServ = Base64.decode("Ql0GNr0YvSKe3j22glRYMvroOSbXvU/pHqIlp1REKAQ=", Base64.NO_WRAP)
                        val sessionKeys = CipherUtil.getInstance().generateKeyPair()

                        // shared key from our secret key and the server's public key
                        val cipher = CipherUtil.getInstance()
                        val ecdhKey = ByteArray(SodiumJNI.crypto_scalarmult_bytes())
                        // If any step here throws, the exception is rethrown and keyReady stays
                        // false, so the next call runs the whole key setup again.
                        cipher.checkResult(SodiumJNI.crypto_scalarmult(ecdhKey, sessionKeys["sk"], edPubServ))
                        sessionKey = ecdhKey

                        publicKey = String(Base64.encode(sessionKeys["pk"], Base64.NO_WRAP), Charsets.UTF_8)
                        keyReady = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        throw e
                    }
            }
        CipherUtil.getInstance()
        // A secretbox nonce is 24 bytes. The same nonce encrypts this request and decrypts its
        // reply, so it has to be fresh for each call.
        val nonceBytes = ByteArray(24)
        SodiumJNI.randombytes_buf(nonceBytes, 24)
        val nonce = String(Base64.encode(nonceBytes, Base64.NO_WRAP), Charsets.UTF_8)

        val query = JsonObject()
        query.addProperty("env", EnvConfig.env.name.lowercase(Locale.US))
        query.addProperty("service", service)
        // For example, service "chat" and command "Send" with the default version give
        // "/v1/chat/send"; only the command is lowercased.
        query.addProperty("path", "/$apiVersion/${service}/${command.lowercase(Locale.US)}")
        query.addProperty("key", publicKey)
        query.addProperty("nonce", nonce)
        // "ne"=1 is added only when encryption is off, which tells the gateway that the body is
        // plain.
        if (!EnvConfig.config.enabled) query.addProperty("ne", "1")
        val queryString = StringBuilder()
        // Pairs are written in insertion order, each with a leading "&", so the URL takes the form
        // "host?&env=...". A pair whose encoding throws is left out.
        for (k in query.keySet()) {
            val v = query.get(k).asString
            if (k.isEmpty()) continue
            try {
                val value = v ?: "null"
                val encoded = value.encodeUrl()
                queryString.append("&").append(k).append("=").append(encoded)
            } catch (e: Exception) {
            }
        }
        val config = EnvConfig.config
        // A decrypted "customGW" value in SecureStore takes the place of the configured endpoint
        // host.
        val url = "https://" + (SecureStore.getDecrypted("customGW") ?: config.endpoint.value.host) + "?" + queryString.toString()

        val req2 = JsonObject()
        // The counter lives in the companion and is incremented under its lock, so ids stay
        // distinct across instances. For example, counter 4 gives "chat:Send:5".
        req2.addProperty("callerId", "$service:$command:${synchronized(Companion) { ++callerCounter }}")
        req2.addProperty("service", service)
        req2.addProperty("command", command)
        req2.addProperty("version", apiVersion)
        if (params != null) req2.add("params", params)
        // The token is added only when noToken is true, which is the default; passing false leaves
        // it out.
        if (noToken) req2.addProperty("token", token)
        val body = if (config.enabled) {
            val plain = req2.toString().toByteArray(StandardCharsets.UTF_8)
            val cipher = CipherUtil.getInstance()
            // secretbox_easy writes the MAC followed by the ciphertext, so the buffer is macbytes
            // longer than the plaintext. The result is then sent as Base64.
            val cipherText = ByteArray(SodiumJNI.crypto_secretbox_macbytes() + plain.size)
            cipher.checkResult(SodiumJNI.crypto_secretbox_easy(cipherText, plain, plain.size, nonceBytes, sessionKey))
            String(Base64.encode(cipherText, Base64.NO_WRAP), Charsets.UTF_8)
        } else {
            req2.toString()
        }

        val logRequestId =
            "${service}/${command}/${req2.get("callerId")}"
                .let { service ->
                    "${service}-${req2.hashCode()}"
                }
        Log.v("Monitor", "sendRequest() :::::::::::::::::::::")
        Monitor.logRequest(req2, "____REST____$logRequestId")
        val noResponse = RuntimeException("Request failed: No response!")
        Log.d(
            "HttpClient",
            ":::::::::::::::::::::: START REQUEST: /$apiVersion/$service/$command ::::::::::::::::::::::::"
        )
        Log.d("HttpClient", "URL = $url")
        // Only a deep copy has the token removed for the log; the envelope that is sent is
        // unchanged.
        Log.d("HttpClient", "FULL PARAMS (/$apiVersion/$service/$command) = ${req2.deepCopy().apply { remove("token") }}")

        val res = post(timeOut, url, body)
        if (res != null) {
            val rb = if (config.enabled) {
                try {
                    val encryptedBody = res.body as ByteArray
                    val cipher = CipherUtil.getInstance()
                    // A body shorter than the MAC makes this size negative, and the resulting
                    // exception is logged and rethrown by the catch below.
                    val plain = ByteArray(encryptedBody.size - SodiumJNI.crypto_secretbox_macbytes())
                    cipher.checkResult(SodiumJNI.crypto_secretbox_open_easy(plain, encryptedBody, encryptedBody.size, nonceBytes, sessionKey))
                    String(plain, StandardCharsets.UTF_8)
                } catch (e: Exception) {
                    Log.d("HttpClient", "RESPONSE: /$apiVersion/$service/$command: Code = ${res.code}; FAILED TO DECRYPT! Encrypted Body = ${String(res.body as ByteArray, StandardCharsets.UTF_8)}")
                    Log.d("HttpClient", ":::::::::::::::::::::: END REQUEST: /$apiVersion/$service/$command ::::::::::::::::::::::::")
                    Monitor.logResponse(JsonObject().apply { addProperty("exception", "${e.message}: ${e.stackTrace}") }, logRequestId)
                    throw e
                }
            } else {
                String(res.body as ByteArray, StandardCharsets.UTF_8)
            }
            Log.d("HttpClient", "RESPONSE: /$apiVersion/$service/$command: Code = ${res.code}; Body = $rb")
            Log.d("HttpClient", ":::::::::::::::::::::: END REQUEST: /$apiVersion/$service/$command ::::::::::::::::::::::::")
            // A non-empty error or errorCode throws. A reply without "result" returns the whole
            // text. Otherwise the result's JSON text is returned, so a string result keeps its
            // quotes and a JSON null gives null.
            val response: JsonObject = Gson().fromJson(rb, JsonObject::class.java)
            response.apply {
                Monitor.logResponse(this, logRequestId)
                val error = get("error")?.asString ?: ""
                val errorCode = get("errorCode")?.asString ?: ""
                if (error.isNotEmpty() || errorCode.isNotEmpty())
                    throw ConversationNotFoundException(error, errorCode)
                if (!has("result"))
                    return rb
                get("result")?.let {
                    val str = it.toString()
                    if (str != null && str != "null")
                        return str
                }
            }
            return null
        }
        Monitor.logResponse(JsonObject().apply { addProperty("exception", "${noResponse.message}: ${noResponse.stackTrace}") }, logRequestId)
        // Reached only when post returned null.
        throw noResponse
    }

    /** [sendRequest2] under the names the services and the long-poll client use. */
    fun sendDefault(service: String, command: String, params: JsonObject?, apiVersion: String): String? =
        sendRequest2(service, command, params, apiVersion)

    /**
     * isLongPoll is not used; httpTimeoutMillis goes to post as the read timeout.
     */
    fun request(
        service: String,
        command: String,
        params: JsonObject?,
        apiVersion: String,
        isLongPoll: Boolean,
        httpTimeoutMillis: Int
    ): String? = sendRequest2(service, command, params, apiVersion, timeOut = httpTimeoutMillis)

    @JvmName("hostOf")
    fun getHost(): String? = host

    companion object {
        @JvmField
        var callerCounter = 1L

        @get:JvmName("instanceValue")
        val instance: EncryptedHttpClient by lazy { ServiceSupplier(2).get() as EncryptedHttpClient }

        @JvmName("sharedInstance")
        fun getInstance(): EncryptedHttpClient = instance
    }
}
