/*
 * Maps each environment to its hosts and resolves the current environment from the encrypted
 * "cenv" setting on every lookup. The getter classes, the holders built from them and the endpoint
 * all call getEnvironment when used. So a change to "cenv" takes effect on their next call without
 * rebuilding anything. updateMonitorAddress stores or clears the monitor address and connects or
 * closes the monitor socket to match.
 */
package app.braravo

import app.adapter.TypedHolder
import app.datastore.SecureStore
import app.glue.ConfigHolder
import app.monitor.MonitorClient

object EnvironmentConfig {

    /**
     * Holds every EnvType that getEnvironment can return, which keeps the !! lookups below from
     * failing; PROD keeps EnvConfig's defaults.
     */
    val configsByEnvironment: LinkedHashMap<EnvType, EnvConfig> = linkedMapOf(
        EnvType.PROD to EnvConfig(),
        EnvType.QA to QaConfig().apply {
            a = "gw.beta.example"
            b = "media.beta.example"
            c = "emitter.beta.example"
        },
        EnvType.DEV to DevConfig().apply {
            a = "gw.alpha.example"
            b = "media.alpha.example"
            c = "emitter.alpha.example"
        },
        EnvType.UAT to UatConfig().apply {
            a = "gw.rc.example"
            b = "media.rc.example"
            c = "emitter.rc.example"
        }
    )


    class ConfigGetterC: () -> EnvConfig {
        override fun invoke(): EnvConfig {
            return configsByEnvironment[getEnvironment()]!!
        }
    }

    class ConfigGetterA: () -> EnvConfig {
        override fun invoke(): EnvConfig {
            return configsByEnvironment[getEnvironment()]!!
        }
    }


    class ConfigGetterB: () -> EnvConfig {
        override fun invoke(): EnvConfig {
            return configsByEnvironment[getEnvironment()]!!
        }
    }


    val mediaConfig = TypedHolder(8, ConfigGetterC())


    val emitterConfig = ConfigHolder(ConfigGetterA())

    fun updateMonitorAddress(address: String?) {
        if (address.isNullOrBlank())
            SecureStore.removeValue("mqttMonitor")

        // The port is parsed before anything is stored. An address whose port is not a number
        // therefore throws and leaves the stored value unchanged.
        if (!address.isNullOrBlank()) {
            val parts = address.split(":")
            val port = parts[1].toInt()
            SecureStore.putEncrypted("mqttMonitor", address)
            MonitorClient.connect(parts[0], port, true)
            return
        }
        // Reached only for a blank or null address; with no open socket there is nothing to close,
        // and the client fields stay as they are.
        val socket = MonitorClient.socket ?: return
        MonitorClient.outputStream?.close()
        socket.close()
        MonitorClient.socket = null
        MonitorClient.outputStream = null
        MonitorClient.clientState = null
        MonitorClient.clientInfo = null
    }

    fun getEnvironment(): EnvType {
        return when (SecureStore.getDecrypted("cenv")) {
            "prod" -> EnvType.PROD
            "dev" -> EnvType.DEV
            "uat" -> EnvType.UAT
            // An absent setting means PROD, and any other unrecognised value, not only one for QA,
            // maps to QA.
            null -> EnvType.PROD
            else -> EnvType.QA
        }
    }

    val endpoint = ApiEndpoint(ConfigGetterB())

    val configs get() = configsByEnvironment

    /** The current environment's config. */
    val config: EnvConfig get() = configsByEnvironment[getEnvironment()]!!

    /** The endpoint settings, such as the request-encryption flag "enabled". */
    val settings get() = endpoint

    fun currentEnvironment(): EnvType = getEnvironment()

    fun env(): EnvType = getEnvironment()
}
