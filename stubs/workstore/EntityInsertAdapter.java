// Stand-in for Room's EntityInsertionAdapter (renamed) as WorkManager's DAOs make it: the insert
// statement of one table of a database.
package workstore;

import androidx.work.impl.WorkDatabase_Impl;

public class EntityInsertAdapter {
    public final WorkDatabase_Impl database;

    public EntityInsertAdapter(WorkDatabase_Impl database) {
        this.database = database;
    }
}
