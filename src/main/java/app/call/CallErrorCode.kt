package app.call

/** Why a call failed; signalling carries it by name ([code]) and reads it back with valueOf. */
enum class CallErrorCode {
    Unknown,
    AuthFailed,
    MissingPermission,
    NoAudioMicrophonePermission,
    NoVideoCameraPermission,
    CanGetIceServer,
    CannotStartCall,
    CannotCreateOffer,
    CannotSendOffer,
    CannotCreateAnswer,
    CannotSendAnswer,
    PartnerIsOffline,
    CallerCancelCall,
    AcceptCall,
    AnsweredByOtherDevice,
    RejectedByOtherDevice,
    ConnectionLost,
    Timeout;

    val code: String get() = name
}

/** The error codes under the name the offer and answer observers use. */
typealias ErrorCode = CallErrorCode
