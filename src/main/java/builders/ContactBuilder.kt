/*
 * Gathers one contact's values while its query rows are read, then turns them into a Contact2.
 * Callers set the single values and append to the lists row by row; build copies each list, so
 * rows appended later do not reach a contact already built. Build also adds the full-size photo
 * and the identifiers when those properties were requested.
 */
package builders

import android.content.ContentResolver
import android.content.ContentUris
import android.provider.ContactsContract
import contacts.AndroidIdentifiers
import contacts.Contact2
import contacts.ContactMetadata
import contacts.ContactSettings
import contacts.RawContactInfo
import contacts.fields.ContactAddress
import contacts.fields.ContactEmail
import contacts.fields.ContactEntry
import contacts.fields.ContactName
import contacts.fields.ContactNote
import contacts.fields.ContactOrganization
import contacts.fields.ContactPhoto
import contacts.fields.ContactRelation
import contacts.fields.ContactSocialMedia
import contacts.fields.ContactWebsite
import contacts.fields.PhoneData

/** One contact as its rows are read: the Contacts row, its Data rows and its raw contacts. */
class ContactBuilder(val id: String) {
    var displayName: String? = null
    /**
     * These four, with the identifiers, make up the android settings; when those equal a
     * no-argument ContactSettings, build leaves the android object out.
     */
    var starred: Boolean? = null
    var ringtone: String? = null
    var sendToVoicemail: Boolean? = null
    var lastUpdated: Long? = null
    var lookupKey: String? = null
    var name: ContactName? = null
    var photo: ContactPhoto? = null
    val phones = ArrayList<PhoneData>()
    val emails = ArrayList<ContactEmail>()
    val addresses = ArrayList<ContactAddress>()
    val organizations = ArrayList<ContactOrganization>()
    val websites = ArrayList<ContactWebsite>()
    val socialMedias = ArrayList<ContactSocialMedia>()
    val events = ArrayList<ContactEntry>()
    val relations = ArrayList<ContactRelation>()
    val notes = ArrayList<ContactNote>()
    /**
     * Replaced whole rather than appended to; build puts it in the metadata next to the requested
     * properties.
     */
    var accounts: List<Map<String, String>> = emptyList()
    /**
     * Used by build only when "identifiers" is requested, together with lookupKey.
     */
    val rawContacts = ArrayList<RawContactInfo>()

    /**
     * The contact with the properties it was read for. "photoFullRes" also reads the full-size
     * display photo through resolver; the android object is left out when nothing of it was read.
     */
    fun build(properties: Set<String>, resolver: ContentResolver): Contact2 {
        var photo = this.photo
        if (properties.contains("photoFullRes")) {
            // The id must be numeric: toLong throws NumberFormatException for an id such as "abc".
            val uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id.toLong())
            // Passing true asks for the high-resolution display photo; a null stream, when the
            // contact has none, leaves the photo as the rows gave it.
            val fullSize = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri, true)?.use { it.readBytes() }
            // Keeps the thumbnail and metadata read from the rows, which are both null when no
            // photo row was read.
            if (fullSize != null) photo = ContactPhoto(photo?.thumbnail, fullSize, photo?.metadata)
        }
        val identifiers = if (properties.contains("identifiers")) AndroidIdentifiers(lookupKey, rawContacts.toList()) else null
        val android = ContactSettings(starred, ringtone, sendToVoicemail, lastUpdated, identifiers)
        return Contact2(
            id = id,
            displayName = displayName,
            photo = photo,
            name = name,
            phones = phones.toList(),
            emails = emails.toList(),
            addresses = addresses.toList(),
            organizations = organizations.toList(),
            websites = websites.toList(),
            socialMedias = socialMedias.toList(),
            events = events.toList(),
            relations = relations.toList(),
            notes = notes.toList(),
            android = if (android == ContactSettings()) null else android,
            metadata = ContactMetadata(properties, accounts),
        )
    }
}
