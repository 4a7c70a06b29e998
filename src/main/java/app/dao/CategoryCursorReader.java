/*
 * Maps a cursor to one of four models by a type code set once in the constructor: 0 gives a
 * DbBackgroundCategory, 1 a DbConversation, 2 a DbEmoticonCode and anything else a
 * DbEmoticonPackage. get() creates the empty model, lets the matching DAO fill it from the cursor
 * and returns it, without moving the cursor itself.
 */
package app.dao;

import android.database.Cursor;

import callback.ErrorListener;
import app.datastore.DbMigration;

import com.braravo.core.sqliteAutoGen.models.DbBackgroundCategory;
import com.braravo.core.sqliteAutoGen.models.DbConversation;
import com.braravo.core.sqliteAutoGen.models.DbEmoticonCode;
import com.braravo.core.sqliteAutoGen.models.DbEmoticonPackage;

public final class CategoryCursorReader implements ErrorListener {

    public final int type;
    public final Cursor cursor;

    public CategoryCursorReader(DbMigration db, Cursor cursor, int type) {
        this.type = type;
        this.cursor = cursor;
    }

    @Override
    public Object get() {
        switch (type) {
            case 0: {
                var cat = new DbBackgroundCategory();
                // Only this branch goes through a DAO instance from getInstance(); the other
                // branches call static fill methods.
                BackgroundCategoryDao2.getInstance().fillFromCursor(cat, cursor);
                return cat;
            }
            case 1: {
                var dbm = new DbConversation();
                ConversationDao.fillConversation(dbm, cursor);
                return dbm;
            }
            case 2: {
                DbEmoticonCode dbm = new DbEmoticonCode();
                EmoticonCodeDao.fillCode(dbm, cursor);
                return dbm;
            }
            default: {
                DbEmoticonPackage dbm = new DbEmoticonPackage();
                EmoticonPackageDao.fillFromCursor(dbm, cursor);
                return dbm;
            }
        }
    }
}
