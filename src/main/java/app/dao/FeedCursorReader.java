/*
 * Reads the cursor into a BackgroundCategory, Contact, DbNotification or PostViews according to a
 * type code set at construction, delegating the column reading to the matching DAO and returning
 * the model it filled. get() does not reposition the cursor, and no branch reuses an earlier
 * object.
 */
package app.dao;

import android.database.Cursor;

import callback.ErrorListener;
import app.datastore.DbMigration;

import com.braravo.core.sqliteAutoGen.models.BackgroundCategory;
import com.braravo.core.sqliteAutoGen.models.Contact;
import com.braravo.core.sqliteAutoGen.models.DbNotification;
import com.braravo.core.sqliteAutoGen.models.PostViews;

public final class FeedCursorReader implements ErrorListener {

    public final int type;
    public final Cursor cursor;

    public FeedCursorReader(DbMigration db, Cursor cursor, int type) {
        this.type = type;
        this.cursor = cursor;
    }

    @Override
    public Object get() {
        switch (type) {
            case 0: {
                var bgc = new BackgroundCategory();
                BackgroundCategoryDao.fromCursor(bgc, cursor);
                return bgc;
            }
            case 1: {
                var contact = new Contact();
                ContactDao.getInstance().fillFromCursor(contact, cursor);
                return contact;
            }
            case 2: {
                var notification = new DbNotification();
                NotificationDao.fillFromCursor(notification, cursor);
                return notification;
            }
            // Catches type 3 and every other unmatched code, including negatives, so the result is
            // then a PostViews.
            default: {
                var views = new PostViews();
                PostViewsDao.fillFromCursor(views, cursor);
                return views;
            }
        }
    }
}
