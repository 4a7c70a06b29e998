/*
 * Writes one generated model to SQLite, choosing the write routine from the integer kind given at
 * construction. execute() switches on kind, and each routine casts the shared model field to its
 * own model type and writes it through the shared database field. The Background, Post and
 * PostStats routines run a plain INSERT through execSQL with positional string arguments. The
 * Conversation, EmoticonCategory and Seed routines build ContentValues and update the rows matched
 * by a key column. Each routine returns Unit.INSTANCE, and a kind that does not match the model's
 * class fails at the cast with ClassCastException.
 */
package app.datastore;

import kotlin.Unit;

import app.db.StringOps;

import app.tasks.ActionHandler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.braravo.core.models.BaseModel;
import com.braravo.core.sqliteAutoGen.models.DbBackground;
import com.braravo.core.sqliteAutoGen.models.DbConversation;
import com.braravo.core.sqliteAutoGen.models.DbPost;
import com.braravo.core.sqliteAutoGen.models.EmoticonCategory;
import com.braravo.core.sqliteAutoGen.models.PostStats;
import com.braravo.core.sqliteAutoGen.models.Seed;

public final class DbWriteTask implements ActionHandler {

    /**
     * Both the database and the model are supplied by the caller and used as given; neither is
     * opened, closed or copied here.
     */
    public final SQLiteDatabase database;
    public final BaseModel model;

    /**
     * Selects the routine in execute(): 0 to 4 pick a specific table, and every other value,
     * including negatives, falls through to the Seed update.
     */
    public final int kind;

    public DbWriteTask(SQLiteDatabase database, BaseModel model, int kind) {
        this.kind = kind;
        this.database = database;
        this.model = model;
    }

    /**
     * Gives the same result as the other constructor with the first two parameters in swapped
     * order; all three fields are assigned in both.
     */
    public DbWriteTask(BaseModel model, SQLiteDatabase database, int kind) {
        this.kind = kind;
        this.model = model;
        this.database = database;
    }

    @Override
    public Object execute() {
        // For example, kind 2 routes to the Post insert, while kind 5 or -1 reaches default and is
        // treated as a Seed.
        switch (kind) {
            case 0:
                return executeInsert_Conversation();
            case 1:
                return executeInsert_Background();
            case 2:
                return executeInsert_Post();
            case 3:
                return executeUpdate_EmoticonCategory();
            case 4:
                return executeInsert_PostStats();
            default:
                return executeUpdate_Seed();
        }
    }

    private Object executeInsert_Background() {
        SQLiteDatabase db = database;
        DbBackground model = (DbBackground) this.model;

        // Nullable ids and enums are turned into text only when present, so a null model value
        // stays null in the argument array and is bound as SQL NULL.
        String fileId = model.getFileId() != null ? model.getFileId().toString() : null;
        String name = model.getName() != null ? model.getName().toString() : null;
        String type = model.getType() != null ? model.getType().toString() : null;
        String catId = model.getCatId() != null ? model.getCatId().toString() : null;

        // The argument array follows the column list position by position across eight columns, so
        // reordering either one alone writes values into the wrong columns. A plain INSERT raises
        // SQLException on a constraint conflict instead of replacing the row.
        db.execSQL(
                "INSERT INTO Background(fileId,fileUuid,name,url,textColor,type,catId,modelId) "
                + "VALUES(?, ?, ?, ?, ?, ?, ?, ?)",
                new String[]{
                        fileId,
                        model.getFileUuid(),
                        name,
                        model.getUrl(),
                        model.getTextColor(),
                        type,
                        catId,
                        model.getModelId()
                }
        );

        // The Unit.INSTANCE return value lets Kotlin callers treat this handler as returning Unit;
        // no row id or count is passed back.
        return Unit.INSTANCE;
    }

    /**
     * Despite the insert name, this routine updates existing Conversation rows matched by serverId
     * and never adds a row.
     */
    private Object executeInsert_Conversation() {
        SQLiteDatabase db = database;
        DbConversation model = (DbConversation) this.model;

        ContentValues cv = new ContentValues();

        cv.put("notificationId", model.getNotificationId());
        cv.put("name", model.getName());
        cv.put("avatarUrl", model.getAvatarUrl());
        cv.put("avatarUuid", model.getAvatarUuid());
        cv.put("ownerId", model.getOwnerId());
        cv.put("type", model.getType());
        cv.put("memberIds", model.getMemberIds());
        cv.put("encryptMode", model.getEncryptMode());
        cv.put("lastReadMessageId", model.getLastReadMessageId());
        cv.put("unreadCount", model.getUnreadCount());
        cv.put("lastMessageId", model.getLastMessageId());
        cv.put("lastMessageEncryptMode", model.getLastMessageEncryptMode());
        cv.put("lastMessagePreview", model.getLastMessagePreview());
        cv.put("lastMessageDecryptedPreview", model.getLastMessageDecryptedPreview());
        cv.put("lastMessageCreatedAt", model.getLastMessageCreatedAt());
        cv.put("lastMessageType", model.getLastMessageType());
        cv.put("lastMessageUpdatedAt", model.getLastMessageUpdatedAt());
        cv.put("lastMessageState", model.getLastMessageState());
        cv.put("lastMessageSenderId", model.getLastMessageSenderId());
        cv.put("lastMessageHtml", model.getLastMessageHtml());
        cv.put("messageModifiedAt", model.getMessageModifiedAt());
        cv.put("muted", model.getMuted());
        cv.put("pinnedAt", model.getPinnedAt());
        cv.put("backgroundUuid", model.getBackgroundUuid());
        cv.put("backgroundUrl", model.getBackgroundUrl());
        cv.put("createdAt", model.getCreatedAt());
        cv.put("updatedAt", model.getUpdatedAt());
        cv.put("pinnedMessageId", model.getPinnedMessageId());
        cv.put("historyMessageId", model.getHistoryMessageId());
        cv.put("historyMessageModifiedAt", model.getHistoryMessageModifiedAt());
        cv.put("sharedKey", model.getSharedKey());
        cv.put("password", model.getPassword());
        cv.put("resetId", model.getResetId());
        cv.put("exitedMemberId", model.getExitedMemberId());
        // These two flags are put as Booleans, and Android binds a Boolean to SQLite as the
        // integer 1 or 0.
        cv.put("isBlurBubble", model.isBlurBubble());
        cv.put("userRole", model.getUserRole());
        cv.put("memberCount", model.getMemberCount());
        cv.put("isStranger", model.isStranger());

        // If no row has this serverId, nothing is written and nothing is reported, because the
        // affected-row count returned by update is ignored.
        db.update(
                "Conversation",
                cv,
                "serverId = ?",
                new String[]{String.valueOf(model.getServerId())}
        );

        return Unit.INSTANCE;
    }

