package app.ui

import app.call.Call

/** Runs on the main thread once a call has ended: frees the call's media, renderers and peer connection. */
class EndCallTask2(private val call: Call) : Runnable {
    override fun run() {
        call.releaseResources()
    }
}
