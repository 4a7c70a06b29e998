package contacts.fields

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.provider.ContactsContract.CommonDataKinds.Nickname
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import app.contacts.ops.ContactOperations

/** A contact's name: one StructuredName row, plus a Nickname row when there is a nickname. */
data class ContactName(
    val givenName: String? = null,
    val middleName: String? = null,
    val familyName: String? = null,
    val prefix: String? = null,
    val suffix: String? = null,
    val phoneticGivenName: String? = null,
    val phoneticMiddleName: String? = null,
    val phoneticFamilyName: String? = null,
    val nickname: String? = null,
    override val link: DataLink? = null,
) : DataRow {
    /** The value that decides whether a second, Nickname row is written. */
    val displayNameFlag: String? get() = nickname

    fun toMap(): Map<String, Any> {
        val map = LinkedHashMap<String, Any>()
        givenName?.let { map["first"] = it }
        middleName?.let { map["middle"] = it }
        familyName?.let { map["last"] = it }
        prefix?.let { map["prefix"] = it }
        suffix?.let { map["suffix"] = it }
        phoneticGivenName?.let { map["phoneticFirst"] = it }
        phoneticMiddleName?.let { map["phoneticMiddle"] = it }
        phoneticFamilyName?.let { map["phoneticLast"] = it }
        nickname?.let { map["nickname"] = it }
        link?.let { map["metadata"] = it.toMap() }
        return map
    }

    /**
     * The StructuredName row. includeRawId: the raw contact is inserted in the same batch, so its
     * id is taken by back reference to the operation at backReference; otherwise rawContactId.
     */
    fun buildNameOperation(rawContactId: Long?, backReference: Int, includeRawId: Boolean): ContentProviderOperation =
        nameInsert(if (includeRawId) null else rawContactId, backReference, false)

    /** The Nickname row, placed as buildNameOperation places the name row. */
    fun buildNicknameOperation(rawContactId: Long?, backReference: Int, includeRawId: Boolean): ContentProviderOperation =
        nicknameInsert(if (includeRawId) null else rawContactId, backReference, false)

    fun toInsertOperation(idx: Long? = null, kind: Int, reload: Boolean): ContentProviderOperation =
        nameInsert(idx, kind, reload)

    fun toSecondaryInsertOperation(idx: Long? = null, kind: Int, reload: Boolean): ContentProviderOperation =
        nicknameInsert(idx, kind, reload)

    private fun nameInsert(rawContactId: Long?, backReference: Int, yieldAllowed: Boolean): ContentProviderOperation {
        val values = ContentValues()
        ContactOperations.putTrimmedValue(values, StructuredName.GIVEN_NAME, givenName)
        ContactOperations.putTrimmedValue(values, StructuredName.MIDDLE_NAME, middleName)
        ContactOperations.putTrimmedValue(values, StructuredName.FAMILY_NAME, familyName)
        ContactOperations.putTrimmedValue(values, StructuredName.PREFIX, prefix)
        ContactOperations.putTrimmedValue(values, StructuredName.SUFFIX, suffix)
        ContactOperations.putTrimmedValue(values, StructuredName.PHONETIC_GIVEN_NAME, phoneticGivenName)
        ContactOperations.putTrimmedValue(values, StructuredName.PHONETIC_MIDDLE_NAME, phoneticMiddleName)
        ContactOperations.putTrimmedValue(values, StructuredName.PHONETIC_FAMILY_NAME, phoneticFamilyName)
        return dataInsert(StructuredName.CONTENT_ITEM_TYPE, rawContactId, backReference, yieldAllowed)
            .withValues(values).build()
    }

    private fun nicknameInsert(rawContactId: Long?, backReference: Int, yieldAllowed: Boolean): ContentProviderOperation =
        dataInsert(Nickname.CONTENT_ITEM_TYPE, rawContactId, backReference, yieldAllowed)
            .withValue(Nickname.NAME, nicknameOrNull(nickname))
            .build()

    companion object {
        /** The trimmed nickname, or null when nothing is left. */
        fun nicknameOrNull(nickname: String?): String? = nickname?.trim()?.takeIf { it.isNotEmpty() }

        /** The value of the secondary (Nickname) row for a name's displayNameFlag, or null for none. */
        fun secondaryValueOf(flag: String?): String? = nicknameOrNull(flag)

        /** The name under the names the Dart side's map uses. */
        operator fun invoke(
            first: String?, middle: String?, last: String?, prefix: String?, suffix: String?,
            phoneticFirst: String?, phoneticMiddle: String?, phoneticLast: String?, nickname: String?,
            metadata: DataLink?,
        ) = ContactName(first, middle, last, prefix, suffix, phoneticFirst, phoneticMiddle, phoneticLast, nickname, metadata)
    }

    object Deserializer {
        fun fromMap(map: Map<String, Any?>): ContactName = ContactName(
            givenName = map["first"] as String?,
            middleName = map["middle"] as String?,
            familyName = map["last"] as String?,
            prefix = map["prefix"] as String?,
            suffix = map["suffix"] as String?,
            phoneticGivenName = map["phoneticFirst"] as String?,
            phoneticMiddleName = map["phoneticMiddle"] as String?,
            phoneticFamilyName = map["phoneticLast"] as String?,
            nickname = map["nickname"] as String?,
            link = linkOf(map),
        )
    }
}
