/*
 * Turns a contact model into ContentProviderOperation batches for the Android contacts provider.
 * It builds three kinds of batch: a single update of the starred, ringtone and voicemail values, a
 * full insert of a new raw contact with its data rows, and a per-category rewrite of an edited
 * contact. Insert building threads one mutable index through every step, so each data row knows
 * the batch position it will occupy, and that position is what the optional reload callback
 * receives. Update building appends to one shared list in a fixed order and ends with an optional
 * contact-level update. Two helpers normalise values into ContentValues before a row is written.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract
import app.account.Account
import contacts.Contact2 as Contact
import contacts.fields.ContactAddress
import contacts.fields.ContactEmail
import contacts.fields.ContactEntry
import contacts.fields.ContactName
import contacts.fields.ContactNote
import contacts.fields.ContactOrganization
import contacts.fields.PhoneData as ContactPhone
import contacts.fields.ContactRelation
import contacts.fields.ContactSocialMedia
import contacts.fields.ContactWebsite
import kotlin.jvm.internal.Ref

object ContactOperations {

    fun buildContactUpdate(
        rawContactId: Long,
        contact: Contact,
    ): ContentProviderOperation? {
        // Targets one raw contact row by id. A value is added below only when its source field is
        // non-null, so a null never clears a stored value.
        val builder = ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId))
        // Records whether any value was set, because an operation with no values is not built.
        var mutated = false

        val androidData = contact.android

        androidData?.starred?.also {
            // The boolean is stored as 1 or 0 in the provider's integer column.
            builder.withValue(ContactsContract.Contacts.STARRED, if (it) 1 else 0)
            mutated = true
        }

        androidData?.ringtone?.also {
            builder.withValue(ContactsContract.Contacts.CUSTOM_RINGTONE, it)
            mutated = true
        }

        androidData?.sendToVoicemail?.also {
            builder.withValue(ContactsContract.Contacts.SEND_TO_VOICEMAIL, if (it) 1 else 0)
            mutated = true
        }

        // Returning null instead of an empty update lets callers skip it. For example, a contact
        // whose android data is null, or whose three fields are all null, yields null.
        return if (mutated) {
            builder.build()
        } else {
            null
        }
    }

    /**
     * Builds the operations that create one raw contact and its data rows in this order: raw
     * contact, name, phones, emails, addresses, organizations, websites, social media, events,
     * relations, notes. backReference is the batch index the raw contact insert will have, and the
     * counter advances by one for each operation added. Before each data row is built, reload, if
     * given, is called with the index that row will take, and its answer is passed to the row
     * builder.
     */
    fun buildInsertOperations(
        contact: Contact,
        account: Account?,
        kind: Int,
        backReference: Int,
        reload: ((Int) -> Boolean)?,
    ): ArrayList<ContentProviderOperation> {
        val operations = ArrayList<ContentProviderOperation>()
        // Index of the next operation in the batch
        val instance = Ref.IntRef()
        // Example: with backReference 4 the raw contact insert sits at 4 and the name row at 5. An
        // optional secondary name row takes 6, and the first phone then takes 7, or 6 without the
        // secondary row.
        instance.element = backReference

        operations.addOperation(
            element = run {
                val builder = ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)

                // A null account writes null for both the account type and the account name.
                builder.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account?.type)
                builder.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account?.name)

                builder.build()
            },
            instance = instance,
        )

        contact.name?.also { name ->
            val isBack = run {
                // Called once for both name rows, with the index of the first one.
                invokeOrFalse(reload, instance)
            }

            val operations2 = buildList {
                add(
                    element = run {
                        name.toInsertOperation(
                            idx = null,
                            kind = kind,
                            reload = isBack
                        )
                    },
                )

                // A second name row is added only when the display-name flag maps to a secondary
                // value. Both name rows are built with idx null.
                if (ContactName.secondaryValueOf(name.displayNameFlag) != null) {
                    add(
                        element = name.toSecondaryInsertOperation(
                            idx = null,
                            kind = kind,
                            reload = isBack
                        ),
                    )
                }
            }

            // Name rows bypass addOperation, so the counter is advanced here by the number added,
            // which is one or two.
            operations.addAll(operations2)

            instance.element += operations2.size
        }

        // Each phone adds one operation. The reload answer is computed before addOperation
        // advances the counter, so the callback sees the row's own index.
        contact.phones.forEach { item ->
            operations.addOperation(
                element = run {
                    val isBack = invokeOrFalse(reload, instance)

                    item.toInsertOperation(
                        kind = kind,
                        reload = isBack,
                    )
                },
                instance = instance,
            )
        }

        contact.emails.forEach { item ->
            operations.addOperation(
                element = run {
                    val isBack = invokeOrFalse(reload, instance)

                    item.toInsertOperation(
                        kind = kind,
                        reload = isBack,
                    )
                },
                instance = instance,
            )
        }

        contact.addresses.forEach { item ->
            operations.addOperation(
                element = run {
                    val isBack = invokeOrFalse(reload, instance)

                    item.toInsertOperation(
                        kind = kind,
                        reload = isBack,
                    )
                },
                instance = instance,
            )
        }

        contact.organizations.forEach { item ->
            operations.addOperation(
                element = run {
                    val isBack = invokeOrFalse(reload, instance)

                    item.toInsertOperation(
                        kind = kind,
                        reload = isBack,
                    )
                },
                instance = instance,
            )
        }

        contact.websites.forEach { item ->
            operations.addOperation(
                element = run {
                    val isBack = invokeOrFalse(reload, instance)

                    item.toInsertOperation(
                        kind = kind,
                        reload = isBack,
                    )
                },
                instance = instance,
            )
        }

        contact.socialMedias.forEach { item ->
            operations.addOperation(
                element = run {
                    val isBack = invokeOrFalse(reload, instance)

                    item.toInsertOperation(
                        kind = kind,
                        reload = isBack,
                    )
                },
                instance = instance,
            )
        }

        contact.events.forEach { item ->
            operations.addOperation(
                element = run {
                    val isBack = invokeOrFalse(reload, instance)

                    item.toInsertOperation(
                        kind = kind,
                        reload = isBack,
                    )
                },
                instance = instance,
            )
        }

        contact.relations.forEach { item ->
            operations.addOperation(
                element = run {
                    val isBack = invokeOrFalse(reload, instance)

                    item.toInsertOperation(
                        kind = kind,
                        reload = isBack,
                    )
                },
                instance = instance,
            )
        }

        // Notes that are null, empty or whitespace-only produce no row and do not advance the
        // index.
        contact.notes.asSequence().filter { !it.note.isNullOrBlank() }.forEach { item ->
            operations.addOperation(
                element = run {
                    val isBack = invokeOrFalse(reload, instance)

                    item.toInsertOperation(
                        kind = kind,
                        reload = isBack,
                    )
                },
                instance = instance,
            )
        }

        return operations
    }

    /**
     * Appends and advances the shared index together, which keeps the counter equal to
     * backReference plus the number of operations added so far.
     */
    private fun ArrayList<ContentProviderOperation>.addOperation(
        instance: Ref.IntRef,
        element: ContentProviderOperation,
    ) {
        add(element)
        instance.element++
    }

    /**
     * Without a callback, every row gets false.
     */
    private fun invokeOrFalse(reload: ((Int) -> Boolean)?, instance: Ref.IntRef): Boolean =
        reload != null && reload(instance.element)

    /**
     * Builds the edit batch for one existing contact, touching only the categories named in
     * properties; any other keys are ignored. Every step appends to the same operations list, so
     * the batch order is name, then the data categories in the order below, then the contact-level
     * update.
     */
    fun buildUpdateOperations(
        resolver: ContentResolver,
        old: Contact,
        new: Contact,
        properties: Set<String>,
        rawContactId: Long,
    ): ArrayList<ContentProviderOperation> {
        val android = old.android

        val operations = ArrayList<ContentProviderOperation>()
        // The rewrite object is used as a no-argument function. It is given the shared list, with
        // new as source and old as target.
        val helper: () -> Unit = RawContactRewrite(
            source = new,
            target = old,
            rawContactId = rawContactId,
            operations = operations,
        )

        if (properties.contains("name")) helper()

        if (properties.contains("phone")) {
            // Each category call receives the old and new lists, the raw contact id, a selector
            // for the row id, an equality test and two insert builders. Equality here is plain ==.
            rewriteDataRows(
                operations,
                old.phones,
                new.phones,
                rawContactId,
                { it.id },
                { previous, current -> previous == current },
                ContactPhone::toInsertOperation,
                ContactPhone::toInsertOperation,
            )
        }

        if (properties.contains("email")) {
            rewriteDataRows(
                operations,
                old.emails,
                new.emails,
                rawContactId,
                { it.id },
                { previous, current -> previous == current },
                ContactEmail::toInsertOperation,
                ContactEmail::toInsertOperation,
            )
        }

        if (properties.contains("address")) {
            rewriteDataRows(
                operations,
                old.addresses,
                new.addresses,
                rawContactId,
                { it.id },
                { previous, current -> previous == current },
                ContactAddress::toInsertOperation,
                ContactAddress::toInsertOperation,
            )
        }

        if (properties.contains("organization")) {
            rewriteDataRows(
                operations,
                old.organizations,
                new.organizations,
                rawContactId,
                { it.id },
                { previous, current -> previous == current },
                ContactOrganization::toInsertOperation,
                ContactOrganization::toInsertOperation,
            )
        }

        if (properties.contains("website")) {
            rewriteDataRows(
                operations,
                old.websites,
                new.websites,
                rawContactId,
                { it.id },
                { previous, current -> previous == current },
                ContactWebsite::toInsertOperation,
                ContactWebsite::toInsertOperation,
            )
        }

        if (properties.contains("socialMedia")) {
            rewriteDataRows(
                operations,
                old.socialMedias,
                new.socialMedias,
                rawContactId,
                { it.id },
                { previous, current -> previous == current },
                ContactSocialMedia::toInsertOperation,
                ContactSocialMedia::toInsertOperation,
            )
        }

        if (properties.contains("event")) {
            rewriteDataRows(
                operations,
                old.events,
                new.events,
                rawContactId,
                { it.id },
                { previous, current -> previous == current },
                ContactEntry::toInsertOperation,
                ContactEntry::toInsertOperation,
            )
        }

        if (properties.contains("relation")) {
            rewriteDataRows(
                operations,
                old.relations,
                new.relations,
                rawContactId,
                { it.id },
                { previous, current -> previous == current },
                ContactRelation::toInsertOperation,
                ContactRelation::toInsertOperation,
            )
        }

        if (properties.contains("note")) {
            rewriteDataRows(
                operations,
                old.notes,
                new.notes,
                rawContactId,
                { it.id },
                { previous, current -> previous == current },
                ContactNote::toInsertOperation,
                ContactNote::toInsertOperation,
            )
        }

        run {
            var changes = 0

            // old.id must be set: the !! throws NullPointerException when it is null, after the
            // data-row operations have already been built.
            val contactId = old.id!!.toLong()
            // This update targets the aggregated contact, not the raw contact row used by the
            // data-row steps.
            val builder = ContentProviderOperation.newUpdate(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId))

            val android2 = new.android
            val favorite = android2?.starred
            val favorite2 = android?.starred
            // A value is written only when it is requested, changed and non-null in new, so a null
            // never clears the stored value. Example: old starred true and new starred false, with
            // "favorite" requested, writes STARRED 0; new starred null writes nothing.
            if (properties.contains("favorite") && favorite != favorite2 && favorite != null) {
                builder.withValue(ContactsContract.Contacts.STARRED, if (favorite) 1 else 0)
                changes++
            }

            val ringtone = android2?.ringtone
            val ringtone2 = android?.ringtone
            if (properties.contains("ringtone") && ringtone != ringtone2 && ringtone != null) {
                builder.withValue(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtone)
                changes++
            }

            val sendToVoicemail = android2?.sendToVoicemail
            val sendToVoicemail2 = android?.sendToVoicemail
            if (properties.contains("sendToVoicemail") && sendToVoicemail != sendToVoicemail2 && sendToVoicemail != null) {
                builder.withValue(ContactsContract.Contacts.SEND_TO_VOICEMAIL, if (sendToVoicemail) 1 else 0)
                changes++
            }

            // The contact update is appended only if at least one of the three values was set.
            if (changes > 0) operations += builder.build()

            operations
        }

        return operations
    }

    /**
     * Trims the value and stores it only if something remains. Example: "  Ann " stores "Ann",
     * while null, "" or "   " add nothing to values.
     */
    fun putTrimmedValue(
        values: ContentValues,
        property: String,
        value: String?,
    ) {
        value?.trim()?.takeIf(String::isNotEmpty)?.also { values.put(property, it) }
    }

    /**
     * Always writes the type. The custom label is written only when it is non-empty and either no
     * original type was given or the type equals it. Example: type 0, label "Home 2" and original
     * 2 write only the type; with original null both are written.
     */
    fun putTypedLabel(
        values: ContentValues,
        type: Int,
        label: String,
        original: Int?,
    ) {
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, type)

        if (label.isNotEmpty() && (original == null || type == original)) {
            values.put(ContactsContract.CommonDataKinds.Phone.LABEL, label)
        }
    }
}
