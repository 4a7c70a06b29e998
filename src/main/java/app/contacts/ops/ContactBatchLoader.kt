/*
 * Turns one batch of contact ids into built Contact2 objects and appends them to the shared output
 * list. Raw contacts are loaded into contactsById only when request.p is non-empty and skipLoad is
 * false. Account lists are attached next, then identifiers if requested, and each contact is built
 * last, in the order of ids.
 */
package app.contacts.ops

import android.content.ContentResolver
import app.account.Account2
import builders.ContactBuilder
import contacts.Contact2

class ContactBatchLoader(
    private val request: bb.g_2,
    private val skipLoad: Boolean,
    private val resolver: ContentResolver,
    private val dataSource: Account2?,
    private val properties: Set<String>,
    private val rawContacts: bb.b_2,
    private val contactsById: LinkedHashMap<String, ContactBuilder>,
    private val output: ArrayList<Contact2>
) : (Any?) -> Any {
    override fun invoke(idsObj: Any?): Any {
        val ids = idsObj as List<String>
        if (request.p.isNotEmpty() && !skipLoad) {
            MediaQuery.loadRawContacts(resolver, null, ids, null, dataSource, properties, rawContacts, request, contactsById)
        }
        // Each id must parse as a Long, or toLong throws. Ids with no entry in contactsById are
        // skipped here and again in the build loop, so they add nothing to output.
        val idsToAccountIds = ContactAccounts.getAccountsForContactIds(resolver, ids.map { it.toLong() })
        for (id in ids) {
            val cb = contactsById[id] ?: continue
            cb.accounts = idsToAccountIds[id.toLong()] ?: emptyList()
        }
        if (properties.contains("identifiers")) {
            MediaQuery.loadIdentifiers(resolver, ids, contactsById)
        }
        val list = ArrayList<Contact2>()
        for (id in ids) contactsById[id]?.build(properties, resolver)?.let(list::add)
        output += list
        return Unit
    }
}
