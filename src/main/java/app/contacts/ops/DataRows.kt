package app.contacts.ops

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import contacts.fields.DataRow

/**
 * Appends the operations that turn one kind of a contact's values from old into new: a value gone
 * from new deletes its row, a value new to the contact (no row id, or an id old does not have) is
 * inserted into rawContactId, and a value whose row changed is deleted and written again into the
 * raw contact its row belonged to. Unchanged values are left alone.
 */
fun <T : DataRow> rewriteDataRows(
    operations: ArrayList<ContentProviderOperation>,
    old: List<T>,
    new: List<T>,
    rawContactId: Long,
    idOf: (T) -> Long?,
    same: (T, T) -> Boolean,
    insert: (T, Long?, Int, Boolean) -> ContentProviderOperation,
    rewrite: (T, Long?, Int, Boolean) -> ContentProviderOperation,
) {
    val oldById = old.mapNotNull { item -> idOf(item)?.let { it to item } }.toMap()
    val newIds = new.mapNotNull(idOf).toSet()
    for ((id, _) in oldById) {
        if (id !in newIds) operations += deleteDataRow(id)
    }
    for (item in new) {
        val previous = idOf(item)?.let(oldById::get)
        if (previous == null) {
            operations += insert(item, rawContactId, 0, false)
        } else if (!same(previous, item)) {
            operations += deleteDataRow(idOf(previous)!!)
            operations += rewrite(item, previous.link?.rawId?.toLongOrNull() ?: rawContactId, 0, false)
        }
    }
}

private fun deleteDataRow(id: Long): ContentProviderOperation =
    ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
        .withSelection("${ContactsContract.Data._ID} = ?", arrayOf(id.toString()))
        .build()
