/*
 * Answers a Flutter method call with the contact groups that are visible, not deleted, not
 * auto-add and not favorites. The list can be restricted to given accounts and can include member
 * counts. The "accounts" argument becomes Account2 filters, which feed a ContactsContract.Groups
 * selection with positional arguments. The query sorts by title, each row becomes a GroupSummary,
 * and the maps are sent back through success.
 */
package contacts.groups

import android.content.Context
import android.provider.ContactsContract
import app.account.Account2
import app.channel.BaseMethodHandler
import app.channel.getStringOrNull
import app.group.GroupSummary
import app.group.countContacts
import app.util.getBoolean
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class GroupListHandler(context: Context, executor: ExecutorService) :
    BaseMethodHandler(context, executor) {

    override fun handle(call: MethodCall, result: MethodChannel.Result) {

        // Elements that are not maps are dropped here rather than failing the call.
        val wanted = call.argument<List<Map<String, *>>?>("accounts")
            ?.mapNotNull { it as? Map<*, *> }

        // Account selection filter: entries need a non-empty name and type.
        // If null or empty => no account filtering.
        val accountFilter = wanted?.mapNotNull { m ->
            val name = m["name"] as? String
            val type = m["type"] as? String
            // Account2 takes the type first and the name second, and entries lacking either are
            // silently skipped.
            if (name.isNullOrEmpty() || type.isNullOrEmpty()) null else Account2(type, name)
        }

        val withContactCount = call.getBoolean("withContactCount", false)

        val resolver = context.contentResolver

        val selectionParts = ArrayList<String>()
        val selArgs = ArrayList<String>()

        // Optional account filter.
        if (!accountFilter.isNullOrEmpty()) {
            // One parenthesized OR clause is built per account, e.g. two accounts give ((type = ?
            // AND name = ?) OR (type = ? AND name = ?)).
            selectionParts.add(
                "(" + accountFilter.joinToString(" OR ") {
                    "(${ContactsContract.Groups.ACCOUNT_TYPE} = ? AND ${ContactsContract.Groups.ACCOUNT_NAME} = ?)"
                } + ")"
            )
            // Arguments must be appended type then name, in account order, so they line up with
            // the placeholders above, e.g. [type1, name1, type2, name2].
            for (a in accountFilter) {
                selArgs.add(a.type)
                selArgs.add(a.name)
            }
        }


        // These four conditions are added on every call, so the selection is never empty even
        // without an account filter.
        selectionParts.add("${ContactsContract.Groups.AUTO_ADD} = 0")
        selectionParts.add("${ContactsContract.Groups.FAVORITES} = 0")
        selectionParts.add("${ContactsContract.Groups.DELETED} = 0")
        selectionParts.add("${ContactsContract.Groups.GROUP_VISIBLE} = 1")

        val selection = selectionParts.joinToString(" AND ")
        // With no account filter the selection has no placeholders, so null is passed instead of
        // an empty array.
        val selArr = if (selArgs.isEmpty()) null else selArgs.toTypedArray()

        // A null cursor yields an empty list, and use closes the cursor after mapping.
        val list = resolver.query(
            ContactsContract.Groups.CONTENT_URI,
            arrayOf(
                ContactsContract.Groups._ID,
                ContactsContract.Groups.TITLE,
                ContactsContract.Groups.ACCOUNT_TYPE,
                ContactsContract.Groups.ACCOUNT_NAME
            ),
            selection,
            selArr,
            ContactsContract.Groups.TITLE
        )?.use { c ->
            if (!c.moveToFirst()) emptyList()
            else buildList {
                do {
                    // Missing id or title become empty strings rather than nulls.
                    val id = c.getStringOrNull(ContactsContract.Groups._ID).orEmpty()
                    val title = c.getStringOrNull(ContactsContract.Groups.TITLE).orEmpty()

                    val accountType = c.getStringOrNull(ContactsContract.Groups.ACCOUNT_TYPE)
                    val accountName = c.getStringOrNull(ContactsContract.Groups.ACCOUNT_NAME)
                    // The account is null unless both type and name columns are non-null.
                    val account =
                        if (accountType != null && accountName != null) Account2(accountType, accountName) else null

                    // Member count only when requested
                    val memberCount = if (withContactCount) {
                        // Called once per group row, and only when withContactCount is true;
                        // otherwise contactCount stays null.
                        countContacts(resolver, id)
                    } else {
                        null
                    }
                    add(
                        GroupSummary(
                            groupId = id,
                            name = title,
                            account = account,
                            contactCount = memberCount
                        )
                    )
                } while (c.moveToNext())
            }
        } ?: emptyList()

        success(result, list.map { it.toMap() })
    }
}
