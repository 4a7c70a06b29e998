/*
 * Turns the cursor's data into a model object chosen by an integer type code fixed at
 * construction: get() makes an empty DbBackground, DbSetting, PostStats or Seed, passes it with
 * the cursor to the matching DAO's fill method and returns it. get() never moves the cursor
 * itself, and each call returns a new instance.
 */
package app.dao;

import android.database.Cursor;

import callback.ErrorListener;
import app.datastore.DbMigration;

import com.braravo.core.sqliteAutoGen.models.DbBackground;
import com.braravo.core.sqliteAutoGen.models.DbSetting;
import com.braravo.core.sqliteAutoGen.models.PostStats;
import com.braravo.core.sqliteAutoGen.models.Seed;

public final class BackgroundCursorReader implements ErrorListener {

    public final int type;
    public final Cursor cursor;

    public BackgroundCursorReader(DbMigration db, Cursor cursor, int type) {
        this.type = type;
        this.cursor = cursor;
    }

    @Override
    public Object get() {
        switch (type) {
            case 0: {
                var bg = new DbBackground();
                BackgroundDao.getInstance().fillFromCursor(bg, cursor);
                return bg;
            }
            case 1: {
                var bg = new DbSetting();
                SettingDao.getInstance().readSetting(bg, cursor);
                return bg;
            }
            case 2: {
                PostStats ps = new PostStats();
                PostStatsDao.fillFromCursor(ps, cursor);
                return ps;
            }
            // Every type other than 0, 1 or 2, negatives included, lands here and reads a Seed.
            default: {
                Seed seed = new Seed();
                SeedDao.fromCursor(seed, cursor);
                return seed;
            }
        }
    }
}
