/*
 * Pairs an optional contact lookup key with its raw-contact records.
 */
package contacts

data class AndroidIdentifiers(
   val lookupKey: String? = null,
   val rawContacts: List<RawContactInfo> = emptyList()
)
