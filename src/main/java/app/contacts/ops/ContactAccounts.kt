/*
 * Reads raw-contact rows from the contacts provider to map contacts to the accounts that own them,
 * to list raw contact ids per contact or per account, to find the device default account, and to
 * pick which raw contact of a merged contact should receive writes. Each method runs its own
 * queries on the given ContentResolver and keeps no state between calls, so they can be called in
 * any order. An account whose type or name is null or empty is discarded in every method that
 * reads accounts. Queries over lists of ids are split into chunks of 900 so each IN clause stays
 * bounded.
 */
package app.contacts.ops

import android.content.ContentResolver
import android.os.Build
import android.provider.ContactsContract
import app.account.Account2
import app.channel.getLongOrNull
import app.channel.getStringOrNull
import app.channel.mapRowsNotNull
import contacts.Contact2
import contacts.fields.DataLink
import sdk36.Baklava
import sdk36.DefaultAccount

internal object ContactAccounts {
    fun getAccountsForContact(resolver: ContentResolver, contactId: String): List<Map<String, String>> {
        // A null cursor from the resolver falls through to the empty list below, the same result
        // as a contact whose raw contacts have no account.
        resolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(
                ContactsContract.RawContacts.ACCOUNT_TYPE,
                ContactsContract.RawContacts.ACCOUNT_NAME
            ),
            "${ContactsContract.RawContacts.CONTACT_ID} = ? " +
                "AND ${ContactsContract.RawContacts.ACCOUNT_TYPE} IS NOT NULL " +
                "AND ${ContactsContract.RawContacts.ACCOUNT_NAME} IS NOT NULL",
            arrayOf(contactId),
            null
        )?.use { cursor ->
            val accounts = cursor.mapRowsNotNull {
                val accountType = it.getStringOrNull(ContactsContract.RawContacts.ACCOUNT_TYPE)
                val accountName = it.getStringOrNull(ContactsContract.RawContacts.ACCOUNT_NAME)
                // The SQL already drops NULL columns, but IS NOT NULL lets empty strings through,
                // so those are rejected here.
                if (accountName.isNullOrEmpty() || accountType.isNullOrEmpty()) {
                    null
                } else {
                    Account2(accountType, accountName)
                }
            }.toSet()
            // toSet merges raw contacts of one contact that share an account, as far as Account2
            // equality allows, so each account is reported once before toMap converts it.
            return accounts.map { it.toMap() }
        }
        return emptyList()
    }

    /**
     * Only contacts with at least one raw contact that has a non-empty account become keys; ids
     * with none are absent rather than mapped to an empty list.
     */
    fun getAccountsForContactIds(resolver: ContentResolver, contactIds: List<Long>): Map<Long, List<Map<String, String>>> {
        if (contactIds.isEmpty()) {
            return emptyMap()
        }
        // Sets per contact keep accounts distinct across chunks, so a contact id repeated in two
        // chunks still merges into one entry.
        val results = mutableMapOf<Long, MutableSet<Account2>>()
        // The chunk size matches getRawContactIdsBatched; for example, 2000 ids become chunks of
        // 900, 900 and 200, which means three queries.
        val maxChunk = 900

        fun queryChunk(chunk: List<Long>) {
            val placeholders = chunk.joinToString(",") { "?" }
            val selection = "${ContactsContract.RawContacts.CONTACT_ID} IN ($placeholders) " +
                "AND ${ContactsContract.RawContacts.ACCOUNT_TYPE} IS NOT NULL " +
                "AND ${ContactsContract.RawContacts.ACCOUNT_NAME} IS NOT NULL"
            val args = chunk.map { it.toString() }.toTypedArray()
            resolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(
                    ContactsContract.RawContacts.CONTACT_ID,
                    ContactsContract.RawContacts.ACCOUNT_TYPE,
                    ContactsContract.RawContacts.ACCOUNT_NAME
                ),
                selection,
                args,
                null
            )?.use { cursor ->
                val rows = cursor.mapRowsNotNull {
                    // Rows without a contact id cannot be keyed, so they are skipped.
                    val contactId = it.getLongOrNull(ContactsContract.RawContacts.CONTACT_ID) ?: return@mapRowsNotNull null
                    val accountType = it.getStringOrNull(ContactsContract.RawContacts.ACCOUNT_TYPE)
                    val accountName = it.getStringOrNull(ContactsContract.RawContacts.ACCOUNT_NAME)
                    if (accountName.isNullOrEmpty() || accountType.isNullOrEmpty()) {
                        null
                    } else {
                        contactId to Account2(accountType, accountName)
                    }
                }
                for ((contactId, account) in rows) {
                    val set = results.getOrPut(contactId) { mutableSetOf() }
                    set.add(account)
                }
            }
        }

        for (chunk in contactIds.chunked(maxChunk)) {
            queryChunk(chunk)
        }

        return results.mapValues { (_, accounts) -> accounts.map { it.toMap() } }
    }

    /**
     * Below Tiramisu, the Settings fallback is skipped and the result depends only on the Baklava
     * check.
     */
    fun getDefaultAccount(resolver: ContentResolver): Account2? {
        if (Build.VERSION.SDK_INT >= Baklava.SDK_INT) {
            val defaultAccount = DefaultAccount.getDefaultAccountForNewContacts(resolver)
            val account = defaultAccount.account
            // An account with an empty name or type counts as no default, so control falls through
            // to the Settings lookup instead of returning.
            if (account != null && account.name.isNotEmpty() && account.type.isNotEmpty()) {
                return Account2(account.type, account.name)
            }
        }
        val fallback = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContactsContract.Settings.getDefaultAccount(resolver)
        } else {
            null
        }
        if (fallback != null && fallback.name.isNotEmpty() && fallback.type.isNotEmpty()) {
            return Account2(fallback.type, fallback.name)
        }
        return null
    }

    // Prefers the raw contact most data rows link to, then one from the supplied account, then the first given id.
    fun resolvePrimaryRawContactId(
        resolver: ContentResolver,
        contact: Contact2,
        contactId: String,
        targetRawContactIds: List<Long>,
        action: () -> Account2?
    ): Long {
        val primaryRawContactId = if (targetRawContactIds.isEmpty()) {
            null
        } else {
            // Link values are matched as strings, so a value must equal an id's toString form
            // exactly to count.
            val targetSet = targetRawContactIds.map { it.toString() }.toSet()
            val counts = mutableMapOf<Long, Int>()
            for (id in targetRawContactIds) {
                // Seeding every target with zero keeps the map's iteration order equal to the
                // given order, so maxByOrNull breaks ties, including an all-zero tally, in favor
                // of the earliest id.
                counts[id] = 0
            }
            fun countLink(link: DataLink?) {
                val value = link?.value ?: return
                if (value !in targetSet) return
                val rawId = value.toLongOrNull() ?: return
                if (!targetRawContactIds.contains(rawId)) return
                counts[rawId] = counts.getOrDefault(rawId, 0) + 1
            }
            countLink(contact.name?.link)
            contact.phones.forEach { countLink(it.link) }
            contact.emails.forEach { countLink(it.link) }
            contact.addresses.forEach { countLink(it.link) }
            contact.organizations.forEach { countLink(it.link) }
            contact.websites.forEach { countLink(it.link) }
            contact.socialMedias.forEach { countLink(it.link) }
            contact.events.forEach { countLink(it.link) }
            contact.relations.forEach { countLink(it.link) }
            contact.notes.forEach { countLink(it.link) }

            // For targets [5, 7], with the name linked to 7 and two phones linked to 5, the counts
            // become {5=2, 7=1} and 5 is chosen.
            counts.entries.maxByOrNull { it.value }?.key
        }

        if (primaryRawContactId != null) {
            return primaryRawContactId
        }

        // The account supplier is only invoked here, after the link tally has produced no id.
        val targetAccount = action()
        if (targetAccount != null) {
            // Passing contactId limits the lookup to this contact's raw contacts in that account,
            // and the first returned id wins.
            val targetAccountRawIds = getRawContactIdsForAccount(resolver, targetAccount, contactId)
            if (targetAccountRawIds.isNotEmpty()) {
                return targetAccountRawIds.first()
            }
        }

        return targetRawContactIds.first()
    }

    /**
     * A null contactId widens the search to every raw contact of the account across all contacts.
     * Arguments are appended in the same order as the placeholders: type, then name, then contact
     * id.
     */
    fun getRawContactIdsForAccount(resolver: ContentResolver, account: Account2, contactId: String?): List<Long> {
        val selection = buildString {
            append("${ContactsContract.RawContacts.ACCOUNT_TYPE} = ?")
            append(" AND ")
            append("${ContactsContract.RawContacts.ACCOUNT_NAME} = ?")
            if (contactId != null) {
                append(" AND ")
                append("${ContactsContract.RawContacts.CONTACT_ID} = ?")
            }
        }
        val args = mutableListOf(account.type, account.name)
        if (contactId != null) {
            args.add(contactId)
        }
        resolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(ContactsContract.RawContacts._ID),
            selection,
            args.toTypedArray(),
            null
        )?.use { cursor ->
            return cursor.mapRowsNotNull { it.getLongOrNull(ContactsContract.RawContacts._ID) }
        }
        return emptyList()
    }

    /**
     * The contact id is always bound first here, and a null account returns every raw contact of
     * the contact.
     */
    fun getRawContactIds(resolver: ContentResolver, account: Account2?, contactId: String): List<Long> {
        val selection = buildString {
            append("${ContactsContract.RawContacts.CONTACT_ID} = ?")
            if (account != null) {
                append(" AND ")
                append("${ContactsContract.RawContacts.ACCOUNT_TYPE} = ?")
                append(" AND ")
                append("${ContactsContract.RawContacts.ACCOUNT_NAME} = ?")
            }
        }
        val args = mutableListOf(contactId)
        if (account != null) {
            args.add(account.type)
            args.add(account.name)
        }
        resolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(ContactsContract.RawContacts._ID),
            selection,
            args.toTypedArray(),
            null
        )?.use { cursor ->
            return cursor.mapRowsNotNull { it.getLongOrNull(ContactsContract.RawContacts._ID) }
        }
        return emptyList()
    }

    /**
     * The raw contact ids of each of contactIds, by contact id; a contact with none has no key.
     */
    fun getRawContactIdsBatched(resolver: ContentResolver, contactIds: List<String>): Map<String, List<Long>> {
        // LinkedHashMap keeps contacts in the order their first row was returned, not in input
        // order.
        val results = LinkedHashMap<String, MutableList<Long>>()
        // 900 ids per query keeps each IN list below SQLite's limit of 999 bound arguments.
        for (chunk in contactIds.chunked(900)) {
            resolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                arrayOf(ContactsContract.RawContacts._ID, ContactsContract.RawContacts.CONTACT_ID),
                "${ContactsContract.RawContacts.CONTACT_ID} IN (${chunk.joinToString(",") { "?" }})",
                chunk.toTypedArray(),
                null
            )?.use { cursor ->
                for ((contactId, rawId) in cursor.mapRowsNotNull {
                    val contactId = it.getLongOrNull(ContactsContract.RawContacts.CONTACT_ID) ?: return@mapRowsNotNull null
                    val rawId = it.getLongOrNull(ContactsContract.RawContacts._ID) ?: return@mapRowsNotNull null
                    // Keys come from the row's numeric contact id turned back into text, not from
                    // the input strings.
                    contactId.toString() to rawId
                }) {
                    results.getOrPut(contactId) { ArrayList() }.add(rawId)
                }
            }
        }
        return results
    }
}
