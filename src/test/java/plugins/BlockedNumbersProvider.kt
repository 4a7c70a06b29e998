/*
 * Backs the blocked-number contract with one SQLite table that every uri reads and writes. It
 * answers two provider calls by exact match on the original number passed as arg, and throws for
 * any other method.
 */
package plugins

import android.net.Uri
import android.os.Bundle
import android.provider.BlockedNumberContract
import android.provider.BlockedNumberContract.BlockedNumbers

/** The blocked-number provider: its table, and its is-blocked and unblock calls. */
class BlockedNumbersProvider : SqlProvider() {
    override val schema = listOf("CREATE TABLE blocked (_id INTEGER PRIMARY KEY, original_number TEXT, e164_number TEXT)")

    override fun tableOf(uri: Uri, write: Boolean) = "blocked"

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        // Both calls compare the stored original number by plain equality, so a number saved as
        // "555-0100" is not found by "5550100".
        val where = "${BlockedNumbers.COLUMN_ORIGINAL_NUMBER} = ?"
        return when (method) {
            BlockedNumberContract.METHOD_IS_BLOCKED -> Bundle().apply {
                // A number counts as blocked when at least one row matches it.
                putBoolean(BlockedNumberContract.RES_NUMBER_IS_BLOCKED, db.query("blocked", null, where, arrayOf(arg), null, null, null).use { it.count > 0 })
            }
            BlockedNumberContract.METHOD_UNBLOCK -> Bundle().apply {
                putInt(BlockedNumberContract.RES_NUM_ROWS_DELETED, db.delete("blocked", where, arrayOf(arg)))
            }
            else -> throw IllegalArgumentException(method)
        }
    }
}
