/*
 * Copies rows from a contacts cursor into a ContactBuilder. readContactBasics takes the
 * contact-level columns, while readDataRow is called for each data row and switches on its
 * mimetype. It either appends an entry to one of the builder's lists or merges the name or photo
 * with what earlier rows set. Each field is read only when its property name is in
 * requestedProperties. Typed entries turn their TYPE code into a label through a label map, with 0
 * (or -1 for instant messaging) meaning a custom label. createDataLink tags entries with the ids
 * of the row they came from.
 */
package app.contacts.ops

import android.database.Cursor
import android.provider.ContactsContract
import app.channel.getColumnIndexCached
import app.channel.getIntOrNull
import app.channel.getLongOrNull
import app.channel.getStringOrNull
import builders.ContactBuilder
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
import contacts.fields.DataLink
import contacts.fields.PhoneData
import labels.AddressLabels
import labels.EmailLabels
import labels.EventLabels
import labels.ImLabels
import labels.PhoneLabels
import labels.RelationLabels
import labels.TypeLabel
import labels.WebsiteLabels
import java.util.regex.Pattern

/**
 * Holds no state of its own; everything accumulates in the builder passed in, so all rows of one
 * contact must be given the same builder.
 */
object ContactRowReader {
    /**
     * Always reads displayName. Each optional field is assigned null when its property is not
     * requested, so this also clears any value the builder held before.
     */
    fun readContactBasics(
        cursor: Cursor,
        requestedProperties: Set<String>,
        builder: ContactBuilder
    ) {
        builder.displayName = cursor.getStringOrNull("display_name")

        // A stored 1 gives true, any other number gives false, and a null column leaves the field
        // null.
        builder.starred = if (requestedProperties.contains("favorite")) {
            cursor.getIntOrNull("starred")?.let { it == 1 }
        } else {
            null
        }

        builder.ringtone = if (requestedProperties.contains("ringtone")) {
            cursor.getStringOrNull("custom_ringtone")
        } else {
            null
        }

        builder.sendToVoicemail = if (requestedProperties.contains("sendToVoicemail")) {
            cursor.getIntOrNull("send_to_voicemail")?.let { it == 1 }
        } else {
            null
        }

        builder.lastUpdated = if (requestedProperties.contains("timestamp")) {
            cursor.getLongOrNull("contact_last_updated_timestamp")
        } else {
            null
        }

        // The lookup key is read under the "identifiers" property, the same name
        // ContactBatchLoader checks before loading identifiers.
        builder.lookupKey = if (requestedProperties.contains("identifiers")) {
            cursor.getStringOrNull("lookup")
        } else {
            null
        }
    }

