package app.gateway

import android.net.Uri
import android.util.Base64
import app.datastore.SecureStore
import app.debug.TrustAllManager
import app.device.NetworkUtil
import app.net.HttpResult
import app.braravo.EnvConfig
import bd.e_2
import Xc.n_2
import Xc.q_2
import Xc.r_2
import Xc.t_2
import Xc.v_2
import Xc.w_2
import java.io.EOFException
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.SocketTimeoutException
import java.nio.charset.StandardCharsets
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

/**
 * FailoverHttpClient posts to the backend and falls back to the gateway hosts when that fails.
 */
class FailoverHttpClient : EncryptedHttpClient() {

    class RetryException : Exception()

    var gatewayIndex = 0
    var client: r_2? = null
    var timeoutClient: Pair<Int, r_2>? = null

    override fun setProxy(proxy: String) { client = buildClient(proxy); timeoutClient = null }

    fun getClient(): r_2 = synchronized(this) { if (client == null) client = buildClient(null); client!! }

    fun clientWithTimeout(timeOut: Int): r_2 =
        when {
            timeOut <= 0 -> getClient()
            timeoutClient == null || timeoutClient?.first != timeOut -> r_2(getClient().a().apply { a(timeOut.toLong()) }).also { timeoutClient = Pair(timeOut, it) }
            else -> timeoutClient!!.second
        }

    fun buildClient(proxy: String?): r_2 {
        val builder = r_2.a_2().apply { f = false }
        builder.w = Yc.b_2.b(10_000L); builder.a(10_000L); builder.y = Yc.b_2.b(10_000L)
        if (!proxy.isNullOrBlank()) {
            val parts = proxy.split(":")
            val p = Proxy(Proxy.Type.HTTP, InetSocketAddress(parts[0], parts[1].toInt()))
            if (p != builder.l) { builder.A = null }
            builder.l = p
            if (trustAllCerts) {
                builder.b(
                    SSLContext.getInstance("TLS").apply {
                        val trustAllCerts = arrayOf<TrustManager>(TrustAllManager)
                        init(null, trustAllCerts, null)
                    }.socketFactory
                )
            }
        }
        return r_2(builder)
    }

    @Throws(EOFException::class)
    fun getRequest(url: String, body: String, serviceURL: String, timeOut: Int): w_2 {
        val request = t_2.a_2()
        val config = EnvConfig.config
        val encodedBody = if (!config.enabled) String(Base64.encode(body.toByteArray(StandardCharsets.UTF_8), Base64.NO_WRAP), StandardCharsets.UTF_8) else body
        val getUrl = "$url&body=$encodedBody"
        var target = url
        // short requests go as GET with the body in the query, long ones as POST
        if (getUrl.length <= 3 * 1024) {
            request.c("GET", null)
            target = getUrl
        } else {
            request.c("POST", v_2.a_2.a(body, jsonMediaType))
        }
        val u = Uri.parse(target)
        request.d("${u.scheme}://$serviceURL/${u.encodedPath}?${u.encodedQuery}")
        val endpoint = config.endpoint.value
        val host = endpoint.hostMap["https://" + endpoint.host] ?: throw IllegalStateException("Cannot be null!!")
        n_2.b_2.a("Host")
        n_2.b_2.b(host, "Host")
        request.c.a("Host", host)
        val timeoutClient = clientWithTimeout(timeOut)
        return e_2(timeoutClient, request.a()).d()
    }

    @Throws(IOException::class)
    fun postRequest(timeOut: Int, url: String, body: String): HttpResult? {
        val b = v_2.a_2.a(body, jsonMediaType)
        val request = t_2.a_2()
        request.d(url)
        request.c("POST", b)
        val res = e_2(clientWithTimeout(timeOut), request.a()).d()
        // response encryption flag, read but not used
        val isbm = w_2.a(res, "sc-enc") == "1"
        val responseBody = res.v ?: return null
        val code = res.s
        val bytes = responseBody.a()
        val result = HttpResult()
        result.code = code
        result.body = bytes
        return result
    }

    @Throws(RetryException::class, IOException::class)
    override fun post(timeOut: Int, url: String, body: String): HttpResult? {
        var r: HttpResult? = null
        try {
            if (EnvConfig.config.getDfFlag() == true) {
                throw RetryException()
            }
            r = postRequest(timeOut, url, body) // normal call to backend...
        } catch (e: Exception) {
            if (e is SocketTimeoutException) throw e
            if (!NetworkUtil.isNetworkAvailable() && e !is RetryException) throw e
            val saved = SecureStore.getDecrypted("fds")
            val gateways = (if (saved != null && !saved.isBlank()) saved.split(",").toTypedArray() else null)
                ?: EnvConfig.config.endpoint.value.gateways
            val gateway = gateways[gatewayIndex]
            try {
                val res = getRequest(url, body, gateway, timeOut) // call to failsafe gateway endpoint
                val isbm = w_2.a(res, "sc-enc") == "1"
                val responseBody = res.v ?: return null
                val code = res.s
                val bytes = responseBody.a()
                val result = HttpResult()
                result.code = code
                result.body = bytes
                return result
            } catch (exc: Exception) {
                if (!NetworkUtil.isNetworkAvailable()) throw exc
                if (gatewayIndex < gateways.size - 1) {
                    gatewayIndex += 1; r = post(timeOut, url, body)
                } else { gatewayIndex = 0; throw exc }
            }
        }
        return r
    }

    companion object {
        @JvmField
        val jsonMediaType: q_2 = q_2.a_2.a("application/json; charset=utf-8")
    }
}
