/*
 * Each data class pairs a value with one ContactsContract data kind. toMap writes the non-null
 * fields, with the type under "label" and the DataLink under "metadata". Deserializer.fromMap
 * reads the same keys back, turning a missing required string into "". toInsertOperation starts
 * from dataInsert with the kind's CONTENT_ITEM_TYPE and fills its columns. Typed kinds resolve
 * their TypeLabel against that kind's labels table. ContactPhoto has only the map side.
 */
package contacts.fields

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Im
import android.provider.ContactsContract.CommonDataKinds.Note
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website
import android.util.Base64
import app.contacts.ops.ContactOperations
import java.util.Locale
import labels.AddressLabels
import labels.EmailLabels
import labels.EventLabels
import labels.ImLabels
import labels.PhoneLabels
import labels.RelationLabels
import labels.TypeLabel
import labels.WebsiteLabels

// The values of a contact, each stored in one Data row. Each maps to the object Dart receives and
// back, and builds the insert of its row: into raw contact idx, or, when idx is null, into the raw
// contact inserted at position kind of the same batch; reload lets the provider yield after it.

private fun MutableMap<String, Any>.putCommon(type: TypeLabel?, link: DataLink?) {
    // A null type or link adds no key. ContactOrganization and ContactNote pass null for the type,
    // so their maps never carry "label".
    type?.let { this["label"] = it.toMap() }
    link?.let { this["metadata"] = it.toMap() }
}

/** TYPE and, for a custom type, LABEL of a value whose types are typeToLabel. */
private fun ContentValues.putLabel(type: TypeLabel, typeToLabel: Map<Int, String>) =
    ContactOperations.putTypedLabel(this, type.typeIn(typeToLabel), type.custom.orEmpty(), 0)

/**
 * A phone number; when no type is given, the default is "mobile".
 */
data class PhoneData(
    val number: String,
    val normalizedNumber: String? = null,
    val isPreferred: Boolean? = null,
    val type: TypeLabel = TypeLabel("mobile"),
    override val link: DataLink? = null,
) : DataRow {
    /** The value as it is to be stored in raw contact rawContactId. */
    fun copy(rawContactId: Long): PhoneData = copy(link = DataLink(link?.id, rawContactId.toString()))

    // These are alias getters for the Dart field names; they add no state of their own.
    val label: TypeLabel get() = type

    // isPreferred is written under the key "isPrimary", which fromMap reads back.
    fun toMap(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
        put("number", number)
        normalizedNumber?.let { put("normalizedNumber", it) }
        isPreferred?.let { put("isPrimary", it) }
        putCommon(type, link)
    }

    // The number is stored as given, while the normalized number goes through putTrimmedValue.
    fun toInsertOperation(idx: Long? = null, kind: Int, reload: Boolean): ContentProviderOperation {
        val values = ContentValues()
        values.put(Phone.NUMBER, number)
        ContactOperations.putTrimmedValue(values, Phone.NORMALIZED_NUMBER, normalizedNumber)
        // IS_PRIMARY is written only for true. Both false and null leave the column out of the
        // insert.
        if (isPreferred == true) values.put(Phone.IS_PRIMARY, 1)
        // TYPE is resolved from the phone labels table. The label's custom text, or "" when it has
        // none, goes to putTypedLabel.
        values.putLabel(type, PhoneLabels.phoneTypeToLabelMap)
        return dataInsert(Phone.CONTENT_ITEM_TYPE, idx, kind, reload).withValues(values).build()
    }

    object Deserializer {
        /**
         * A missing "number" becomes "". The label and link are read by TypeLabel.Deserializer and
         * linkOf from this same map, not from a nested entry.
         */
        fun fromMap(map: Map<String, Any?>) = PhoneData(
            map["number"] as String? ?: "", map["normalizedNumber"] as String?, map["isPrimary"] as Boolean?,
            TypeLabel.Deserializer.fromMap(map), linkOf(map),
        )
    }
}

/**
 * An email address; when no type is given, the default is "home".
 */
