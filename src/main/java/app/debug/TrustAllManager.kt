package app.debug

import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/** Trusts every certificate: the "SSL blind trust" setting for debugging through a proxy. */
object TrustAllManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}
