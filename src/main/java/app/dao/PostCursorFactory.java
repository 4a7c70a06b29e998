/*
 * Turns the row a cursor currently points at into a database model each time get is called. The
 * factory only creates an empty model and passes it, with the cursor, to the matching Dao's fill
 * method.
 */
package app.dao;

import android.database.Cursor;

import callback.ErrorListener;
import app.datastore.DbMigration;

import com.braravo.core.sqliteAutoGen.models.DbConversation;
import com.braravo.core.sqliteAutoGen.models.DbPost;
import com.braravo.core.sqliteAutoGen.models.EmoticonCategory;

/**
 * Builds one model from the cursor's current row, with type choosing the model: 0 DbConversation,
 * 1 DbPost, any other type EmoticonCategory.
 */
public final class PostCursorFactory implements ErrorListener {

    public final int type;
    public final Cursor cursor;

    /**
     * The cursor is kept as given, and get itself does not move it, so the caller positions it on
     * the wanted row before each get.
     */
    public PostCursorFactory(DbMigration db, Cursor cursor, int type) {
        this.type = type;
        this.cursor = cursor;
    }

    /**
     * Each call builds a new object, so two calls on one row give two separate models.
     */
    @Override
    public Object get() {
        // Any type other than 0 or 1, negatives included, falls to the default branch; type 2, for
        // example, yields an EmoticonCategory.
        switch (type) {
            case 0: {
                DbConversation conversation = new DbConversation();
                ConversationDao.fillConversation(conversation, cursor);
                return conversation;
            }
            case 1: {
                DbPost post = new DbPost();
                PostDao.fillFromCursor(post, cursor);
                return post;
            }
            default: {
                EmoticonCategory category = new EmoticonCategory();
                EmoticonCategoryDao.fillFromCursor(category, cursor);
                return category;
            }
        }
    }
}
