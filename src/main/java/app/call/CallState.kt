package app.call

/** The states of a call, from creation to its end. */
enum class CallState {
    New,
    PreparingToStart,
    Starting,
    OfferCreated,
    SendingOffer,
    Ringing,
    Connecting,
    Connected,
    Reconnecting,
    Reconnected,
    Ended,
    EndedDueToTimeout,
    EndedDueToAnswerTimeout,
    EndedDueToError,
    EndedDueToPartnerIsBusy,
    EndedDueToPartnerDidNotAnswer,
    EndedDueToRejected,
    Error
}

/** The call states under the name the signalling and peer-connection code uses. */
typealias CallStatus = CallState
