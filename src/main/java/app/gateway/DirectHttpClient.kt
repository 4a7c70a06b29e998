/*
 * Sends the gateway's request body as a plain JSON POST through OkHttp and returns the status code
 * and raw response bytes, with no fallback to other hosts. One base client is built lazily, or by
 * setProxy, and a second client with a custom read timeout is derived from it and cached together
 * with that timeout. setProxy rebuilds the base client and clears the cached one, so the next
 * timed call derives a fresh client from the new proxy settings.
 */
package app.gateway

import app.debug.TrustAllManager
import app.net.HttpResult
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

class DirectHttpClient : EncryptedHttpClient() {
    var client: OkHttpClient? = null
    /**
     * Holds only the most recent custom timeout and the client derived for it, so alternating
     * between two timeout values builds a new client on every switch.
     */
    var timeoutClient: Pair<Int, OkHttpClient>? = null

    override fun setProxy(proxy: String?) { client = buildClient(proxy); timeoutClient = null }

    @Throws(IOException::class)
    override fun post(timeOut: Int, url: String, body: String): HttpResult? {
        val res = body.toRequestBody(jsonMediaType).let { b ->
            val request = Request.Builder()
            request.url(url)
            request.method("POST", b)
            (
                when {
                    // Zero or a negative value means the base client is used, with its default 10
                    // second read timeout.
                    timeOut <= 0 -> {
                        if (client == null) client = buildClient(null)
                        client!!
                    }
                    timeoutClient == null || timeoutClient?.first != timeOut -> {
                        if (client == null) client = buildClient(null)
                        client!!.let { base ->
                            base.newBuilder().apply { readTimeout(timeOut.toLong(), TimeUnit.MILLISECONDS) }.build().also { timeoutClient = Pair(timeOut, it) }
                        }
                    }
                    else -> timeoutClient!!.second
                }
            ).newCall(
                request.build()
            ).execute()
        }
        // response encryption flag, read but not used
        val isbm = res.header("sc-enc") == "1"
        // A missing body yields null instead of an HttpResult, which sendRequest2 treats as a
        // request with no response.
        val responseBody = res.body ?: return null
        val code = res.code
        val bytes = responseBody.bytes()
        val result = HttpResult()
        result.code = code
        result.body = bytes
        return result
    }

    fun buildClient(proxy: String?): OkHttpClient {
        val builder = OkHttpClient.Builder().apply { retryOnConnectionFailure(false) }
        builder.connectTimeout(10_000L, TimeUnit.MILLISECONDS); builder.readTimeout(10_000L, TimeUnit.MILLISECONDS); builder.writeTimeout(10_000L, TimeUnit.MILLISECONDS)
        if (!proxy.isNullOrBlank()) {
            // The proxy must be "host:port". A value without a colon fails at parts[1], and a
            // non-numeric port throws NumberFormatException.
            val parts = proxy.split(":")
            val p = Proxy(Proxy.Type.HTTP, InetSocketAddress(parts[0], parts[1].toInt()))
            builder.proxy(p)
            // trustAllCerts is read from the base class only while a client is being built and
            // only when a proxy is given, so a later change takes effect only after setProxy
            // builds a new client.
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

    companion object {
        @JvmField
        val jsonMediaType: MediaType = "application/json; charset=utf-8".toMediaType()
    }
}
