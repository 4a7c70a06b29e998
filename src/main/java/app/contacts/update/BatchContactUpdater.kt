/*
 * Updates many contacts in one channel call. It deserializes the "contacts" list, requires every
 * entry to have an ID and all entries to share one metadata property set, then loads raw contact
 * IDs and stored contacts in batch, posting an error for the first set of missing IDs. Each
 * contact's update operations go into a shared list, which the local flushOperations helper
 * applies in chunks whenever the next contact would push it past 200. Photo writes and removals
 * are only collected during that loop; they run after every batch applies without error, and
 * success is posted last.
 */
package app.contacts.update

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.OperationApplicationException
import android.net.Uri
import android.os.RemoteException
import android.provider.ContactsContract
import android.provider.ContactsContract.RawContacts
import app.channel.BaseMethodHandler
import contacts.Contact2 as Contact
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import java.util.concurrent.ExecutorService
import app.contacts.ops.ContactAccounts
import app.contacts.ops.ContactOperations
import app.contacts.ops.MediaQuery
import ops.PrefsReplies

/**
 * Updater handler for batch contact updates.
 *
 * Supports batch updates with chunking and image updates.
 */
internal class BatchContactUpdater(
    context: Context,
    executor: ExecutorService,
) : BaseMethodHandler(context, executor) {
    /**
     * Validation and apply failures post one error and return. Missing or mismatched metadata
     * throws IllegalStateException, and errors from the photo write leave this method as
     * exceptions.
     */
    @Throws(OperationApplicationException::class, RemoteException::class, IOException::class)
    override fun handle(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // The non-null assertion throws if the "contacts" argument is absent.
        val contactMaps = call.argument<List<Map<String, Any?>>>("contacts")!!
        val resolver = context.contentResolver

        val contacts = contactMaps.map { map -> Contact.Deserializer.fromMap(map) }
        // mapNotNull drops contacts whose id is null, so the size comparison below detects them:
        // three contacts with one missing ID give 2 IDs against 3 contacts.
        val contactIds = contacts.mapNotNull { contact -> contact.id }

        // An empty batch ends here as a success without touching the provider.
        if (contactIds.isEmpty()) {
            postSuccess(result, null)
            return
        }

        // Any contact without an ID fails the whole batch before anything is written.
        if (contactIds.size != contacts.size) {
            postError("Contact ID is required for update", result)
            return
        }

        // This runs before any query, so bad metadata throws before the provider is read or
        // written. The returned set decides which properties are loaded and updated for every
        // contact.
        val commonProperties = findCommonMetadata(contacts)
        val rawContactsByContact = loadRawContacts(resolver, contactIds)

        // An ID absent from the map counts as missing, just like one mapped to an empty list,
        // through the ?: true default.
        val missingRawContacts =
            contactIds.filter { id -> rawContactsByContact[id]?.isEmpty() ?: true }
        if (missingRawContacts.isNotEmpty()) {
            postError(
                "No raw contacts found for contact(s): ${missingRawContacts.joinToString(", ")}",
                result,
            )
            return
        }

        // Stored contacts are fetched for the common property set using the raw contact IDs found
        // above. Any requested ID that has no key in the result is reported as not found below.
        val existingContacts = loadExistingContacts(resolver, contactIds, commonProperties, rawContactsByContact)

        val missingContacts =
            contactIds.filter { id -> !existingContacts.containsKey(id) }
        if (missingContacts.isNotEmpty()) {
            postError("Contact(s) not found: ${missingContacts.joinToString(", ")}", result)
            return
        }

        // operations is a var because flushOperations swaps in a new list after each apply.
        // aborted records that an error was already posted, so later steps neither write nor post
        // again.
        var operations = ArrayList<ContentProviderOperation>()
        var aborted = false
        val imageUpdates = mutableListOf<Pair<Long, ByteArray>>()
        val photosToRemove = mutableListOf<Pair<Long, List<Long>>>()

        // Applies the collected operations in chunks of at most 200 and starts a new list.
        fun flushOperations() {
            // Once a flush has failed, later calls do nothing, so this helper posts at most one
            // error.
            if (operations.isEmpty() || aborted) return

            try {
                // A failure in a later chunk leaves earlier chunks applied, because each chunk is
                // its own applyBatch call. The loop normally keeps the list at 200 or fewer, so
                // chunking only splits when one contact alone yields more than 200 operations.
                for (chunk in operations.chunked(200)) {
                    resolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(chunk))
                }
            } catch (e: Exception) {
                postError("Failed to apply batch: ${e.message}", result)
                aborted = true
            }

            // The list is replaced even after a failure; the aborted flag is what stops further
            // work.
            operations = ArrayList()
        }

        // This is looked up once per batch, and every contact's lambda returns this same value.
        val defaultAccount = ContactAccounts.getDefaultAccount(resolver)

        for (contact in contacts) {
            if (aborted) return

            val contactId = contact.id
            // Contacts without an ID were rejected above before any write, so this is not reached
            // for them; it keeps contactId non-null below.
            if (contactId == null) {
                postError("Contact ID is required for update", result)
                aborted = true
                return
            }

            // These assertions hold because IDs with no raw contacts or no stored contact were
            // rejected above.
            val rawContactIds = rawContactsByContact[contactId]!!
            val existingContact = existingContacts[contactId]!!

            val primaryRawContactId =
                ContactAccounts.resolvePrimaryRawContactId(
                    resolver,
                    existingContact,
                    contactId,
                    rawContactIds,
                    { defaultAccount },
                )

            val newOperations =
                ContactOperations.buildUpdateOperations(
                    resolver,
                    existingContact,
                    contact,
                    commonProperties,
                    primaryRawContactId,
                )

            // Flushing first keeps one contact's operations in a single chunk where they fit.
            // Example: 150 pending plus 60 new gives 210, so the 150 are applied and the 60 start
            // a fresh list. When the list is empty, new operations are added whatever their size.
            if (operations.isNotEmpty() && operations.size + newOperations.size > 200) {
                flushOperations()
                if (aborted) return
            }

            operations.addAll(newOperations)

            // Full-size bytes win over the thumbnail and are written to the primary raw contact. A
            // contact sent without an image whose stored copy had one is queued for photo removal
            // across all its raw contacts.
            val imageBytes = contact.image?.fullSize ?: contact.image?.thumbnail
            if (imageBytes != null) {
                imageUpdates.add(primaryRawContactId to imageBytes)
            } else if (existingContact.image?.thumbnail != null || existingContact.image?.fullSize != null) {
                photosToRemove.add(contactId.toLong() to rawContactIds)
            }
        }

        // Applies what remains after the loop; photos are touched only if this and every earlier
        // flush succeeded.
        flushOperations()
        if (aborted) return

        // Each photo goes to the raw contact's display-photo URI, opened read-write. A null
        // descriptor skips that write, and an IOException propagates.
        for ((rawContactId, imageBytes) in imageUpdates) {
            val uri =
                Uri.withAppendedPath(
                    ContentUris.withAppendedId(RawContacts.CONTENT_URI, rawContactId),
                    RawContacts.DisplayPhoto.CONTENT_DIRECTORY,
                )
            resolver
                .openAssetFileDescriptor(uri, "rw")
                ?.use { descriptor ->
                    descriptor.createOutputStream().use { stream ->
                        stream.write(imageBytes)
                    }
                }
        }

        // toLong throws NumberFormatException for a non-numeric contact ID.
        for ((contactId, rawContactIds) in photosToRemove) {
            PrefsReplies.removePhoto(
                resolver,
                contactId,
                rawContactIds,
            )
        }

        postSuccess(result, null)
    }

    /**
     * Every contact needs metadata whose non-empty property set equals the first contact's;
     * otherwise this throws IllegalStateException. Sets compare by content, so property order does
     * not matter.
     */
    private fun findCommonMetadata(contacts: List<Contact>): Set<String> {
        // An empty list yields an empty set rather than an error.
        if (contacts.isEmpty()) return emptySet()

        val firstContact = contacts.first()
        val firstMetadata =
            firstContact.metadata
                ?: throw IllegalStateException(
                    "Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.",
                )
        val firstProperties = firstMetadata.properties
        if (firstProperties.isEmpty()) {
            throw IllegalStateException(
                "Contact metadata contains no properties. Contact must be fetched with at least one property before updating.",
            )
        }

        // drop(1) skips the first contact, which was already checked above.
        for (contact in contacts.drop(1)) {
            val metadata =
                contact.metadata
                    ?: throw IllegalStateException(
                        "Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.",
                    )
            val properties = metadata.properties
            if (properties.isEmpty()) {
                throw IllegalStateException(
                    "Contact metadata contains no properties. Contact must be fetched with at least one property before updating.",
                )
            }
            if (properties != firstProperties) {
                throw IllegalStateException(
                    "All contacts must have the same set of properties in metadata. All contacts must be fetched with the same properties parameter.",
                )
            }
        }

        return firstProperties
    }

    /**
     * Maps each contact ID to its raw contact IDs in one batched lookup; handle treats absent keys
     * as missing.
     */
    private fun loadRawContacts(
        resolver: ContentResolver,
        contactIds: List<String>,
    ): Map<String, List<Long>> =
        ContactAccounts.getRawContactIdsBatched(
            resolver,
            contactIds,
        )

    /**
     * Returns stored contacts keyed by ID; handle relies on absent keys to report contacts that
     * were not found.
     */
    private fun loadExistingContacts(
        resolver: ContentResolver,
        contactIds: List<String>,
        commonProperties: Set<String>,
        rawContactsByContact: Map<String, List<Long>>,
    ): Map<String, Contact> =
        MediaQuery.getContactsBatched(
            resolver,
            contactIds,
            commonProperties,
            rawContactsByContact,
        )
}
