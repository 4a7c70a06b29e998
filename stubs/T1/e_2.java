// Stand-in for a WorkManager insertion adapter (R8-renamed): j() inserts a work spec, replacing one
// with the same id.
package T1;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public final class e_2 {
    private final n1.g_2 database;
    private final int kind;

    public e_2(n1.g_2 database, int kind) {
        this.database = database;
        this.kind = kind;
    }

    public void j(d_2 workSpec) {
        ContentValues values = new ContentValues();
        values.put("id", workSpec.id);
        values.put("worker_class_name", workSpec.workerClassName);
        database.db.insertWithOnConflict("WorkSpec", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
