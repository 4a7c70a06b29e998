/*
 * Reports whether the device has a usable active network by reading that network's transports from
 * ConnectivityManager through the application's context. Only Wi-Fi, cellular and Ethernet count
 * as available.
 */
package app.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.braravo.BraraVoApp as MainApplication

object NetworkUtil {

    val isNetworkAvailable: Boolean
        get() {
        val instance = MainApplication.instance
        val context = instance.application
        // Stays NONE, giving false, when the context is null, no network is active, capabilities
        // are missing or the transport is of another kind.
        var defaultValue = NetworkType.NONE
            context?.let { context ->
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network: Network? = cm.activeNetwork
                if (network != null) {
                    val capabilities = cm.getNetworkCapabilities(network)
                    if (capabilities != null) {
                        // Checked in this order, so a network with both Wi-Fi and cellular
                        // transports is classed as Wi-Fi; only NONE versus the rest affects the
                        // result.
                        defaultValue = when {
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                                NetworkType.MOBILE_DATA
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                                NetworkType.ETHERNET
                            else -> defaultValue
                        }
                    }
                }
            }
            return defaultValue != NetworkType.NONE
        }

    /**
     * Renamed for Java because the property's getter already compiles to isNetworkAvailable().
     */
    @JvmName("isNetworkAvailableNow")
    fun isNetworkAvailable(): Boolean = isNetworkAvailable
}
