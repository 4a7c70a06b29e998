// Stand-in for sqflite's SqlCursor (renamed): an open query cursor and its page size.
package sqlite;

import android.database.Cursor;

public class CursorEntry {
    public final int cursorId;
    public final Cursor cursor;
    public final Integer pageSize;

    public CursorEntry(int cursorId, Integer pageSize, Cursor cursor) {
        this.cursorId = cursorId;
        this.pageSize = pageSize;
        this.cursor = cursor;
    }
}
