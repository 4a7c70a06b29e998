/*
 * ContactSettings holds the provider-side flags of a contact and converts them to and from the map
 * sent over the platform channel. toMap writes each non-null field under its Dart key, nesting the
 * identifiers and their raw contacts. Deserializer.fromMap reads those same keys back into the
 * constructor's fields.
 */
package contacts

import app.account.Account2

/** What the Android contacts provider keeps beside a contact's values (Dart's "android" object). */
data class ContactSettings(
    val starred: Boolean? = null,
    val ringtone: String? = null,
    val sendToVoicemail: Boolean? = null,
    val lastUpdated: Long? = null,
    val identifiers: AndroidIdentifiers? = null,
    val debugData: Map<String, Any?>? = null,
) {
    /**
     * These getters return the stored fields under the names that the Dart keys use.
     */
    val isFavorite: Boolean? get() = starred
    val customRingtone: String? get() = ringtone
    val lastUpdatedTimestamp: Long? get() = lastUpdated

    /**
     * A null field gets no key at all, never a null value. This is why the map's values can be
     * typed Any.
     */
    fun toMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        starred?.let { map["isFavorite"] = it }
        ringtone?.let { map["customRingtone"] = it }
        sendToVoicemail?.let { map["sendToVoicemail"] = it }
        lastUpdated?.let { map["lastUpdatedTimestamp"] = it }
        identifiers?.let { ids ->
            val idMap = LinkedHashMap<String, Any>()
            ids.lookupKey?.let { idMap["lookupKey"] = it }
            // Whenever identifiers is set, rawContacts is written, even as an empty list. A raw
            // contact with no fields becomes an empty map.
            idMap["rawContacts"] = ids.rawContacts.map { raw ->
                LinkedHashMap<String, Any>().apply {
                    raw.rawContactId?.let { put("rawContactId", it) }
                    raw.sourceId?.let { put("sourceId", it) }
                    raw.account?.let { put("account", it.toMap()) }
                }
            }
            map["identifiers"] = idMap
        }
        return map
    }

    @Suppress("UNCHECKED_CAST")
    object Deserializer {
        fun fromMap(map: Map<String, Any?>): ContactSettings {
            // Missing keys read as null. A value of the wrong type fails its cast, and so does an
            // account map whose type or name is not a string.
            val identifiers = (map["identifiers"] as Map<String, Any?>?)?.let { ids ->
                val rawContacts = (ids["rawContacts"] as List<Map<String, Any?>>?).orEmpty().map { raw ->
                    val account = (raw["account"] as Map<String, Any?>?)?.let {
                        Account2(it["type"] as String, it["name"] as String)
                    }
                    RawContactInfo(raw["rawContactId"] as String?, raw["sourceId"] as String?, account)
                }
                AndroidIdentifiers(ids["lookupKey"] as String?, rawContacts)
            }
            // The timestamp is read as any Number and widened, so both an Int and a Long from the
            // channel give the same Long.
            return ContactSettings(
                map["isFavorite"] as Boolean?,
                map["customRingtone"] as String?,
                map["sendToVoicemail"] as Boolean?,
                (map["lastUpdatedTimestamp"] as Number?)?.toLong(),
                identifiers,
            )
        }
    }
}
