package app.datastore;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base migration step; the default onMigrate runs no SQL, so subclasses override it only when
 * needed.
 */
abstract public class DbMigration {

    /**
     * Implement this to add custom alter SQL logic to your migration scripts.
     */
    public void onMigrate(SQLiteDatabase db) {

    }
}
