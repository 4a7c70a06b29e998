/*
 * Supplies one object or resource id for each kind when get is called: a thread pool, the app_name
 * string id, a configured HTTP client, an image picker API, or the large notification icon id.
 */
package app.channels2

import app.device.ThreadPool
import app.functions.ActionHandler
import app.gateway.DirectHttpClient
import app.gateway.EncryptedHttpClient
import app.gateway.FailoverHttpClient
import app.datastore.SecureStore
import app.braravo.EnvironmentConfig
import app.braravo.BraraVoApp
import io.flutter.plugins.imagepicker.ImagePickerApi

class ServiceSupplier(val kind: Int) : ActionHandler {
    override fun get(): Any {
        return when (kind) {
            0 -> ThreadPool("SecPrefsChannelTPool", 2, 4, 512, 1000)
            1 -> getAppName()
            2 -> getProxyHttpClient()
            3 -> ImagePickerApi.Companion.create()
            else -> getNotificationIcon()
        }
    }

    /**
     * Looks the id up by name at run time and yields 0 when there is no application or no such
     * resource.
     */
    private fun getAppName(): Int = BraraVoApp.getInstance().getApplication()?.let { context ->
        context.resources.getIdentifier("app_name", "string", context.packageName)
    } ?: 0

    private fun getNotificationIcon(): Int = BraraVoApp.getInstance().getApplication()?.let { context ->
        context.resources.getIdentifier("notification_icon_large", "drawable", context.packageName)
    } ?: 0

    private fun getProxyHttpClient(): EncryptedHttpClient {
        val client: EncryptedHttpClient = if (EnvironmentConfig.endpoint.isBuiltIn == false) {
            DirectHttpClient()
        } else {
            FailoverHttpClient()
        }

        // The stored proxy is applied when it differs from the client host or the client is still
        // marked encrypted; the host is then updated in either case.
        SecureStore.getDecryptedOrNull("proxy").let { proxy ->
            if (proxy != client.host || client.encrypted)
                client.setProxy(proxy)
            client.host = proxy
        }

        (SecureStore.getDecryptedOrNull("sbt")?.toBoolean() ?: false).let { sbt ->
            if (sbt != client.trustAllCerts || client.encrypted)
                client.apply { trustAllCerts = sbt }.setProxy(client.host)
            client.trustAllCerts = sbt
        }

        client.encrypted = false
        return client
    }

}
