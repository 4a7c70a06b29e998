/*
 * Holds one conversation record as a mutable model and moves it between several shapes: Gson
 * JsonObject trees, plain maps, a second JSON and map pair whose keys match the property names,
 * other DbConversation instances, and stored rows reached through ConversationDao. Values enter
 * through the constructor, copyFrom, the load methods or the companion factories, and leave
 * through the to methods. Every path except the constructor assigns through the property setters,
 * so each field assignment calls notifyChange while isDataChangeNotificationEnabled is true on the
 * receiving object. delete and save hold the DAO's writeLock around their database work. Every
 * load, copy and export method reads excludeFields as a list of property names, never JSON keys,
 * and treats a null list as excluding nothing.
 */
package com.braravo.core.sqliteAutoGen.models

import util.JsonUtils
import app.dao.ConversationDao
import android.util.Log
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import com.google.gson.JsonArray

/**
 * Each constructor parameter is a plain parameter, not a property, and only supplies the initial
 * value of the open var with the same name. Property initializers write the backing field directly
 * and do not call the custom setters, so building an object never calls notifyChange, whatever the
 * flag holds. Every parameter has a default, which lets clone, cloneOf and the companion factories
 * call DbConversation() and fill the fields afterwards. Non-null parameters default to 0 and
 * nullable ones to null.
 */
