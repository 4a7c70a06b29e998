/*
 * Queues operations that replace the structured name and nickname rows of one raw contact with the
 * name of a source contact. Invoking an instance only appends to the shared operations list; the
 * caller must apply that list later as a batch. The delete is placed before the inserts so the new
 * rows are not removed by it.
 */
package app.contacts.ops

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import contacts.Contact2
import contacts.fields.ContactName

internal class RawContactRewrite(
    private val source: Contact2,
    private val target: Contact2,
    private val rawContactId: Long,
    private val operations: ArrayList<ContentProviderOperation>
) : () -> Unit {
    override fun invoke() {
        // Without a source name nothing is queued, so the target keeps its existing name rows.
        val sourceName = source.name ?: return
        val targetName = target.name?.link?.value?.toLongOrNull()
        // The raw contact that holds the target's current name row is preferred; rawContactId is
        // used only when that link is missing or not numeric.
        val targetRawId = targetName ?: rawContactId
        val rewriteOps = arrayListOf<ContentProviderOperation>()
        rewriteOps.add(
            ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection(
                    "${ContactsContract.Data.RAW_CONTACT_ID} = ?" +
                        " AND (${ContactsContract.Data.MIMETYPE} = ? OR ${ContactsContract.Data.MIMETYPE} = ?)",
                    arrayOf(
                        targetRawId.toString(),
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE
                    )
                ).build()
        )
        rewriteOps.add(sourceName.buildNameOperation(targetRawId, 0, includeRawId = false))
        val nickname = ContactName.nicknameOrNull(sourceName.nickname)
        if (nickname != null) {
            rewriteOps.add(sourceName.buildNicknameOperation(targetRawId, 0, includeRawId = false))
        }
        // Adding all operations in one step keeps the order delete, then name, then nickname in
        // the shared list.
        operations.addAll(rewriteOps)
    }
}
