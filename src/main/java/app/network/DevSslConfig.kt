package app.network

import app.debug.TrustAllManager
import java.security.KeyStore
import java.security.Provider
import javax.net.ssl.ManagerFactoryParameters
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.TrustManagerFactorySpi

/**
 * TLS settings outside production: the realtime broker of a test environment carries a
 * certificate of its own, so any certificate is trusted there.
 */
object DevSslConfig {
    private class TrustAllSpi : TrustManagerFactorySpi() {
        override fun engineInit(ks: KeyStore?) {}

        override fun engineInit(spec: ManagerFactoryParameters?) {}

        override fun engineGetTrustManagers(): Array<TrustManager> = arrayOf(TrustAllManager)
    }

    private class TrustAllFactory :
        TrustManagerFactory(TrustAllSpi(), object : Provider("DevTrust", "1.0", "Trusts any certificate") {}, "DevTrustAll")

    val trustManagerFactory: TrustManagerFactory by lazy { TrustAllFactory().apply { init(null as KeyStore?) } }
}
