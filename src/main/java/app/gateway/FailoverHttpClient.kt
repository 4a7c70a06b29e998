/*
 * Posts directly to the backend URL first and, when that fails for a reason other than a timeout
 * or a lost network, retries through a list of gateway hosts. A gateway call sends the request to
 * the gateway but sets the Host header to the configured backend host, and it sends short requests
 * as GET with the body in the query string. gatewayIndex persists between calls, so a gateway that
 * answered is tried first next time. After the last gateway fails, the index resets to zero and
 * the error is thrown. Clients are cached as in the direct client, and the base client is created
 * under this object's monitor.
 */
package app.gateway

import android.net.Uri
import android.util.Base64
import app.datastore.SecureStore
import app.debug.TrustAllManager
import app.device.NetworkUtil
import app.net.HttpResult
import app.braravo.EnvConfig
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.EOFException
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import java.net.SocketTimeoutException
import java.nio.charset.StandardCharsets
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

/**
 * FailoverHttpClient posts to the backend and falls back to the gateway hosts when that fails.
 */
class FailoverHttpClient : EncryptedHttpClient() {

    class RetryException : Exception()

    /**
     * Position in the gateway list to try next. A success does not reset it; it returns to zero
     * only after the last gateway fails.
     */
    var gatewayIndex = 0
    @get:JvmName("clientValue") @set:JvmName("clientValue")
    var client: OkHttpClient? = null
    var timeoutClient: Pair<Int, OkHttpClient>? = null

    override fun setProxy(proxy: String?) { client = buildClient(proxy); timeoutClient = null }

    @JvmName("clientOrNew")
    fun getClient(): OkHttpClient = synchronized(this) { if (client == null) client = buildClient(null); client!! }

    fun clientWithTimeout(timeOut: Int): OkHttpClient =
        when {
            timeOut <= 0 -> getClient()
            timeoutClient == null || timeoutClient?.first != timeOut -> getClient().newBuilder().apply { readTimeout(timeOut.toLong(), TimeUnit.MILLISECONDS) }.build().also { timeoutClient = Pair(timeOut, it) }
            else -> timeoutClient!!.second
        }

    fun buildClient(proxy: String?): OkHttpClient {
        val builder = OkHttpClient.Builder().apply { retryOnConnectionFailure(false) }
        builder.connectTimeout(10_000L, TimeUnit.MILLISECONDS); builder.readTimeout(10_000L, TimeUnit.MILLISECONDS); builder.writeTimeout(10_000L, TimeUnit.MILLISECONDS)
        if (!proxy.isNullOrBlank()) {
            val parts = proxy.split(":")
            val p = Proxy(Proxy.Type.HTTP, InetSocketAddress(parts[0], parts[1].toInt()))
            builder.proxy(p)
            if (trustAllCerts) {
                builder.sslSocketFactory(
                    SSLContext.getInstance("TLS").apply {
                        val trustAllCerts = arrayOf<TrustManager>(TrustAllManager)
                        init(null, trustAllCerts, null)
                    }.socketFactory,
                    TrustAllManager
                )
            }
        }
        return builder.build()
    }

    @Throws(EOFException::class)
    fun getRequest(url: String, body: String, serviceURL: String, timeOut: Int): Response {
        val request = Request.Builder()
        val config = EnvConfig.config
        // Without encryption the JSON body is Base64-encoded for the query string, while the
        // encrypted body is already Base64.
        val encodedBody = if (!config.enabled) String(Base64.encode(body.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP), StandardCharsets.UTF_8) else body
        val getUrl = "$url&body=$encodedBody"
        var target = url
        // short requests go as GET with the body in the query, long ones as POST
        if (getUrl.length <= 3 * 1024) {
            request.method("GET", null)
            target = getUrl
        } else {
            request.method("POST", body.toRequestBody(jsonMediaType))
        }
        val u = Uri.parse(target)
        // The target's scheme, path and query are kept, and only the authority is swapped for the
        // gateway.
        request.url("${u.scheme}://$serviceURL/${u.encodedPath}?${u.encodedQuery}")
        val endpoint = config.endpoint.value
        val host = endpoint.hostMap["https://" + endpoint.host] ?: throw IllegalStateException("Cannot be null!!")
        request.addHeader("Host", host)
        val timeoutClient = clientWithTimeout(timeOut)
        return timeoutClient.newCall(request.build()).execute()
    }

    @Throws(IOException::class)
    fun postRequest(timeOut: Int, url: String, body: String): HttpResult? {
        val b = body.toRequestBody(jsonMediaType)
        val request = Request.Builder()
        request.url(url)
        request.method("POST", b)
        val res = clientWithTimeout(timeOut).newCall(request.build()).execute()
        // response encryption flag, read but not used
        val isbm = res.header("sc-enc") == "1"
        val responseBody = res.body ?: return null
        val code = res.code
        val bytes = responseBody.bytes()
        val result = HttpResult()
        result.code = code
        result.body = bytes
        return result
    }

    @Throws(RetryException::class, IOException::class)
    override fun post(timeOut: Int, url: String, body: String): HttpResult? {
        var r: HttpResult? = null
        try {
            // When this flag is true, the direct call is skipped and the gateway path is taken at
            // once; the offline check below also lets a RetryException through.
            if (EnvConfig.config.getDfFlag() == true) {
                throw RetryException()
            }
            r = postRequest(timeOut, url, body) // normal call to backend...
        } catch (e: Exception) {
            // A timeout is rethrown without trying any gateway, and so is any other error while
            // the network is down.
            if (e is SocketTimeoutException) throw e
            if (!NetworkUtil.isNetworkAvailable() && e !is RetryException) throw e
            val saved = SecureStore.getDecrypted("fds")
            // A comma-separated "fds" list in SecureStore replaces the configured gateways; for
            // example, "a,b" gives two gateways.
            val gateways = (if (saved != null && !saved.isBlank()) saved.split(",").toTypedArray() else null)
                ?: EnvConfig.config.endpoint.value.gateways
            val gateway = gateways[gatewayIndex]
            try {
                val res = getRequest(url, body, gateway, timeOut) // call to failsafe gateway endpoint
                val isbm = res.header("sc-enc") == "1"
                val responseBody = res.body ?: return null
                val code = res.code
                val bytes = responseBody.bytes()
                val result = HttpResult()
                result.code = code
                result.body = bytes
                return result
            } catch (exc: Exception) {
                if (!NetworkUtil.isNetworkAvailable()) throw exc
                if (gatewayIndex < gateways.size - 1) {
                    // The recursive call first tries the direct post again, unless the flag forces
                    // the gateway path, and only then uses the next gateway. With three gateways,
                    // a call makes at most three gateway attempts before it resets and throws.
                    gatewayIndex += 1; r = post(timeOut, url, body)
                } else { gatewayIndex = 0; throw exc }
            }
        }
        return r
    }

    companion object {
        @JvmField
        val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()
    }
}
