package app.db

/** The end of a call as sent to the partner: reason is the signalling command ("reject", "endCall", ...). */
class CallRejection {
    var reason: String? = null
}
