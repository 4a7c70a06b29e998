package app.braravo

import app.datastore.SecureStore

class ApiEndpoint(val configMx: EnvironmentConfig.ConfigGetterB) {
    var enabled = true

    /** The media server's base URL, e.g. "https://media.example". */
    val environment: String get() = getBaseUrl()

    /** False while the "customGW" setting points the app at a gateway of its own. */
    val isBuiltIn: Boolean? get() = SecureStore.getDecrypted("customGW").isNullOrBlank()

    fun getUrl(): String = getBaseUrl()

    fun getBaseUrl(): String {
        configMx()
        return "https://${configMx().b}"
    }

    /**
     * Absent "useDF" gives false, a stored blank value gives null, otherwise "true" in any case
     * gives true.
     */
    fun getDfFlag(): Boolean? {
        SecureStore.initPreferences()
        SecureStore.securePreferences!!.run {
            if (!contains("useDF")) {
                configMx()
                return false
            } else {
                val value = SecureStore.getDecrypted("useDF")
                if (value.isNullOrBlank())
                    return null
                else
                    return value.toBoolean()
            }
        }
    }
}
