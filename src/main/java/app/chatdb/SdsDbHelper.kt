package app.chatdb

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import app.dao.SeedDao
import app.datastore.DbMigration

class SdsDbHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(context, name, factory, version) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS sds (uid TEXT NOT NULL, sd TEXT NOT NULL, userId INTEGER NOT NULL, updatedAt TEXT NOT NULL, enc INTEGER(1), primary key(uid))")
        SeedDao.migration()
    }
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // A stored version of zero or below drops sds and rebuilds it through onCreate, skipping
        // every check below.
        if (oldVersion <= 0) {
            Log.w("sdsDb", "------------- db_generator: Recreate staled database: sds - "+oldVersion+" / "+newVersion+".")
            db.execSQL("DROP TABLE IF EXISTS sds")
            onCreate(db)
            return
        }

        val migrations = ArrayList<DbMigration>()

        var c: Cursor? = null
        // The scan stops at the first sqlite_master row of type table whose tbl_name is sds.
        c = db.rawQuery("SELECT * FROM sqlite_master", null)
        var found = false
        if (c.moveToFirst()) {
            do {
                if ("table" == c.getString(c.getColumnIndex("type"))) {
                    val table = c.getString(c.getColumnIndex("tbl_name"))
                    if ("sds" == table) {
                        if (oldVersion <= 0) {
                            db.execSQL("DROP TABLE sds")
                            db.execSQL("CREATE TABLE sds (uid TEXT NOT NULL, sd TEXT NOT NULL, userId INTEGER NOT NULL, updatedAt TEXT NOT NULL, enc INTEGER(1), primary key(uid))")
                            migrations.add(SeedDao.migration())
                            Log.w("sdsDb", "------------- db_generator: Recreated table sds.sds because it is staled.")
                        }
                        found = true
                        break
                    }
                }
            } while (c.moveToNext())
        }
        // If no sds table was found, it is created with its full column list and its migration is
        // queued for the end.
        if (!found) {
            db.execSQL("CREATE TABLE sds (uid TEXT NOT NULL, sd TEXT NOT NULL, userId INTEGER NOT NULL, updatedAt TEXT NOT NULL, enc INTEGER(1), primary key(uid))")
            migrations.add(SeedDao.migration())
        }

        c.close()
        // One table_info cursor is reused for all five column checks, because hasColumn rewinds it
        // each time.
        c = db.rawQuery("PRAGMA table_info(sds)", null)
        if (!hasColumn(c, "uid")) {
            // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given, hence
            // DEFAULT '' here and DEFAULT 0 for userId; existing rows take that default.
            db.execSQL("ALTER TABLE sds ADD uid TEXT NOT NULL DEFAULT ''")
        }
        if (!hasColumn(c, "sd")) {
            db.execSQL("ALTER TABLE sds ADD sd TEXT NOT NULL DEFAULT ''")
        }
        if (!hasColumn(c, "userId")) {
            db.execSQL("ALTER TABLE sds ADD userId INTEGER NOT NULL DEFAULT 0")
        }
        if (!hasColumn(c, "updatedAt")) {
            db.execSQL("ALTER TABLE sds ADD updatedAt TEXT NOT NULL DEFAULT ''")
        }
        if (!hasColumn(c, "enc")) {
            db.execSQL("ALTER TABLE sds ADD enc INTEGER(1)")
        }

        c.close()
        // Index rows are read from a new sqlite_master cursor, taken after the column changes
        // above.
        c = db.rawQuery("SELECT * FROM sqlite_master", null)
        // hasIndex(c, "userId") looks for an index named sds__userId on sds, the same name created
        // on the next line, so a later upgrade finds it and skips the create.
        if (!hasIndex(c, "userId")) {
            db.execSQL("CREATE INDEX sds__userId ON sds (userId)")
        }
        if (!hasIndex(c, "p")) {
            db.execSQL("CREATE INDEX sds__p ON sds (p)")
        }
        c.close()

        // Migrations run only after the table, its columns and its indexes have been checked.
        for (m in migrations) {
            m.onMigrate(db)
        }
    }

    companion object {
        @JvmField
        val lock = Object()

        @JvmField
        var instance: SdsDbHelper? = null

        /**
         * Same scan as in PstsDbHelper: exact name match against the table_info name column, and
         * false for an empty cursor.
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

        /**
         * Matches only rows of type index with tbl_name sds whose name is exactly "sds__" plus
         * columnToFind, so an index on userId under any other name is not found; an empty cursor
         * gives false.
         */
        @JvmStatic
        fun hasIndex(cursor: Cursor, columnToFind: String): Boolean {
            var hasIndex = false
            if (cursor.moveToFirst()) {
                do {
                    if ("index" == cursor.getString(cursor.getColumnIndex("type"))) {
                        val table = cursor.getString(cursor.getColumnIndex("tbl_name"))
                        if ("sds" == table) {
                            val index = cursor.getString(cursor.getColumnIndex("name"))
                            if ("sds__"+columnToFind == index) {
                                hasIndex = true
                                break
                            }
                        }
                    }
                } while (cursor.moveToNext())
            }
            return hasIndex
        }
    }

}