data class ContactEmail(
    val address: String,
    val isPreferred: Boolean? = null,
    val type: TypeLabel = TypeLabel("home"),
    override val link: DataLink? = null,
) : DataRow {
    /** The value as it is to be stored in raw contact rawContactId. */
    fun copy(rawContactId: Long): ContactEmail = copy(link = DataLink(link?.id, rawContactId.toString()))

    val label: TypeLabel get() = type
    /**
     * isPrimary returns isPreferred, matching the map key.
     */
    val isPrimary: Boolean? get() = isPreferred

    fun toMap(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
        put("address", address)
        isPreferred?.let { put("isPrimary", it) }
        putCommon(type, link)
    }

    /**
     * The address is stored untrimmed, and IS_PRIMARY is set only when isPreferred is true.
     */
    fun toInsertOperation(idx: Long? = null, kind: Int, reload: Boolean): ContentProviderOperation {
        val values = ContentValues()
        values.put(Email.ADDRESS, address)
        if (isPreferred == true) values.put(Email.IS_PRIMARY, 1)
        values.putLabel(type, EmailLabels.emailTypeToLabelMap)
        return dataInsert(Email.CONTENT_ITEM_TYPE, idx, kind, reload).withValues(values).build()
    }

    object Deserializer {
        fun fromMap(map: Map<String, Any?>) = ContactEmail(
            map["address"] as String? ?: "", map["isPrimary"] as Boolean?, TypeLabel.Deserializer.fromMap(map), linkOf(map),
        )
    }
}

/**
 * A postal address. Unlike the phone, email and event classes, it has no copy(rawContactId).
 */
data class ContactAddress(
    val formatted: String? = null,
    val type: TypeLabel = TypeLabel("home"),
    val street: String? = null,
    val city: String? = null,
    val region: String? = null,
    val postalCode: String? = null,
    val country: String? = null,
    val poBox: String? = null,
    val neighborhood: String? = null,
    override val link: DataLink? = null,
) : DataRow {
    val label: TypeLabel get() = type

    fun toMap(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
        formatted?.let { put("formatted", it) }
        street?.let { put("street", it) }
        city?.let { put("city", it) }
        // region travels under the key "state" in both directions.
        region?.let { put("state", it) }
        postalCode?.let { put("postalCode", it) }
        country?.let { put("country", it) }
        poBox?.let { put("poBox", it) }
        neighborhood?.let { put("neighborhood", it) }
        putCommon(type, link)
    }

    /**
     * Every text column goes through putTrimmedValue, and the type goes through putLabel with the
     * address labels table.
     */
    fun toInsertOperation(idx: Long? = null, kind: Int, reload: Boolean): ContentProviderOperation {
        val values = ContentValues()
        ContactOperations.putTrimmedValue(values, StructuredPostal.FORMATTED_ADDRESS, formatted)
        ContactOperations.putTrimmedValue(values, StructuredPostal.STREET, street)
        ContactOperations.putTrimmedValue(values, StructuredPostal.CITY, city)
        ContactOperations.putTrimmedValue(values, StructuredPostal.REGION, region)
        ContactOperations.putTrimmedValue(values, StructuredPostal.POSTCODE, postalCode)
        ContactOperations.putTrimmedValue(values, StructuredPostal.COUNTRY, country)
        ContactOperations.putTrimmedValue(values, StructuredPostal.POBOX, poBox)
        ContactOperations.putTrimmedValue(values, StructuredPostal.NEIGHBORHOOD, neighborhood)
        values.putLabel(type, AddressLabels.addressTypeToLabelMap)
        return dataInsert(StructuredPostal.CONTENT_ITEM_TYPE, idx, kind, reload).withValues(values).build()
    }

    object Deserializer {
        /**
         * All the text fields are optional here. Only the label and link come from the shared
         * readers.
         */
        fun fromMap(map: Map<String, Any?>) = ContactAddress(
            map["formatted"] as String?, TypeLabel.Deserializer.fromMap(map), map["street"] as String?,
            map["city"] as String?, map["state"] as String?, map["postalCode"] as String?, map["country"] as String?,
            map["poBox"] as String?, map["neighborhood"] as String?, linkOf(map),
        )
    }
}

/**
 * An organization has no TypeLabel, so its insert sets no TYPE or LABEL.
 */
