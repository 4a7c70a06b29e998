/*
 * Writes one model object to SQLite, with the type code passed at construction choosing both the
 * class the model is cast to and the statement run. Types 0, 1, 3 and 4 update an existing row in
 * Background, Channel, GroupMember or PostStats matched by key columns; type 2 and every other
 * code insert a new row into Emoticon or sds through execSQL with bind arguments. Each branch of
 * execute() returns kotlin.Unit.INSTANCE and does not report how many rows changed.
 */
package app.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.braravo.core.models.BaseModel;
import com.braravo.core.sqliteAutoGen.models.DbBackground;
import com.braravo.core.sqliteAutoGen.models.DbChannel;
import com.braravo.core.sqliteAutoGen.models.DbEmoticon;
import com.braravo.core.sqliteAutoGen.models.DbGroupMember;
import com.braravo.core.sqliteAutoGen.models.PostStats;
import com.braravo.core.sqliteAutoGen.models.Seed;

public final class ModelWriter implements app.tasks.ActionHandler {

    public final int type;
    public final BaseModel model;
    public final SQLiteDatabase db;

    public ModelWriter(SQLiteDatabase db, BaseModel model, int type) {
        this.type = type;
        this.db = db;
        this.model = model;
    }

    /**
     * Sets the same three fields as the other constructor, only with model and database in the
     * opposite order.
     */
    public ModelWriter(BaseModel model, SQLiteDatabase db, int type) {
        this.type = type;
        this.model = model;
        this.db = db;
    }

    @Override
    public Object execute() {
        switch (type) {
            case 0: {
                // If model is not the class that type implies, this cast throws ClassCastException
                // before any write.
                var bgm = (DbBackground) model;
                ContentValues up = new ContentValues();
                up.put("fileId", bgm.getFileId());
                up.put("fileUuid", bgm.getFileUuid());
                up.put("name", bgm.getName());
                up.put("url", bgm.getUrl());
                up.put("textColor", bgm.getTextColor());
                up.put("type", bgm.getType());
                up.put("catId", bgm.getCatId());
                // Rows are selected by modelId, which is not among the written columns; when no
                // row matches, update changes nothing and no insert follows.
                db.update("Background", up, "modelId = ?", new String[]{bgm.getModelId()});
                // The return value carries no result, so callers can't tell whether a row was
                // actually updated.
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                var bgm = (DbChannel) model;
                ContentValues up = new ContentValues();
                up.put("ownerId", bgm.getOwnerId());
                up.put("name", bgm.getName());
                up.put("avatar", bgm.getAvatar());
                up.put("avatarId", bgm.getAvatarId());
                up.put("avatarUuid", bgm.getAvatarUuid());
                up.put("coverImage", bgm.getCoverImage());
                up.put("layoutType", bgm.getLayoutType());
                up.put("coverUuid", bgm.getCoverUuid());
                up.put("language", bgm.getLanguage());
                up.put("description", bgm.getDescription());
                up.put("website", bgm.getWebsite());
                up.put("phone", bgm.getPhone());
                up.put("email", bgm.getEmail());
                up.put("address", bgm.getAddress());
                up.put("totalSubscriber", bgm.getTotalSubscriber());
                up.put("createdAt", bgm.getCreatedAt());
                up.put("pinnedPostId", bgm.getPinnedPostId());
                up.put("isSubscribe", bgm.isSubscribe());
                up.put("stringOfTags", bgm.getStringOfTags());
                up.put("stringOfCategoryIds", bgm.getStringOfCategoryIds());
                up.put("featured", bgm.getFeatured());
                up.put("suggested", bgm.getSuggested());
                up.put("isRegisterNoti", bgm.isRegisterNoti());
                up.put("verified", bgm.getVerified());
                up.put("lastUpdatedTime", bgm.getLastUpdatedTime());
                // Concatenation turns the channel id into its text form for the single bind
                // argument.
                db.update("Channel", up, "channelId = ?", new String[]{"" + bgm.getChannelId()});
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                var dbm = (DbEmoticon) model;
                // Boxed getters can return null, so each value is kept as a wrapper and checked
                // before conversion below.
                Long id = dbm.getId();
                String unicode = dbm.getUnicode();
                Long packageId = dbm.getPackageId();
                Long catId = dbm.getCatId();
                String extension = dbm.getExtension();
                String runConfig = dbm.getRunConfig();
                Long lastUsedDate = dbm.getLastUsedDate();
                Boolean delete = dbm.isDelete();
                // booleans are stored as "1" / "0"
                String deleteArg = delete != null
                        ? app.db.StringOps.replace(app.db.StringOps.replace(Boolean.toString(delete), "true", "1"), "false", "0")
                        : null;
                Integer version = dbm.getVersion();
                // Unlike the update branches this is a plain INSERT, so a row that clashes with a
                // unique constraint makes execSQL throw; each boxed field becomes text only when
                // non-null, so a null field binds as SQL NULL.
                db.execSQL("INSERT INTO Emoticon(id,unicode,packageId,catId,extension,runConfig,lastUsedDate,isDelete,version) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)", new String[]{
                        id != null ? Long.toString(id) : null,
                        unicode,
                        packageId != null ? Long.toString(packageId) : null,
                        catId != null ? Long.toString(catId) : null,
                        extension,
                        runConfig,
                        lastUsedDate != null ? Long.toString(lastUsedDate) : null,
                        deleteArg,
                        version != null ? Integer.toString(version) : null
                });
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                var dbm = (DbGroupMember) model;
                ContentValues up = new ContentValues();
                up.put("userRole", dbm.getUserRole());
                // Only userRole is rewritten; the row is matched on both userId and
                // conversationId, so a member is changed within one conversation only.
                db.update("GroupMember", up, "userId = ? AND conversationId = ?", new String[]{"" + dbm.getUserId(), "" + dbm.getConversationId()});
                return kotlin.Unit.INSTANCE;
            }
            case 4: {
                PostStats ps = (PostStats) model;
                ContentValues up = new ContentValues();
                up.put("lastView", ps.getLastView());
                up.put("lastClick", ps.getLastClick());
                // lastView and lastClick are the only columns updated, keyed by postId.
                db.update("PostStats", up, "postId = ?", new String[]{"" + ps.getPostId()});
                return kotlin.Unit.INSTANCE;
            }
            // Every type not 0 to 4, negatives included, ends here and casts the model to Seed.
            default: {
                Seed seed = (Seed) model;
                String uid = seed.getUid();
                String sd = seed.getSd();
                // Built by concatenation, userId is never null here, unlike the other arguments,
                // which may bind as NULL.
                String userId = "" + seed.getUserId();
                String updatedAt = seed.getUpdatedAt();
                Boolean enc = seed.getEnc();
                // booleans are stored as "1" / "0"
                String encArg = enc != null
                        ? app.db.StringOps.replace(app.db.StringOps.replace(Boolean.toString(enc), "true", "1"), "false", "0")
                        : null;
                // Inserts a new row on each call; nothing here checks for an existing uid first.
                db.execSQL("INSERT INTO sds(uid,sd,userId,updatedAt,enc) VALUES(?, ?, ?, ?, ?)", new String[]{
                        uid,
                        sd,
                        userId,
                        updatedAt,
                        encArg
                });
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
