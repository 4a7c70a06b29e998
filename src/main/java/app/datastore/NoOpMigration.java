/*
 * Final subclass of EmoticonDao whose onMigrate override deliberately does nothing.
 */
package app.datastore;

import android.database.sqlite.SQLiteDatabase;

import app.dao.EmoticonDao;

public final class NoOpMigration extends EmoticonDao {
    @Override
    public final void onMigrate(SQLiteDatabase db) {

    }
}
