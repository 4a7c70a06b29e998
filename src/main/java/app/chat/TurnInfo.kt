package app.chat

/**
 * Credentials may be null; expire is always present.
 */
data class TurnInfo(
   val username: String?,
   val password: String?,
   val expire: Int
) {
   /** The credentials under the names the call service reads them by. */
   val token1: String? get() = username

   val token2: String? get() = password
}
