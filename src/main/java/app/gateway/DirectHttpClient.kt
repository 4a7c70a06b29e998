package app.gateway

import app.debug.TrustAllManager
import app.net.HttpResult
import bd.e_2
import Xc.q_2
import Xc.r_2
import Xc.t_2
import Xc.v_2
import Xc.w_2
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager

class DirectHttpClient : EncryptedHttpClient() {
    var client: r_2? = null
    var timeoutClient: Pair<Int, r_2>? = null

    override fun setProxy(proxy: String) { client = buildClient(proxy); timeoutClient = null }

    @Throws(IOException::class)
    override fun post(timeOut: Int, url: String, body: String): HttpResult? {
        val res = v_2.a_2.a(body, jsonMediaType).let { b ->
            val request = t_2.a_2()
            request.d(url)
            request.c("POST", b)
            e_2(
                when {
                    timeOut <= 0 -> {
                        if (client == null) client = buildClient(null)
                        client!!
                    }
                    timeoutClient == null || timeoutClient?.first != timeOut -> {
                        if (client == null) client = buildClient(null)
                        client!!.let { base ->
                            r_2(base.a().apply { a(timeOut.toLong()) }).also { timeoutClient = Pair(timeOut, it) }
                        }
                    }
                    else -> timeoutClient!!.second
                },
                request.a()
            ).d()
        }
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

    companion object {
        @JvmField
        val jsonMediaType: q_2 = q_2.a_2.a("application/json; charset=utf-8")
    }
}
