package app.channel

import android.database.Cursor

// CursorHelper's accessors as top-level extensions, for files that import them one by one.

fun Cursor.getColumnIndexCached(name: String): Int = with(CursorHelper) { getColumnIndexCached(name) }

fun Cursor.getLongOrNull(name: String): Long? = with(CursorHelper) { getLongOrNull(name) }

fun Cursor.getStringOrNull(name: String): String? = with(CursorHelper) { getStringOrNull(name) }

fun Cursor.getIntOrNull(name: String): Int? = with(CursorHelper) { getIntOrNull(name) }

/** Maps every row, from the first, and keeps the non-null results. */
fun <T> Cursor.mapRowsNotNull(transform: (Cursor) -> T?): List<T> {
    val results = ArrayList<T>()
    moveToPosition(-1)
    while (moveToNext()) {
        transform(this)?.let { results.add(it) }
    }
    return results
}
