/*
 * Shares one default-network callback among all listeners: the first addListener registers it, and
 * removeListener unregisters it when the last listener leaves. Each change is mapped to a
 * NetworkType and sent to every listener.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.device.NetworkType

/**
 * Tells its listeners the type of the default network each time it changes, NONE when it is
 * lost. It watches the network only while it has listeners.
 */
object NetworkChangeReceiver {
    /**
     * A set kept in insertion order: a listener added twice is stored once, and listeners are
     * called in the order added.
     */
    private val listeners = LinkedHashSet<(NetworkType) -> Unit>()
    private var callback: ConnectivityManager.NetworkCallback? = null

    @Synchronized
    fun addListener(listener: (NetworkType) -> Unit, context: Context) {
        listeners.add(listener)
        // Already watching; the new listener just joins.
        if (callback != null) return
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val cb = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                notifyListeners(
                    when {
                        // Wi-Fi is tested first, so a network carrying both Wi-Fi and cellular
                        // reports WIFI.
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE_DATA
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
                        else -> NetworkType.NONE
                    }
                )
            }

            override fun onLost(network: Network) {
                notifyListeners(NetworkType.NONE)
            }
        }
        cm.registerDefaultNetworkCallback(cb)
        callback = cb
    }

    @Synchronized
    fun removeListener(listener: (NetworkType) -> Unit, context: Context) {
        listeners.remove(listener)
        // With no callback registered there is nothing to unregister.
        val cb = callback ?: return
        if (listeners.isEmpty()) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.unregisterNetworkCallback(cb)
            callback = null
        }
    }

    private fun notifyListeners(type: NetworkType) {
        // Calls a copy taken under the lock, so a listener may add or remove listeners while being
        // called.
        val current = synchronized(this) { listeners.toList() }
        for (listener in current) listener(type)
    }
}
