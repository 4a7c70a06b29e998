// Stand-in for WorkManager's generated WorkDatabase_Impl.
package androidx.work.impl;

import android.database.sqlite.SQLiteDatabase;

public class WorkDatabase_Impl extends WorkDatabase {
    public WorkDatabase_Impl(SQLiteDatabase db) {
        super(db);
    }
}
