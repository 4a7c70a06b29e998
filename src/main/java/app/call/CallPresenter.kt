package app.call

/** CallListener implementation, which does not handle any of the events. */
open class CallPresenter : CallListener {
    /**
     * This is final, so subclasses cannot react to state changes; the other callbacks stay
     * overridable.
     */
    final override fun onStateChanged(call: Call, changed: Boolean) {
    }

    override fun onStarted(call: Call) {
    }

    override fun onIceUpdated(call: Call, oldStatus: CallStatus, newStatus: CallStatus) {
    }
}
