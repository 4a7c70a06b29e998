package app.call

/** The states of a call, from creation to its end. */
enum class CallState {
    New,
    PreparingToStart,
    Starting,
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