    private Object executeInsert_PostStats() {
        SQLiteDatabase db = database;
        PostStats model = (PostStats) this.model;

        // postId is always converted with String.valueOf, whereas lastView and lastClick are
        // converted only when they are non-null.
        db.execSQL(
                "INSERT INTO PostStats(postId,lastView,lastClick) "
                + "VALUES(?, ?, ?)",
                new String[]{
                    String.valueOf(model.getPostId()),
                    model.getLastView() != null ? model.getLastView().toString() : null,
                    model.getLastClick() != null ? model.getLastClick().toString() : null
                }
        );

        return Unit.INSTANCE;
    }

    private Object executeInsert_Post() {
        SQLiteDatabase db = database;
        DbPost model = (DbPost) this.model;

        // There are 26 columns, 26 placeholders and 26 array entries in matching order. Each flag
        // column receives String.valueOf of the flag, which is "true" or "false", passed through
        // StringOps.replace with the pairs "true"/"1" and "false"/"0".
        db.execSQL(
                "INSERT INTO Post(postId,userId,channelId,originalPostId,createdAt,updatedAt,scope,publishStatus,text,meta,catIds,tags,seen,isLiked,isShared,isViewed,likes,shares,views,comments,isRepost,additionalProps,reach,shareBy,isInNewsFeed,isInDiscover) "
            + "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            new String[]{
                String.valueOf(model.getPostId()),
                model.getUserId() != null ? model.getUserId().toString() : null,
                model.getChannelId() != null ? model.getChannelId().toString() : null,
                model.getOriginalPostId() != null ? model.getOriginalPostId().toString() : null,
                String.valueOf(model.getCreatedAt()),
                model.getUpdatedAt() != null ? model.getUpdatedAt().toString() : null,
                model.getScope(),
                model.getPublishStatus(),
                model.getText(),
                model.getMeta(),
                model.getCatIds(),
                model.getTags(),
                StringOps.replace(StringOps.replace(String.valueOf(model.getSeen()), "true", "1"), "false", "0"),
                StringOps.replace(StringOps.replace(String.valueOf(model.isLiked()), "true", "1"), "false", "0"),
                StringOps.replace(StringOps.replace(String.valueOf(model.isShared()), "true", "1"), "false", "0"),
                StringOps.replace(StringOps.replace(String.valueOf(model.isViewed()), "true", "1"), "false", "0"),
                String.valueOf(model.getLikes()),
                String.valueOf(model.getShares()),
                String.valueOf(model.getViews()),
                String.valueOf(model.getComments()),
                StringOps.replace(StringOps.replace(String.valueOf(model.isRepost()), "true", "1"), "false", "0"),
                model.getAdditionalProps(),
                model.getReach() != null ? model.getReach().toString() : null,
                model.getShareBy(),
                StringOps.replace(StringOps.replace(String.valueOf(model.isInNewsFeed()), "true", "1"), "false", "0"),
                StringOps.replace(StringOps.replace(String.valueOf(model.isInDiscover()), "true", "1"), "false", "0")
            }
        );

        return Unit.INSTANCE;
    }

    /**
     * This routine also serves as the fallback for any kind outside 0 to 4. It updates the "sds"
     * table, matching rows on uid.
     */
    private Object executeUpdate_Seed() {
        SQLiteDatabase db = database;
        Seed model = (Seed) this.model;

        ContentValues cv = new ContentValues();

        cv.put("sd", model.getSd());
        cv.put("userId", model.getUserId());
        cv.put("updatedAt", model.getUpdatedAt());
        cv.put("enc", model.getEnc());

        // Only sd, userId, updatedAt and enc are rewritten; uid is used only to select the rows
        // and is not changed.
        db.update(
                "sds",
                cv,
                "uid = ?",
                new String[]{model.getUid()}
        );

        return Unit.INSTANCE;
    }

    /**
     * Only the name and icon columns change; the row is selected by the text form of the model's
     * id.
     */
    private Object executeUpdate_EmoticonCategory() {
        SQLiteDatabase db = database;
        EmoticonCategory model = (EmoticonCategory) this.model;

        ContentValues cv = new ContentValues();

        cv.put("name", model.getName());
        cv.put("icon", model.getIcon());

        db.update(
                "EmoticonCategory",
                cv,
                "id = ?",
                new String[]{model.getId() != null ? model.getId().toString() : null}
        );

        return Unit.INSTANCE;
    }
}
