/*
 * Loads contacts in two passes. The first reads the Contacts rows for the requested ids and gives
 * one builder per existing contact, in request order. The second hands those builders to
 * ContactBatchLoader for their Data rows, accounts and raw contacts. Both passes cut the ids into
 * batches of BATCH_SIZE, and each query binds its values as ? arguments in the order their
 * placeholders appear. contactsById is the shared state: loadContactRows fills it, while
 * loadRawContacts and loadIdentifiers only write into builders already in it.
 */
package app.contacts.ops

import android.content.ContentResolver
import android.provider.ContactsContract
import app.account.Account2
import app.channel.getLongOrNull
import app.channel.getStringOrNull
import builders.ContactBuilder
import contacts.Contact2
import contacts.RawContactInfo
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Reads contacts from the contacts provider: the Contacts rows, then, in batches, their Data rows,
 * accounts and raw contacts (ContactBatchLoader).
 */
object MediaQuery {
    /** The thread the contacts handlers run their work on. */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /** Ids per query, so each IN list stays below SQLite's limit of 999 bound arguments. */
    private const val BATCH_SIZE = 500

    /** The Data mimetype that holds each property read from Data rows. */
    private val dataMimeTypes = mapOf(
        "name" to listOf(
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,
        ),
        "phone" to listOf(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE),
        "email" to listOf(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE),
        "address" to listOf(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE),
        "organization" to listOf(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE),
        "website" to listOf(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE),
        "socialMedia" to listOf(ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE),
        "event" to listOf(ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE),
        "relation" to listOf(ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE),
        "note" to listOf(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE),
        "photoThumbnail" to listOf(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE),
    )

    /** One contact, or null when the id is null or no such contact exists. */
    fun fetchContact(
        resolver: ContentResolver,
        contactId: String?,
        properties: Set<*>,
        account: Account2?,
        rawContactIds: List<Long>?,
        skipLoad: Boolean,
    ): Contact2? {
        val id = contactId ?: return null
        // Without raw contact ids the map stays empty, so Data rows are read from all of the
        // contact's raw contacts.
        val rawContacts = if (rawContactIds != null) mapOf(id to rawContactIds) else emptyMap()
        // Entries of properties that are not Strings are dropped, and the [id] lookup gives null
        // when the contact was not found.
        return getContactsBatched(resolver, listOf(id), properties.filterIsInstance<String>().toSet(), rawContacts, account, skipLoad)[id]
    }

    fun findContact(
        resolver: ContentResolver,
        contactId: String?,
        properties: Set<*>,
        account: Account2?,
        rawContactIds: List<Long>?,
        skipLoad: Boolean,
    ): Contact2? = fetchContact(resolver, contactId, properties, account, rawContactIds, skipLoad)

    /**
     * The contacts of contactIds that exist, by id, read for properties. Data rows are read only
     * from the raw contacts in rawContactsByContact (all of them when it is empty), and from
     * account's raw contacts when an account is given.
     */
    fun getContactsBatched(
        resolver: ContentResolver,
        contactIds: List<String>,
        properties: Set<String>,
        rawContactsByContact: Map<String, List<Long>>,
        account: Account2? = null,
        skipLoad: Boolean = false,
    ): Map<String, Contact2> {
        val contactsById = LinkedHashMap<String, ContactBuilder>()
        // Duplicate ids are queried once; 1,200 ids give chunks of 500, 500 and 200, one Contacts
        // query each.
        for (chunk in contactIds.distinct().chunked(BATCH_SIZE)) {
            loadContactRows(resolver, chunk, properties, contactsById)
        }
        // Only property names that are keys of dataMimeTypes go into the request.
        val request = bb.g_2(properties.filterTo(LinkedHashSet()) { it in dataMimeTypes })
        // All raw contact ids of all contacts are flattened into one list, losing which contact
        // each id came from.
        val rawContacts = bb.b_2(rawContactsByContact.values.flatten().toMutableList())
        val output = ArrayList<Contact2>()
        val loader = ContactBatchLoader(request, skipLoad, resolver, account, properties, rawContacts, contactsById, output)
        // The second pass batches only the ids that loadContactRows found, still in the order they
        // were asked for.
        for (chunk in contactsById.keys.toList().chunked(BATCH_SIZE)) {
            loader(chunk)
        }
        // Each contact is keyed by its id, which the loader's output must carry, since id!! throws
        // on null.
        return output.associateBy { it.id!! }
    }

    /**
     * placeholders(3) is "?,?,?". Count 0 never reaches it: chunked yields no empty chunk, and the
     * loaders return early on empty lists.
     */
    private fun placeholders(count: Int) = List(count) { "?" }.joinToString(",")

