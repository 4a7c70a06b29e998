package app.call

/** A CallStateListener that lets a listener override only the events it handles. */
abstract class CallListenerAdapter : CallStateListener {
    override fun onStarted(call: Call) = Unit

    override fun onStateChanged(call: Call, outgoing: Boolean) = Unit

    override fun onIceUpdated(call: Call, previousState: CallState, updatedState: CallState) = Unit
}
