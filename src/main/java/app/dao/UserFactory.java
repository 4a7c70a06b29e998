/*
 * Turns the cursor's current row into a new PostClicks model each time get is called, by passing
 * an empty model and the cursor to PostClicksDao's fill method.
 */
package app.dao;

import android.database.Cursor;

import callback.ErrorListener;
import app.datastore.DbMigration;

import com.braravo.core.sqliteAutoGen.models.PostClicks;

/**
 * Builds a PostClicks model from the cursor's current row (type 1).
 */
public final class UserFactory implements ErrorListener {

    public final int type;
    public final Cursor cursor;

    public UserFactory(DbMigration db, Cursor cursor, int type) {
        this.type = type;
        this.cursor = cursor;
    }

    @Override
    public Object get() {
        PostClicks clicks = new PostClicks();
        PostClicksDao.fillFromCursor(clicks, cursor);
        return clicks;
    }
}