data class ContactOrganization(
    val company: String? = null,
    val jobTitle: String? = null,
    val department: String? = null,
    val jobDescription: String? = null,
    val symbol: String? = null,
    val phoneticName: String? = null,
    val officeLocation: String? = null,
    override val link: DataLink? = null,
) : DataRow {
    fun toMap(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
        company?.let { put("company", it) }
        jobTitle?.let { put("jobTitle", it) }
        department?.let { put("department", it) }
        jobDescription?.let { put("jobDescription", it) }
        symbol?.let { put("symbol", it) }
        phoneticName?.let { put("phoneticName", it) }
        officeLocation?.let { put("officeLocation", it) }
        putCommon(null, link)
    }

    fun toInsertOperation(idx: Long? = null, kind: Int, reload: Boolean): ContentProviderOperation {
        val values = ContentValues()
        ContactOperations.putTrimmedValue(values, Organization.COMPANY, company)
        // jobTitle is stored in the TITLE column.
        ContactOperations.putTrimmedValue(values, Organization.TITLE, jobTitle)
        ContactOperations.putTrimmedValue(values, Organization.DEPARTMENT, department)
        ContactOperations.putTrimmedValue(values, Organization.JOB_DESCRIPTION, jobDescription)
        ContactOperations.putTrimmedValue(values, Organization.SYMBOL, symbol)
        ContactOperations.putTrimmedValue(values, Organization.PHONETIC_NAME, phoneticName)
        ContactOperations.putTrimmedValue(values, Organization.OFFICE_LOCATION, officeLocation)
        return dataInsert(Organization.CONTENT_ITEM_TYPE, idx, kind, reload).withValues(values).build()
    }

    object Deserializer {
        fun fromMap(map: Map<String, Any?>) = ContactOrganization(
            map["company"] as String?, map["jobTitle"] as String?, map["department"] as String?,
            map["jobDescription"] as String?, map["symbol"] as String?, map["phoneticName"] as String?,
            map["officeLocation"] as String?, linkOf(map),
        )
    }
}

/**
 * A website URL; when no type is given, the default is "homepage".
 */
data class ContactWebsite(
    val url: String,
    val type: TypeLabel = TypeLabel("homepage"),
    override val link: DataLink? = null,
) : DataRow {
    val label: TypeLabel get() = type

    fun toMap(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
        put("url", url)
        putCommon(type, link)
    }

    fun toInsertOperation(idx: Long? = null, kind: Int, reload: Boolean): ContentProviderOperation {
        val values = ContentValues()
        // The URL is stored untrimmed.
        values.put(Website.URL, url)
        values.putLabel(type, WebsiteLabels.websiteTypeToLabelMap)
        return dataInsert(Website.CONTENT_ITEM_TYPE, idx, kind, reload).withValues(values).build()
    }

    object Deserializer {
        /**
         * A missing "url" becomes "".
         */
        fun fromMap(map: Map<String, Any?>) =
            ContactWebsite(map["url"] as String? ?: "", TypeLabel.Deserializer.fromMap(map), linkOf(map))
    }
}

/** An instant-messaging account; its type is the IM protocol, -1 being a custom one. */
data class ContactSocialMedia(
    val user: String,
    val type: TypeLabel = TypeLabel("other"),
    override val link: DataLink? = null,
) : DataRow {
    /**
     * label returns type, like the other typed kinds.
     */
    val label: TypeLabel get() = type

    fun toMap(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
        // user is written under the key "username".
        put("username", user)
        putCommon(type, link)
    }

    fun toInsertOperation(idx: Long? = null, kind: Int, reload: Boolean): ContentProviderOperation {
        // The IM kind keeps its type in PROTOCOL rather than TYPE, so putLabel is not used. typeIn
        // is given PROTOCOL_CUSTOM as its extra argument.
        val protocol = type.typeIn(ImLabels.imTypeToLabelMap, Im.PROTOCOL_CUSTOM)
        val builder = dataInsert(Im.CONTENT_ITEM_TYPE, idx, kind, reload)
            .withValue(Im.DATA, user)
            .withValue(Im.PROTOCOL, protocol)
        // CUSTOM_PROTOCOL is set only when the resolved protocol is PROTOCOL_CUSTOM, and it
        // carries type.custom.
        if (protocol == Im.PROTOCOL_CUSTOM) builder.withValue(Im.CUSTOM_PROTOCOL, type.custom)
        return builder.build()
    }

    object Deserializer {
        fun fromMap(map: Map<String, Any?>) =
            ContactSocialMedia(map["username"] as String? ?: "", TypeLabel.Deserializer.fromMap(map), linkOf(map))
    }

    /**
     * invoke builds the same value as the constructor, taking the three arguments in order.
     */
    companion object {
        /** The value under the names the Dart side's map uses. */
        operator fun invoke(username: String, label: TypeLabel, metadata: DataLink?) = ContactSocialMedia(username, label, metadata)
    }
}

