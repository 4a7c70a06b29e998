package app.call

/** Why a call failed; signalling carries it by name. */
enum class CallErrorCode {
    Unknown,
    AuthFailed,
    MissingPermission,
    NoAudioMicrophonePermission,
    NoVideoCameraPermission,
    CanGetIceServer,
    CannotStartCall,
    CannotSendOffer,
    CannotCreateAnswer,
    PartnerIsOffline,
    CallerCancelCall,
    AcceptCall,
    AnsweredByOtherDevice,
    RejectedByOtherDevice,
    ConnectionLost,
    Timeout
}
