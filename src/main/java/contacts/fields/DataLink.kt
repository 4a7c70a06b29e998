package contacts.fields

import android.content.ContentProviderOperation
import android.provider.ContactsContract

/**
 * The Data row a value was read from: the row's _ID and its raw contact's _ID, as decimal strings.
 * Sent to Dart as the value's metadata, and read back to know which row an edited value replaces.
 */
data class DataLink(val id: String? = null, val rawId: String? = null) {
    /** The raw contact the row belongs to. */
    val value: String? get() = rawId

    fun toJson(): Map<String, Any> = toMap()

    fun toMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        id?.let { map["dataId"] = it }
        rawId?.let { map["rawContactId"] = it }
        return map
    }

    object Deserializer {
        fun fromMap(map: Map<String, Any?>): DataLink =
            DataLink(map["dataId"] as String?, map["rawContactId"] as String?)
    }

    companion object {
        fun fromJson(map: Map<*, *>): DataLink = DataLink(map["dataId"] as String?, map["rawContactId"] as String?)
    }
}

/** A contact value stored in one Data row. */
interface DataRow {
    val link: DataLink?

    /** The Data row's _ID, null for a value not yet stored. */
    val id: Long? get() = link?.id?.toLongOrNull()

    val metadata: DataLink? get() = link
}

/**
 * A Data row insert. The row goes to raw contact rawContactId, or, when that is null, to the raw
 * contact inserted by the operation at backReference of the same batch.
 */
internal fun dataInsert(
    mimeType: String,
    rawContactId: Long?,
    backReference: Int,
    yieldAllowed: Boolean,
): ContentProviderOperation.Builder {
    val builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
    if (rawContactId != null) {
        builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
    } else {
        builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, backReference)
    }
    return builder.withValue(ContactsContract.Data.MIMETYPE, mimeType).withYieldAllowed(yieldAllowed)
}

internal fun linkOf(map: Map<String, Any?>): DataLink? =
    (map["metadata"] as? Map<String, Any?>)?.let { DataLink.Deserializer.fromMap(it) }
