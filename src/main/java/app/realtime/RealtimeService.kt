/*
 * Singleton that owns the current RealtimeClient, choosing an MQTT or HLP client, and registers
 * itself as that client's listener. It forwards messages and connection changes to its own
 * listener list. The reconnect callbacks it attaches decide when a client stops retrying and
 * schedule a disconnect or give-up task. disconnect detaches and shuts down the client, and a
 * visibility hook disconnects when the app goes to the background.
 */
package app.realtime

import android.util.Log
import app.call.CallService
import app.device.NetworkUtil
import app.device.ThreadPool
import app.braravo.EnvironmentConfig
import app.braravo.BraraVoApp
import com.google.gson.JsonObject

object RealtimeService : RealtimeClient.Listener {
    private const val TAG = "RealtimeService"
    var client: RealtimeClient? = null
    /**
     * Reset for each new client, and increased only by the MQTT callback while the network is
     * available.
     */
    private var failedCount = 0
    private val listeners: MutableList<RealtimeClient.Listener> = ArrayList()

    init {
        // Registered once, when the object is first used.
        BraraVoApp.getInstance().lifecycleTracker.addOnAppVisibleChanged(MultiFunction(0))
    }

    //~ api
    //=============================================================================================

    val isConnected: Boolean
        get() {
            // No client counts as not connected; every read is logged.
            val ret: Boolean = client?.isConnected() ?: false
            Log.d(TAG, "${client?.getClientName()}.isConnected(): $ret")
            return ret
        }

    fun addListener(listener: RealtimeClient.Listener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun connect(isRetry: Boolean) {
        if (isConnected) return
        // A retry or the useHLP config value selects the HLP client; otherwise a fresh MQTT client
        // is made.
        if (isRetry || EnvironmentConfig.config.getBooleanConfigValue("useHLP", false)) {
            connectHlp()
        } else {
            failedCount = 0
            val newClient: RealtimeClient = MqttClient()
            client = newClient
            newClient.reconnectCallback = ::onMqttClientConnectFailed
            if (!newClient.listeners.contains(this)) newClient.listeners.add(this)
            newClient.connect()
        }
    }

    fun connectHlp() {
        Log.i(TAG, "connectToHLP(): !!!!!!!!!!! use HLP !!!!!!!!!!")
        failedCount = 0
        val newClient = HlpClient(0)
        client = newClient
        if (!newClient.listeners.contains(this)) newClient.listeners.add(this)
        newClient.reconnectCallback = ::onHLPConnectFailed
        newClient.connect()
    }

    fun reset() = disconnect()

    /** connect, disconnect and isConnected under the names the channels and tasks use. */
    fun connect3(isRetry: Boolean) = connect(isRetry)

    fun disconnect2() = disconnect()

    fun isConnected2(): Boolean = isConnected

    fun disconnect() {
        Log.d(TAG, "disconnect(): Explicitly disconnect")
        val ref = client
        // Cleared first so isConnected reads false at once and the next connect builds a new
        // client.
        client = null
        ref?.listeners?.remove(this)
        ref?.apply {
            // Set even if the client is not connected, so its loss reports, messages and retries
            // stop.
            autoReconnectEnabled = false
            explicitlyDisconnected = true
            if (isConnected()) synchronized(lock) {
                if (isConnected()) {
                    Log.i("RealtimeClient", "${getClientName()}.disconnect(): Disconnecting...")
                    disconnect(5000)
                    if (!isConnected()) {
                        notifyConnectionChanged(false)
                        Log.i("RealtimeClient", "${getClientName()}.disconnect(): Disconnected explicitly.")
                    } else {
                        Log.w("RealtimeClient", "${getClientName()}.disconnect(): Disconnecting failed.")
                    }
                    // Client listeners and callback are dropped only when the client was connected
                    // at both checks.
                    listeners.clear()
                    reconnectCallback = null
                }
            }
        }
        // Own listeners always hear a disconnect, even when there was no client.
        for (b in listeners.toList()) {
            b.onConnectionChanged(false)
        }
    }

    //~ RealtimeClient.Listener
    //=============================================================================================

    override fun onMessage(jo: JsonObject) {
        Log.v(TAG, "realtime onMessageReceived(): $jo")
        for (listener in listeners.toList()) {
            listener.onMessage(jo)
        }
    }

    override fun onConnectionChanged(connected: Boolean) {
        Log.v(TAG, "onConnectionChanged(): $connected")
        for (listener in listeners.toList()) {
            listener.onConnectionChanged(connected)
        }
    }

    //~ reconnect callbacks
    //=============================================================================================

    // Returns true to stop the client from retrying by itself
    private fun onMqttClientConnectFailed(isAutoReconnect: Boolean, failedTimes: Int): Boolean {
        // Returning true stops the client's own retries.
        var doConnect = true
        if (BraraVoApp.getInstance().isVisibleToUser() ||
            CallService.instance.hasActiveCall() || failedTimes < 5) {
            if (NetworkUtil.isNetworkAvailable()) {
                failedCount++
            }
            Log.w(TAG, "onMqConnectingFailed(): isAutoReconnect = $isAutoReconnect; failedTimes = $failedTimes; failedCount = $failedCount")
            // Example: network up and the third failure counted makes failedCount 3, so it returns
            // true and schedules DisconnectTask; with the network down it keeps retrying and the
            // count stays the same.
            if (failedCount < 3 || !NetworkUtil.isNetworkAvailable()) doConnect = false
            else ThreadPool.getInstance().quadPool.execute(true, "RealtimeService.onMqttClientConnectingFailed.disconnect", DisconnectTask())
        }
        return doConnect
    }

    // Returns true to stop the client from retrying by itself
    private fun onHLPConnectFailed(isAutoReconnect: Boolean, failedTimes: Int): Boolean {
        var doConnect = true
        if (BraraVoApp.getInstance().isVisibleToUser() ||
            CallService.instance.hasActiveCall() || failedTimes < 10) {
            // Below 20 failures or with no network, retrying goes on; at 20 or more with the
            // network up, it stops and runs LongPollGiveUpTask.
            if (failedTimes < 20 || !NetworkUtil.isNetworkAvailable()) doConnect = false
            else ThreadPool.getInstance().quadPool.execute(true, "RealtimeService.onHLPConnectFailed.disconnect", LongPollGiveUpTask())
        }
        return doConnect
    }

}