    /**
     * List-valued kinds append one entry per call, so two equal rows give two equal entries. A
     * mimetype not handled by any branch leaves the builder unchanged.
     */
    fun readDataRow(
        cursor: Cursor,
        requestedProperties: Set<String>,
        builder: ContactBuilder
    ) {
        // A missing mimetype matches none of the branches below, so that row is ignored.
        val mimetype = cursor.getStringOrNull("mimetype").orEmpty()

        when (mimetype) {
            ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                // Both name kinds share the "name" property, since they write into the same
                // ContactName.
                if (!requestedProperties.contains("name")) return

                val existing = builder.name
                val contactName = when (mimetype) {
                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                        val given = cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME)
                        val middle = cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME)
                        val family = cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME)
                        val prefix = cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredName.PREFIX)
                        val suffix = cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredName.SUFFIX)
                        val phoneticGiven =
                            cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_GIVEN_NAME)
                        val phoneticMiddle =
                            cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_MIDDLE_NAME)
                        val phoneticFamily =
                            cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredName.PHONETIC_FAMILY_NAME)
                        // The nickname comes from its own data row and is kept here
                        val nickname = existing?.nickname
                        // The link points at the structured-name row; a later nickname row copies
                        // the name and keeps this link.
                        val link = createDataLink(cursor)

                        // A second structured-name row replaces every structured field and the
                        // link of the first. Only the nickname carries over.
                        ContactName(
                            givenName = given,
                            middleName = middle,
                            familyName = family,
                            prefix = prefix,
                            suffix = suffix,
                            phoneticGivenName = phoneticGiven,
                            phoneticMiddleName = phoneticMiddle,
                            phoneticFamilyName = phoneticFamily,
                            nickname = nickname,
                            link = link
                        )
                    }

                    ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE -> {
                        val nickname = cursor.getStringOrNull(ContactsContract.CommonDataKinds.Nickname.NAME)
                        val base = existing ?: ContactName()
                        // The copy keeps the existing structured fields and link. If no
                        // structured-name row has come yet, the nickname goes into an empty
                        // ContactName, and a later structured-name row keeps it through
                        // existing?.nickname. Either row order therefore ends with both parts.
                        base.copy(nickname = nickname)
                    }

                    else -> existing ?: ContactName()
                }

                builder.name = contactName
            }

            ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE -> {
                if (!requestedProperties.contains("note")) return

                val note = cursor.getStringOrNull(ContactsContract.CommonDataKinds.Note.NOTE)
                // Null and empty notes are dropped, so they never create an entry.
                if (note.isNullOrEmpty()) return

                val link = createDataLink(cursor)
                builder.notes += ContactNote(text = note, link = link)
            }

            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> {
                if (!requestedProperties.contains("organization")) return

                val company = cursor.getStringOrNull(ContactsContract.CommonDataKinds.Organization.COMPANY)
                val jobTitle = cursor.getStringOrNull(ContactsContract.CommonDataKinds.Organization.TITLE)
                val department = cursor.getStringOrNull(ContactsContract.CommonDataKinds.Organization.DEPARTMENT)
                val jobDescription =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.Organization.JOB_DESCRIPTION)
                val symbol = cursor.getStringOrNull(ContactsContract.CommonDataKinds.Organization.SYMBOL)
                val phoneticName =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.Organization.PHONETIC_NAME)
                val officeLocation =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION)

                val link = createDataLink(cursor)

                // The organization is dropped only when all seven columns are null. An empty
                // string still counts as present, so a row whose only value is an empty company
                // still adds an entry.
                val naam = if (
                    company == null &&
                    jobTitle == null &&
                    department == null &&
                    jobDescription == null &&
                    symbol == null &&
                    phoneticName == null &&
                    officeLocation == null
                ) {
                    null
                } else {
                    ContactOrganization(
                        company = company,
                        jobTitle = jobTitle,
                        department = department,
                        jobDescription = jobDescription,
                        symbol = symbol,
                        phoneticName = phoneticName,
                        officeLocation = officeLocation,
                        link = link
                    )
                }

                if (naam != null) builder.organizations += naam
            }

            ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE -> {
                if (!requestedProperties.contains("address")) return

                val formatted =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS)
                // A missing TYPE is read as 0, which takes the custom branch with LABEL as its
                // text, and that text may itself be null.
                val typeValue =
                    cursor.getIntOrNull(ContactsContract.CommonDataKinds.StructuredPostal.TYPE) ?: 0
                val customLabel =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredPostal.LABEL)
                val label = if (typeValue == 0) {
                    TypeLabel("custom", customLabel)
                } else {
                    // Any nonzero code that is not a key of addressTypeToLabelMap falls back to
                    // "home".
                    val labelName = AddressLabels.addressTypeToLabelMap[typeValue] ?: "home"
                    TypeLabel(labelName)
                }

                val street =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredPostal.STREET)
                val region =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredPostal.REGION)
                val postalCode =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE)
                val country =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY)
                val neighborhood =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD)
                val pobox =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredPostal.POBOX)
                val city =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.StructuredPostal.CITY)

                val link = createDataLink(cursor)

                // Each address row adds an entry even when all its parts are null, unlike
                // organizations.
                builder.addresses += ContactAddress(
                    formatted = formatted,
                    type = label,
                    street = street,
                    region = region,
                    postalCode = postalCode,
                    country = country,
                    neighborhood = neighborhood,
                    poBox = pobox,
                    city = city,
                    link = link
                )
            }

            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> {
                if (!requestedProperties.contains("email")) return

                // A null address becomes an empty string, so the entry is still added.
                val address = cursor.getStringOrNull(ContactsContract.CommonDataKinds.Email.ADDRESS).orEmpty()
                // Only a stored 0 gives null. A 1, any other number, or a null column gives true.
                // For example, a null IS_PRIMARY makes getIntOrNull return null, null == true is
                // false, and the result is true.
                val isPrimary = if (cursor.getIntOrNull(ContactsContract.CommonDataKinds.Email.IS_PRIMARY)?.equals(0) == true) {
                    null
                } else {
                    true
                }

                val typeValue =
                    cursor.getIntOrNull(ContactsContract.CommonDataKinds.Email.TYPE) ?: 0
                val customLabel =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.Email.LABEL)
                val label = if (typeValue == 0) {
                    TypeLabel("custom", customLabel)
                } else {
                    TypeLabel(EmailLabels.emailTypeToLabelMap[typeValue] ?: "home")
                }

                val link = createDataLink(cursor)

                builder.emails += ContactEmail(
                    address = address,
                    isPreferred = isPrimary,
                    type = label,
                    link = link
                )
            }

            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                if (!requestedProperties.contains("phone")) return

                // A null number is stored as an empty string. The normalized number stays
                // nullable.
                val number = cursor.getStringOrNull(ContactsContract.CommonDataKinds.Phone.NUMBER).orEmpty()
                val normalized = cursor.getStringOrNull(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)

                // Same rule as for email: an explicit 0 gives null, and anything else, including a
                // missing value, gives true.
                val isPrimary = if (cursor.getIntOrNull(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY)?.equals(0) == true) {
                    null
                } else {
                    true
                }

                val typeValue =
                    cursor.getIntOrNull(ContactsContract.CommonDataKinds.Phone.TYPE) ?: 0
                val customLabel =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.Phone.LABEL)
                val label = if (typeValue == 0) {
                    TypeLabel("custom", customLabel)
                } else {
                    // Phone codes not found in phoneTypeToLabelMap fall back to "mobile" rather
                    // than "home".
                    TypeLabel(PhoneLabels.phoneTypeToLabelMap[typeValue] ?: "mobile")
                }

                val link = createDataLink(cursor)

                builder.phones += PhoneData(
                    number = number,
                    normalizedNumber = normalized,
                    isPreferred = isPrimary,
                    type = label,
                    link = link
                )
            }

            ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE -> {
                if (!requestedProperties.contains("photoThumbnail")) return

                val existingPhoto = builder.photo
                // The index is negative when the cursor has no data15 column, and then bytes is
                // null without calling getBlob.
                val idx = cursor.getColumnIndexCached("data15")

                // Any exception from getBlob is swallowed and turned into null. Because of this, a
                // photo row that yields no bytes still replaces an earlier thumbnail with null.
                val bytes = if (idx >= 0) runCatching { cursor.getBlob(idx) }.getOrNull() else null
                // Replaces the thumbnail and keeps the photo already loaded
                builder.photo = ContactPhoto(bytes, existingPhoto?.photo)
            }

            ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE -> {
                if (!requestedProperties.contains("website")) return

                // A null URL becomes an empty string; unknown codes fall back to "homepage".
                val url = cursor.getStringOrNull(ContactsContract.CommonDataKinds.Website.URL).orEmpty()
                val typeValue =
                    cursor.getIntOrNull(ContactsContract.CommonDataKinds.Website.TYPE) ?: 0
                val customLabel =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.Website.LABEL)
                val label = if (typeValue == 0) {
                    TypeLabel("custom", customLabel)
                } else {
                    TypeLabel(WebsiteLabels.websiteTypeToLabelMap[typeValue] ?: "homepage")
                }

                val link = createDataLink(cursor)

                builder.websites += ContactWebsite(
                    url = url,
                    type = label,
                    link = link
                )
            }

            ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE -> {
                if (!requestedProperties.contains("socialMedia")) return

                val username = cursor.getStringOrNull(ContactsContract.CommonDataKinds.Im.DATA).orEmpty()
                // Instant-message protocols use -1 as the custom value (Im.PROTOCOL_CUSTOM), so a
                // missing PROTOCOL is treated as custom and CUSTOM_PROTOCOL supplies the label.
                val typeValue =
                    cursor.getIntOrNull(ContactsContract.CommonDataKinds.Im.PROTOCOL) ?: -1
                val customLabel =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.Im.CUSTOM_PROTOCOL)

                val label = if (typeValue == -1) {
                    TypeLabel("custom", customLabel)
                } else {
                    TypeLabel(ImLabels.imTypeToLabelMap[typeValue] ?: "other")
                }

                val link = createDataLink(cursor)

                builder.socialMedias += ContactSocialMedia(
                    user = username,
                    type = label,
                    link = link
                )
            }

            ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE -> {
                if (!requestedProperties.contains("event")) return

                // An event with no start date is skipped before any label or link is built.
                val dateString = cursor.getStringOrNull(ContactsContract.CommonDataKinds.Event.START_DATE) ?: return

                val typeValue =
                    cursor.getIntOrNull(ContactsContract.CommonDataKinds.Event.TYPE) ?: 0
                val customLabel =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.Event.LABEL)

                val label = if (typeValue == 0) {
                    TypeLabel("custom", customLabel)
                } else {
                    TypeLabel(EventLabels.eventTypeToLabelMap[typeValue] ?: "other")
                }

                // Full date (yyyy-MM-dd) or a date without a year (--MM-dd)
                val yyyyMmDdRegex =
                    Pattern.compile("""\d{4}-(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31)""")
                val mmDdRegex =
                    Pattern.compile("""--(0[1-9]|1[0-2])-(0[1-9]|[12][0-9]|30|31)""")

                val (year, month, day) =
                    if (yyyyMmDdRegex.matcher(dateString).matches()) {
                        // The offsets follow the pattern: characters 0–3 hold the year, 5–6 the
                        // month and 8–9 the day. For example, "1990-07-15" gives year 1990, month
                        // 7, day 15.
                        val parsedYear = dateString.substring(0, 4).toIntOrNull()
                        val parsedMonth = dateString.substring(5, 7).toIntOrNull()
                        val parsedDay = dateString.substring(8, 10).toIntOrNull()
                        Triple(parsedYear, parsedMonth, parsedDay)
                    } else if (mmDdRegex.matcher(dateString).matches()) {
                        // For the yearless form the offsets move by two: "--12-31" gives month 12
                        // and day 31, with year null.
                        val parsedMonth = dateString.substring(2, 4).toIntOrNull()
                        val parsedDay = dateString.substring(5, 7).toIntOrNull()
                        Triple(null, parsedMonth, parsedDay)
                    } else {
                        Triple(null, null, null)
                    }

                // After a regex match, month and day are always set and in range. A date in any
                // other format leaves them null, and the row is dropped here.
                if (month == null || day == null) return
                if (month !in 1..12 || day !in 1..31) return

                val link = createDataLink(cursor)

                builder.events += ContactEntry(
                    year = year,
                    month = month,
                    day = day,
                    type = label,
                    link = link
                )
            }

            ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE -> {
                if (!requestedProperties.contains("relation")) return

                // A null name becomes an empty string, and relation codes not in
                // relationTypeToLabelMap fall back to "other".
                val name = cursor.getStringOrNull(ContactsContract.CommonDataKinds.Relation.NAME).orEmpty()
                val typeValue =
                    cursor.getIntOrNull(ContactsContract.CommonDataKinds.Relation.TYPE) ?: 0
                val customLabel =
                    cursor.getStringOrNull(ContactsContract.CommonDataKinds.Relation.LABEL)

                val label = if (typeValue == 0) {
                    TypeLabel("custom", customLabel)
                } else {
                    TypeLabel(RelationLabels.relationTypeToLabelMap[typeValue] ?: "other")
                }

                val link = createDataLink(cursor)

                builder.relations += ContactRelation(
                    person = name,
                    type = label,
                    link = link
                )
            }
        }
    }

    /**
     * Returns null only when both the data-row id and the raw-contact id are missing; either can
     * be present alone. Both are turned into decimal strings.
     */
    private fun createDataLink(cursor: Cursor): DataLink? {
        val dataId = cursor.getLongOrNull(ContactsContract.Data._ID)?.toString()
        val rawId = cursor.getLongOrNull(ContactsContract.Data.RAW_CONTACT_ID)?.toString()
        if (dataId == null && rawId == null) return null
        return DataLink(id = dataId, rawId = rawId)
    }
}
