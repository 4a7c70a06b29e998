/*
 * Base class for a realtime connection whose transport (connect, subscribe, disconnect, connection
 * check) subclasses supply. connect enters connectInternal, which checks the session, login and
 * topics, then calls doConnect while holding lock. afterConnectAttempt then either resubscribes
 * and notifies listeners, or sleeps and retries by recursion. Lost connections come in through
 * handleConnectionLost, which starts autoReconnect off the main thread. The flags connecting,
 * connectionLost, explicitlyDisconnected and autoReconnectEnabled are shared by all these paths,
 * and reconnectCallback lets the owner stop retries.
 */
package app.realtime

import android.os.Looper
import android.util.Log
import app.call.CallService
import app.chat.AuthService
import app.chat.AuthStatus
import app.device.ThreadPool
import app.braravo.BraraVoApp
import app.tasks2.CallMessageTask
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.braravo.core.models.SessionInfo
import com.braravo.core.models.SubTopic
import kotlin.reflect.KFunction2

abstract class RealtimeClient {
    val sessionHolder = SessionHolder()
    @Volatile
    var connecting: Boolean = false
    /**
     * Once true, connection losses, incoming messages and the retry in afterConnectAttempt are all
     * ignored.
     */
    var explicitlyDisconnected: Boolean = false
    var autoReconnectEnabled = true
    /**
     * Makes handleConnectionLost react once per loss; it is cleared only by a successful connect.
     */
    var connectionLost = false
    /**
     * Failures since the last successful connect, passed to reconnectCallback and reset to 0 on
     * success.
     */
    var reconnectAttempts = 0
    /**
     * autoReconnect uses this to keep attempts at least 1000 ms apart.
     */
    var lastConnectTime = 0L
    val lock = Object()
    // Returns true to stop this client from retrying by itself
    var reconnectCallback: KFunction2<Boolean, Int, Boolean>? = null
    /**
     * A plain ArrayList: it is iterated directly while messages and connection changes are
     * delivered.
     */
    val listeners = ArrayList<Listener>()

    /** The session holder and frame parsers under the names the transports use. */
    val sessionSource: SessionHolder get() = sessionHolder
    val sessionStore: SessionHolder get() = sessionHolder
    val gson = Gson()
    val jsonParser = JsonParser(gson)

    class JsonParser(private val gson: Gson) {
        // Gson's own argument order is reversed here, with the JSON first and the target class
        // second.
        fun fromJson(type: Class<*>, json: String): Any? = gson.fromJson(json, type)
    }

    //~ abstracts
    //=============================================================================================

    abstract fun getClientName(): String
    abstract fun subscribe(topic: SubTopic)
    abstract fun unsubscribe(topic: SubTopic?)
    abstract fun resubscribe(topics: List<SubTopic>)
    abstract fun doConnect(connectionTimeout: Int)
    abstract fun isConnected(): Boolean
    abstract fun disconnect(explicitly: Int)

    //~ api
    //=============================================================================================

    fun connect() {
        Log.i(TAG, "${getClientName()}.connect(): ${System.currentTimeMillis()} Connecting...")
        connectInternal(10000, true)
    }

    fun connectInternal(connectionTimeout: Int, doRetry: Boolean) {
        if (sessionHolder.get() == null) {
            throw RuntimeException("Please login to connect!!!")
        }
        // Quick check without the lock so repeated connect calls return cheaply.
        if (isConnected() || connecting) {
            Log.i(TAG, "${getClientName()}.connect(): No need. isConnected: ${isConnected()}; isConnecting: $connecting")
            return
        }
        connecting = true   //to prevent calling connect multiple times
        synchronized(lock) {
            // Checked again inside the lock, since another thread may have connected while this
            // one waited.
            if (isConnected()) return
            try {
                // These throws are caught below, but finally still runs, so a failed login or
                // empty topic list still leads to a retry when doRetry is set.
                if (AuthService.syncLocalLogin() != AuthStatus.SUCCESS) throw RuntimeException("Failed to login!")
                val subTopics = (sessionHolder.get() as SessionInfo?)?.subs
                if (subTopics.isNullOrEmpty()) {
                    throw RuntimeException("Logged in but no sub topics!?")
                }
                doConnect(connectionTimeout)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // This runs while the lock is still held, so any retry recursion re-enters it on
                // the same thread.
                afterConnectAttempt(doRetry)
                connecting = false
            }
        }
    }

