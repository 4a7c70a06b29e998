package app.braravo

import app.datastore.SecureStore

/**
 * The hosts of one environment: a is the API gateway, b the media server, c the emitter. The
 * defaults are production's.
 */
open class EnvConfig {
    var a: String = "gw.example"
    var b: String = "media.example"
    var c: String = "emitter.example"

    /**
     * The gateway of this environment: its host, the failover gateways (the gateway itself unless
     * the "fds" setting names others) and the Host header each fronted host is sent with.
     */
    class GatewayEndpoint(val host: String, val gateways: Array<String>, val hostMap: Map<String, String>)

    val endpoint: Lazy<GatewayEndpoint> = lazy { GatewayEndpoint(a, arrayOf(a), mapOf("https://$a" to a)) }

    /** The TURN servers of this environment's media host; calls reach them with their TURN credentials. */
    val ICE_SERVERS: List<String> get() = listOf("turn:$b:3478?transport=udp", "turn:$b:3478?transport=tcp")

    /** The STUN server of the media host, reached without credentials. */
    val STUN_SERVERS: List<String> get() = listOf("stun:$b:3478")

    /** The MQTT broker's host. */
    val serverHost: String get() = c

    /** Request encryption, the setting "isREEnabled"; it holds for every environment. */
    val enabled: Boolean get() = EnvironmentConfig.endpoint.enabled

    /** The "useDF" setting: go to the failover gateways at once. */
    fun getDfFlag(): Boolean? = EnvironmentConfig.endpoint.getDfFlag()

    /** A flag stored in the secure store (e.g. "useHLP"); def when it is absent. */
    fun getBooleanConfigValue(key: String, def: Boolean): Boolean =
        SecureStore.getDecrypted(key)?.toBoolean() ?: def

    companion object {
        /** The current environment and its config. */
        val env: EnvType get() = EnvironmentConfig.getEnvironment()

        val config: EnvConfig get() = EnvironmentConfig.config
    }
}

class QaConfig : EnvConfig()

class DevConfig : EnvConfig()

class UatConfig : EnvConfig()
