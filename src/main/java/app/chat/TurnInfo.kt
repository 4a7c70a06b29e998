package app.chat

/**
 * Credentials may be null; expire is always present.
 */
data class TurnInfo(
   val username: String?,
   val password: String?,
   val expire: Int
)
