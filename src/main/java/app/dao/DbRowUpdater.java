/*
 * Writes one model object into its SQLite table, and the branch is chosen by the type field. Three
 * branches update an existing row through ContentValues matched on a key column, two insert a new
 * row with execSQL and positional text bindings, and the default branch updates only the click
 * time of a PostClicks row. All three fields are set once in a constructor, so each call to
 * execute() repeats the same write. Every branch returns Unit.INSTANCE.
 */
package app.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.tasks.ActionHandler;
import kotlin.Unit;
import app.db.StringOps;
import com.braravo.core.models.BaseModel;
import com.braravo.core.sqliteAutoGen.models.DbConversation;
import com.braravo.core.sqliteAutoGen.models.DbEmoticonCode;
import com.braravo.core.sqliteAutoGen.models.DbEmoticonPackage;
import com.braravo.core.sqliteAutoGen.models.DbMessage;
import com.braravo.core.sqliteAutoGen.models.DbUser;
import com.braravo.core.sqliteAutoGen.models.PostClicks;

/**
 * Implements ActionHandler, so the write happens only when execute() is called and not at
 * construction. Nothing stops execute() from running twice, which would insert a second Message or
 * User row.
 */
public final class DbRowUpdater implements ActionHandler {
    /**
     * Must be an instance of the model class that type selects; otherwise the cast in execute()
     * throws ClassCastException before anything is written.
     */
    public final BaseModel model;
    // Selects the table: 0 Conversation, 1 EmoticonCode, 2 EmoticonPackage, 3 Message insert, 4 User insert, else PostClicks
    public final int type;
    /**
     * Used as given; no transaction is opened or closed here, so atomicity across several writes
     * is up to the caller.
     */
    public final SQLiteDatabase database;

    /**
     * Both constructors take the same three values and produce identical state; only the order of
     * the first two parameters differs.
     */
    public DbRowUpdater(SQLiteDatabase database, BaseModel model, int type) {
        this.type = type;
        this.database = database;
        this.model = model;
    }

    /**
     * Same effect as the other constructor, with the model passed before the database.
     */
    public DbRowUpdater(BaseModel model, SQLiteDatabase database, int type) {
        this.type = type;
        this.model = model;
        this.database = database;
    }