open class DbConversation(
    serverId: Long = 0,
    notificationId: Int? = null,
    name: String? = null,
    avatarUrl: String? = null,
    avatarUuid: String? = null,
    ownerId: Long? = null,
    type: Int = 0,
    memberIds: String? = null,
    encryptMode: Int = 0,
    lastReadMessageId: Long? = null,
    unreadCount: Int = 0,
    lastMessageId: Long? = null,
    lastMessageEncryptMode: Int? = null,
    lastMessagePreview: String? = null,
    lastMessageDecryptedPreview: String? = null,
    lastMessageCreatedAt: Long? = null,
    lastMessageType: Int? = null,
    lastMessageUpdatedAt: Long? = null,
    lastMessageState: Int? = null,
    lastMessageSenderId: Long? = null,
    lastMessageHtml: Boolean? = null,
    draftText: String? = null,
    messageModifiedAt: String? = null,
    muted: Boolean? = null,
    pinnedAt: Long? = null,
    backgroundUuid: String? = null,
    backgroundUrl: String? = null,
    createdAt: Long = 0,
    updatedAt: Long? = null,
    localName: String? = null,
    localNameNoAccents: String? = null,
    pinnedMessageId: Long? = null,
    historyMessageId: Long? = null,
    historyMessageModifiedAt: String? = null,
    sharedKey: String? = null,
    password: String? = null,
    resetId: Long? = null,
    exitedMemberId: Long? = null,
    isBlurBubble: Boolean? = null,
    bubbleStyleName: String? = null,
    userRole: Int? = null,
    memberCount: Int? = null,
    isStranger: Boolean? = null,
    localMessageModifiedAt: String? = null
) : BaseModel() {

    // Checked by every setter on each assignment. Set it to false before a bulk change such as
    // copyFrom, loadJson or loadMap to change fields without any notifyChange calls, then set it
    // back to true. It starts as true, so a fresh object reports every later assignment. It has a
    // default setter, so changing the flag itself is never reported.
    open var isDataChangeNotificationEnabled = true

    // Non-null, defaults to 0. It is the only field isDataEqualTo compares, the value delete and
    // save use to find the stored row, and the single field toString prints. loadJson, loadMap,
    // toJson and toMap carry it under the key "conversationId", while the Dart variants use
    // "serverId". In every excludeFields list it is named "serverId".
    open var serverId: Long = serverId
        set(value) {
            // Both branches store the value, but only the enabled branch keeps the previous value
            // and reports the change. No equality check is made, so assigning 42 over 42 still
            // calls notifyChange with 42 and 42. Every setter below has this shape and differs
            // only in the property name it passes.
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                // The field is written before notifyChange runs, so code that reacts to the change
                // and reads the property sees the new value. The previous value is then available
                // only through the argument.
                field = value
                notifyChange("serverId", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable. All four formats use the key "notificationId". toJson and toDartJson leave the key
    // out while the value is null, whereas toMap and toDartMap write the key with a null value.
    open var notificationId: Int? = notificationId
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("notificationId", oldValue, value)
            } else {
                field = value
            }
        }

    // Read from and written to the key "title" by loadJson, loadMap, toJson and toMap, and the key
    // "name" by the Dart variants. excludeFields names it "name" in both cases, so excluding
    // "title" has no effect.
    open var name: String? = name
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("name", oldValue, value)
            } else {
                field = value
            }
        }

    // The JSON and map forms use the key "avatar", and the Dart forms use "avatarUrl". No setter
    // here derives this field from avatarUuid or avatarUuid from it, so the two change
    // independently.
    open var avatarUrl: String? = avatarUrl
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("avatarUrl", oldValue, value)
            } else {
                field = value
            }
        }

    // Uses the key "avatarUuid" in every format. Assigning it leaves avatarUrl untouched.
    open var avatarUuid: String? = avatarUuid
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("avatarUuid", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Long with the same key in every format. loadMap and loadDartMap cast with as Long?,
    // so a map holding an Int here throws a ClassCastException instead of widening.
    open var ownerId: Long? = ownerId
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("ownerId", oldValue, value)
            } else {
                field = value
            }
        }

    // Non-null and defaults to 0. It travels as "convType" in JSON and maps and as "type" in the
    // Dart forms. Because it can't be null, toJson and toDartJson always write it unless it is
    // excluded. loadMap casts with as Int, so a null or non-Int value under the key throws.
    open var type: Int = type
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("type", oldValue, value)
            } else {
                field = value
            }
        }

    // No load or to method in this class reads or writes it. Only the constructor, the setter and
    // copyFrom move it, so a JSON or map round trip leaves it as it was on the receiving object,
    // and a model built by fromJson or fromMap keeps the default null.
    open var memberIds: String? = memberIds
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("memberIds", oldValue, value)
            } else {
                field = value
            }
        }

    // Non-null and defaults to 0. It uses the same key in every format and is always emitted
    // unless excluded, even when it is 0.
    open var encryptMode: Int = encryptMode
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("encryptMode", oldValue, value)
            } else {
                field = value
            }
        }

    // JSON and maps use the key "readMessageId", and the Dart forms use "lastReadMessageId".
    // Nothing here compares it with lastMessageId or unreadCount; each is stored as given.
    open var lastReadMessageId: Long? = lastReadMessageId
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("lastReadMessageId", oldValue, value)
            } else {
                field = value
            }
        }

    // Non-null and defaults to 0, so it is always emitted unless excluded. For example,
    // unreadCount++ on a value of 3 runs the getter, then the setter with 4, so it calls
    // notifyChange once with "unreadCount", 3 and 4. No check keeps the count from going negative.
    open var unreadCount: Int = unreadCount
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("unreadCount", oldValue, value)
            } else {
                field = value
            }
        }

    // The ten lastMessage properties, from lastMessageId to lastMessageHtml, each use their own
    // name as the key in all four formats. They are separate fields, and no setter updates
    // another. A caller that replaces the last message must assign each one, and each assignment
    // makes its own notifyChange call.
    open var lastMessageId: Long? = lastMessageId
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("lastMessageId", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Int kept apart from encryptMode. Assigning one never changes the other.
    open var lastMessageEncryptMode: Int? = lastMessageEncryptMode
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("lastMessageEncryptMode", oldValue, value)
            } else {
                field = value
            }
        }

    // Stored and serialized as a plain string. Nothing here derives it from
    // lastMessageDecryptedPreview or the reverse.
    open var lastMessagePreview: String? = lastMessagePreview
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("lastMessagePreview", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable string handled exactly like lastMessagePreview by every load and export method,
    // under its own key "lastMessageDecryptedPreview".
    open var lastMessageDecryptedPreview: String? = lastMessageDecryptedPreview
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("lastMessageDecryptedPreview", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Long, stored as given. Nothing in this class converts or compares it with createdAt
    // or lastMessageUpdatedAt.
    open var lastMessageCreatedAt: Long? = lastMessageCreatedAt
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("lastMessageCreatedAt", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Int. The map loaders cast with as Int?, so a Long value in a map throws.
    open var lastMessageType: Int? = lastMessageType
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("lastMessageType", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Long with the same key in every format. toJson omits it while it is null.
    open var lastMessageUpdatedAt: Long? = lastMessageUpdatedAt
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("lastMessageUpdatedAt", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Int, stored and emitted as given. No range check is made.
    open var lastMessageState: Int? = lastMessageState
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("lastMessageState", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Long. Its map cast is as Long?, so an Int-valued map entry throws a
    // ClassCastException.
    open var lastMessageSenderId: Long? = lastMessageSenderId
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("lastMessageSenderId", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Boolean with three states. toJson and toDartJson omit null, so readers of that JSON
    // see a missing key instead of false.
    open var lastMessageHtml: Boolean? = lastMessageHtml
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("lastMessageHtml", oldValue, value)
            } else {
                field = value
            }
        }

    // Not read or written by any JSON or map method. It moves only through the constructor, the
    // setter and copyFrom.
    open var draftText: String? = draftText
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("draftText", oldValue, value)
            } else {
                field = value
            }
        }

    // Kept as a string. This class neither parses it nor compares it with historyMessageModifiedAt
    // or localMessageModifiedAt.
    open var messageModifiedAt: String? = messageModifiedAt
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("messageModifiedAt", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Boolean. Null, true and false stay distinct through loadJson and toJson, because
    // null values are not written.
    open var muted: Boolean? = muted
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("muted", oldValue, value)
            } else {
                field = value
            }
        }

    // Excluded from every JSON and map method, so only the constructor, the setter and copyFrom
    // set it.
    open var pinnedAt: Long? = pinnedAt
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("pinnedAt", oldValue, value)
            } else {
                field = value
            }
        }

    // Uses the key "backgroundUuid" in every format and changes independently of backgroundUrl.
    open var backgroundUuid: String? = backgroundUuid
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("backgroundUuid", oldValue, value)
            } else {
                field = value
            }
        }

    // Uses the key "backgroundUrl" in every format. Assigning it never touches backgroundUuid.
    open var backgroundUrl: String? = backgroundUrl
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("backgroundUrl", oldValue, value)
            } else {
                field = value
            }
        }

    // Non-null and defaults to 0, but no JSON or map method carries it. An object built by
    // fromJson or fromMap keeps 0 here unless the factory's product was given another value.
    open var createdAt: Long = createdAt
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("createdAt", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Long that no JSON or map method reads or writes. Only the setter and copyFrom
    // change it.
    open var updatedAt: Long? = updatedAt
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("updatedAt", oldValue, value)
            } else {
                field = value
            }
        }

    // Not part of any JSON or map format, so it survives loadJson and loadMap unchanged.
    open var localName: String? = localName
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("localName", oldValue, value)
            } else {
                field = value
            }
        }

    // Also outside every JSON and map format. Nothing here derives it from localName, so a caller
    // that changes localName must assign this field too if the two are to agree.
    open var localNameNoAccents: String? = localNameNoAccents
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("localNameNoAccents", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Long with the same key in every format, omitted from JSON while null.
    open var pinnedMessageId: Long? = pinnedMessageId
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("pinnedMessageId", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Long, loaded and emitted like pinnedMessageId.
    open var historyMessageId: Long? = historyMessageId
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("historyMessageId", oldValue, value)
            } else {
                field = value
            }
        }

    // Kept as a string with no parsing, like messageModifiedAt.
    open var historyMessageModifiedAt: String? = historyMessageModifiedAt
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("historyMessageModifiedAt", oldValue, value)
            } else {
                field = value
            }
        }

    // Included by toJson, toMap and both Dart exports whenever it isn't excluded, and by the two
    // JSON exports only when it is non-null. Add "sharedKey" to excludeFields to keep it out of
    // the output.
    open var sharedKey: String? = sharedKey
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("sharedKey", oldValue, value)
            } else {
                field = value
            }
        }

    // Handled exactly like sharedKey: it is written by all four exports unless "password" is in
    // excludeFields, and the JSON ones write it only when it is non-null.
    open var password: String? = password
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("password", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Long, loaded and emitted under "resetId" in every format.
    open var resetId: Long? = resetId
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("resetId", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Long under the same key everywhere. Nothing here checks it against memberIds.
    open var exitedMemberId: Long? = exitedMemberId
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("exitedMemberId", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Boolean. The key is "isBlurBubble" in every format, with no prefix removed.
    open var isBlurBubble: Boolean? = isBlurBubble
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("isBlurBubble", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable string stored and emitted as given.
    open var bubbleStyleName: String? = bubbleStyleName
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("bubbleStyleName", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Int. The map loaders cast with as Int?, so a map must hold an Int, not a Long.
    open var userRole: Int? = userRole
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("userRole", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Int kept as given. Nothing here compares it with memberIds or keeps the two in
    // step.
    open var memberCount: Int? = memberCount
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("memberCount", oldValue, value)
            } else {
                field = value
            }
        }

    // Nullable Boolean under the key "isStranger" in every format.
    open var isStranger: Boolean? = isStranger
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("isStranger", oldValue, value)
            } else {
                field = value
            }
        }

    // Kept as a string, and, like draftText and the local name fields, it is not part of any JSON
    // or map format.
    open var localMessageModifiedAt: String? = localMessageModifiedAt
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("localMessageModifiedAt", oldValue, value)
            } else {
                field = value
            }
        }

    // Returns a new object filled with this object's values. Whatever BaseModel.modelFactory hands
    // back, or a plain DbConversation when it returns null, receives copyFrom(this) again
    // afterwards. So the result holds these values even if the factory built its object some other
    // way. The copy's own isDataChangeNotificationEnabled governs whether those assignments call
    // notifyChange.
    open fun <T : DbConversation> clone(): T {
        val conversation = BaseModel.modelFactory(DbConversation::class.java) {
            val copy = DbConversation()
            copy.copyFrom(this)
            copy
        } ?: DbConversation()
        // This copy runs on the final object whichever branch produced it, so a factory-made
        // instance that skipped the lambda still ends up with every field copied.
        conversation.copyFrom(this)
        // The cast to T is unchecked because of erasure. If the object is not really a T, the
        // ClassCastException appears where the caller first uses the result as a T, not here.
        @Suppress("UNCHECKED_CAST")
        return conversation as T
    }

    // Copies all 44 properties from other in declaration order, each through this object's setter,
    // so every copied field calls notifyChange while notifications are enabled, even when the
    // value is unchanged. Unlike the load methods, it also covers the fields that JSON and maps
    // never carry, such as memberIds, draftText and createdAt. It reads other only through its
    // getters and never modifies it.
    open fun copyFrom(other: DbConversation, excludeFields: List<String>? = null) {
        // The test passes when excludeFields is null, since null != true, and when the list lacks
        // the name. For example, listOf("serverId", "password") skips exactly those two fields and
        // copies the other 42.
        if (excludeFields?.contains("serverId") != true) {
            this.serverId = other.serverId
        }
        if (excludeFields?.contains("notificationId") != true) {
            this.notificationId = other.notificationId
        }
        if (excludeFields?.contains("name") != true) {
            this.name = other.name
        }
        if (excludeFields?.contains("avatarUrl") != true) {
            this.avatarUrl = other.avatarUrl
        }
        if (excludeFields?.contains("avatarUuid") != true) {
            this.avatarUuid = other.avatarUuid
        }
        if (excludeFields?.contains("ownerId") != true) {
            this.ownerId = other.ownerId
        }
        if (excludeFields?.contains("type") != true) {
            this.type = other.type
        }
        if (excludeFields?.contains("memberIds") != true) {
            this.memberIds = other.memberIds
        }
        if (excludeFields?.contains("encryptMode") != true) {
            this.encryptMode = other.encryptMode
        }
        if (excludeFields?.contains("lastReadMessageId") != true) {
            this.lastReadMessageId = other.lastReadMessageId
        }
        if (excludeFields?.contains("unreadCount") != true) {
            this.unreadCount = other.unreadCount
        }
        if (excludeFields?.contains("lastMessageId") != true) {
            this.lastMessageId = other.lastMessageId
        }
        if (excludeFields?.contains("lastMessageEncryptMode") != true) {
            this.lastMessageEncryptMode = other.lastMessageEncryptMode
        }
        if (excludeFields?.contains("lastMessagePreview") != true) {
            this.lastMessagePreview = other.lastMessagePreview
        }
        if (excludeFields?.contains("lastMessageDecryptedPreview") != true) {
            this.lastMessageDecryptedPreview = other.lastMessageDecryptedPreview
        }
        if (excludeFields?.contains("lastMessageCreatedAt") != true) {
            this.lastMessageCreatedAt = other.lastMessageCreatedAt
        }
        if (excludeFields?.contains("lastMessageType") != true) {
            this.lastMessageType = other.lastMessageType
        }
        if (excludeFields?.contains("lastMessageUpdatedAt") != true) {
            this.lastMessageUpdatedAt = other.lastMessageUpdatedAt
        }
        if (excludeFields?.contains("lastMessageState") != true) {
            this.lastMessageState = other.lastMessageState
        }
        if (excludeFields?.contains("lastMessageSenderId") != true) {
            this.lastMessageSenderId = other.lastMessageSenderId
        }
        if (excludeFields?.contains("lastMessageHtml") != true) {
            this.lastMessageHtml = other.lastMessageHtml
        }
        if (excludeFields?.contains("draftText") != true) {
            this.draftText = other.draftText
        }
        if (excludeFields?.contains("messageModifiedAt") != true) {
            this.messageModifiedAt = other.messageModifiedAt
        }
        if (excludeFields?.contains("muted") != true) {
            this.muted = other.muted
        }
        if (excludeFields?.contains("pinnedAt") != true) {
            this.pinnedAt = other.pinnedAt
        }
        if (excludeFields?.contains("backgroundUuid") != true) {
            this.backgroundUuid = other.backgroundUuid
        }
        if (excludeFields?.contains("backgroundUrl") != true) {
            this.backgroundUrl = other.backgroundUrl
        }
        if (excludeFields?.contains("createdAt") != true) {
            this.createdAt = other.createdAt
        }
        if (excludeFields?.contains("updatedAt") != true) {
            this.updatedAt = other.updatedAt
        }
        if (excludeFields?.contains("localName") != true) {
            this.localName = other.localName
        }
        if (excludeFields?.contains("localNameNoAccents") != true) {
            this.localNameNoAccents = other.localNameNoAccents
        }
        if (excludeFields?.contains("pinnedMessageId") != true) {
            this.pinnedMessageId = other.pinnedMessageId
        }
        if (excludeFields?.contains("historyMessageId") != true) {
            this.historyMessageId = other.historyMessageId
        }
        if (excludeFields?.contains("historyMessageModifiedAt") != true) {
            this.historyMessageModifiedAt = other.historyMessageModifiedAt
        }
        if (excludeFields?.contains("sharedKey") != true) {
            this.sharedKey = other.sharedKey
        }
        if (excludeFields?.contains("password") != true) {
            this.password = other.password
        }
        if (excludeFields?.contains("resetId") != true) {
            this.resetId = other.resetId
        }
        if (excludeFields?.contains("exitedMemberId") != true) {
            this.exitedMemberId = other.exitedMemberId
        }
        if (excludeFields?.contains("isBlurBubble") != true) {
            this.isBlurBubble = other.isBlurBubble
        }
        if (excludeFields?.contains("bubbleStyleName") != true) {
            this.bubbleStyleName = other.bubbleStyleName
        }
        if (excludeFields?.contains("userRole") != true) {
            this.userRole = other.userRole
        }
        if (excludeFields?.contains("memberCount") != true) {
            this.memberCount = other.memberCount
        }
        if (excludeFields?.contains("isStranger") != true) {
            this.isStranger = other.isStranger
        }
        if (excludeFields?.contains("localMessageModifiedAt") != true) {
            this.localMessageModifiedAt = other.localMessageModifiedAt
        }
    }

    // Deletes every stored row whose serverId column matches this object's serverId. If no row
    // matches, nothing is removed. The in-memory object keeps all its values, so a later save
    // finds no row and inserts it again.
    open fun delete() {
        // The DAO is read once so that the lock and the database come from the same instance for
        // the whole call.
        val manager = dao
        // Holding writeLock keeps this delete from running at the same time as save or delete on
        // another thread that uses the same lock.
        synchronized(manager.writeLock) {
            val database = manager.writableDb()
            // The id is passed as a bind argument instead of being built into the SQL text.
            database.execSQL("DELETE FROM Conversation WHERE serverId = ?", arrayOf(this.serverId.toString()))
        }
    }

    // A getter with no backing field, so each access calls ConversationDao.getInstance().
    // Subclasses can override it to use a different DAO for all five persistence methods.
    open val dao: ConversationDao
        get() = ConversationDao.getInstance()

    // Hands the object to writeConversation with the writable database and true, without the
    // existence check that save performs. It does not take writeLock itself. save passes false for
    // the same argument when it finds no row.
    open fun insert() {
        val manager = dao
        manager.writeConversation(this, manager.writableDb(), true)
    }

    // Treats two conversations as the same data when their serverIds match. For example, objects
    // with serverId 42 but different names or unread counts give true. A null argument always
    // gives false. It is not equals(), so collections that rely on equals() ignore it.
    open fun isDataEqualTo(other: DbConversation?): Boolean {
        if (other == null) {
            return false
        }
        return this.serverId == other.serverId
    }

    // Shorthand for the two-argument form with no excluded fields.
    open fun loadJson(jo: JsonObject) {
        loadJson(jo, null)
    }

    // Updates only the fields whose key is present in jo and whose property name is not excluded.
    // Absent keys leave the current value unchanged, so this merges into the object instead of
    // resetting it. It never reads memberIds, draftText, pinnedAt, createdAt, updatedAt,
    // localName, localNameNoAccents or localMessageModifiedAt. Each assignment goes through a
    // setter, so notifyChange is called per loaded field while notifications are enabled.
    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        // The key is "conversationId" but the excluded name is "serverId". This line and those for
        // type, encryptMode and unreadCount use no safe call, because the target properties are
        // non-null.
        if (JsonUtils.hasKey(jo, "conversationId") && excludeFields?.contains("serverId") != true) {
            this.serverId = jo.p("conversationId").i()
        }
        if (JsonUtils.hasKey(jo, "notificationId") && excludeFields?.contains("notificationId") != true) {
            this.notificationId = jo.p("notificationId")?.e()
        }
        // "title" supplies name here, and toJson writes name back under "title", so the two stay
        // symmetric.
        if (JsonUtils.hasKey(jo, "title") && excludeFields?.contains("name") != true) {
            this.name = jo.p("title")?.j()
        }
        // "avatar" feeds avatarUrl, and "avatarUuid" below is a separate key.
        if (JsonUtils.hasKey(jo, "avatar") && excludeFields?.contains("avatarUrl") != true) {
            this.avatarUrl = jo.p("avatar")?.j()
        }
        if (JsonUtils.hasKey(jo, "avatarUuid") && excludeFields?.contains("avatarUuid") != true) {
            this.avatarUuid = jo.p("avatarUuid")?.j()
        }
        if (JsonUtils.hasKey(jo, "ownerId") && excludeFields?.contains("ownerId") != true) {
            this.ownerId = jo.p("ownerId")?.i()
        }
        // "convType" feeds the non-null type field, so the value chain has no safe call.
        if (JsonUtils.hasKey(jo, "convType") && excludeFields?.contains("type") != true) {
            this.type = jo.p("convType").e()
        }
        if (JsonUtils.hasKey(jo, "encryptMode") && excludeFields?.contains("encryptMode") != true) {
            this.encryptMode = jo.p("encryptMode").e()
        }
        // "readMessageId" feeds lastReadMessageId, the key that toJson writes back.
        if (JsonUtils.hasKey(jo, "readMessageId") && excludeFields?.contains("lastReadMessageId") != true) {
            this.lastReadMessageId = jo.p("readMessageId")?.i()
        }
        // A present "unreadCount" key always overwrites the count. The old count is not added to.
        if (JsonUtils.hasKey(jo, "unreadCount") && excludeFields?.contains("unreadCount") != true) {
            this.unreadCount = jo.p("unreadCount").e()
        }
        if (JsonUtils.hasKey(jo, "lastMessageId") && excludeFields?.contains("lastMessageId") != true) {
            this.lastMessageId = jo.p("lastMessageId")?.i()
        }
        if (JsonUtils.hasKey(jo, "lastMessageEncryptMode") && excludeFields?.contains("lastMessageEncryptMode") != true) {
            this.lastMessageEncryptMode = jo.p("lastMessageEncryptMode")?.e()
        }
        if (JsonUtils.hasKey(jo, "lastMessagePreview") && excludeFields?.contains("lastMessagePreview") != true) {
            this.lastMessagePreview = jo.p("lastMessagePreview")?.j()
        }
        if (JsonUtils.hasKey(jo, "lastMessageDecryptedPreview") && excludeFields?.contains("lastMessageDecryptedPreview") != true) {
            this.lastMessageDecryptedPreview = jo.p("lastMessageDecryptedPreview")?.j()
        }
        if (JsonUtils.hasKey(jo, "lastMessageCreatedAt") && excludeFields?.contains("lastMessageCreatedAt") != true) {
            this.lastMessageCreatedAt = jo.p("lastMessageCreatedAt")?.i()
        }
        if (JsonUtils.hasKey(jo, "lastMessageType") && excludeFields?.contains("lastMessageType") != true) {
            this.lastMessageType = jo.p("lastMessageType")?.e()
        }
        if (JsonUtils.hasKey(jo, "lastMessageUpdatedAt") && excludeFields?.contains("lastMessageUpdatedAt") != true) {
            this.lastMessageUpdatedAt = jo.p("lastMessageUpdatedAt")?.i()
        }
        if (JsonUtils.hasKey(jo, "lastMessageState") && excludeFields?.contains("lastMessageState") != true) {
            this.lastMessageState = jo.p("lastMessageState")?.e()
        }
        if (JsonUtils.hasKey(jo, "lastMessageSenderId") && excludeFields?.contains("lastMessageSenderId") != true) {
            this.lastMessageSenderId = jo.p("lastMessageSenderId")?.i()
        }
        if (JsonUtils.hasKey(jo, "lastMessageHtml") && excludeFields?.contains("lastMessageHtml") != true) {
            this.lastMessageHtml = jo.p("lastMessageHtml")?.b()
        }
        if (JsonUtils.hasKey(jo, "messageModifiedAt") && excludeFields?.contains("messageModifiedAt") != true) {
            this.messageModifiedAt = jo.p("messageModifiedAt")?.j()
        }
        if (JsonUtils.hasKey(jo, "muted") && excludeFields?.contains("muted") != true) {
            this.muted = jo.p("muted")?.b()
        }
        if (JsonUtils.hasKey(jo, "backgroundUuid") && excludeFields?.contains("backgroundUuid") != true) {
            this.backgroundUuid = jo.p("backgroundUuid")?.j()
        }
        if (JsonUtils.hasKey(jo, "backgroundUrl") && excludeFields?.contains("backgroundUrl") != true) {
            this.backgroundUrl = jo.p("backgroundUrl")?.j()
        }
        if (JsonUtils.hasKey(jo, "pinnedMessageId") && excludeFields?.contains("pinnedMessageId") != true) {
            this.pinnedMessageId = jo.p("pinnedMessageId")?.i()
        }
        if (JsonUtils.hasKey(jo, "historyMessageId") && excludeFields?.contains("historyMessageId") != true) {
            this.historyMessageId = jo.p("historyMessageId")?.i()
        }
        if (JsonUtils.hasKey(jo, "historyMessageModifiedAt") && excludeFields?.contains("historyMessageModifiedAt") != true) {
            this.historyMessageModifiedAt = jo.p("historyMessageModifiedAt")?.j()
        }
        if (JsonUtils.hasKey(jo, "sharedKey") && excludeFields?.contains("sharedKey") != true) {
            this.sharedKey = jo.p("sharedKey")?.j()
        }
        if (JsonUtils.hasKey(jo, "password") && excludeFields?.contains("password") != true) {
            this.password = jo.p("password")?.j()
        }
        if (JsonUtils.hasKey(jo, "resetId") && excludeFields?.contains("resetId") != true) {
            this.resetId = jo.p("resetId")?.i()
        }
        if (JsonUtils.hasKey(jo, "exitedMemberId") && excludeFields?.contains("exitedMemberId") != true) {
            this.exitedMemberId = jo.p("exitedMemberId")?.i()
        }
        if (JsonUtils.hasKey(jo, "isBlurBubble") && excludeFields?.contains("isBlurBubble") != true) {
            this.isBlurBubble = jo.p("isBlurBubble")?.b()
        }
        if (JsonUtils.hasKey(jo, "bubbleStyleName") && excludeFields?.contains("bubbleStyleName") != true) {
            this.bubbleStyleName = jo.p("bubbleStyleName")?.j()
        }
        if (JsonUtils.hasKey(jo, "userRole") && excludeFields?.contains("userRole") != true) {
            this.userRole = jo.p("userRole")?.e()
        }
        if (JsonUtils.hasKey(jo, "memberCount") && excludeFields?.contains("memberCount") != true) {
            this.memberCount = jo.p("memberCount")?.e()
        }
        // The value is put in a local first and then assigned. The result is the same as the
        // single-expression form used for the other Boolean fields.
        if (JsonUtils.hasKey(jo, "isStranger") && excludeFields?.contains("isStranger") != true) {
            val isStranger = jo.p("isStranger")
            this.isStranger = isStranger?.b()
        }
    }

    // Merges values from a map keyed like toMap's output. A key present with a null value assigns
    // null to nullable fields, while a missing key leaves the field untouched. Values are cast,
    // not converted, so each must already have the property's exact boxed type: a Long field given
    // an Int throws a ClassCastException. Fields assigned before a failing cast keep their new
    // values.
    open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("conversationId") && excludeFields?.contains("serverId") != true) {
            // The cast to non-null Long throws when the entry is null or not a Long, for example
            // 42 stored as an Int.
            this.serverId = map["conversationId"] as Long
        }
        if (map.containsKey("notificationId") && excludeFields?.contains("notificationId") != true) {
            // as Int? accepts a null entry and assigns null, but a Long entry still throws.
            this.notificationId = map["notificationId"] as Int?
        }
        if (map.containsKey("title") && excludeFields?.contains("name") != true) {
            this.name = map["title"] as String?
        }
        if (map.containsKey("avatar") && excludeFields?.contains("avatarUrl") != true) {
            this.avatarUrl = map["avatar"] as String?
        }
        if (map.containsKey("avatarUuid") && excludeFields?.contains("avatarUuid") != true) {
            this.avatarUuid = map["avatarUuid"] as String?
        }
        if (map.containsKey("ownerId") && excludeFields?.contains("ownerId") != true) {
            this.ownerId = map["ownerId"] as Long?
        }
        if (map.containsKey("convType") && excludeFields?.contains("type") != true) {
            // "convType" must map to a non-null Int, because type cannot hold null.
            this.type = map["convType"] as Int
        }
        if (map.containsKey("encryptMode") && excludeFields?.contains("encryptMode") != true) {
            // Like type, encryptMode needs a non-null Int, so a null entry throws here.
            this.encryptMode = map["encryptMode"] as Int
        }
        if (map.containsKey("readMessageId") && excludeFields?.contains("lastReadMessageId") != true) {
            this.lastReadMessageId = map["readMessageId"] as Long?
        }
        if (map.containsKey("unreadCount") && excludeFields?.contains("unreadCount") != true) {
            // A null "unreadCount" entry throws, because the property is non-null. toMap always
            // writes a non-null Int here.
            this.unreadCount = map["unreadCount"] as Int
        }
        if (map.containsKey("lastMessageId") && excludeFields?.contains("lastMessageId") != true) {
            this.lastMessageId = map["lastMessageId"] as Long?
        }
        if (map.containsKey("lastMessageEncryptMode") && excludeFields?.contains("lastMessageEncryptMode") != true) {
            this.lastMessageEncryptMode = map["lastMessageEncryptMode"] as Int?
        }
        if (map.containsKey("lastMessagePreview") && excludeFields?.contains("lastMessagePreview") != true) {
            this.lastMessagePreview = map["lastMessagePreview"] as String?
        }
        if (map.containsKey("lastMessageDecryptedPreview") && excludeFields?.contains("lastMessageDecryptedPreview") != true) {
            this.lastMessageDecryptedPreview = map["lastMessageDecryptedPreview"] as String?
        }
        if (map.containsKey("lastMessageCreatedAt") && excludeFields?.contains("lastMessageCreatedAt") != true) {
            this.lastMessageCreatedAt = map["lastMessageCreatedAt"] as Long?
        }
        if (map.containsKey("lastMessageType") && excludeFields?.contains("lastMessageType") != true) {
            this.lastMessageType = map["lastMessageType"] as Int?
        }
        if (map.containsKey("lastMessageUpdatedAt") && excludeFields?.contains("lastMessageUpdatedAt") != true) {
            this.lastMessageUpdatedAt = map["lastMessageUpdatedAt"] as Long?
        }
        if (map.containsKey("lastMessageState") && excludeFields?.contains("lastMessageState") != true) {
            this.lastMessageState = map["lastMessageState"] as Int?
        }
        if (map.containsKey("lastMessageSenderId") && excludeFields?.contains("lastMessageSenderId") != true) {
            this.lastMessageSenderId = map["lastMessageSenderId"] as Long?
        }
        if (map.containsKey("lastMessageHtml") && excludeFields?.contains("lastMessageHtml") != true) {
            this.lastMessageHtml = map["lastMessageHtml"] as Boolean?
        }
        if (map.containsKey("messageModifiedAt") && excludeFields?.contains("messageModifiedAt") != true) {
            this.messageModifiedAt = map["messageModifiedAt"] as String?
        }
        if (map.containsKey("muted") && excludeFields?.contains("muted") != true) {
            this.muted = map["muted"] as Boolean?
        }
        if (map.containsKey("backgroundUuid") && excludeFields?.contains("backgroundUuid") != true) {
            this.backgroundUuid = map["backgroundUuid"] as String?
        }
        if (map.containsKey("backgroundUrl") && excludeFields?.contains("backgroundUrl") != true) {
            this.backgroundUrl = map["backgroundUrl"] as String?
        }
        if (map.containsKey("pinnedMessageId") && excludeFields?.contains("pinnedMessageId") != true) {
            this.pinnedMessageId = map["pinnedMessageId"] as Long?
        }
        if (map.containsKey("historyMessageId") && excludeFields?.contains("historyMessageId") != true) {
            this.historyMessageId = map["historyMessageId"] as Long?
        }
        if (map.containsKey("historyMessageModifiedAt") && excludeFields?.contains("historyMessageModifiedAt") != true) {
            this.historyMessageModifiedAt = map["historyMessageModifiedAt"] as String?
        }
        if (map.containsKey("sharedKey") && excludeFields?.contains("sharedKey") != true) {
            this.sharedKey = map["sharedKey"] as String?
        }
        if (map.containsKey("password") && excludeFields?.contains("password") != true) {
            this.password = map["password"] as String?
        }
        if (map.containsKey("resetId") && excludeFields?.contains("resetId") != true) {
            this.resetId = map["resetId"] as Long?
        }
        if (map.containsKey("exitedMemberId") && excludeFields?.contains("exitedMemberId") != true) {
            this.exitedMemberId = map["exitedMemberId"] as Long?
        }
        if (map.containsKey("isBlurBubble") && excludeFields?.contains("isBlurBubble") != true) {
            this.isBlurBubble = map["isBlurBubble"] as Boolean?
        }
        if (map.containsKey("bubbleStyleName") && excludeFields?.contains("bubbleStyleName") != true) {
            this.bubbleStyleName = map["bubbleStyleName"] as String?
        }
        if (map.containsKey("userRole") && excludeFields?.contains("userRole") != true) {
            this.userRole = map["userRole"] as Int?
        }
        if (map.containsKey("memberCount") && excludeFields?.contains("memberCount") != true) {
            this.memberCount = map["memberCount"] as Int?
        }
        if (map.containsKey("isStranger") && excludeFields?.contains("isStranger") != true) {
            this.isStranger = map["isStranger"] as Boolean?
        }
    }

    // Writes the object under writeLock, updating the existing row for this serverId or creating
    // one. The lookup and the write run in one locked block on the same database, so another save
    // or delete that uses the lock can't run between the check and the write.
    open fun save() {
        val manager = dao
        // The clock starts before the lock is taken, so the measured time includes any wait for
        // writeLock as well as the lookup and the write.
        val startTime = System.currentTimeMillis()
        // delete uses the same lock. insert and update do not take it themselves.
        synchronized(manager.writeLock) {
            val database = manager.writableDb()
            // Update the stored row when it exists, otherwise insert a new one
            if (manager.findByServerId<DbConversation>(this.serverId, database) != null) {
                manager.saveConversation(this, database)
            } else {
                manager.writeConversation(this, database, false)
            }
            // For example, a start of 1000 and an end of 1700 give 700, which is over 500 and logs
            // a warning. 450 logs nothing.
            val duration = System.currentTimeMillis() - startTime
            if (duration > 500) {
                // The message uses toString, so it identifies the conversation only by class name,
                // hash code and serverId.
                Log.w("DbConversationDao", "save(${this}): Duration = ${duration}ms")
            }
        }
    }

    // Builds a new JsonObject with the same keys loadJson reads, so loadJson(toJson(null))
    // restores those 36 fields. serverId, type, encryptMode and unreadCount are written whenever
    // they are not excluded. Every other field is written only when non-null. The eight fields
    // loadJson ignores are never written. For example, excludeFields = listOf("name") drops the
    // "title" key.
    override fun toJson(excludeFields: List<String>?): JsonObject {
        val jsonObject = JsonObject()
        // serverId can't be null, so only excludeFields can remove "conversationId".
        if (excludeFields?.contains("serverId") != true) {
            jsonObject.m("conversationId", this.serverId)
        }
        // A null value leaves the key out entirely instead of writing a JSON null. This is why
        // loadJson on this output cannot clear such a field.
        if (this.notificationId != null && excludeFields?.contains("notificationId") != true) {
            jsonObject.m("notificationId", this.notificationId)
        }
        if (this.name != null && excludeFields?.contains("name") != true) {
            jsonObject.o("title", this.name)
        }
        if (this.avatarUrl != null && excludeFields?.contains("avatarUrl") != true) {
            jsonObject.o("avatar", this.avatarUrl)
        }
        if (this.avatarUuid != null && excludeFields?.contains("avatarUuid") != true) {
            jsonObject.o("avatarUuid", this.avatarUuid)
        }
        if (this.ownerId != null && excludeFields?.contains("ownerId") != true) {
            jsonObject.m("ownerId", this.ownerId)
        }
        // type is non-null, so "convType" is present unless excluded, even when it is 0.
        if (excludeFields?.contains("type") != true) {
            jsonObject.m("convType", this.type)
        }
        if (excludeFields?.contains("encryptMode") != true) {
            jsonObject.m("encryptMode", this.encryptMode)
        }
        if (this.lastReadMessageId != null && excludeFields?.contains("lastReadMessageId") != true) {
            jsonObject.m("readMessageId", this.lastReadMessageId)
        }
        // unreadCount is always written when not excluded, so 0 appears explicitly.
        if (excludeFields?.contains("unreadCount") != true) {
            jsonObject.m("unreadCount", this.unreadCount)
        }
        if (this.lastMessageId != null && excludeFields?.contains("lastMessageId") != true) {
            jsonObject.m("lastMessageId", this.lastMessageId)
        }
        if (this.lastMessageEncryptMode != null && excludeFields?.contains("lastMessageEncryptMode") != true) {
            jsonObject.m("lastMessageEncryptMode", this.lastMessageEncryptMode)
        }
        if (this.lastMessagePreview != null && excludeFields?.contains("lastMessagePreview") != true) {
            jsonObject.o("lastMessagePreview", this.lastMessagePreview)
        }
        if (this.lastMessageDecryptedPreview != null && excludeFields?.contains("lastMessageDecryptedPreview") != true) {
            jsonObject.o("lastMessageDecryptedPreview", this.lastMessageDecryptedPreview)
        }
        if (this.lastMessageCreatedAt != null && excludeFields?.contains("lastMessageCreatedAt") != true) {
            jsonObject.m("lastMessageCreatedAt", this.lastMessageCreatedAt)
        }
        if (this.lastMessageType != null && excludeFields?.contains("lastMessageType") != true) {
            jsonObject.m("lastMessageType", this.lastMessageType)
        }
        if (this.lastMessageUpdatedAt != null && excludeFields?.contains("lastMessageUpdatedAt") != true) {
            jsonObject.m("lastMessageUpdatedAt", this.lastMessageUpdatedAt)
        }
        if (this.lastMessageState != null && excludeFields?.contains("lastMessageState") != true) {
            jsonObject.m("lastMessageState", this.lastMessageState)
        }
        if (this.lastMessageSenderId != null && excludeFields?.contains("lastMessageSenderId") != true) {
            jsonObject.m("lastMessageSenderId", this.lastMessageSenderId)
        }
        if (this.lastMessageHtml != null && excludeFields?.contains("lastMessageHtml") != true) {
            jsonObject.l("lastMessageHtml", this.lastMessageHtml)
        }
        if (this.messageModifiedAt != null && excludeFields?.contains("messageModifiedAt") != true) {
            jsonObject.o("messageModifiedAt", this.messageModifiedAt)
        }
        if (this.muted != null && excludeFields?.contains("muted") != true) {
            jsonObject.l("muted", this.muted)
        }
        if (this.backgroundUuid != null && excludeFields?.contains("backgroundUuid") != true) {
            jsonObject.o("backgroundUuid", this.backgroundUuid)
        }
        if (this.backgroundUrl != null && excludeFields?.contains("backgroundUrl") != true) {
            jsonObject.o("backgroundUrl", this.backgroundUrl)
        }
        if (this.pinnedMessageId != null && excludeFields?.contains("pinnedMessageId") != true) {
            jsonObject.m("pinnedMessageId", this.pinnedMessageId)
        }
        if (this.historyMessageId != null && excludeFields?.contains("historyMessageId") != true) {
            jsonObject.m("historyMessageId", this.historyMessageId)
        }
        if (this.historyMessageModifiedAt != null && excludeFields?.contains("historyMessageModifiedAt") != true) {
            jsonObject.o("historyMessageModifiedAt", this.historyMessageModifiedAt)
        }
        // Both sharedKey and password go into the output when non-null. Add their property names
        // to excludeFields to keep them out.
        if (this.sharedKey != null && excludeFields?.contains("sharedKey") != true) {
            jsonObject.o("sharedKey", this.sharedKey)
        }
        if (this.password != null && excludeFields?.contains("password") != true) {
            jsonObject.o("password", this.password)
        }
        if (this.resetId != null && excludeFields?.contains("resetId") != true) {
            jsonObject.m("resetId", this.resetId)
        }
        if (this.exitedMemberId != null && excludeFields?.contains("exitedMemberId") != true) {
            jsonObject.m("exitedMemberId", this.exitedMemberId)
        }
        if (this.isBlurBubble != null && excludeFields?.contains("isBlurBubble") != true) {
            jsonObject.l("isBlurBubble", this.isBlurBubble)
        }
        if (this.bubbleStyleName != null && excludeFields?.contains("bubbleStyleName") != true) {
            jsonObject.o("bubbleStyleName", this.bubbleStyleName)
        }
        if (this.userRole != null && excludeFields?.contains("userRole") != true) {
            jsonObject.m("userRole", this.userRole)
        }
        if (this.memberCount != null && excludeFields?.contains("memberCount") != true) {
            jsonObject.m("memberCount", this.memberCount)
        }
        if (this.isStranger != null && excludeFields?.contains("isStranger") != true) {
            jsonObject.l("isStranger", this.isStranger)
        }
        // A new object is returned on each call, so changing it does not affect this model.
        return jsonObject
    }

    // Builds a map with the same keys as toJson, but writes every non-excluded field even when it
    // is null. Feeding the result back to loadMap therefore overwrites all 36 fields, clearing the
    // ones that are null. mutableMapOf keeps insertion order, so the keys appear in the order
    // written below.
    open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val data = mutableMapOf<String, Any?>()
        if (excludeFields?.contains("serverId") != true) {
            data["conversationId"] = this.serverId
        }
        if (excludeFields?.contains("notificationId") != true) {
            // The value is written even when null, so the key is always present for loadMap to act
            // on.
            data["notificationId"] = this.notificationId
        }
        if (excludeFields?.contains("name") != true) {
            data["title"] = this.name
        }
        if (excludeFields?.contains("avatarUrl") != true) {
            data["avatar"] = this.avatarUrl
        }
        if (excludeFields?.contains("avatarUuid") != true) {
            data["avatarUuid"] = this.avatarUuid
        }
        if (excludeFields?.contains("ownerId") != true) {
            data["ownerId"] = this.ownerId
        }
        if (excludeFields?.contains("type") != true) {
            data["convType"] = this.type
        }
        if (excludeFields?.contains("encryptMode") != true) {
            data["encryptMode"] = this.encryptMode
        }
        if (excludeFields?.contains("lastReadMessageId") != true) {
            data["readMessageId"] = this.lastReadMessageId
        }
        if (excludeFields?.contains("unreadCount") != true) {
            data["unreadCount"] = this.unreadCount
        }
        if (excludeFields?.contains("lastMessageId") != true) {
            data["lastMessageId"] = this.lastMessageId
        }
        if (excludeFields?.contains("lastMessageEncryptMode") != true) {
            data["lastMessageEncryptMode"] = this.lastMessageEncryptMode
        }
        if (excludeFields?.contains("lastMessagePreview") != true) {
            data["lastMessagePreview"] = this.lastMessagePreview
        }
        if (excludeFields?.contains("lastMessageDecryptedPreview") != true) {
            data["lastMessageDecryptedPreview"] = this.lastMessageDecryptedPreview
        }
        if (excludeFields?.contains("lastMessageCreatedAt") != true) {
            data["lastMessageCreatedAt"] = this.lastMessageCreatedAt
        }
        if (excludeFields?.contains("lastMessageType") != true) {
            data["lastMessageType"] = this.lastMessageType
        }
        if (excludeFields?.contains("lastMessageUpdatedAt") != true) {
            data["lastMessageUpdatedAt"] = this.lastMessageUpdatedAt
        }
        if (excludeFields?.contains("lastMessageState") != true) {
            data["lastMessageState"] = this.lastMessageState
        }
        if (excludeFields?.contains("lastMessageSenderId") != true) {
            data["lastMessageSenderId"] = this.lastMessageSenderId
        }
        if (excludeFields?.contains("lastMessageHtml") != true) {
            data["lastMessageHtml"] = this.lastMessageHtml
        }
        if (excludeFields?.contains("messageModifiedAt") != true) {
            data["messageModifiedAt"] = this.messageModifiedAt
        }
        if (excludeFields?.contains("muted") != true) {
            data["muted"] = this.muted
        }
        if (excludeFields?.contains("backgroundUuid") != true) {
            data["backgroundUuid"] = this.backgroundUuid
        }
        if (excludeFields?.contains("backgroundUrl") != true) {
            data["backgroundUrl"] = this.backgroundUrl
        }
        if (excludeFields?.contains("pinnedMessageId") != true) {
            data["pinnedMessageId"] = this.pinnedMessageId
        }
        if (excludeFields?.contains("historyMessageId") != true) {
            data["historyMessageId"] = this.historyMessageId
        }
        if (excludeFields?.contains("historyMessageModifiedAt") != true) {
            data["historyMessageModifiedAt"] = this.historyMessageModifiedAt
        }
        if (excludeFields?.contains("sharedKey") != true) {
            data["sharedKey"] = this.sharedKey
        }
        if (excludeFields?.contains("password") != true) {
            data["password"] = this.password
        }
        if (excludeFields?.contains("resetId") != true) {
            data["resetId"] = this.resetId
        }
        if (excludeFields?.contains("exitedMemberId") != true) {
            data["exitedMemberId"] = this.exitedMemberId
        }
        if (excludeFields?.contains("isBlurBubble") != true) {
            data["isBlurBubble"] = this.isBlurBubble
        }
        if (excludeFields?.contains("bubbleStyleName") != true) {
            data["bubbleStyleName"] = this.bubbleStyleName
        }
        if (excludeFields?.contains("userRole") != true) {
            data["userRole"] = this.userRole
        }
        if (excludeFields?.contains("memberCount") != true) {
            data["memberCount"] = this.memberCount
        }
        if (excludeFields?.contains("isStranger") != true) {
            data["isStranger"] = this.isStranger
        }
        // The returned map is a fresh mutable one. Callers may change it without affecting this
        // object.
        return data
    }

    // For example, a DbConversation with serverId 42 prints as
    // "DbConversation@<hash>(serverId=42)". Subclasses print their own simple class name. No other
    // field is shown.
    override fun toString(): String {
        // javaClass.simpleName comes from the runtime class, so an overriding subclass name
        // appears here.
        return "${javaClass.simpleName}@${hashCode()}(serverId=${this.serverId})"
    }

    // Passes the object to the one-argument saveConversation without checking whether a row exists
    // and without taking writeLock here. save, by contrast, does both.
    open fun update() {
        val manager = dao
        manager.saveConversation(this)
    }

    // Reads the same 36 fields as loadJson and follows the same present-key merge rule. The
    // difference is that every key equals the property name: "serverId", "name", "avatarUrl",
    // "type" and "lastReadMessageId" replace "conversationId", "title", "avatar", "convType" and
    // "readMessageId". The eight fields outside the JSON formats are not read here either.
    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
        if (JsonUtils.hasKey(jo, "serverId") && excludeFields?.contains("serverId") != true) {
            // Unlike loadJson, the key here and the excluded name are both "serverId".
            this.serverId = jo.p("serverId").i()
        }
        if (JsonUtils.hasKey(jo, "notificationId") && excludeFields?.contains("notificationId") != true) {
            this.notificationId = jo.p("notificationId")?.e()
        }
        if (JsonUtils.hasKey(jo, "name") && excludeFields?.contains("name") != true) {
            this.name = jo.p("name")?.j()
        }
        if (JsonUtils.hasKey(jo, "avatarUrl") && excludeFields?.contains("avatarUrl") != true) {
            this.avatarUrl = jo.p("avatarUrl")?.j()
        }
        if (JsonUtils.hasKey(jo, "avatarUuid") && excludeFields?.contains("avatarUuid") != true) {
            this.avatarUuid = jo.p("avatarUuid")?.j()
        }
        if (JsonUtils.hasKey(jo, "ownerId") && excludeFields?.contains("ownerId") != true) {
            this.ownerId = jo.p("ownerId")?.i()
        }
        if (JsonUtils.hasKey(jo, "type") && excludeFields?.contains("type") != true) {
            // The key is "type", not "convType". A JSON from toJson therefore loads no type
            // through this method.
            this.type = jo.p("type").e()
        }
        if (JsonUtils.hasKey(jo, "encryptMode") && excludeFields?.contains("encryptMode") != true) {
            this.encryptMode = jo.p("encryptMode").e()
        }
        if (JsonUtils.hasKey(jo, "lastReadMessageId") && excludeFields?.contains("lastReadMessageId") != true) {
            this.lastReadMessageId = jo.p("lastReadMessageId")?.i()
        }
        if (JsonUtils.hasKey(jo, "unreadCount") && excludeFields?.contains("unreadCount") != true) {
            this.unreadCount = jo.p("unreadCount").e()
        }
        if (JsonUtils.hasKey(jo, "lastMessageId") && excludeFields?.contains("lastMessageId") != true) {
            this.lastMessageId = jo.p("lastMessageId")?.i()
        }
        if (JsonUtils.hasKey(jo, "lastMessageEncryptMode") && excludeFields?.contains("lastMessageEncryptMode") != true) {
            this.lastMessageEncryptMode = jo.p("lastMessageEncryptMode")?.e()
        }
        if (JsonUtils.hasKey(jo, "lastMessagePreview") && excludeFields?.contains("lastMessagePreview") != true) {
            this.lastMessagePreview = jo.p("lastMessagePreview")?.j()
        }
        if (JsonUtils.hasKey(jo, "lastMessageDecryptedPreview") && excludeFields?.contains("lastMessageDecryptedPreview") != true) {
            this.lastMessageDecryptedPreview = jo.p("lastMessageDecryptedPreview")?.j()
        }
        if (JsonUtils.hasKey(jo, "lastMessageCreatedAt") && excludeFields?.contains("lastMessageCreatedAt") != true) {
            this.lastMessageCreatedAt = jo.p("lastMessageCreatedAt")?.i()
        }
        if (JsonUtils.hasKey(jo, "lastMessageType") && excludeFields?.contains("lastMessageType") != true) {
            this.lastMessageType = jo.p("lastMessageType")?.e()
        }
        if (JsonUtils.hasKey(jo, "lastMessageUpdatedAt") && excludeFields?.contains("lastMessageUpdatedAt") != true) {
            this.lastMessageUpdatedAt = jo.p("lastMessageUpdatedAt")?.i()
        }
        if (JsonUtils.hasKey(jo, "lastMessageState") && excludeFields?.contains("lastMessageState") != true) {
            this.lastMessageState = jo.p("lastMessageState")?.e()
        }
        if (JsonUtils.hasKey(jo, "lastMessageSenderId") && excludeFields?.contains("lastMessageSenderId") != true) {
            this.lastMessageSenderId = jo.p("lastMessageSenderId")?.i()
        }
        if (JsonUtils.hasKey(jo, "lastMessageHtml") && excludeFields?.contains("lastMessageHtml") != true) {
            this.lastMessageHtml = jo.p("lastMessageHtml")?.b()
        }
        if (JsonUtils.hasKey(jo, "messageModifiedAt") && excludeFields?.contains("messageModifiedAt") != true) {
            this.messageModifiedAt = jo.p("messageModifiedAt")?.j()
        }
        if (JsonUtils.hasKey(jo, "muted") && excludeFields?.contains("muted") != true) {
            this.muted = jo.p("muted")?.b()
        }
        if (JsonUtils.hasKey(jo, "backgroundUuid") && excludeFields?.contains("backgroundUuid") != true) {
            this.backgroundUuid = jo.p("backgroundUuid")?.j()
        }
        if (JsonUtils.hasKey(jo, "backgroundUrl") && excludeFields?.contains("backgroundUrl") != true) {
            this.backgroundUrl = jo.p("backgroundUrl")?.j()
        }
        if (JsonUtils.hasKey(jo, "pinnedMessageId") && excludeFields?.contains("pinnedMessageId") != true) {
            this.pinnedMessageId = jo.p("pinnedMessageId")?.i()
        }
        if (JsonUtils.hasKey(jo, "historyMessageId") && excludeFields?.contains("historyMessageId") != true) {
            this.historyMessageId = jo.p("historyMessageId")?.i()
        }
        if (JsonUtils.hasKey(jo, "historyMessageModifiedAt") && excludeFields?.contains("historyMessageModifiedAt") != true) {
            this.historyMessageModifiedAt = jo.p("historyMessageModifiedAt")?.j()
        }
        if (JsonUtils.hasKey(jo, "sharedKey") && excludeFields?.contains("sharedKey") != true) {
            this.sharedKey = jo.p("sharedKey")?.j()
        }
        if (JsonUtils.hasKey(jo, "password") && excludeFields?.contains("password") != true) {
            this.password = jo.p("password")?.j()
        }
        if (JsonUtils.hasKey(jo, "resetId") && excludeFields?.contains("resetId") != true) {
            this.resetId = jo.p("resetId")?.i()
        }
        if (JsonUtils.hasKey(jo, "exitedMemberId") && excludeFields?.contains("exitedMemberId") != true) {
            this.exitedMemberId = jo.p("exitedMemberId")?.i()
        }
        if (JsonUtils.hasKey(jo, "isBlurBubble") && excludeFields?.contains("isBlurBubble") != true) {
            this.isBlurBubble = jo.p("isBlurBubble")?.b()
        }
        if (JsonUtils.hasKey(jo, "bubbleStyleName") && excludeFields?.contains("bubbleStyleName") != true) {
            this.bubbleStyleName = jo.p("bubbleStyleName")?.j()
        }
        if (JsonUtils.hasKey(jo, "userRole") && excludeFields?.contains("userRole") != true) {
            this.userRole = jo.p("userRole")?.e()
        }
        if (JsonUtils.hasKey(jo, "memberCount") && excludeFields?.contains("memberCount") != true) {
            this.memberCount = jo.p("memberCount")?.e()
        }
        // Same local-then-assign step as in loadJson, with the same result.
        if (JsonUtils.hasKey(jo, "isStranger") && excludeFields?.contains("isStranger") != true) {
            val isStranger = jo.p("isStranger")
            this.isStranger = isStranger?.b()
        }
    }

    // The map counterpart of loadDartJson. It applies loadMap's rules, with exact boxed types and
    // throwing non-null casts, to keys named after the properties. Its keys match toDartMap's
    // output, so loadDartMap(toDartMap()) restores the 36 fields, including nulls.
    open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("serverId") && excludeFields?.contains("serverId") != true) {
            // Throws when "serverId" maps to null or to a non-Long such as an Int.
            this.serverId = map["serverId"] as Long
        }
        if (map.containsKey("notificationId") && excludeFields?.contains("notificationId") != true) {
            this.notificationId = map["notificationId"] as Int?
        }
        if (map.containsKey("name") && excludeFields?.contains("name") != true) {
            this.name = map["name"] as String?
        }
        if (map.containsKey("avatarUrl") && excludeFields?.contains("avatarUrl") != true) {
            this.avatarUrl = map["avatarUrl"] as String?
        }
        if (map.containsKey("avatarUuid") && excludeFields?.contains("avatarUuid") != true) {
            this.avatarUuid = map["avatarUuid"] as String?
        }
        if (map.containsKey("ownerId") && excludeFields?.contains("ownerId") != true) {
            this.ownerId = map["ownerId"] as Long?
        }
        if (map.containsKey("type") && excludeFields?.contains("type") != true) {
            // "type" must hold a non-null Int here, as "convType" does in loadMap.
            this.type = map["type"] as Int
        }
        if (map.containsKey("encryptMode") && excludeFields?.contains("encryptMode") != true) {
            this.encryptMode = map["encryptMode"] as Int
        }
        if (map.containsKey("lastReadMessageId") && excludeFields?.contains("lastReadMessageId") != true) {
            this.lastReadMessageId = map["lastReadMessageId"] as Long?
        }
        if (map.containsKey("unreadCount") && excludeFields?.contains("unreadCount") != true) {
            this.unreadCount = map["unreadCount"] as Int
        }
        if (map.containsKey("lastMessageId") && excludeFields?.contains("lastMessageId") != true) {
            this.lastMessageId = map["lastMessageId"] as Long?
        }
        if (map.containsKey("lastMessageEncryptMode") && excludeFields?.contains("lastMessageEncryptMode") != true) {
            this.lastMessageEncryptMode = map["lastMessageEncryptMode"] as Int?
        }
        if (map.containsKey("lastMessagePreview") && excludeFields?.contains("lastMessagePreview") != true) {
            this.lastMessagePreview = map["lastMessagePreview"] as String?
        }
        if (map.containsKey("lastMessageDecryptedPreview") && excludeFields?.contains("lastMessageDecryptedPreview") != true) {
            this.lastMessageDecryptedPreview = map["lastMessageDecryptedPreview"] as String?
        }
        if (map.containsKey("lastMessageCreatedAt") && excludeFields?.contains("lastMessageCreatedAt") != true) {
            this.lastMessageCreatedAt = map["lastMessageCreatedAt"] as Long?
        }
        if (map.containsKey("lastMessageType") && excludeFields?.contains("lastMessageType") != true) {
            this.lastMessageType = map["lastMessageType"] as Int?
        }
        if (map.containsKey("lastMessageUpdatedAt") && excludeFields?.contains("lastMessageUpdatedAt") != true) {
            this.lastMessageUpdatedAt = map["lastMessageUpdatedAt"] as Long?
        }
        if (map.containsKey("lastMessageState") && excludeFields?.contains("lastMessageState") != true) {
            this.lastMessageState = map["lastMessageState"] as Int?
        }
        if (map.containsKey("lastMessageSenderId") && excludeFields?.contains("lastMessageSenderId") != true) {
            this.lastMessageSenderId = map["lastMessageSenderId"] as Long?
        }
        if (map.containsKey("lastMessageHtml") && excludeFields?.contains("lastMessageHtml") != true) {
            this.lastMessageHtml = map["lastMessageHtml"] as Boolean?
        }
        if (map.containsKey("messageModifiedAt") && excludeFields?.contains("messageModifiedAt") != true) {
            this.messageModifiedAt = map["messageModifiedAt"] as String?
        }
        if (map.containsKey("muted") && excludeFields?.contains("muted") != true) {
            this.muted = map["muted"] as Boolean?
        }
        if (map.containsKey("backgroundUuid") && excludeFields?.contains("backgroundUuid") != true) {
            this.backgroundUuid = map["backgroundUuid"] as String?
        }
        if (map.containsKey("backgroundUrl") && excludeFields?.contains("backgroundUrl") != true) {
            this.backgroundUrl = map["backgroundUrl"] as String?
        }
        if (map.containsKey("pinnedMessageId") && excludeFields?.contains("pinnedMessageId") != true) {
            this.pinnedMessageId = map["pinnedMessageId"] as Long?
        }
        if (map.containsKey("historyMessageId") && excludeFields?.contains("historyMessageId") != true) {
            this.historyMessageId = map["historyMessageId"] as Long?
        }
        if (map.containsKey("historyMessageModifiedAt") && excludeFields?.contains("historyMessageModifiedAt") != true) {
            this.historyMessageModifiedAt = map["historyMessageModifiedAt"] as String?
        }
        if (map.containsKey("sharedKey") && excludeFields?.contains("sharedKey") != true) {
            this.sharedKey = map["sharedKey"] as String?
        }
        if (map.containsKey("password") && excludeFields?.contains("password") != true) {
            this.password = map["password"] as String?
        }
        if (map.containsKey("resetId") && excludeFields?.contains("resetId") != true) {
            this.resetId = map["resetId"] as Long?
        }
        if (map.containsKey("exitedMemberId") && excludeFields?.contains("exitedMemberId") != true) {
            this.exitedMemberId = map["exitedMemberId"] as Long?
        }
        if (map.containsKey("isBlurBubble") && excludeFields?.contains("isBlurBubble") != true) {
            this.isBlurBubble = map["isBlurBubble"] as Boolean?
        }
        if (map.containsKey("bubbleStyleName") && excludeFields?.contains("bubbleStyleName") != true) {
            this.bubbleStyleName = map["bubbleStyleName"] as String?
        }
        if (map.containsKey("userRole") && excludeFields?.contains("userRole") != true) {
            this.userRole = map["userRole"] as Int?
        }
        if (map.containsKey("memberCount") && excludeFields?.contains("memberCount") != true) {
            this.memberCount = map["memberCount"] as Int?
        }
        if (map.containsKey("isStranger") && excludeFields?.contains("isStranger") != true) {
            this.isStranger = map["isStranger"] as Boolean?
        }
    }

    // Mirrors toJson with property-name keys and the same rule: non-null fields are always written
    // unless excluded, and nullable ones only when set. It is not open, so subclasses cannot
    // override it.
    fun toDartJson(excludeFields: List<String>? = null): JsonObject {
        val jsonObject = JsonObject()
        if (excludeFields?.contains("serverId") != true) {
            // "serverId" is always written unless excluded, because the field is non-null.
            jsonObject.m("serverId", this.serverId)
        }
        if (this.notificationId != null && excludeFields?.contains("notificationId") != true) {
            jsonObject.m("notificationId", this.notificationId)
        }
        if (this.name != null && excludeFields?.contains("name") != true) {
            jsonObject.o("name", this.name)
        }
        if (this.avatarUrl != null && excludeFields?.contains("avatarUrl") != true) {
            jsonObject.o("avatarUrl", this.avatarUrl)
        }
        if (this.avatarUuid != null && excludeFields?.contains("avatarUuid") != true) {
            jsonObject.o("avatarUuid", this.avatarUuid)
        }
        if (this.ownerId != null && excludeFields?.contains("ownerId") != true) {
            jsonObject.m("ownerId", this.ownerId)
        }
        // type goes out under "type" here, which is the key loadDartJson reads.
        if (excludeFields?.contains("type") != true) {
            jsonObject.m("type", this.type)
        }
        if (excludeFields?.contains("encryptMode") != true) {
            jsonObject.m("encryptMode", this.encryptMode)
        }
        if (this.lastReadMessageId != null && excludeFields?.contains("lastReadMessageId") != true) {
            jsonObject.m("lastReadMessageId", this.lastReadMessageId)
        }
        if (excludeFields?.contains("unreadCount") != true) {
            jsonObject.m("unreadCount", this.unreadCount)
        }
        if (this.lastMessageId != null && excludeFields?.contains("lastMessageId") != true) {
            jsonObject.m("lastMessageId", this.lastMessageId)
        }
        if (this.lastMessageEncryptMode != null && excludeFields?.contains("lastMessageEncryptMode") != true) {
            jsonObject.m("lastMessageEncryptMode", this.lastMessageEncryptMode)
        }
        if (this.lastMessagePreview != null && excludeFields?.contains("lastMessagePreview") != true) {
            jsonObject.o("lastMessagePreview", this.lastMessagePreview)
        }
        if (this.lastMessageDecryptedPreview != null && excludeFields?.contains("lastMessageDecryptedPreview") != true) {
            jsonObject.o("lastMessageDecryptedPreview", this.lastMessageDecryptedPreview)
        }
        if (this.lastMessageCreatedAt != null && excludeFields?.contains("lastMessageCreatedAt") != true) {
            jsonObject.m("lastMessageCreatedAt", this.lastMessageCreatedAt)
        }
        if (this.lastMessageType != null && excludeFields?.contains("lastMessageType") != true) {
            jsonObject.m("lastMessageType", this.lastMessageType)
        }
        if (this.lastMessageUpdatedAt != null && excludeFields?.contains("lastMessageUpdatedAt") != true) {
            jsonObject.m("lastMessageUpdatedAt", this.lastMessageUpdatedAt)
        }
        if (this.lastMessageState != null && excludeFields?.contains("lastMessageState") != true) {
            jsonObject.m("lastMessageState", this.lastMessageState)
        }
        if (this.lastMessageSenderId != null && excludeFields?.contains("lastMessageSenderId") != true) {
            jsonObject.m("lastMessageSenderId", this.lastMessageSenderId)
        }
        if (this.lastMessageHtml != null && excludeFields?.contains("lastMessageHtml") != true) {
            jsonObject.l("lastMessageHtml", this.lastMessageHtml)
        }
        if (this.messageModifiedAt != null && excludeFields?.contains("messageModifiedAt") != true) {
            jsonObject.o("messageModifiedAt", this.messageModifiedAt)
        }
        if (this.muted != null && excludeFields?.contains("muted") != true) {
            jsonObject.l("muted", this.muted)
        }
        if (this.backgroundUuid != null && excludeFields?.contains("backgroundUuid") != true) {
            jsonObject.o("backgroundUuid", this.backgroundUuid)
        }
        if (this.backgroundUrl != null && excludeFields?.contains("backgroundUrl") != true) {
            jsonObject.o("backgroundUrl", this.backgroundUrl)
        }
        if (this.pinnedMessageId != null && excludeFields?.contains("pinnedMessageId") != true) {
            jsonObject.m("pinnedMessageId", this.pinnedMessageId)
        }
        if (this.historyMessageId != null && excludeFields?.contains("historyMessageId") != true) {
            jsonObject.m("historyMessageId", this.historyMessageId)
        }
        if (this.historyMessageModifiedAt != null && excludeFields?.contains("historyMessageModifiedAt") != true) {
            jsonObject.o("historyMessageModifiedAt", this.historyMessageModifiedAt)
        }
        if (this.sharedKey != null && excludeFields?.contains("sharedKey") != true) {
            jsonObject.o("sharedKey", this.sharedKey)
        }
        if (this.password != null && excludeFields?.contains("password") != true) {
            jsonObject.o("password", this.password)
        }
        if (this.resetId != null && excludeFields?.contains("resetId") != true) {
            jsonObject.m("resetId", this.resetId)
        }
        if (this.exitedMemberId != null && excludeFields?.contains("exitedMemberId") != true) {
            jsonObject.m("exitedMemberId", this.exitedMemberId)
        }
        if (this.isBlurBubble != null && excludeFields?.contains("isBlurBubble") != true) {
            jsonObject.l("isBlurBubble", this.isBlurBubble)
        }
        if (this.bubbleStyleName != null && excludeFields?.contains("bubbleStyleName") != true) {
            jsonObject.o("bubbleStyleName", this.bubbleStyleName)
        }
        if (this.userRole != null && excludeFields?.contains("userRole") != true) {
            jsonObject.m("userRole", this.userRole)
        }
        if (this.memberCount != null && excludeFields?.contains("memberCount") != true) {
            jsonObject.m("memberCount", this.memberCount)
        }
        if (this.isStranger != null && excludeFields?.contains("isStranger") != true) {
            jsonObject.l("isStranger", this.isStranger)
        }
        return jsonObject
    }

    // Mirrors toMap with property-name keys, writing nulls as well, so every non-excluded key is
    // present.
    open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val data = mutableMapOf<String, Any?>()
        if (excludeFields?.contains("serverId") != true) {
            // The key equals the property name here, unlike toMap's "conversationId".
            data["serverId"] = this.serverId
        }
        if (excludeFields?.contains("notificationId") != true) {
            data["notificationId"] = this.notificationId
        }
        if (excludeFields?.contains("name") != true) {
            data["name"] = this.name
        }
        if (excludeFields?.contains("avatarUrl") != true) {
            data["avatarUrl"] = this.avatarUrl
        }
        if (excludeFields?.contains("avatarUuid") != true) {
            data["avatarUuid"] = this.avatarUuid
        }
        if (excludeFields?.contains("ownerId") != true) {
            data["ownerId"] = this.ownerId
        }
        if (excludeFields?.contains("type") != true) {
            data["type"] = this.type
        }
        if (excludeFields?.contains("encryptMode") != true) {
            data["encryptMode"] = this.encryptMode
        }
        if (excludeFields?.contains("lastReadMessageId") != true) {
            data["lastReadMessageId"] = this.lastReadMessageId
        }
        if (excludeFields?.contains("unreadCount") != true) {
            data["unreadCount"] = this.unreadCount
        }
        if (excludeFields?.contains("lastMessageId") != true) {
            data["lastMessageId"] = this.lastMessageId
        }
        if (excludeFields?.contains("lastMessageEncryptMode") != true) {
            data["lastMessageEncryptMode"] = this.lastMessageEncryptMode
        }
        if (excludeFields?.contains("lastMessagePreview") != true) {
            data["lastMessagePreview"] = this.lastMessagePreview
        }
        if (excludeFields?.contains("lastMessageDecryptedPreview") != true) {
            data["lastMessageDecryptedPreview"] = this.lastMessageDecryptedPreview
        }
        if (excludeFields?.contains("lastMessageCreatedAt") != true) {
            data["lastMessageCreatedAt"] = this.lastMessageCreatedAt
        }
        if (excludeFields?.contains("lastMessageType") != true) {
            data["lastMessageType"] = this.lastMessageType
        }
        if (excludeFields?.contains("lastMessageUpdatedAt") != true) {
            data["lastMessageUpdatedAt"] = this.lastMessageUpdatedAt
        }
        if (excludeFields?.contains("lastMessageState") != true) {
            data["lastMessageState"] = this.lastMessageState
        }
        if (excludeFields?.contains("lastMessageSenderId") != true) {
            data["lastMessageSenderId"] = this.lastMessageSenderId
        }
        if (excludeFields?.contains("lastMessageHtml") != true) {
            data["lastMessageHtml"] = this.lastMessageHtml
        }
        if (excludeFields?.contains("messageModifiedAt") != true) {
            data["messageModifiedAt"] = this.messageModifiedAt
        }
        if (excludeFields?.contains("muted") != true) {
            data["muted"] = this.muted
        }
        if (excludeFields?.contains("backgroundUuid") != true) {
            data["backgroundUuid"] = this.backgroundUuid
        }
        if (excludeFields?.contains("backgroundUrl") != true) {
            data["backgroundUrl"] = this.backgroundUrl
        }
        if (excludeFields?.contains("pinnedMessageId") != true) {
            data["pinnedMessageId"] = this.pinnedMessageId
        }
        if (excludeFields?.contains("historyMessageId") != true) {
            data["historyMessageId"] = this.historyMessageId
        }
        if (excludeFields?.contains("historyMessageModifiedAt") != true) {
            data["historyMessageModifiedAt"] = this.historyMessageModifiedAt
        }
        if (excludeFields?.contains("sharedKey") != true) {
            data["sharedKey"] = this.sharedKey
        }
        if (excludeFields?.contains("password") != true) {
            data["password"] = this.password
        }
        if (excludeFields?.contains("resetId") != true) {
            data["resetId"] = this.resetId
        }
        if (excludeFields?.contains("exitedMemberId") != true) {
            data["exitedMemberId"] = this.exitedMemberId
        }
        if (excludeFields?.contains("isBlurBubble") != true) {
            data["isBlurBubble"] = this.isBlurBubble
        }
        if (excludeFields?.contains("bubbleStyleName") != true) {
            data["bubbleStyleName"] = this.bubbleStyleName
        }
        if (excludeFields?.contains("userRole") != true) {
            data["userRole"] = this.userRole
        }
        if (excludeFields?.contains("memberCount") != true) {
            data["memberCount"] = this.memberCount
        }
        if (excludeFields?.contains("isStranger") != true) {
            data["isStranger"] = this.isStranger
        }
        return data
    }

    // Factories that build instances from JSON or maps through BaseModel.modelFactory, plus
    // cloneOf, which skips the factory.
    companion object {
        /** A plain DbConversation holding a copy of every field of source. */
        fun cloneOf(source: DbConversation): DbConversation = DbConversation().also { it.copyFrom(source) }

        /**
         * Builds an object through BaseModel.modelFactory, or a plain DbConversation when the
         * factory returns null. It then runs loadJson on the result, so any factory product
         * receives the JSON values. Fields whose keys are missing keep whatever the constructed
         * object held, such as 0 or null for a plain instance.
         */
        fun <T : DbConversation> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
            // The lambda loads jo into its own instance. The load is repeated on the result below,
            // which is needed when the factory returns something other than what the lambda built.
            val model = BaseModel.modelFactory(DbConversation::class.java) {
                val conversation = DbConversation()
                conversation.loadJson(jo, excludeFields)
                conversation
            } ?: DbConversation()
            // Loading twice into the same plain instance yields the same values, because each key
            // overwrites its field.
            model.loadJson(jo, excludeFields)
            // The unchecked cast means a wrong T only fails when the caller uses the result as
            // that type.
            @Suppress("UNCHECKED_CAST")
            return model as T
        }

        /**
         * Builds one model per array element and keeps the array order. Any exception while
         * converting or loading an element is printed and that element is dropped. For example,
         * three elements whose second throws give a two-item list of the first and third. An empty
         * array returns an empty list.
         */
        fun <T : DbConversation> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): List<T> {
            val list = mutableListOf<T>()
            // Each element is handled inside its own try, so one failure never stops the rest of
            // the loop.
            for (element in jsonArray) {
                try {
                    // The explicit T type lets fromJson infer its type parameter from the declared
                    // variable.
                    val item: T = fromJson(element.g(), excludeFields)
                    list.add(item)
                } catch (ex: Exception) {
                    // The stack trace is printed and nothing else happens. The caller sees only a
                    // shorter list, with no error returned.
                    ex.printStackTrace()
                }
            }
            // The list is mutable, but its static type is List, so callers get a read-only view.
            return list
        }

        /**
         * Builds an object the same way as fromJson but loads it with loadMap, so the map must use
         * the "conversationId" style keys and exact boxed types. A failing cast throws out of this
         * method.
         */
        fun <T : DbConversation> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null): T {
            val model = BaseModel.modelFactory(DbConversation::class.java) {
                val conversation = DbConversation()
                conversation.loadMap(map, excludeFields)
                conversation
            } ?: DbConversation()
            // Repeats the load on whatever object came back, so a factory product that skipped the
            // lambda is still filled from the map.
            model.loadMap(map, excludeFields)
            @Suppress("UNCHECKED_CAST")
            return model as T
        }

        /**
         * Converts each map with fromMap and keeps the input order. Maps whose conversion throws,
         * for example because of an Int where a Long is required, are printed and dropped.
         */
        fun <T : DbConversation> fromMaps(maps: List<Map<String, Any?>>, excludeFields: List<String>? = null): List<T> {
            // mapNotNull keeps only non-null results, and a failed conversion yields null. So the
            // output has one entry per map that loaded without an exception.
            val list = maps.mapNotNull {
                try {
                    fromMap<T>(it, excludeFields)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    // Returning null here marks the map as failed so that mapNotNull drops it.
                    null
                }
            }
            // An empty input list gives an empty result without calling fromMap.
            return list
        }
    }

}
