/*
 * Updates one contact from a channel call. It reads the "contact" argument, requires an ID and
 * non-empty metadata properties, finds the contact's raw contacts and loads its stored state
 * limited to those properties. It then builds operations against the primary raw contact, applies
 * them in chunks, and writes the new photo or removes the old one before posting success.
 */
package app.contacts.update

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
 * Updater handler for single contact updates.
 *
 * Supports updating both basic properties and image.
 */
internal class SingleContactUpdater(
    context: Context,
    executor: ExecutorService,
) : BaseMethodHandler(context, executor) {
    /**
     * A missing ID, no raw contacts or no stored contact each post an error and return. Missing
     * metadata or properties throw IllegalStateException, and errors from applyBatch or the photo
     * write propagate.
     */
    @Throws(OperationApplicationException::class, RemoteException::class, IOException::class)
    override fun handle(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // Parse contact from method call argument
        val contactMap = call.argument<Map<String, Any?>>("contact")!!
        val contact = Contact.Deserializer.fromMap(contactMap)
        // The return inside run exits handle itself, not just the lambda, so nothing later sees a
        // null ID.
        val contactId =
            contact.id ?: run {
                postError("Contact ID is required for update", result)
                return
            }

        // Validate that contact has metadata (required for this API)
        val metadata =
            contact.metadata
                ?: throw IllegalStateException(
                    "Contact must have metadata. Contact must be fetched using getContact() or getAllContacts() before updating.",
                )

        // Extract properties from metadata
        val updateProperties = metadata.properties
        if (updateProperties.isEmpty()) {
            throw IllegalStateException(
                "Contact metadata contains no properties. Contact must be fetched with at least one property before updating.",
            )
        }

        val resolver: ContentResolver = context.contentResolver

        val rawContactIds = ContactAccounts.getRawContactIds(resolver, null, contactId)
        // An empty list stops the update before the stored contact is read or anything is written.
        if (rawContactIds.isEmpty()) {
            postError("No raw contacts found for contact: $contactId", result)
            return
        }

        // The same updateProperties are used to read the stored contact here and to build the
        // operations below.
        val existingContact =
            MediaQuery.fetchContact(
                resolver,
                contactId,
                updateProperties,
                null,
                rawContactIds,
                false,
            )

        if (existingContact == null) {
            postError("Contact not found: $contactId", result)
            return
        }

        // Passing a lambda means the default account is looked up only if
        // resolvePrimaryRawContactId invokes it.
        val primaryRawContactId =
            ContactAccounts.resolvePrimaryRawContactId(
                resolver,
                existingContact,
                contactId,
                rawContactIds,
                { ContactAccounts.getDefaultAccount(resolver) },
            )

        val operations =
            ContactOperations.buildUpdateOperations(
                resolver,
                existingContact,
                contact,
                updateProperties,
                primaryRawContactId,
            )

        // applyBatch is called with at most 200 operations at a time
        if (operations.isNotEmpty()) {
            // If a later chunk throws, earlier chunks stay applied and the photo step is skipped.
            for (batch in operations.chunked(200)) {
                resolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(batch))
            }
        }

        // Full-size bytes are preferred over the thumbnail. With neither, a stored photo is
        // removed from all raw contacts, and a contact without a photo before or after is left as
        // is.
        val imageBytes = contact.image?.fullSize ?: contact.image?.thumbnail
        if (imageBytes != null) {
            val photoUri =
                Uri.withAppendedPath(
                    ContentUris.withAppendedId(RawContacts.CONTENT_URI, primaryRawContactId),
                    RawContacts.DisplayPhoto.CONTENT_DIRECTORY,
                )
            // A null descriptor skips the write; an IOException while writing propagates.
            resolver
                .openAssetFileDescriptor(photoUri, "rw")
                ?.use { descriptor ->
                    descriptor.createOutputStream().use { stream ->
                        stream.write(imageBytes)
                    }
                }
        } else if (existingContact.image?.thumbnail != null || existingContact.image?.fullSize != null) {
            // toLong throws NumberFormatException for a non-numeric contact ID.
            PrefsReplies.removePhoto(
                resolver,
                contactId.toLong(),
                rawContactIds,
            )
        }

        postSuccess(result, null)
    }
}
