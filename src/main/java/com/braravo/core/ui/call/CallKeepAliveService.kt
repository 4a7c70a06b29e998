package com.braravo.core.ui.call

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.PowerManager
import app.call.Call
import app.call.CallService
import app.call.CallState
import app.call2.KeepAliveFunction

/**
 * Keeps the process and the CPU up while a call is connected ("start"): holds a wake lock, and on
 * each tick of the call's duration shows the call as a foreground notification. Stops when the
 * call ends.
 */
class CallKeepAliveService : Service() {
    private var call: Call? = null
    private var durationHandler: ((Call, String) -> Unit)? = null
    private var statusListener: ((Call, CallState, CallState) -> Unit)? = null

    override fun onBind(intent: Intent?): IBinder? = null

    @Suppress("UNCHECKED_CAST")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action != ACTION_START) return START_NOT_STICKY
        val current = CallService.getCurrentCall()
        if (current == null || current.isEndedState()) {
            stopSelf()
            return START_NOT_STICKY
        }
        synchronized(CallKeepAliveService) {
            if (wakeLock == null) {
                val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "...flutter.call:keepAlive").apply {
                    setReferenceCounted(false)
                    acquire()
                }
            }
        }
        if (call !== current) {
            detach()
            call = current
            // Each duration tick puts the call's notification in the foreground (KeepAliveFunction,
            // the service's duration-update reference).
            val handler = KeepAliveFunction(2, this, CallKeepAliveService::class.java, "onCallDurationUpdated", "onCallDurationUpdated(Lapp/call/Call;Ljava/lang/String;)V", 0) as (Call, String) -> Unit
            durationHandler = handler
            current.addMessageHandler(handler)
            val listener: (Call, CallState, CallState) -> Unit = { c, _, _ -> if (c.isEndedState()) stopSelf() }
            statusListener = listener
            current.statusListeners.add(listener)
        }
        return START_NOT_STICKY
    }

    private fun detach() {
        call?.let { c ->
            durationHandler?.let { c.removeMessageHandler(it) }
            statusListener?.let { c.statusListeners.remove(it) }
        }
        call = null
        durationHandler = null
        statusListener = null
    }

    override fun onDestroy() {
        detach()
        synchronized(CallKeepAliveService) {
            wakeLock?.let { if (it.isHeld) it.release() }
            wakeLock = null
        }
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    companion object {
        const val ACTION_START = "start"

        /** Held from the first start of the service until it stops. */
        @JvmField
        var wakeLock: PowerManager.WakeLock? = null
    }
}
