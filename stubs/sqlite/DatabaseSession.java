// Stand-in for sqflite's Database (renamed): the open cursors by id, logging, and turning a cursor
// page into the map sqflite answers with.
package sqlite;

import android.database.Cursor;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import operations.MethodCallOperation;

public class DatabaseSession {
    public final Map<Integer, CursorEntry> cursors = new HashMap<>();
    public final int id;
    public final int logLevel;

    public DatabaseSession(int id, int logLevel) {
        this.id = id;
        this.logLevel = logLevel;
    }

    public String logPrefix() {
        return "[" + id + "] ";
    }

    public void closeCursor(CursorEntry entry) {
        try {
            if (logging.LogLevels.shouldLog(logLevel)) {
                Log.d("Sqflite", logPrefix() + "closing cursor " + entry.cursorId);
            }
            cursors.remove(entry.cursorId);
            entry.cursor.close();
        } catch (Exception ignored) {
            // Closing is best effort.
        }
    }

    /**
     * This stub always reports the code "sqlite_error" with the exception message and null
     * details, unlike sqflite, which also sends the failing SQL and arguments as details and
     * reports a database that cannot be opened separately.
     */
    public void handleException(Exception e, MethodCallOperation operation) {
        operation.error("sqlite_error", e.getMessage(), null);
    }

    /** Reads up to pageSize rows (all when null) from the cursor's position into columns + rows. */
    public static Map<String, Object> cursorToResults(Cursor cursor, Integer pageSize) {
        Map<String, Object> results = new HashMap<>();
        List<Object> rows = new ArrayList<>();
        String[] columns = cursor.getColumnNames();
        while (cursor.moveToNext()) {
            List<Object> row = new ArrayList<>(columns.length);
            for (int i = 0; i < columns.length; i++) {
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_NULL: row.add(null); break;
                    case Cursor.FIELD_TYPE_INTEGER: row.add(cursor.getLong(i)); break;
                    case Cursor.FIELD_TYPE_FLOAT: row.add(cursor.getDouble(i)); break;
                    case Cursor.FIELD_TYPE_BLOB: row.add(cursor.getBlob(i)); break;
                    default: row.add(cursor.getString(i)); break;
                }
            }
            rows.add(row);
            if (pageSize != null && rows.size() >= pageSize) break;
        }
        results.put("columns", java.util.Arrays.asList(columns));
        results.put("rows", rows);
        return results;
    }
}
