/*
 * Produces one model per get() call from the given cursor, with the kind decided by the final type
 * field: 0 gives DbChannel, 1 DbEmoticonCategory, 2 DbEmoticon, 3 DbGroupMember and anything else
 * PBContact. Each branch allocates a new model, hands it and the cursor to that model's DAO fill
 * method, and returns the filled object.
 */
package app.dao;

import android.database.Cursor;

import callback.ErrorListener;
import app.datastore.DbMigration;

import com.braravo.core.sqliteAutoGen.models.DbChannel;
import com.braravo.core.sqliteAutoGen.models.DbEmoticon;
import com.braravo.core.sqliteAutoGen.models.DbEmoticonCategory;
import com.braravo.core.sqliteAutoGen.models.DbGroupMember;
import com.braravo.core.sqliteAutoGen.models.PBContact;

public final class ChannelCursorReader implements ErrorListener {

    public final int type;
    public final Cursor cursor;

    public ChannelCursorReader(DbMigration db, Cursor cursor, int type) {
        this.type = type;
        this.cursor = cursor;
    }

    @Override
    public Object get() {
        switch (type) {
            case 0: {
                var dbm = new DbChannel();
                ChannelDao.getInstance().fillFromCursor(dbm, cursor);
                return dbm;
            }
            case 1: {
                var dbm = new DbEmoticonCategory();
                EmoticonCategoryDao2.fillCategory(dbm, cursor);
                return dbm;
            }
            case 2: {
                var dbm = new DbEmoticon();
                EmoticonDao.fillFromCursor(dbm, cursor);
                return dbm;
            }
            case 3: {
                var dbm = new DbGroupMember();
                GroupMemberDao.fillFromCursor(dbm, cursor);
                return dbm;
            }
            // Reached for every type outside 0 to 3, so an unknown code yields a PBContact instead
            // of an error.
            default: {
                var contact = new PBContact();
                PBContactDao.fillFromCursor(contact, cursor);
                return contact;
            }
        }
    }
}
