/*
 * An immutable contact record: name and photo, lists of phones, emails, addresses and other
 * entries, plus Android settings and metadata. toMap writes it into an insertion-ordered map,
 * leaving out null fields and empty phones and Base64-encoding photo bytes. Deserializer.fromMap
 * reads the same keys back. equals and hashCode cover every field except metadata, so two contacts
 * that differ only in metadata count as equal.
 */
package contacts

import android.util.Base64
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
import contacts.json.JsonMaps
import java.util.Objects

data class Contact2(
   val id: String? = null,
   val displayName: String? = null,
   val photo: ContactPhoto? = null,
   val name: ContactName? = null,
   val phones: List<PhoneData> = emptyList(),
   val emails: List<ContactEmail> = emptyList(),
   val addresses: List<ContactAddress> = emptyList(),
   val organizations: List<ContactOrganization> = emptyList(),
   val websites: List<ContactWebsite> = emptyList(),
   val socialMedias: List<ContactSocialMedia> = emptyList(),
   val events: List<ContactEntry> = emptyList(),
   val relations: List<ContactRelation> = emptyList(),
   val notes: List<ContactNote> = emptyList(),
   val android: ContactSettings? = null,
   val metadata: ContactMetadata? = null
) {
   val image: ContactPhoto? get() = photo

   /**
    * Keys appear in put order: id, displayName, phones, the eight entry lists, photo, name,
    * android, metadata. Null scalars are left out rather than written as null.
    */
   fun toMap(): LinkedHashMap<String, Any> {
      val obj = LinkedHashMap<String, Any>()
      var value = this.id
      if (value !== null) {
         obj.put("id", value)
      }

      value = this.displayName
      if (value !== null) {
         obj.put("displayName", value)
      }

      // An empty phone list writes no key. Otherwise each phone becomes its own toMap, in list
      // order.
      if (phones.isNotEmpty()) {
         val list = ArrayList<Any>(phones.size)
         for (phone in phones) {
            list.add(phone.toMap())
         }

         obj.put("phones", list)
      }

      JsonMaps.putList(obj, "emails", emails) { it.toMap() }
      JsonMaps.putList(obj, "addresses", addresses) { it.toMap() }
      JsonMaps.putList(obj, "organizations", organizations) { it.toMap() }
      JsonMaps.putList(obj, "websites", websites) { it.toMap() }
      JsonMaps.putList(obj, "socialMedias", socialMedias) { it.toMap() }
      JsonMaps.putList(obj, "events", events) { it.toMap() }
      JsonMaps.putList(obj, "relations", relations) { it.toMap() }
      JsonMaps.putList(obj, "notes", notes) { it.toMap() }
      // Any non-null photo produces a photo key, even an empty map when it has neither bytes nor
      // metadata.
      if (this.photo != null) {
         val photoMap = LinkedHashMap<String, Any>()
         val thumb = this.photo.thumbnail
         if (thumb != null) {
            // Flag 2 equals Base64.NO_WRAP, so the encoded string has no line breaks.
            photoMap.put("thumbnail", Base64.encodeToString(thumb, 2))
         }

         val fullSize = this.photo.fullSize
         if (fullSize != null) {
            photoMap.put("fullSize", Base64.encodeToString(fullSize, 2))
         }

         val meta = this.photo.metadata
         if (meta != null) {
            photoMap.put("metadata", meta.toMap())
         }

         obj.put("photo", photoMap)
      }

      if (this.name != null) {
         obj.put("name", this.name.toMap())
      }

      if (this.android != null) {
         obj.put("android", this.android.toMap())
      }

      // Properties are written as a sorted list, so the output does not depend on the set's
      // iteration order: {"b","a"} becomes ["a","b"].
      if (this.metadata != null) {
         obj.put(
            "metadata",
            mapOf(
               "properties" to this.metadata.properties.toList().sorted(),
               "accounts" to this.metadata.accounts
            )
         )
      }

      return obj
   }

   // metadata is not part of equality
   override fun equals(other: Any?): Boolean {
      if (this === other) {
         return true
      }
      if (other !is Contact2) {
         return false
      }
      // Compares the same fourteen fields that hashCode hashes. Photo equality rests on
      // ContactPhoto's own equals.
      return id == other.id && displayName == other.displayName
              && name == other.name && phones == other.phones
              && emails == other.emails && addresses == other.addresses
              && organizations == other.organizations && websites == other.websites
              && socialMedias == other.socialMedias && events == other.events
              && relations == other.relations && notes == other.notes
              && android == other.android && photo == other.photo
   }

   /**
    * Must stay in step with equals: a field added to one belongs in the other, or equal contacts
    * could hash differently.
    */
   override fun hashCode(): Int {
      return Objects.hash(
         id, displayName, name, phones, emails, addresses, organizations, websites,
         socialMedias, events, relations, notes, android, photo
      )
   }

   /**
    * Labels the output Contact rather than Contact2 and, unlike equals, includes metadata.
    */
   override fun toString(): String {
      return "Contact(id=${this.id}, displayName=${this.displayName}, photo=${this.photo}, name=${this.name}, phones=${this.phones}, emails=${this.emails}, addresses=${this.addresses}, organizations=${this.organizations}, websites=${this.websites}, socialMedias=${this.socialMedias}, events=${this.events}, relations=${this.relations}, notes=${this.notes}, android=${this.android}, metadata=${this.metadata})"
   }

   /**
    * Rebuilds a Contact2 from the key layout that toMap writes.
    */
   object Deserializer {
      @Suppress("UNCHECKED_CAST")
      fun fromMap(json: Map<String, Any?>): Contact2 {
         // Scalar values are cast directly, so a non-string id or displayName throws
         // ClassCastException.
         val id = JsonMaps.getValue("id", json) as String?
         val displayName = JsonMaps.getValue("displayName", json) as String?
         val photo = JsonMaps.getConverted(json, "photo") { ContactPhoto.Deserializer.fromMap(it) } as ContactPhoto?
         val name = JsonMaps.getConverted(json, "name") { ContactName.Deserializer.fromMap(it) } as ContactName?
         val phones = JsonMaps.getList(json, "phones") { PhoneData.Deserializer.fromMap(it) }
         val emails = JsonMaps.getList(json, "emails") { ContactEmail.Deserializer.fromMap(it) }
         val addresses = JsonMaps.getList(json, "addresses") { ContactAddress.Deserializer.fromMap(it) }
         val organizations = JsonMaps.getList(json, "organizations") { ContactOrganization.Deserializer.fromMap(it) }
         val websites = JsonMaps.getList(json, "websites") { ContactWebsite.Deserializer.fromMap(it) }
         val socialMedias = JsonMaps.getList(json, "socialMedias") { ContactSocialMedia.Deserializer.fromMap(it) }
         val events = JsonMaps.getList(json, "events") { ContactEntry.Deserializer.fromMap(it) }
         val relations = JsonMaps.getList(json, "relations") { ContactRelation.Deserializer.fromMap(it) }
         val notes = JsonMaps.getList(json, "notes") { ContactNote.Deserializer.fromMap(it) }
         val android = JsonMaps.getConverted(json, "android") { ContactSettings.Deserializer.fromMap(it) } as ContactSettings?
         val metadata = JsonMaps.getConverted(json, "metadata") {
            ContactMetadata(
               (it["properties"] as Iterable<String>).toSet(),
               it["accounts"] as List<Map<String, String>>
            )
         } as ContactMetadata?
         return Contact2(id, displayName, photo, name, phones, emails, addresses, organizations, websites, socialMedias, events, relations, notes, android, metadata)
      }
   }
}
