// Stand-in for Room's RoomDatabase (R8-renamed) over an SQLite database: b() refuses the main
// thread, g() runs a query with its bound arguments (nulls bound as NULL), c()/h()/f() begin, mark
// and end a transaction.
package n1;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

public class g_2 {
    public final SQLiteDatabase db;

    public g_2(SQLiteDatabase db) {
        this.db = db;
    }

    public void b() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.");
        }
    }

    public Cursor g(i_2 query) {
        return db.rawQueryWithFactory((database, driver, editTable, sqlQuery) -> {
            for (int i = 0; i < query.args.length; i++) {
                Object arg = query.args[i];
                if (arg == null) sqlQuery.bindNull(i + 1);
                else sqlQuery.bindString(i + 1, arg.toString());
            }
            return new SQLiteCursor(driver, editTable, sqlQuery);
        }, query.sql, null, null);
    }

    public void c() {
        db.beginTransaction();
    }

    public void h() {
        db.setTransactionSuccessful();
    }

    public void f() {
        db.endTransaction();
    }
}
