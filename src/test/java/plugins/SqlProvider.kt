/*
 * Gives each fake platform provider one in-memory SQLite database, built from its schema on
 * create, and maps every uri to a table or view through tableOf. Reads, inserts, updates and
 * deletes go straight to SQL, and a trailing numeric path segment narrows them to that row. Each
 * write calls changed afterwards, so a subclass can refresh derived columns and notify observers.
 */
package plugins

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal

/**
 * A provider over an in-memory SQLite database standing in for a platform provider: schema makes
 * its tables, tableOf names the table (or view) a uri reads and writes.
 */
abstract class SqlProvider : ContentProvider() {
    /**
     * Set in onCreate; subclasses use it directly for provider calls and extra SQL.
     */
    lateinit var db: SQLiteDatabase

    abstract val schema: List<String>

    abstract fun tableOf(uri: Uri, write: Boolean): String

    /** Told of each write, with the rows' uri. */
    open fun changed(uri: Uri) {}

    override fun onCreate(): Boolean {
        // A null path gives a database held only in memory.
        db = SQLiteDatabase.create(null)
        // Statements run in list order, so a view must come after the tables it selects from.
        schema.forEach(db::execSQL)
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        db.query(tableOf(uri, false), projection, where(uri, selection), args, null, null, sort)

    override fun query(uri: Uri, projection: Array<String>?, queryArgs: Bundle?, signal: CancellationSignal?): Cursor {
        val q = queryArgs ?: Bundle()
        // Sort columns win over a raw SQL sort order; for example, columns [datetaken] with the
        // descending direction give "datetaken DESC".
        val sort = q.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS)?.joinToString(",")?.let {
            if (q.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION) == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING) "$it DESC" else it
        } ?: q.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER)
        // Uses SQLite's "offset,limit" form: offset 2 and limit 2 give "2,2", and a missing offset
        // reads as 0.
        val limit = if (q.containsKey(ContentResolver.QUERY_ARG_LIMIT)) {
            "${q.getInt(ContentResolver.QUERY_ARG_OFFSET)},${q.getInt(ContentResolver.QUERY_ARG_LIMIT)}"
        } else null
        return db.query(tableOf(uri, false), projection, where(uri, q.getString(ContentResolver.QUERY_ARG_SQL_SELECTION)),
            q.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null, sort, limit)
    }

    /** A uri ending in an id reads that row alone. */
    private fun where(uri: Uri, selection: String?): String? {
        val id = uri.lastPathSegment?.toLongOrNull() ?: return selection
        // For example, .../files/5 with selection "title = ?" gives "_id = 5 AND (title = ?)".
        return "_id = $id" + (selection?.let { " AND ($it)" } ?: "")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Throws when the insert fails, instead of returning -1.
        val id = db.insertOrThrow(tableOf(uri, true), null, values)
        changed(uri)
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int =
        db.update(tableOf(uri, true), values, where(uri, selection), args).also { changed(uri) }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        // Rows are picked through the read table and deleted from the write table, so a delete
        // through a view removes the matching rows of its table. With no selection, every row
        // goes.
        val rows = db.delete(tableOf(uri, true), "_id IN (SELECT _id FROM ${tableOf(uri, false)} WHERE ${where(uri, selection) ?: "1"})", args)
        changed(uri)
        return rows
    }

    override fun getType(uri: Uri): String? = null
}
