/*
 * Pairs a contact id with how that contact changed.
 */
package contacts2

data class ContactChange(val type: ChangeType, val contactId: String)
