package app.tasks2

import app.realtime.RealtimeClient

/** Kind 12: a realtime client's reconnect, run off the main thread. */
class CallMessageTask(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        (target as RealtimeClient).autoReconnect()
    }
}
