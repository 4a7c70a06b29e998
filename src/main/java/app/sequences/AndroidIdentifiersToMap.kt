package app.sequences

import contacts.AndroidIdentifiers

/** A contact's Android identifiers as Dart reads them: its lookup key and raw contacts. */
fun AndroidIdentifiersToMap(identifiers: AndroidIdentifiers): Map<String, Any> {
    val map = LinkedHashMap<String, Any>()
    identifiers.lookupKey?.let { map["lookupKey"] = it }
    map["rawContacts"] = identifiers.rawContacts.map { raw ->
        LinkedHashMap<String, Any>().apply {
            raw.rawContactId?.let { put("rawContactId", it) }
            raw.sourceId?.let { put("sourceId", it) }
            raw.account?.let { put("account", it.toMap()) }
        }
    }
    return map
}
