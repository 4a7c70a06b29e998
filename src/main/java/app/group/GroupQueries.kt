/*
 * Reads groups from the Android contacts provider. findGroup queries the Groups table for one _ID
 * and builds a GroupSummary from its title and account. Only when withCount is set does it call
 * countContacts, which queries the group-membership Data rows for that group and counts distinct
 * contacts.
 */
package app.group

import android.content.ContentResolver
import android.provider.ContactsContract
import app.account.Account2
import app.channel.getLongOrNull
import app.channel.getStringOrNull

/** The number of contacts that are members of group groupId. */
fun countContacts(resolver: ContentResolver, groupId: String): Int {
    // A set, since each raw contact in the group has its own membership row, so one contact can
    // appear more than once.
    val contacts = HashSet<Long>()
    resolver.query(
        ContactsContract.Data.CONTENT_URI,
        arrayOf(ContactsContract.Data.CONTACT_ID),
        "${ContactsContract.Data.MIMETYPE} = ? AND ${ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID} = ?",
        arrayOf(ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE, groupId),
        null
    )?.use { cursor ->
        while (cursor.moveToNext()) {
            cursor.getLongOrNull(ContactsContract.Data.CONTACT_ID)?.let(contacts::add)
        }
    }
    // Is 0 when the query gives a null cursor or no rows.
    return contacts.size
}

/** The group with _ID id, with its member count when withCount; null when there is none. */
fun findGroup(resolver: ContentResolver, id: String, withCount: Boolean): GroupSummary? {
    resolver.query(
        ContactsContract.Groups.CONTENT_URI,
        arrayOf(
            ContactsContract.Groups._ID,
            ContactsContract.Groups.TITLE,
            ContactsContract.Groups.ACCOUNT_TYPE,
            ContactsContract.Groups.ACCOUNT_NAME
        ),
        "${ContactsContract.Groups._ID} = ?",
        arrayOf(id),
        null
    )?.use { cursor ->
        if (!cursor.moveToFirst()) return null
        val type = cursor.getStringOrNull(ContactsContract.Groups.ACCOUNT_TYPE)
        val name = cursor.getStringOrNull(ContactsContract.Groups.ACCOUNT_NAME)
        // A missing title becomes empty; account is built only when both type and name are
        // present.
        return GroupSummary(
            groupId = id,
            name = cursor.getStringOrNull(ContactsContract.Groups.TITLE).orEmpty(),
            account = if (type != null && name != null) Account2(type, name) else null,
            contactCount = if (withCount) countContacts(resolver, id) else null
        )
    }
    return null
}
