package app.signal

import app.call.Call
import app.call.CallSignaling
import java.util.concurrent.Callable

/** Tells the user's other devices that the call is connected on this one. */
class ConnectedTask(val call: Call) : Callable<Unit> {
    override fun call() {
        CallSignaling.sendCommand(call.callId, "connected")
    }
}