    /**
     * Every update branch discards the row count returned by update(), so a missing key row is
     * silently a no-op. Any SQLException from update() or execSQL() propagates to the caller.
     */
    @Override
    public final Object execute() {
        // Only values 0 to 4 have their own case; any other value, such as 5 or -1, falls through
        // to the PostClicks branch.
        switch (this.type) {
            case 0:
                SQLiteDatabase conversationDb = this.database;
                DbConversation dbConversation = (DbConversation) this.model;
                ContentValues conversationValues = new ContentValues();
                // serverId itself is not put, so the key column used in the where clause keeps its
                // value while every listed column is overwritten.
                conversationValues.put("notificationId", dbConversation.getNotificationId());
                conversationValues.put("name", dbConversation.getName());
                conversationValues.put("avatarUrl", dbConversation.getAvatarUrl());
                conversationValues.put("avatarUuid", dbConversation.getAvatarUuid());
                conversationValues.put("ownerId", dbConversation.getOwnerId());
                // The int getters are boxed with Integer.valueOf or Long.valueOf to pick the
                // matching ContentValues.put overload; the other getters are passed as they are.
                conversationValues.put("type", Integer.valueOf(dbConversation.getType()));
                conversationValues.put("memberIds", dbConversation.getMemberIds());
                conversationValues.put("encryptMode", Integer.valueOf(dbConversation.getEncryptMode()));
                conversationValues.put("lastReadMessageId", dbConversation.getLastReadMessageId());
                conversationValues.put("unreadCount", Integer.valueOf(dbConversation.getUnreadCount()));
                conversationValues.put("lastMessageId", dbConversation.getLastMessageId());
                conversationValues.put("lastMessageEncryptMode", dbConversation.getLastMessageEncryptMode());
                conversationValues.put("lastMessagePreview", dbConversation.getLastMessagePreview());
                conversationValues.put("lastMessageDecryptedPreview", dbConversation.getLastMessageDecryptedPreview());
                conversationValues.put("lastMessageCreatedAt", dbConversation.getLastMessageCreatedAt());
                conversationValues.put("lastMessageType", dbConversation.getLastMessageType());
                conversationValues.put("lastMessageUpdatedAt", dbConversation.getLastMessageUpdatedAt());
                conversationValues.put("lastMessageState", dbConversation.getLastMessageState());
                conversationValues.put("lastMessageSenderId", dbConversation.getLastMessageSenderId());
                conversationValues.put("lastMessageHtml", dbConversation.getLastMessageHtml());
                conversationValues.put("draftText", dbConversation.getDraftText());
                conversationValues.put("messageModifiedAt", dbConversation.getMessageModifiedAt());
                conversationValues.put("muted", dbConversation.getMuted());
                conversationValues.put("pinnedAt", dbConversation.getPinnedAt());
                conversationValues.put("backgroundUuid", dbConversation.getBackgroundUuid());
                conversationValues.put("backgroundUrl", dbConversation.getBackgroundUrl());
                conversationValues.put("createdAt", Long.valueOf(dbConversation.getCreatedAt()));
                conversationValues.put("updatedAt", dbConversation.getUpdatedAt());
                conversationValues.put("localName", dbConversation.getLocalName());
                conversationValues.put("localNameNoAccents", dbConversation.getLocalNameNoAccents());
                conversationValues.put("pinnedMessageId", dbConversation.getPinnedMessageId());
                conversationValues.put("historyMessageId", dbConversation.getHistoryMessageId());
                conversationValues.put("historyMessageModifiedAt", dbConversation.getHistoryMessageModifiedAt());
                conversationValues.put("sharedKey", dbConversation.getSharedKey());
                conversationValues.put("password", dbConversation.getPassword());
                conversationValues.put("resetId", dbConversation.getResetId());
                conversationValues.put("exitedMemberId", dbConversation.getExitedMemberId());
                conversationValues.put("isBlurBubble", dbConversation.isBlurBubble());
                conversationValues.put("bubbleStyleName", dbConversation.getBubbleStyleName());
                conversationValues.put("userRole", dbConversation.getUserRole());
                conversationValues.put("memberCount", dbConversation.getMemberCount());
                conversationValues.put("isStranger", dbConversation.isStranger());
                conversationValues.put("localMessageModifiedAt", dbConversation.getLocalMessageModifiedAt());
                // The server id becomes decimal text for the "serverId = ?" match, e.g. 1024 gives
                // "1024"; if no row has that id, nothing is changed and no row is inserted.
                conversationDb.update("Conversation", conversationValues, "serverId = ?", new String[]{String.valueOf(dbConversation.getServerId())});
                return Unit.INSTANCE;
            case 1:
                SQLiteDatabase emoticonCodeDb = this.database;
                DbEmoticonCode dbEmoticonCode = (DbEmoticonCode) this.model;
                ContentValues emoticonCodeValues = new ContentValues();
                emoticonCodeValues.put("shortcode", dbEmoticonCode.getShortcode());
                emoticonCodeValues.put("shortname", dbEmoticonCode.getShortname());
                emoticonCodeValues.put("emojiOrder", dbEmoticonCode.getEmojiOrder());
                emoticonCodeValues.put("keywords", dbEmoticonCode.getKeywords());
                emoticonCodeValues.put("category", dbEmoticonCode.getCategory());
                emoticonCodeValues.put("version", dbEmoticonCode.getVersion());
                // Rows are matched on unicode, which is not among the updated columns, so an
                // emoticon code's unicode value cannot be changed through this path.
                emoticonCodeDb.update("EmoticonCode", emoticonCodeValues, "unicode = ?", new String[]{dbEmoticonCode.getUnicode()});
                return Unit.INSTANCE;
            case 2:
                SQLiteDatabase emoticonPackageDb = this.database;
                DbEmoticonPackage dbEmoticonPackage = (DbEmoticonPackage) this.model;
                ContentValues emoticonPackageValues = new ContentValues();
                emoticonPackageValues.put("name", dbEmoticonPackage.getName());
                emoticonPackageValues.put("baseUrl", dbEmoticonPackage.getBaseUrl());
                emoticonPackageValues.put("avatar", dbEmoticonPackage.getAvatar());
                emoticonPackageValues.put("type", dbEmoticonPackage.getType());
                emoticonPackageValues.put("downloadStatus", dbEmoticonPackage.getDownloadStatus());
                emoticonPackageValues.put("signature", dbEmoticonPackage.getSignature());
                emoticonPackageValues.put("orderNumber", dbEmoticonPackage.getOrderNumber());
                emoticonPackageValues.put("isBasicPack", dbEmoticonPackage.isBasicPack());
                emoticonPackageValues.put("isDelete", dbEmoticonPackage.isDelete());
                emoticonPackageValues.put("version", dbEmoticonPackage.getVersion());
                // The boxed id is turned into decimal text for the "id = ?" match, e.g. 42 gives
                // "42".
                Long id = dbEmoticonPackage.getId();
                emoticonPackageDb.update("EmoticonPackage", emoticonPackageValues, "id = ?", new String[]{id != null ? String.valueOf(id.longValue()) : null});
                return Unit.INSTANCE;
            case 3:
                SQLiteDatabase messageDb = this.database;
                DbMessage dbMessage = (DbMessage) this.model;
                // Declared before the branch because the liked condition below assigns it inside
                // the if test.
                String likedArg = null;
                final Long serverId = dbMessage.getServerId();
                // Nullable Long values become either null, which execSQL binds as SQL NULL, or
                // their decimal text, e.g. 9001 gives "9001".
                final String serverIdArg = serverId != null ? String.valueOf(serverId.longValue()) : null;
                // Non-nullable numbers are always rendered, e.g. a message type of 3 is bound as
                // "3".
                final String messageTypeArg = String.valueOf(dbMessage.getMessageType());
                final String senderIdArg = String.valueOf(dbMessage.getSenderId());
                final String statusArg = String.valueOf(dbMessage.getStatus());
                final String stateArg = String.valueOf(dbMessage.getState());
                final String conversationIdArg = String.valueOf(dbMessage.getConversationId());
                final String text = dbMessage.getText();
                final String textNoAccents = dbMessage.getTextNoAccents();
                final String encryptModeArg = String.valueOf(dbMessage.getEncryptMode());
                // booleans are bound as "1"/"0" text
                String decryptedText = StringOps.replace(String.valueOf(dbMessage.isDecrypted()), "true", "1");
                // The two replace calls run in sequence on the boolean text, so true ends as "1"
                // and false as "0"; this value has no null branch, unlike isAvailable and isLiked.
                final String decryptedArg = StringOps.replace(decryptedText, "false", "0");
                final String preview = dbMessage.getPreview();
                final String body = dbMessage.getBody();
                final String createdAt = dbMessage.getCreatedAt();
                final Long createdTimestamp = dbMessage.getCreatedTimestamp();
                final String createdTimestampArg = createdTimestamp != null ? String.valueOf(createdTimestamp.longValue()) : null;
                final Long tempCreatedTimestamp = dbMessage.getTempCreatedTimestamp();
                final String tempCreatedTimestampArg = tempCreatedTimestamp != null ? String.valueOf(tempCreatedTimestamp.longValue()) : null;
                final Long tempServerId = dbMessage.getTempServerId();
                final String tempServerIdArg = tempServerId != null ? String.valueOf(tempServerId.longValue()) : null;
                final String updatedAt = dbMessage.getUpdatedAt();
                final Long updatedTimestamp = dbMessage.getUpdatedTimestamp();
                final String updatedTimestampArg = updatedTimestamp != null ? String.valueOf(updatedTimestamp.longValue()) : null;
                final Double width = dbMessage.getWidth();
                // Doubles are rendered with String.valueOf, so a width of 320 is bound as "320.0".
                final String widthArg = width != null ? String.valueOf(width.doubleValue()) : null;
                final Double height = dbMessage.getHeight();
                final String heightArg = height != null ? String.valueOf(height.doubleValue()) : null;
                String markAsReadFailedText = StringOps.replace(String.valueOf(dbMessage.isMarkAsReadFailed()), "true", "1");
                final String markAsReadFailedArg = StringOps.replace(markAsReadFailedText, "false", "0");
                final Long previousServerId = dbMessage.getPreviousServerId();
                final String previousServerIdArg = previousServerId != null ? String.valueOf(previousServerId.longValue()) : null;
                final Boolean available = dbMessage.isAvailable();
                String availableArg = null;
                String availableText;
                // String.valueOf of a primitive boolean never returns null, so this test passes
                // exactly when available is non-null; a null Boolean leaves availableArg null and
                // stores NULL.
                if (available != null && (availableText = String.valueOf(available.booleanValue())) != null) {
                    availableArg = StringOps.replace(availableText, "true", "1");
                    availableArg = StringOps.replace(availableArg, "false", "0");
                }
                final String labelStrings = dbMessage.getLabelStrings();
                final Integer likes = dbMessage.getLikes();
                final String likesArg = likes != null ? String.valueOf(likes.intValue()) : null;
                final Boolean liked = dbMessage.isLiked();
                // Same null-preserving conversion as isAvailable: null stays null, true gives "1",
                // false gives "0".
                if (liked != null && (likedArg = String.valueOf(liked.booleanValue())) != null) {
                    likedArg = StringOps.replace(likedArg, "true", "1");
                    likedArg = StringOps.replace(likedArg, "false", "0");
                }
                final String additionData = dbMessage.getAdditionData();
                final String modelId = dbMessage.getModelId();
                // Plain INSERT with 28 columns and 28 arguments matched by position, so a column
                // added to the list needs its argument at the same index; execSQL accepts the
                // String[] as its Object[] bind array.
                messageDb.execSQL("INSERT INTO Message(serverId,messageType,senderId,status,state,conversationId,text,textNoAccents,encryptMode,isDecrypted,preview,body,createdAt,createdTimestamp,tempCreatedTimestamp,tempServerId,updatedAt,updatedTimestamp,width,height,isMarkAsReadFailed,previousServerId,isAvailable,labelStrings,likes,isLiked,additionData,modelId) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new String[]{serverIdArg, messageTypeArg, senderIdArg, statusArg, stateArg, conversationIdArg, text, textNoAccents, encryptModeArg, decryptedArg, preview, body, createdAt, createdTimestampArg, tempCreatedTimestampArg, tempServerIdArg, updatedAt, updatedTimestampArg, widthArg, heightArg, markAsReadFailedArg, previousServerIdArg, availableArg, labelStrings, likesArg, likedArg, additionData, modelId});
                return Unit.INSTANCE;
            case 4:
                SQLiteDatabase userDb = this.database;
                DbUser dbUser = (DbUser) this.model;
                // Every Boolean-derived argument starts as null, so a null flag on the user
                // reaches the insert as SQL NULL rather than "0".
                String currentUserArg = null;
                String blockerArg = null;
                String blockingArg = null;
                String favouriteArg = null;
                String emailTrustedArg = null;
                String phoneTrustedArg = null;
                String followingArg = null;
                String noDisplayArg = null;
                String anonArg = null;
                String deletedArg = null;
                String verifiedArg = null;
                String lastUpdatedTimeArg = null;
                String sysBlockArg = null;
                Long userServerId = dbUser.getServerId();
                final String userServerIdArg = userServerId != null ? String.valueOf(userServerId.longValue()) : null;
                final String fullName = dbUser.getFullName();
                final String fullNameNoAccents = dbUser.getFullNameNoAccents();
                // This local shadows the type field; the switch has already read the field, so
                // branch selection is unaffected.
                final String type = dbUser.getType();
                final String phone = dbUser.getPhone();
                final String email = dbUser.getEmail();
                final String username = dbUser.getUsername();
                final String dobJson = dbUser.getDobJson();
                final Integer dayDob = dbUser.getDayDob();
                // Nullable Integer date parts become null or decimal text, e.g. a dayDob of 7 is
                // bound as "7".
                final String dayDobArg = dayDob != null ? String.valueOf(dayDob.intValue()) : null;
                final Integer monthDob = dbUser.getMonthDob();
                final String monthDobArg = monthDob != null ? String.valueOf(monthDob.intValue()) : null;
                final Integer yearDob = dbUser.getYearDob();
                final String yearDobArg = yearDob != null ? String.valueOf(yearDob.intValue()) : null;
                final Integer gender = dbUser.getGender();
                final String genderArg = gender != null ? String.valueOf(gender.intValue()) : null;
                final Boolean currentUser = dbUser.isCurrentUser();
                // Each nullable Boolean below goes through the same steps: null stays null, true
                // becomes "1", false becomes "0"; the String.valueOf result is never null, so only
                // the Boolean's null check matters.
                if (currentUser != null && (currentUserArg = String.valueOf(currentUser.booleanValue())) != null) {
                    currentUserArg = StringOps.replace(currentUserArg, "true", "1");
                    currentUserArg = StringOps.replace(currentUserArg, "false", "0");
                }
                final String avatarUrl = dbUser.getAvatarUrl();
                final String avatarUuid = dbUser.getAvatarUuid();
                final Long avatarId = dbUser.getAvatarId();
                final String avatarIdArg = avatarId != null ? String.valueOf(avatarId.longValue()) : null;
                final String status = dbUser.getStatus();
                final Integer friendState = dbUser.getFriendState();
                final String friendStateArg = friendState != null ? String.valueOf(friendState.intValue()) : null;
                final Boolean blocker = dbUser.isBlocker();
                if (blocker != null && (blockerArg = String.valueOf(blocker.booleanValue())) != null) {
                    blockerArg = StringOps.replace(blockerArg, "true", "1");
                    blockerArg = StringOps.replace(blockerArg, "false", "0");
                }
                final Boolean blocking = dbUser.isBlocking();
                if (blocking != null && (blockingArg = String.valueOf(blocking.booleanValue())) != null) {
                    blockingArg = StringOps.replace(blockingArg, "true", "1");
                    blockingArg = StringOps.replace(blockingArg, "false", "0");
                }
                final Boolean favourite = dbUser.isFavourite();
                if (favourite != null && (favouriteArg = String.valueOf(favourite.booleanValue())) != null) {
                    favouriteArg = StringOps.replace(favouriteArg, "true", "1");
                    favouriteArg = StringOps.replace(favouriteArg, "false", "0");
                }
                final Boolean emailTrusted = dbUser.isEmailTrusted();
                if (emailTrusted != null && (emailTrustedArg = String.valueOf(emailTrusted.booleanValue())) != null) {
                    emailTrustedArg = StringOps.replace(emailTrustedArg, "true", "1");
                    emailTrustedArg = StringOps.replace(emailTrustedArg, "false", "0");
                }
                final Boolean phoneTrusted = dbUser.isPhoneTrusted();
                if (phoneTrusted != null && (phoneTrustedArg = String.valueOf(phoneTrusted.booleanValue())) != null) {
                    phoneTrustedArg = StringOps.replace(phoneTrustedArg, "true", "1");
                    phoneTrustedArg = StringOps.replace(phoneTrustedArg, "false", "0");
                }
                final String publicKey = dbUser.getPublicKey();
                final String about = dbUser.getAbout();
                final Long joinded = dbUser.getJoinded();
                final String joindedArg = joinded != null ? String.valueOf(joinded.longValue()) : null;
                final Long requestedAt = dbUser.getRequestedAt();
                final String requestedAtArg = requestedAt != null ? String.valueOf(requestedAt.longValue()) : null;
                final Long expireAt = dbUser.getExpireAt();
                final String expireAtArg = expireAt != null ? String.valueOf(expireAt.longValue()) : null;
                final String coverUrl = dbUser.getCoverUrl();
                final String coverUuid = dbUser.getCoverUuid();
                final String website = dbUser.getWebsite();
                final String hobbies = dbUser.getHobbies();
                final String location = dbUser.getLocation();
                final String work = dbUser.getWork();
                final String education = dbUser.getEducation();
                final Integer viewBirthdayPrivacy = dbUser.getViewBirthdayPrivacy();
                // The view privacy values are Integers passed as their decimal text or null, with
                // no 1/0 mapping.
                final String viewBirthdayPrivacyArg = viewBirthdayPrivacy != null ? String.valueOf(viewBirthdayPrivacy.intValue()) : null;
                final Integer viewBirthYearPrivacy = dbUser.getViewBirthYearPrivacy();
                final String viewBirthYearPrivacyArg = viewBirthYearPrivacy != null ? String.valueOf(viewBirthYearPrivacy.intValue()) : null;
                final Integer viewGenderPrivacy = dbUser.getViewGenderPrivacy();
                final String viewGenderPrivacyArg = viewGenderPrivacy != null ? String.valueOf(viewGenderPrivacy.intValue()) : null;
                final Integer viewStatusPrivacy = dbUser.getViewStatusPrivacy();
                final String viewStatusPrivacyArg = viewStatusPrivacy != null ? String.valueOf(viewStatusPrivacy.intValue()) : null;
                final Integer viewWorkPrivacy = dbUser.getViewWorkPrivacy();
                final String viewWorkPrivacyArg = viewWorkPrivacy != null ? String.valueOf(viewWorkPrivacy.intValue()) : null;
                final Integer viewEducationPrivacy = dbUser.getViewEducationPrivacy();
                final String viewEducationPrivacyArg = viewEducationPrivacy != null ? String.valueOf(viewEducationPrivacy.intValue()) : null;
                final Integer viewLocationPrivacy = dbUser.getViewLocationPrivacy();
                final String viewLocationPrivacyArg = viewLocationPrivacy != null ? String.valueOf(viewLocationPrivacy.intValue()) : null;
                final Integer viewHobbyPrivacy = dbUser.getViewHobbyPrivacy();
                final String viewHobbyPrivacyArg = viewHobbyPrivacy != null ? String.valueOf(viewHobbyPrivacy.intValue()) : null;
                final Integer viewAboutPrivacy = dbUser.getViewAboutPrivacy();
                final String viewAboutPrivacyArg = viewAboutPrivacy != null ? String.valueOf(viewAboutPrivacy.intValue()) : null;
                final Integer viewWebsitePrivacy = dbUser.getViewWebsitePrivacy();
                final String viewWebsitePrivacyArg = viewWebsitePrivacy != null ? String.valueOf(viewWebsitePrivacy.intValue()) : null;
                final Boolean following = dbUser.isFollowing();
                if (following != null && (followingArg = String.valueOf(following.booleanValue())) != null) {
                    followingArg = StringOps.replace(followingArg, "true", "1");
                    followingArg = StringOps.replace(followingArg, "false", "0");
                }
                // noDisplay, deleted and sysBlock are read through get-style getters but get the
                // same Boolean to "1"/"0" treatment as the is-style flags.
                final Boolean noDisplay = dbUser.getNoDisplay();
                if (noDisplay != null && (noDisplayArg = String.valueOf(noDisplay.booleanValue())) != null) {
                    noDisplayArg = StringOps.replace(noDisplayArg, "true", "1");
                    noDisplayArg = StringOps.replace(noDisplayArg, "false", "0");
                }
                final Boolean anon = dbUser.isAnon();
                if (anon != null && (anonArg = String.valueOf(anon.booleanValue())) != null) {
                    anonArg = StringOps.replace(anonArg, "true", "1");
                    anonArg = StringOps.replace(anonArg, "false", "0");
                }
                final Boolean deleted = dbUser.getDeleted();
                if (deleted != null && (deletedArg = String.valueOf(deleted.booleanValue())) != null) {
                    deletedArg = StringOps.replace(deletedArg, "true", "1");
                    deletedArg = StringOps.replace(deletedArg, "false", "0");
                }
                // verified is an Integer, not a flag, so a value such as 2 is bound as "2" instead
                // of being mapped to 1 or 0.
                final Integer verified = dbUser.getVerified();
                if (verified != null) {
                    verifiedArg = String.valueOf(verified.intValue());
                }
                final Integer lastUpdatedTime = dbUser.getLastUpdatedTime();
                if (lastUpdatedTime != null) {
                    lastUpdatedTimeArg = String.valueOf(lastUpdatedTime.intValue());
                }
                final Boolean sysBlock = dbUser.getSysBlock();
                if (sysBlock != null && (sysBlockArg = String.valueOf(sysBlock.booleanValue())) != null) {
                    sysBlockArg = StringOps.replace(sysBlockArg, "true", "1");
                    sysBlockArg = StringOps.replace(sysBlockArg, "false", "0");
                }
                // Plain INSERT with 52 columns and 52 arguments matched by position; the argument
                // array must follow the column list one for one.
                userDb.execSQL("INSERT INTO User(serverId,fullName,fullNameNoAccents,type,phone,email,username,dobJson,dayDob,monthDob,yearDob,gender,isCurrentUser,avatarUrl,avatarUuid,avatarId,status,friendState,isBlocker,isBlocking,isFavourite,isEmailTrusted,isPhoneTrusted,publicKey,about,joinded,requestedAt,expireAt,coverUrl,coverUuid,website,hobbies,location,work,education,viewBirthdayPrivacy,viewBirthYearPrivacy,viewGenderPrivacy,viewStatusPrivacy,viewWorkPrivacy,viewEducationPrivacy,viewLocationPrivacy,viewHobbyPrivacy,viewAboutPrivacy,viewWebsitePrivacy,isFollowing,noDisplay,isAnon,deleted,verified,lastUpdatedTime,sysBlock) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new String[]{userServerIdArg, fullName, fullNameNoAccents, type, phone, email, username, dobJson, dayDobArg, monthDobArg, yearDobArg, genderArg, currentUserArg, avatarUrl, avatarUuid, avatarIdArg, status, friendStateArg, blockerArg, blockingArg, favouriteArg, emailTrustedArg, phoneTrustedArg, publicKey, about, joindedArg, requestedAtArg, expireAtArg, coverUrl, coverUuid, website, hobbies, location, work, education, viewBirthdayPrivacyArg, viewBirthYearPrivacyArg, viewGenderPrivacyArg, viewStatusPrivacyArg, viewWorkPrivacyArg, viewEducationPrivacyArg, viewLocationPrivacyArg, viewHobbyPrivacyArg, viewAboutPrivacyArg, viewWebsitePrivacyArg, followingArg, noDisplayArg, anonArg, deletedArg, verifiedArg, lastUpdatedTimeArg, sysBlockArg});
                return Unit.INSTANCE;
            // Reached by any type other than 0 to 4, so a wrong type paired with another model
            // class fails at the PostClicks cast.
            default:
                SQLiteDatabase postClicksDb = this.database;
                PostClicks postClicks = (PostClicks) this.model;
                ContentValues postClicksValues = new ContentValues();
                // Only lastTime is written; postId, the match key, is left unchanged.
                postClicksValues.put("lastTime", postClicks.getLastTime());
                // The post id is rendered as text for the "postId = ?" match; if no row matches,
                // nothing is written.
                postClicksDb.update("PostClicks", postClicksValues, "postId = ?", new String[]{String.valueOf(postClicks.getPostId())});
                return Unit.INSTANCE;
        }
    }
}