/** A dated event; a date without a year is stored as --MM-dd. */
data class ContactEntry(
    val year: Int? = null,
    val month: Int,
    val day: Int,
    val type: TypeLabel = TypeLabel("birthday"),
    override val link: DataLink? = null,
) : DataRow {
    /** The value as it is to be stored in raw contact rawContactId. */
    fun copy(rawContactId: Long): ContactEntry = copy(link = DataLink(link?.id, rawContactId.toString()))

    /**
     * label returns type.
     */
    val label: TypeLabel get() = type

    /**
     * A missing year is left out of the map rather than written as null.
     */
    fun toMap(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
        year?.let { put("year", it) }
        put("month", month)
        put("day", day)
        putCommon(type, link)
    }

    fun toInsertOperation(idx: Long? = null, kind: Int, reload: Boolean): ContentProviderOperation {
        // Locale.ROOT keeps the digits ASCII whatever the device locale is. For example, year
        // 1990, month 3, day 7 gives "1990-03-07", and with no year it gives "--03-07".
        val date = if (year != null) "%04d-%02d-%02d".format(Locale.ROOT, year, month, day) else "--%02d-%02d".format(Locale.ROOT, month, day)
        val values = ContentValues()
        values.put(Event.START_DATE, date)
        values.putLabel(type, EventLabels.eventTypeToLabelMap)
        return dataInsert(Event.CONTENT_ITEM_TYPE, idx, kind, reload).withValues(values).build()
    }

    object Deserializer {
        /**
         * The numbers are read as Number so that Int and Long values both work. A missing month or
         * day fails the cast.
         */
        fun fromMap(map: Map<String, Any?>) = ContactEntry(
            (map["year"] as Number?)?.toInt(), (map["month"] as Number).toInt(), (map["day"] as Number).toInt(),
            TypeLabel.Deserializer.fromMap(map), linkOf(map),
        )
    }
}

data class ContactRelation(
    val person: String,
    val type: TypeLabel = TypeLabel("other"),
    override val link: DataLink? = null,
) : DataRow {
    val label: TypeLabel get() = type
    /**
     * name returns person, which matches the "name" key.
     */
    val name: String get() = person

    fun toMap(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
        put("name", person)
        putCommon(type, link)
    }

    fun toInsertOperation(idx: Long? = null, kind: Int, reload: Boolean): ContentProviderOperation {
        val values = ContentValues()
        // The related person's name is stored untrimmed in Relation.NAME.
        values.put(Relation.NAME, person)
        values.putLabel(type, RelationLabels.relationTypeToLabelMap)
        return dataInsert(Relation.CONTENT_ITEM_TYPE, idx, kind, reload).withValues(values).build()
    }

    object Deserializer {
        fun fromMap(map: Map<String, Any?>) =
            ContactRelation(map["name"] as String? ?: "", TypeLabel.Deserializer.fromMap(map), linkOf(map))
    }
}

data class ContactNote(
    val text: String,
    override val link: DataLink? = null,
) : DataRow {
    /**
     * note returns text, which matches the "note" key.
     */
    val note: String get() = text

    fun toMap(): Map<String, Any> = LinkedHashMap<String, Any>().apply {
        put("note", text)
        putCommon(null, link)
    }

    /**
     * The note text is stored untrimmed, with no type columns.
     */
    fun toInsertOperation(idx: Long? = null, kind: Int, reload: Boolean): ContentProviderOperation =
        dataInsert(Note.CONTENT_ITEM_TYPE, idx, kind, reload).withValue(Note.NOTE, text).build()

    object Deserializer {
        fun fromMap(map: Map<String, Any?>) = ContactNote(map["note"] as String? ?: "", linkOf(map))
    }
}

/** The contact's photo: the thumbnail from its Photo row and the full-size display photo. */
data class ContactPhoto(
    val thumbnail: ByteArray? = null,
    val fullSize: ByteArray? = null,
    val metadata: DataLink? = null,
) {
    /**
     * photo gives the full-size bytes, not the thumbnail.
     */
    val photo: ByteArray? get() = fullSize

    /**
     * Byte arrays compare by identity, so equality is taken by content here. Two null arrays count
     * as equal.
     */
    override fun equals(other: Any?): Boolean =
        other is ContactPhoto && thumbnail.contentEquals(other.thumbnail) &&
            fullSize.contentEquals(other.fullSize) && metadata == other.metadata

    /**
     * The hash uses the content hashes that match equals. A null array or null metadata hashes to
     * 0.
     */
    override fun hashCode(): Int =
        (thumbnail.contentHashCode() * 31 + fullSize.contentHashCode()) * 31 + metadata.hashCode()

    object Deserializer {
        // This accepts raw bytes as the channel delivers them, or a Base64 string without line
        // breaks. Any other value, including null, gives null, while malformed Base64 makes decode
        // throw.
        private fun bytes(value: Any?): ByteArray? = when (value) {
            is ByteArray -> value
            is String -> Base64.decode(value, Base64.NO_WRAP)
            else -> null
        }

        // The thumbnail and full-size image are decoded independently, so either one may be null.
        fun fromMap(map: Map<String, Any?>) = ContactPhoto(bytes(map["thumbnail"]), bytes(map["fullSize"]), linkOf(map))
    }
}
