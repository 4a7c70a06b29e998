package app.rtc

import android.util.Log
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/** An SDP observer that logs each outcome; subclasses act on the ones they need. */
open class BaseSdpObserver : SdpObserver {
    override fun onCreateSuccess(sessionDescription: SessionDescription) {
        Log.v("SdpObserver", "onCreateSuccess(): ${sessionDescription.type}")
    }

    override fun onSetSuccess() {
        Log.v("SdpObserver", "onSetSuccess()")
    }

    override fun onCreateFailure(error: String) {
        Log.w("SdpObserver", "onCreateFailure(): $error")
    }

    override fun onSetFailure(error: String) {
        Log.w("SdpObserver", "onSetFailure(): $error")
    }
}