    private fun loadContactRows(
        resolver: ContentResolver,
        ids: List<String>,
        properties: Set<String>,
        contactsById: LinkedHashMap<String, ContactBuilder>,
    ) {
        // Rows are gathered here first because the cursor returns them in the provider's order,
        // not in the order of ids.
        val rows = HashMap<String, ContactBuilder>()
        resolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            null,
            "${ContactsContract.Contacts._ID} IN (${placeholders(ids.size)})",
            ids.toTypedArray(),
            null,
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // A row whose _ID is null is skipped; the Long is turned back into text so it
                // matches the String ids used as keys.
                val id = cursor.getLongOrNull(ContactsContract.Contacts._ID)?.toString() ?: continue
                val builder = ContactBuilder(id)
                ContactRowReader.readContactBasics(cursor, properties, builder)
                rows[id] = builder
            }
        }
        // Kept in the order the ids were asked for.
        for (id in ids) rows[id]?.let { contactsById[id] = it }
    }

    /**
     * Reads the Data rows of the contacts ids for the properties in request into their builders.
     * selection and selectionArgs narrow the rows further when given.
     */
    fun loadRawContacts(
        resolver: ContentResolver,
        selection: String?,
        ids: List<String>,
        selectionArgs: Array<String>?,
        account: Account2?,
        properties: Set<String>,
        rawContacts: bb.b_2,
        request: bb.g_2,
        contactsById: LinkedHashMap<String, ContactBuilder>,
    ) {
        // Each requested property expands to its mimetypes, so "name" adds two: structured name
        // and nickname.
        val mimeTypes = request.p.flatMap { dataMimeTypes[it].orEmpty() }
        // Nothing is queried when there are no ids or no requested property needs Data rows.
        if (ids.isEmpty() || mimeTypes.isEmpty()) return
        // Placeholders and args are appended in step. For 2 ids, 3 mimetypes and 1 raw contact,
        // the arguments run id, id, mime, mime, mime, raw id, then account type and name, then the
        // selection args, matching the order of the ? marks.
        val where = StringBuilder("${ContactsContract.Data.CONTACT_ID} IN (${placeholders(ids.size)})")
        val args = ArrayList(ids)
        where.append(" AND ${ContactsContract.Data.MIMETYPE} IN (${placeholders(mimeTypes.size)})")
        args.addAll(mimeTypes)
        // An empty raw contact list adds no filter, so the rows of every raw contact of these
        // contacts are read.
        if (rawContacts.isNotEmpty()) {
            where.append(" AND ${ContactsContract.Data.RAW_CONTACT_ID} IN (${placeholders(rawContacts.size)})")
            rawContacts.mapTo(args) { it.toString() }
        }
        // Both the account type and the account name must equal the given account's.
        if (account != null) {
            where.append(" AND ${ContactsContract.RawContacts.ACCOUNT_TYPE} = ? AND ${ContactsContract.RawContacts.ACCOUNT_NAME} = ?")
            args.add(account.type)
            args.add(account.name)
        }
        // The caller's selection is wrapped in parentheses so that an OR inside it stays within
        // the AND chain; its args go last, as its ? marks do.
        if (selection != null) {
            where.append(" AND ($selection)")
            selectionArgs?.let { args.addAll(it) }
        }
        resolver.query(ContactsContract.Data.CONTENT_URI, null, where.toString(), args.toTypedArray(), null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with a null contact id, or for contacts missing from contactsById, are
                // skipped; readDataRow gets each remaining row together with its builder.
                val contactId = cursor.getLongOrNull(ContactsContract.Data.CONTACT_ID)?.toString() ?: continue
                val builder = contactsById[contactId] ?: continue
                ContactRowReader.readDataRow(cursor, properties, builder)
            }
        }
    }

    /** Adds each contact's raw contacts (id, source id, account) to its builder. */
    fun loadIdentifiers(resolver: ContentResolver, ids: List<String>, contactsById: LinkedHashMap<String, ContactBuilder>) {
        if (ids.isEmpty()) return
        resolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(
                ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.CONTACT_ID,
                ContactsContract.RawContacts.SOURCE_ID,
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME,
            ),
            "${ContactsContract.RawContacts.CONTACT_ID} IN (${placeholders(ids.size)})",
            ids.toTypedArray(),
            null,
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Only raw contacts of builders already in contactsById are kept.
                val contactId = cursor.getLongOrNull(ContactsContract.RawContacts.CONTACT_ID)?.toString() ?: continue
                val builder = contactsById[contactId] ?: continue
                val type = cursor.getStringOrNull(ContactsContract.RawContacts.ACCOUNT_TYPE)
                val name = cursor.getStringOrNull(ContactsContract.RawContacts.ACCOUNT_NAME)
                // The raw contact gets an account only when both type and name are non-empty;
                // otherwise its account is null.
                builder.rawContacts += RawContactInfo(
                    cursor.getLongOrNull(ContactsContract.RawContacts._ID)?.toString(),
                    cursor.getStringOrNull(ContactsContract.RawContacts.SOURCE_ID),
                    if (type.isNullOrEmpty() || name.isNullOrEmpty()) null else Account2(type, name),
                )
            }
        }
    }
}
