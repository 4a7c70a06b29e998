package app.chat

/** The outcome of a local login from the stored user and session. */
enum class AuthStatus {
    SUCCESS,
    NEW_USER,
    FAILED
}