    private fun afterConnectAttempt(doRetry: Boolean) {
        if (isConnected()) {
            // HlpClient connections skip resubscribing the session topics.
            if (this !is HlpClient) {
                (sessionHolder.get() as SessionInfo?)?.subs?.let {
                    resubscribe(it)
                }
            }
            notifyConnectionChanged(true)
            autoReconnectEnabled = true
            connectionLost = false
            Log.i(TAG, "${getClientName()}.connect(): ${System.currentTimeMillis()} Connected.")
            reconnectAttempts = 0
        } else if (doRetry) {
            // Blocks the calling thread, lock included, for 2.5 s between attempts.
            Thread.sleep(2500)
            Log.i(TAG, "${getClientName()}.connect(): Failed. Retrying...")
            disconnect(0)
            // Must be cleared before the recursive call, or the isConnected/connecting guard would
            // reject the retry.
            connecting = false
            reconnectAttempts += 1
            val forceAutoReconnect = reconnectCallback?.invoke(false, reconnectAttempts)
            // Retries with a 5000 ms timeout only if the callback did not return true, the app is
            // visible or a call is active, and there was no explicit disconnect; each retry
            // deepens the stack.
            if (forceAutoReconnect != true &&
                (BraraVoApp.getInstance().isVisibleToUser() || CallService.instance.hasActiveCall()) &&
                !explicitlyDisconnected) {
                connectInternal(5000, true)
            }
        }
    }

    fun autoReconnect() {
        if (!autoReconnectEnabled) return
        synchronized(lock) {
            if (isConnected()) return
            //force close existing connection first
            try {
                Log.d(TAG, "${getClientName()}.autoReconnect(): Disconnecting...")
                // Forces any half-open connection closed; failures here are ignored.
                disconnect(0)
            }
            catch (e: Exception) {}
            Log.d(TAG, "${getClientName()}.autoReconnect(): Disconnecting done.")
        }
        if (autoReconnectEnabled && !isConnected()) {
            val diff = System.currentTimeMillis() - lastConnectTime
            // Example: last attempt 300 ms ago gives diff 300, so the thread sleeps 700 ms.
            if (diff < 1000) {
                try { Thread.sleep(1000 - diff) } catch (e: InterruptedException) { }
            }
            lastConnectTime = System.currentTimeMillis()
            Log.d(TAG, "${getClientName()}.autoReconnect(): Reconnecting...")
            try {
                // doRetry is false, so afterConnectAttempt does not loop; the retry decision is
                // made just below instead.
                connectInternal(5000, false)
            }
            catch (e: Exception) {
                Log.w(TAG, "${getClientName()}.autoReconnect(): Reconnect failed: ${e.message}")
                e.printStackTrace()
            }
            //if failed, run the retry logic
            if (!isConnected() &&
                (BraraVoApp.getInstance().isVisibleToUser() || CallService.instance.hasActiveCall())) {
                // Still down while visible or in a call: counts the attempt and, unless the
                // callback returns true, recurses, again spaced by at least 1 s.
                reconnectAttempts += 1
                val forceAutoReconnect = reconnectCallback?.invoke(true, reconnectAttempts)
                if (forceAutoReconnect != true) {
                    autoReconnect()
                }
            }
        }
    }

    fun handleConnectionLost(cause: Throwable?) {
        // A second loss report is ignored until a successful connect clears connectionLost.
        if (!connectionLost) {
            if (explicitlyDisconnected) {
                Log.d(TAG, "${getClientName()}.handleConnectionLost(): Won't handle since this client is explicitly disconnected. cause: $cause")
                return;
            }
            Log.w(TAG, "${getClientName()}.handleConnectionLost(): Cause: $cause")
            notifyConnectionChanged(false)
            if (autoReconnectEnabled) {
                connectionLost = true
                // Reconnecting sleeps and blocks, so on the main looper a CallMessageTask built
                // with this client goes to the pool instead.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ThreadPool.getInstance().quadPool.execute(false, "RealtimeClient.handleConnectionLost.autoReconnect", CallMessageTask(12, this))
                } else autoReconnect()
            }
        }
    }

    /**
     * Both error entry points are treated as a lost connection.
     */
    fun onConnectionError(cause: Throwable?) = handleConnectionLost(cause)

    fun handleError(cause: Throwable?) = handleConnectionLost(cause)

    fun handleMessage(jo: JsonObject) = handleIncomingMessage(jo)

    fun handleIncomingMessage(jo: JsonObject) {
        if (explicitlyDisconnected) {
            Log.d(TAG, "handleIncomingMessage(jo): Won't handle since this client is explicitly disconnected: $jo")
            return
        }
        Log.d(TAG, "${getClientName()}.newMessage(jo): $jo")
        // Each listener is wrapped so one failing listener does not stop delivery to the rest.
        for (b in listeners) {
            try {
                b.onMessage(jo)
            } catch (e: Exception) {
                Log.w(TAG, "handleIncomingMessage:${getClientName()}.newMessage(jo): $b has failed to receive the message: ${e.message}")
                e.printStackTrace()
            }
        }
    }

    //~ util methods
    //=============================================================================================

    fun notifyConnectionChanged(connected: Boolean) {
        // Unlike message delivery, an exception here propagates and skips the remaining listeners.
        for (b in listeners) {
            b.onConnectionChanged(connected)
        }
    }

    //~ contract object
    //=============================================================================================

    interface Listener {
        fun onMessage(jo: JsonObject)
        fun onConnectionChanged(connected: Boolean)
    }

    /**
     * onConnectionChanged is a final no-op, so subclasses only implement onMessage.
     */
    abstract class ListenerAdapter : Listener {
        final override fun onConnectionChanged(connected: Boolean) {
        }
    }

    companion object {
        private const val TAG = "RealtimeClient"
    }

}
