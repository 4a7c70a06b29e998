/*
 * Holds a contact's metadata property names and its accounts as string maps.
 */
package contacts

data class ContactMetadata(
   val properties: Set<String>,
   val accounts: List<Map<String, String>>
)
