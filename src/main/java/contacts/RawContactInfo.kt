/*
 * One raw contact's id, source id and owning account, each optional.
 */
package contacts

import app.account.Account2

data class RawContactInfo(
   val rawContactId: String? = null,
   val sourceId: String? = null,
   val account: Account2? = null
)
