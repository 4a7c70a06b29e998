package app.gateway

/**
 * An error the gateway answered with: [errorMessage] is its "error" text, [errorCode] its
 * "errorCode" (e.g. "SessionInvalidError").
 */
class ConversationNotFoundException(val errorMessage: String, val errorCode: String) :
    Exception(if (errorMessage.isNotEmpty()) errorMessage else errorCode) {

    val errorName: String get() = errorCode

    val code: String get() = errorCode
}
