/*
 * Adds contacts to a contact group in answer to a Flutter method call. It first finds the group to
 * learn its account. For each contact id it collects that contact's raw contacts in the account
 * and queues one GroupMembership insert per raw contact. The inserts are applied in chunks through
 * ContentResolver.applyBatch. An empty contactIds list skips every lookup and still reports
 * success.
 */
package contacts.groups

import android.content.ContentProviderOperation
import android.content.Context
import android.content.OperationApplicationException
import android.provider.ContactsContract
import app.channel.BaseMethodHandler
import app.contacts.ops.ContactAccounts
import app.group.findGroup
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class GroupMemberAddHandler(context: Context, executor: ExecutorService) :
    BaseMethodHandler(context, executor) {

    override fun handle(call: MethodCall, result: MethodChannel.Result) {
        // A missing groupId or contactIds fails here with a NullPointerException, and non-string
        // ids are dropped.
        val groupId = call.argument<String>("groupId")!!
        val contactIds = call.argument<Iterable<*>>("contactIds")!!.filterIsInstance<String>()

        val resolver = context.contentResolver

        if (contactIds.isNotEmpty()) {
            val g = findGroup(resolver, groupId, false) ?: throw IllegalStateException("Group not found: $groupId")
            // Membership rows are tied to raw contacts of the group's account, so a group without
            // an account cannot proceed.
            val account = g.account ?: throw IllegalStateException("Group has no account: $groupId")

            val ops = ArrayList<ContentProviderOperation>()

            for (contactId in contactIds) {
                val rawIds = ContactAccounts.getRawContactIds(resolver, account, contactId)
                // A contact with no raw contact in the group's account aborts the whole call
                // before any insert is applied, because operations run only after this loop.
                if (rawIds.isEmpty()) {
                    throw IllegalStateException(
                        "No raw contacts found for contact: $contactId matching group account: ${account.type}/${account.name}"
                    )
                }
                for (rawId in rawIds) {
                    ops.add(
                        ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                            .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawId)
                            .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
                            )
                            .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId)
                            .withYieldAllowed(true)
                            .build()
                    )
                }
            }

            try {
                if (ops.isNotEmpty()) {
                    // apply the operations in batches of this size
                    val batchSize = 200
                    // For example, 450 operations give batches of 200, 200 and 50; each applyBatch
                    // is separate, so if a later batch fails, earlier ones stay applied.
                    for (batch in ops.chunked(batchSize)) {
                        resolver.applyBatch(ContactsContract.AUTHORITY, ArrayList(batch))
                    }
                }
            } catch (e: OperationApplicationException) {
                throw IllegalStateException("Failed to add contacts to group: ${e.message}", e)
            }
        }

        success(result, null)
    }
}
