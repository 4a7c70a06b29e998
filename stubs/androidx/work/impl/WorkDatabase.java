// Stand-in for WorkManager's WorkDatabase as the app's build reaches it: a Room database.
package androidx.work.impl;

import android.database.sqlite.SQLiteDatabase;

public abstract class WorkDatabase extends n1.g_2 {
    public WorkDatabase(SQLiteDatabase db) {
        super(db);
    }
}
