package app.tasks

import app.call.CallSignaling
import java.util.concurrent.Callable

/** Tells the user's other devices that this device answered the call. */
class ConnectedTask(val callId: String) : Callable<Unit> {
    override fun call() {
        CallSignaling.sendCommand(callId, "answered")
    }
}
