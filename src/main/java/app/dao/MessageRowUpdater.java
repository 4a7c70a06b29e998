/*
 * Overwrites every column of matching Message rows except modelId with the fields of one
 * DbMessage. Rows are found by a where clause and arguments supplied at construction, and when
 * either is null a default based on modelId is used instead.
 */
package app.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.tasks.ActionHandler;
import kotlin.Unit;
import com.braravo.core.sqliteAutoGen.models.DbMessage;

public final class MessageRowUpdater implements ActionHandler {
    public final DbMessage message;
    public final SQLiteDatabase receiver;
    /**
     * May be null, in which case execute() binds the message's modelId as the single argument.
     */
    public final String[] whereArgs;
    public final String whereClause;

    /**
     * Stores the values only; the database is not touched until execute() runs.
     */
    public MessageRowUpdater(String[] whereArgs, DbMessage message, SQLiteDatabase database, String whereClause) {
        this.whereArgs = whereArgs;
        this.message = message;
        this.receiver = database;
        this.whereClause = whereClause;
    }

    @Override
    public final Object execute() {
        ContentValues contentValues = new ContentValues();
        DbMessage dbMessage = this.message;
        // Nullable getters are put as they are; ContentValues keeps a null entry, and update()
        // writes it as NULL.
        contentValues.put("serverId", dbMessage.getServerId());
        contentValues.put("messageType", Integer.valueOf(dbMessage.getMessageType()));
        contentValues.put("senderId", Long.valueOf(dbMessage.getSenderId()));
        contentValues.put("status", Integer.valueOf(dbMessage.getStatus()));
        contentValues.put("state", Integer.valueOf(dbMessage.getState()));
        contentValues.put("conversationId", Long.valueOf(dbMessage.getConversationId()));
        contentValues.put("text", dbMessage.getText());
        contentValues.put("textNoAccents", dbMessage.getTextNoAccents());
        contentValues.put("encryptMode", Integer.valueOf(dbMessage.getEncryptMode()));
        // The platform binds a Boolean value as integer 1 or 0.
        contentValues.put("isDecrypted", Boolean.valueOf(dbMessage.isDecrypted()));
        contentValues.put("preview", dbMessage.getPreview());
        contentValues.put("body", dbMessage.getBody());
        contentValues.put("createdAt", dbMessage.getCreatedAt());
        contentValues.put("createdTimestamp", dbMessage.getCreatedTimestamp());
        contentValues.put("tempCreatedTimestamp", dbMessage.getTempCreatedTimestamp());
        contentValues.put("tempServerId", dbMessage.getTempServerId());
        contentValues.put("updatedAt", dbMessage.getUpdatedAt());
        contentValues.put("updatedTimestamp", dbMessage.getUpdatedTimestamp());
        contentValues.put("width", dbMessage.getWidth());
        contentValues.put("height", dbMessage.getHeight());
        contentValues.put("isMarkAsReadFailed", Boolean.valueOf(dbMessage.isMarkAsReadFailed()));
        contentValues.put("previousServerId", dbMessage.getPreviousServerId());
        contentValues.put("isAvailable", dbMessage.isAvailable());
        contentValues.put("labelStrings", dbMessage.getLabelStrings());
        contentValues.put("likes", dbMessage.getLikes());
        contentValues.put("isLiked", dbMessage.isLiked());
        // modelId is not put, so the default key column is never rewritten by this update.
        contentValues.put("additionData", dbMessage.getAdditionData());
        // Defaults to matching the row by the message's modelId
        String[] args = this.whereArgs;
        // The clause and the argument fallbacks are independent: a custom clause with null
        // arguments must have exactly one placeholder, filled with modelId.
        if (args == null) {
            args = new String[]{dbMessage.getModelId()};
        }
        String clause = this.whereClause;
        // With a null clause but custom arguments, the array must hold exactly one value, matching
        // the single placeholder.
        if (clause == null) {
            clause = "modelId = ?";
        }
        // The returned row count is discarded; if no row matches, nothing is inserted.
        this.receiver.update("Message", contentValues, clause, args);
        return Unit.INSTANCE;
    }
}
