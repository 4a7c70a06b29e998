package app.channel

import android.database.Cursor
import java.util.WeakHashMap

// Cursor extension helpers for cleaner accessor usage and reduced repetition.
object CursorHelper {
    // Per-cursor cache of column indices to avoid repeated getColumnIndex lookups and speed up
    // repeated accesses within the same query iteration.
    // WeakHashMap keyed by Cursor, value map of column name -> index.
    val columnIndexCache = WeakHashMap<Cursor, MutableMap<String, Int>>()

    fun Cursor.getColumnIndexCached(name: String): Int {
        val perCursor = synchronized(columnIndexCache) {
            // The lock covers only the outer map. Each per-cursor map is changed without locking,
            // so read one cursor on one thread at a time.
            columnIndexCache.getOrPut(this) { mutableMapOf() }
        }
        // Use explicit null check so a cached value of -1 (column not found) is still cached
        return perCursor[name] ?: run {
            // A column that is not found gives -1, and that value is cached too.
            val idx = getColumnIndex(name)
            perCursor[name] = idx
            idx
        }
    }

    fun Cursor.getLongOrNull(name: String): Long? {
        val i = getColumnIndexCached(name)
        // A missing column gives null instead of an exception.
        if (i < 0) return null
        // Any read failure is turned into null, not thrown.
        return runCatching { getLong(i) }.getOrNull()
    }

    fun Cursor.getStringOrNull(name: String): String? {
        val i = getColumnIndexCached(name)
        if (i < 0) return null
        return runCatching { getString(i) }.getOrNull()
    }

    fun Cursor.getIntOrNull(name: String): Int? {
        val i = getColumnIndexCached(name)
        if (i < 0) return null
        return runCatching { getInt(i) }.getOrNull()
    }
}
