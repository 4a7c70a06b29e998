package app.chatdb

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import app.dao.PrivateSettingDao
import app.datastore.DbMigration

class PstsDbHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS psts (key TEXT, value TEXT, primary key(key))")
        PrivateSettingDao.migration()
    }
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // A stored version of zero or below drops the table and rebuilds it through onCreate, and
        // none of the checks below run.
        if (oldVersion <= 0) {
            Log.w("pdbDb", "------------- db_generator: Recreate staled database: pdb - "+oldVersion+" / "+newVersion+".")
            db.execSQL("DROP TABLE IF EXISTS psts")
            onCreate(db)
            return
        }

        val migrations = ArrayList<DbMigration>()

        var c: Cursor? = null
        // Each sqlite_master row describes one schema object, and the loop stops at the first row
        // of type table named psts.
        c = db.rawQuery("SELECT * FROM sqlite_master", null)
        var found = false
        if (c.moveToFirst()) {
            do {
                if ("table" == c.getString(c.getColumnIndex("type"))) {
                    val table = c.getString(c.getColumnIndex("tbl_name"))
                    if ("psts" == table) {
                        if (oldVersion <= 0) {
                            db.execSQL("DROP TABLE psts")
                            db.execSQL("CREATE TABLE psts (key TEXT, value TEXT, primary key(key))")
                            migrations.add(PrivateSettingDao.migration())
                            Log.w("pdbDb", "------------- db_generator: Recreated table pdb.psts because it is staled.")
                        }
                        found = true
                        break
                    }
                }
            } while (c.moveToNext())
        }
        // If no psts table was found, it is created here and its migration is queued for the end.
        if (!found) {
            db.execSQL("CREATE TABLE psts (key TEXT, value TEXT, primary key(key))")
            migrations.add(PrivateSettingDao.migration())
        }

        c.close()
        c = db.rawQuery("PRAGMA table_info(psts)", null)
        if (!hasColumn(c, "key")) {
            db.execSQL("ALTER TABLE psts ADD key TEXT")
        }
        // hasColumn rewinds with moveToFirst, so one cursor serves both checks.
        if (!hasColumn(c, "value")) {
            db.execSQL("ALTER TABLE psts ADD value TEXT")
        }

        c.close()
        c = db.rawQuery("SELECT * FROM sqlite_master", null)
        c.close()

        // Queued migrations run last, once the table and both columns exist; for an existing table
        // nothing was queued, so the list is empty.
        for (m in migrations) {
            m.onMigrate(db)
        }
    }

    companion object {
        @JvmField
        val lock = Object()

        @JvmField
        var instance: PstsDbHelper? = null

        /**
         * Returns true when any row's name equals columnToFind exactly, and false for an empty
         * cursor; the cursor is left where the scan stopped and is not closed here.
         */
        @JvmStatic
        fun hasColumn(cursor: Cursor, columnToFind: String): Boolean {
            var hasColumn = false
            if (cursor.moveToFirst()) {
                do {
                    val str = cursor.getString(cursor.getColumnIndex("name"))
                    if (columnToFind == str) {
                        hasColumn = true
                        break
                    }
                } while (cursor.moveToNext())
            }
            return hasColumn
        }
    }

}
