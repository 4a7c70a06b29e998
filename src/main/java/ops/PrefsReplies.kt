/*
 * Deletes a contact's photo rows from the Data table, limited to the given raw contacts.
 */
package ops

import android.content.ContentResolver
import android.provider.ContactsContract

/** Photo rows of a contact. */
object PrefsReplies {
    /** Deletes the Photo rows of the contact's raw contacts rawContactIds. */
    fun removePhoto(resolver: ContentResolver, contactId: Long, rawContactIds: List<Long>) {
        // An empty list would leave "IN ()" in the selection, so the method returns without
        // deleting anything.
        if (rawContactIds.isEmpty()) return
        // There is one placeholder per id, so three ids give "?,?,?".
        val placeholders = rawContactIds.joinToString(",") { "?" }
        // The arguments follow the selection's order: the contact id first, then the photo MIME
        // type, then each raw contact id.
        val args = arrayListOf(contactId.toString(), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
        rawContactIds.mapTo(args) { it.toString() }
        resolver.delete(
            ContactsContract.Data.CONTENT_URI,
            "${ContactsContract.Data.CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ? " +
                "AND ${ContactsContract.Data.RAW_CONTACT_ID} IN ($placeholders)",
            args.toTypedArray(),
        )
    }
}
