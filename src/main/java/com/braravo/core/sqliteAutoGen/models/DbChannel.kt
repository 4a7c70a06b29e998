/*
 * Keeps a row of the Channel table in memory as 26 mutable fields, with channelId as the key that
 * delete and isDataEqualTo use. Every assignment made after construction goes through a setter
 * that reports the old and new value to notifyChange, unless the per-object notification flag is
 * off. Values come in through copyFrom, the JSON loaders and the map loaders, and go out through
 * the JSON and map writers; all of them take the same exact-name excludeFields list. Persistence
 * goes through a ChannelDao taken from the dao getter: save, delete and insert work on the
 * writable database, and save and delete hold the DAO's writeLock. The companion builds instances
 * from JSON, maps or arrays and skips entries that fail to parse.
 */
package com.braravo.core.sqliteAutoGen.models

import util.JsonUtils
import app.dao.ChannelDao
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel

/**
 * Each constructor argument only seeds its property's initializer, and initializers write the
 * backing field directly, so building an instance never calls notifyChange. A no-argument
 * DbChannel() has channelId 0, ownerId 0 and every other field null; clone, provide and the
 * companion factories start from that state.
 */
open class DbChannel (
    channelId: Long = 0,
    ownerId: Long = 0,
    name: String? = null,
    avatar: String? = null,
    avatarId: Long? = null,
    avatarUuid: String? = null,
    coverImage: String? = null,
    layoutType: String? = null,
    coverUuid: String? = null,
    language: String? = null,
    description: String? = null,
    website: String? = null,
    phone: String? = null,
    email: String? = null,
    address: String? = null,
    totalSubscriber: Int? = null,
    createdAt: Long? = null,
    pinnedPostId: Long? = null,
    isSubscribe: Boolean? = null,
    stringOfTags: String? = null,
    stringOfCategoryIds: String? = null,
    featured: Int? = null,
    suggested: Int? = null,
    isRegisterNoti: Boolean? = null,
    verified: Int? = null,
    lastUpdatedTime: Int? = null
): BaseModel() {

    /**
     * Read by every setter through the open isDataChangeNotificationEnabled() method, not
     * directly, so a subclass that overrides the method controls notifications for all 26
     * properties. It starts true, so assignments notify until a caller turns it off.
     */
    private var isDataChangeNotificationEnabled: Boolean = true

    /**
     * Non-null, unlike most fields, so the loaders read it with a plain asLong or a non-null cast,
     * and a missing or null source value throws instead of storing null.
     */
    open var channelId: Long = channelId
        set(newValue) {
            // With notifications off, the new value is stored and the setter returns before
            // notifyChange, so the change leaves no record. Turning the flag back on later does
            // not replay the writes it skipped.
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        // The old value is kept before the write, so notifyChange receives both values and sees
        // the field already holding the new one. There is no equality check, so assigning the
        // current value again still reaches notifyChange, for example 42 to 42.
        val oldValue = field
        field = newValue
    
                // The first argument is the property's own name as a string, the same name that
                // excludeFields and the JSON and map keys use; renaming a property means changing
                // all of these strings together.
                notifyChange("channelId", oldValue, newValue)
        }
        
    

    /**
     * Follows the same setter pattern as channelId and is also non-null with a default of 0, so
     * the loaders treat it like channelId.
     */
    open var ownerId: Long = ownerId
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("ownerId", oldValue, newValue)
        }
        
    

    /**
     * The string, number and flag properties from here to lastUpdatedTime are nullable. null means
     * unset, and the JSON writers leave such a field out, while the map writers keep it as a null
     * entry.
     */
    open var name: String? = name
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("name", oldValue, newValue)
        }
        
    

    open var avatar: String? = avatar
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("avatar", oldValue, newValue)
        }
        
    

    open var avatarId: Long? = avatarId
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("avatarId", oldValue, newValue)
        }
        
    

    open var avatarUuid: String? = avatarUuid
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("avatarUuid", oldValue, newValue)
        }
        
    

    open var coverImage: String? = coverImage
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("coverImage", oldValue, newValue)
        }
        
    

    open var layoutType: String? = layoutType
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("layoutType", oldValue, newValue)
        }
        
    

    open var coverUuid: String? = coverUuid
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("coverUuid", oldValue, newValue)
        }
        
    

    open var language: String? = language
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("language", oldValue, newValue)
        }
        
    

    open var description: String? = description
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("description", oldValue, newValue)
        }
        
    

    open var website: String? = website
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("website", oldValue, newValue)
        }
        
    

    open var phone: String? = phone
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("phone", oldValue, newValue)
        }
        
    

    open var email: String? = email
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("email", oldValue, newValue)
        }
        
    

    open var address: String? = address
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("address", oldValue, newValue)
        }
        
    

    /**
     * totalSubscriber, featured, suggested, verified and lastUpdatedTime are Int?, so the map
     * loaders need boxed Integer values for them; a Long in the map makes the cast throw.
     */
    open var totalSubscriber: Int? = totalSubscriber
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("totalSubscriber", oldValue, newValue)
        }
        
    

    open var createdAt: Long? = createdAt
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("createdAt", oldValue, newValue)
        }
        
    

    open var pinnedPostId: Long? = pinnedPostId
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("pinnedPostId", oldValue, newValue)
        }
        
    

    /**
     * isSubscribe and isRegisterNoti are Boolean?, so they have three states, and null is not the
     * same as false anywhere in this class.
     */
    open var isSubscribe: Boolean? = isSubscribe
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("isSubscribe", oldValue, newValue)
        }
        
    

    open var stringOfTags: String? = stringOfTags
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("stringOfTags", oldValue, newValue)
        }
        
    

    open var stringOfCategoryIds: String? = stringOfCategoryIds
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("stringOfCategoryIds", oldValue, newValue)
        }
        
    

    open var featured: Int? = featured
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("featured", oldValue, newValue)
        }
        
    

    open var suggested: Int? = suggested
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("suggested", oldValue, newValue)
        }
        
    

    open var isRegisterNoti: Boolean? = isRegisterNoti
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("isRegisterNoti", oldValue, newValue)
        }
        
    

    open var verified: Int? = verified
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("verified", oldValue, newValue)
        }
        
    

    /**
     * This is an Int?, while createdAt is a Long?, so the two timestamp-like fields need different
     * numeric types in the maps passed to loadMap and loadDartMap.
     */
    open var lastUpdatedTime: Int? = lastUpdatedTime
        set(newValue) {
            if (!isDataChangeNotificationEnabled()) {
            field = newValue
            return
        }
        val oldValue = field
        field = newValue
    
                notifyChange("lastUpdatedTime", oldValue, newValue)
        }
        
    

    /**
     * This calls ChannelDao.newInstance() on every read. save and delete therefore read it once
     * into a local, so the lock they hold and the database they write come from the same value.
     */
    open val dao: ChannelDao
        get() = ChannelDao.newInstance()

    /**
     * Copies every field into another instance built through BaseModel.modelFactory. The cast to T
     * is unchecked because of erasure, so a caller that asks for a subclass gets a
     * ClassCastException at the call site if the factory produced a plain DbChannel.
     */
    open fun <T : DbChannel> clone(): T {
        // The lambda builds a plain DbChannel that already holds the copied values. When
        // modelFactory returns null, the elvis operator falls back to an empty DbChannel.
        val clone = BaseModel.modelFactory(DbChannel::class.java) {
            val channel = DbChannel()
            channel.copyFrom(this)
            channel
        } ?: DbChannel()
        // This copies again onto whatever instance came back, so the result holds this object's
        // values whether the factory used the lambda or supplied its own instance. The new
        // object's setters run with notifications on, so notifyChange can fire on the clone.
        clone.copyFrom(this)
        return clone as T
    }

    /**
     * Assigns each of the 26 fields from other through its setter unless its name is in
     * excludeFields. With notifications on, that is up to 26 notifyChange calls; call
     * setDataChangeNotificationEnabled(false) first to copy silently. Example: excludeFields =
     * listOf("name", "email") copies the other 24 fields and leaves name and email as they were.
     */
    open fun copyFrom(other: DbChannel, excludeFields: List<String>? = null) {
            
        // A null list makes the safe call yield null, and null != true is true, so a null
        // excludeFields copies everything. Names are matched exactly and case-sensitively, so
        // "ChannelId" excludes nothing and unknown names are ignored.
        if (excludeFields?.contains("channelId") != true) {
            // The key is copied too, so after this call the object stands for the same row as
            // other, and save will update that row rather than its own former one.
            channelId = other.channelId
            }
        if (excludeFields?.contains("ownerId") != true) {
            ownerId = other.ownerId
            }
        if (excludeFields?.contains("name") != true) {
            name = other.name
            }
        if (excludeFields?.contains("avatar") != true) {
            avatar = other.avatar
            }
        if (excludeFields?.contains("avatarId") != true) {
            avatarId = other.avatarId
            }
        if (excludeFields?.contains("avatarUuid") != true) {
            avatarUuid = other.avatarUuid
            }
        if (excludeFields?.contains("coverImage") != true) {
            coverImage = other.coverImage
            }
        if (excludeFields?.contains("layoutType") != true) {
            layoutType = other.layoutType
            }
        if (excludeFields?.contains("coverUuid") != true) {
            coverUuid = other.coverUuid
            }
        if (excludeFields?.contains("language") != true) {
            language = other.language
            }
        if (excludeFields?.contains("description") != true) {
            description = other.description
            }
        if (excludeFields?.contains("website") != true) {
            website = other.website
            }
        if (excludeFields?.contains("phone") != true) {
            phone = other.phone
            }
        if (excludeFields?.contains("email") != true) {
            email = other.email
            }
        if (excludeFields?.contains("address") != true) {
            address = other.address
            }
        if (excludeFields?.contains("totalSubscriber") != true) {
            totalSubscriber = other.totalSubscriber
            }
        if (excludeFields?.contains("createdAt") != true) {
            createdAt = other.createdAt
            }
        if (excludeFields?.contains("pinnedPostId") != true) {
            pinnedPostId = other.pinnedPostId
            }
        if (excludeFields?.contains("isSubscribe") != true) {
            isSubscribe = other.isSubscribe
            }
        if (excludeFields?.contains("stringOfTags") != true) {
            stringOfTags = other.stringOfTags
            }
        if (excludeFields?.contains("stringOfCategoryIds") != true) {
            stringOfCategoryIds = other.stringOfCategoryIds
            }
        if (excludeFields?.contains("featured") != true) {
            featured = other.featured
            }
        if (excludeFields?.contains("suggested") != true) {
            suggested = other.suggested
            }
        if (excludeFields?.contains("isRegisterNoti") != true) {
            isRegisterNoti = other.isRegisterNoti
            }
        if (excludeFields?.contains("verified") != true) {
            verified = other.verified
            }
        if (excludeFields?.contains("lastUpdatedTime") != true) {
            lastUpdatedTime = other.lastUpdatedTime
            }
    }

    
    
    /**
     * Removes every row whose channelId equals this object's channelId and leaves the in-memory
     * fields unchanged. If no row matches, nothing is deleted and no error is raised here.
     */
    open fun delete() {
        // The DAO is read once because the dao getter creates a new value on each access, and the
        // synchronized block and the getWritableDb call must use the same one.
        val channelDao = dao
        synchronized(channelDao.writeLock) {
            // channelId goes in as a bound argument in string form and is not spliced into the SQL
            // text. Holding writeLock keeps this delete from interleaving with save or another
            // delete that synchronizes on the same lock.
            channelDao.getWritableDb().execSQL("DELETE FROM Channel WHERE channelId = ?", arrayOf(channelId.toString()))
        }
    }

    /**
     * There is no existence check here, so a duplicate channelId is handled however insertChannel
     * handles it; use save when the row may already exist.
     */
    open fun insert() {
        // This passes sync = true, where save passes false to the same call, and it takes
        // no writeLock here.
        val channelDao = dao
        channelDao.insertChannel(
            entity = this,
            db = channelDao.getWritableDb(),
            sync = true
        )
    }

    /**
     * This is open, and each setter calls it rather than reading the field, so an override changes
     * whether every property notifies.
     */
    open fun isDataChangeNotificationEnabled(): Boolean {
        return isDataChangeNotificationEnabled
    }

    /**
     * Changes only this object. Clones, and instances from provide or the factories, start with
     * the flag on whatever this one is set to. Turn it off before a bulk copy or load to avoid one
     * notifyChange per field, then turn it back on.
     */
    open fun setDataChangeNotificationEnabled(isDataChangeNotificationEnabled: Boolean) {
        this.isDataChangeNotificationEnabled = isDataChangeNotificationEnabled
    }

    /**
     * Compares identity by key only. Two channels with channelId 42 are equal here even if their
     * names differ, and a null argument gives false. This does not affect equals or hashCode.
     */
    open fun isDataEqualTo(other: DbChannel?): Boolean {
        if (other == null) {
            return false
        }
        return (this.channelId == other.channelId)
    }

    /**
     * Has the same body as loadJson(jo, excludeFields). Only keys that JsonUtils.has reports, and
     * that are not excluded, are assigned, so a field whose key is absent keeps its current value
     * instead of being reset to null.
     */
    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
        if (JsonUtils.has(jo, "channelId") && excludeFields?.contains("channelId") != true) {
            // The JSON value is read without a safe call because the property is non-null. Per
            // Gson, a numeric primitive is converted with longValue and a string primitive is
            // parsed, so "42" becomes 42 and "abc" throws NumberFormatException.
            channelId = jo.get("channelId").asLong
        }
        if (JsonUtils.has(jo, "ownerId") && excludeFields?.contains("ownerId") != true) {
            ownerId = jo.get("ownerId").asLong
        }
        if (JsonUtils.has(jo, "name") && excludeFields?.contains("name") != true) {
            // jo.get returns Kotlin null only for an absent key, which the has check has already
            // excluded, so the safe call covers that case only. The value stored is whatever
            // Gson's asString gives for the element.
            name = jo.get("name")?.asString
        }
        if (JsonUtils.has(jo, "avatar") && excludeFields?.contains("avatar") != true) {
            avatar = jo.get("avatar")?.asString
        }
        if (JsonUtils.has(jo, "avatarId") && excludeFields?.contains("avatarId") != true) {
            avatarId = jo.get("avatarId")?.asLong
        }
        if (JsonUtils.has(jo, "avatarUuid") && excludeFields?.contains("avatarUuid") != true) {
            avatarUuid = jo.get("avatarUuid")?.asString
        }
        if (JsonUtils.has(jo, "coverImage") && excludeFields?.contains("coverImage") != true) {
            coverImage = jo.get("coverImage")?.asString
        }
        if (JsonUtils.has(jo, "layoutType") && excludeFields?.contains("layoutType") != true) {
            layoutType = jo.get("layoutType")?.asString
        }
        if (JsonUtils.has(jo, "coverUuid") && excludeFields?.contains("coverUuid") != true) {
            coverUuid = jo.get("coverUuid")?.asString
        }
        if (JsonUtils.has(jo, "language") && excludeFields?.contains("language") != true) {
            language = jo.get("language")?.asString
        }
        if (JsonUtils.has(jo, "description") && excludeFields?.contains("description") != true) {
            description = jo.get("description")?.asString
        }
        if (JsonUtils.has(jo, "website") && excludeFields?.contains("website") != true) {
            website = jo.get("website")?.asString
        }
        if (JsonUtils.has(jo, "phone") && excludeFields?.contains("phone") != true) {
            phone = jo.get("phone")?.asString
        }
        if (JsonUtils.has(jo, "email") && excludeFields?.contains("email") != true) {
            email = jo.get("email")?.asString
        }
        if (JsonUtils.has(jo, "address") && excludeFields?.contains("address") != true) {
            address = jo.get("address")?.asString
        }
        if (JsonUtils.has(jo, "totalSubscriber") && excludeFields?.contains("totalSubscriber") != true) {
            // Per Gson, a numeric primitive is converted with intValue, so 3.7 becomes 3, and a
            // string primitive is parsed, so "12" becomes 12.
            totalSubscriber = jo.get("totalSubscriber")?.asInt
        }
        if (JsonUtils.has(jo, "createdAt") && excludeFields?.contains("createdAt") != true) {
            createdAt = jo.get("createdAt")?.asLong
        }
        if (JsonUtils.has(jo, "pinnedPostId") && excludeFields?.contains("pinnedPostId") != true) {
            pinnedPostId = jo.get("pinnedPostId")?.asLong
        }
        if (JsonUtils.has(jo, "isSubscribe") && excludeFields?.contains("isSubscribe") != true) {
            // Per Gson, a JSON boolean is used as is, and a string primitive goes through
            // Boolean.parseBoolean, so "true" gives true and "1" or "yes" gives false.
            isSubscribe = jo.get("isSubscribe")?.asBoolean
        }
        if (JsonUtils.has(jo, "stringOfTags") && excludeFields?.contains("stringOfTags") != true) {
            stringOfTags = jo.get("stringOfTags")?.asString
        }
        if (JsonUtils.has(jo, "stringOfCategoryIds") && excludeFields?.contains("stringOfCategoryIds") != true) {
            stringOfCategoryIds = jo.get("stringOfCategoryIds")?.asString
        }
        if (JsonUtils.has(jo, "featured") && excludeFields?.contains("featured") != true) {
            featured = jo.get("featured")?.asInt
        }
        if (JsonUtils.has(jo, "suggested") && excludeFields?.contains("suggested") != true) {
            suggested = jo.get("suggested")?.asInt
        }
        if (JsonUtils.has(jo, "isRegisterNoti") && excludeFields?.contains("isRegisterNoti") != true) {
            isRegisterNoti = jo.get("isRegisterNoti")?.asBoolean
        }
        if (JsonUtils.has(jo, "verified") && excludeFields?.contains("verified") != true) {
            verified = jo.get("verified")?.asInt
        }
        if (JsonUtils.has(jo, "lastUpdatedTime") && excludeFields?.contains("lastUpdatedTime") != true) {
            lastUpdatedTime = jo.get("lastUpdatedTime")?.asInt
        }
    }

    /**
     * Has the same body as loadMap. Each value must already have the exact boxed type of its
     * property, because the casts do not convert types.
     */
    open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("channelId") && excludeFields?.contains("channelId") != true) {
            // A value of Int 42 instead of Long 42L throws ClassCastException, and a null value
            // under this key throws because the target type is non-null. Either way the fields
            // assigned before this one keep their new values.
            channelId = map["channelId"] as Long
        }
        if (map.containsKey("ownerId") && excludeFields?.contains("ownerId") != true) {
            ownerId = map["ownerId"] as Long
        }
        if (map.containsKey("name") && excludeFields?.contains("name") != true) {
            name = map["name"] as String?
        }
        if (map.containsKey("avatar") && excludeFields?.contains("avatar") != true) {
            avatar = map["avatar"] as String?
        }
        if (map.containsKey("avatarId") && excludeFields?.contains("avatarId") != true) {
            avatarId = map["avatarId"] as Long?
        }
        if (map.containsKey("avatarUuid") && excludeFields?.contains("avatarUuid") != true) {
            avatarUuid = map["avatarUuid"] as String?
        }
        if (map.containsKey("coverImage") && excludeFields?.contains("coverImage") != true) {
            coverImage = map["coverImage"] as String?
        }
        if (map.containsKey("layoutType") && excludeFields?.contains("layoutType") != true) {
            layoutType = map["layoutType"] as String?
        }
        if (map.containsKey("coverUuid") && excludeFields?.contains("coverUuid") != true) {
            coverUuid = map["coverUuid"] as String?
        }
        if (map.containsKey("language") && excludeFields?.contains("language") != true) {
            language = map["language"] as String?
        }
        if (map.containsKey("description") && excludeFields?.contains("description") != true) {
            description = map["description"] as String?
        }
        if (map.containsKey("website") && excludeFields?.contains("website") != true) {
            website = map["website"] as String?
        }
        if (map.containsKey("phone") && excludeFields?.contains("phone") != true) {
            phone = map["phone"] as String?
        }
        if (map.containsKey("email") && excludeFields?.contains("email") != true) {
            email = map["email"] as String?
        }
        if (map.containsKey("address") && excludeFields?.contains("address") != true) {
            address = map["address"] as String?
        }
        if (map.containsKey("totalSubscriber") && excludeFields?.contains("totalSubscriber") != true) {
            // A key present with a null value clears the field, which differs from an absent key,
            // which leaves the field untouched. Example: mapOf("totalSubscriber" to null) sets it
            // to null.
            totalSubscriber = map["totalSubscriber"] as Int?
        }
        if (map.containsKey("createdAt") && excludeFields?.contains("createdAt") != true) {
            createdAt = map["createdAt"] as Long?
        }
        if (map.containsKey("pinnedPostId") && excludeFields?.contains("pinnedPostId") != true) {
            pinnedPostId = map["pinnedPostId"] as Long?
        }
        if (map.containsKey("isSubscribe") && excludeFields?.contains("isSubscribe") != true) {
            isSubscribe = map["isSubscribe"] as Boolean?
        }
        if (map.containsKey("stringOfTags") && excludeFields?.contains("stringOfTags") != true) {
            stringOfTags = map["stringOfTags"] as String?
        }
        if (map.containsKey("stringOfCategoryIds") && excludeFields?.contains("stringOfCategoryIds") != true) {
            stringOfCategoryIds = map["stringOfCategoryIds"] as String?
        }
        if (map.containsKey("featured") && excludeFields?.contains("featured") != true) {
            featured = map["featured"] as Int?
        }
        if (map.containsKey("suggested") && excludeFields?.contains("suggested") != true) {
            suggested = map["suggested"] as Int?
        }
        if (map.containsKey("isRegisterNoti") && excludeFields?.contains("isRegisterNoti") != true) {
            isRegisterNoti = map["isRegisterNoti"] as Boolean?
        }
        if (map.containsKey("verified") && excludeFields?.contains("verified") != true) {
            verified = map["verified"] as Int?
        }
        if (map.containsKey("lastUpdatedTime") && excludeFields?.contains("lastUpdatedTime") != true) {
            lastUpdatedTime = map["lastUpdatedTime"] as Int?
        }
    }

    /**
     * Reverses toMap. Every value that toMap produces has the declared type of its field, so
     * loadMap(toMap()) restores all 26 fields without a cast failure.
     */
    open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("channelId") && excludeFields?.contains("channelId") != true) {
            channelId = map["channelId"] as Long
        }
        if (map.containsKey("ownerId") && excludeFields?.contains("ownerId") != true) {
            ownerId = map["ownerId"] as Long
        }
        if (map.containsKey("name") && excludeFields?.contains("name") != true) {
            name = map["name"] as String?
        }
        if (map.containsKey("avatar") && excludeFields?.contains("avatar") != true) {
            avatar = map["avatar"] as String?
        }
        if (map.containsKey("avatarId") && excludeFields?.contains("avatarId") != true) {
            avatarId = map["avatarId"] as Long?
        }
        if (map.containsKey("avatarUuid") && excludeFields?.contains("avatarUuid") != true) {
            avatarUuid = map["avatarUuid"] as String?
        }
        if (map.containsKey("coverImage") && excludeFields?.contains("coverImage") != true) {
            coverImage = map["coverImage"] as String?
        }
        if (map.containsKey("layoutType") && excludeFields?.contains("layoutType") != true) {
            layoutType = map["layoutType"] as String?
        }
        if (map.containsKey("coverUuid") && excludeFields?.contains("coverUuid") != true) {
            coverUuid = map["coverUuid"] as String?
        }
        if (map.containsKey("language") && excludeFields?.contains("language") != true) {
            language = map["language"] as String?
        }
        if (map.containsKey("description") && excludeFields?.contains("description") != true) {
            description = map["description"] as String?
        }
        if (map.containsKey("website") && excludeFields?.contains("website") != true) {
            website = map["website"] as String?
        }
        if (map.containsKey("phone") && excludeFields?.contains("phone") != true) {
            phone = map["phone"] as String?
        }
        if (map.containsKey("email") && excludeFields?.contains("email") != true) {
            email = map["email"] as String?
        }
        if (map.containsKey("address") && excludeFields?.contains("address") != true) {
            address = map["address"] as String?
        }
        if (map.containsKey("totalSubscriber") && excludeFields?.contains("totalSubscriber") != true) {
            totalSubscriber = map["totalSubscriber"] as Int?
        }
        if (map.containsKey("createdAt") && excludeFields?.contains("createdAt") != true) {
            createdAt = map["createdAt"] as Long?
        }
        if (map.containsKey("pinnedPostId") && excludeFields?.contains("pinnedPostId") != true) {
            pinnedPostId = map["pinnedPostId"] as Long?
        }
        if (map.containsKey("isSubscribe") && excludeFields?.contains("isSubscribe") != true) {
            isSubscribe = map["isSubscribe"] as Boolean?
        }
        if (map.containsKey("stringOfTags") && excludeFields?.contains("stringOfTags") != true) {
            stringOfTags = map["stringOfTags"] as String?
        }
        if (map.containsKey("stringOfCategoryIds") && excludeFields?.contains("stringOfCategoryIds") != true) {
            stringOfCategoryIds = map["stringOfCategoryIds"] as String?
        }
        if (map.containsKey("featured") && excludeFields?.contains("featured") != true) {
            featured = map["featured"] as Int?
        }
        if (map.containsKey("suggested") && excludeFields?.contains("suggested") != true) {
            suggested = map["suggested"] as Int?
        }
        if (map.containsKey("isRegisterNoti") && excludeFields?.contains("isRegisterNoti") != true) {
            isRegisterNoti = map["isRegisterNoti"] as Boolean?
        }
        if (map.containsKey("verified") && excludeFields?.contains("verified") != true) {
            verified = map["verified"] as Int?
        }
        if (map.containsKey("lastUpdatedTime") && excludeFields?.contains("lastUpdatedTime") != true) {
            lastUpdatedTime = map["lastUpdatedTime"] as Int?
        }
    }

    /**
     * Passes null for excludeFields, so every key present in jo is loaded.
     */
    open fun loadJson(jo: JsonObject) {
        loadJson(jo, null)
    }

    /**
     * The excludeFields list is checked after the key test and only skips assignment. An excluded
     * key that is present is still neither read nor validated, so a malformed value under an
     * excluded key cannot throw.
     */
    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        if (JsonUtils.has(jo, "channelId") && excludeFields?.contains("channelId") != true) {
            channelId = jo.get("channelId").asLong
        }
        if (JsonUtils.has(jo, "ownerId") && excludeFields?.contains("ownerId") != true) {
            ownerId = jo.get("ownerId").asLong
        }
        if (JsonUtils.has(jo, "name") && excludeFields?.contains("name") != true) {
            name = jo.get("name")?.asString
        }
        if (JsonUtils.has(jo, "avatar") && excludeFields?.contains("avatar") != true) {
            avatar = jo.get("avatar")?.asString
        }
        if (JsonUtils.has(jo, "avatarId") && excludeFields?.contains("avatarId") != true) {
            avatarId = jo.get("avatarId")?.asLong
        }
        if (JsonUtils.has(jo, "avatarUuid") && excludeFields?.contains("avatarUuid") != true) {
            avatarUuid = jo.get("avatarUuid")?.asString
        }
        if (JsonUtils.has(jo, "coverImage") && excludeFields?.contains("coverImage") != true) {
            coverImage = jo.get("coverImage")?.asString
        }
        if (JsonUtils.has(jo, "layoutType") && excludeFields?.contains("layoutType") != true) {
            layoutType = jo.get("layoutType")?.asString
        }
        if (JsonUtils.has(jo, "coverUuid") && excludeFields?.contains("coverUuid") != true) {
            coverUuid = jo.get("coverUuid")?.asString
        }
        if (JsonUtils.has(jo, "language") && excludeFields?.contains("language") != true) {
            language = jo.get("language")?.asString
        }
        if (JsonUtils.has(jo, "description") && excludeFields?.contains("description") != true) {
            description = jo.get("description")?.asString
        }
        if (JsonUtils.has(jo, "website") && excludeFields?.contains("website") != true) {
            website = jo.get("website")?.asString
        }
        if (JsonUtils.has(jo, "phone") && excludeFields?.contains("phone") != true) {
            phone = jo.get("phone")?.asString
        }
        if (JsonUtils.has(jo, "email") && excludeFields?.contains("email") != true) {
            email = jo.get("email")?.asString
        }
        if (JsonUtils.has(jo, "address") && excludeFields?.contains("address") != true) {
            address = jo.get("address")?.asString
        }
        if (JsonUtils.has(jo, "totalSubscriber") && excludeFields?.contains("totalSubscriber") != true) {
            totalSubscriber = jo.get("totalSubscriber")?.asInt
        }
        if (JsonUtils.has(jo, "createdAt") && excludeFields?.contains("createdAt") != true) {
            createdAt = jo.get("createdAt")?.asLong
        }
        if (JsonUtils.has(jo, "pinnedPostId") && excludeFields?.contains("pinnedPostId") != true) {
            pinnedPostId = jo.get("pinnedPostId")?.asLong
        }
        if (JsonUtils.has(jo, "isSubscribe") && excludeFields?.contains("isSubscribe") != true) {
            isSubscribe = jo.get("isSubscribe")?.asBoolean
        }
        if (JsonUtils.has(jo, "stringOfTags") && excludeFields?.contains("stringOfTags") != true) {
            stringOfTags = jo.get("stringOfTags")?.asString
        }
        if (JsonUtils.has(jo, "stringOfCategoryIds") && excludeFields?.contains("stringOfCategoryIds") != true) {
            stringOfCategoryIds = jo.get("stringOfCategoryIds")?.asString
        }
        if (JsonUtils.has(jo, "featured") && excludeFields?.contains("featured") != true) {
            featured = jo.get("featured")?.asInt
        }
        if (JsonUtils.has(jo, "suggested") && excludeFields?.contains("suggested") != true) {
            suggested = jo.get("suggested")?.asInt
        }
        if (JsonUtils.has(jo, "isRegisterNoti") && excludeFields?.contains("isRegisterNoti") != true) {
            isRegisterNoti = jo.get("isRegisterNoti")?.asBoolean
        }
        if (JsonUtils.has(jo, "verified") && excludeFields?.contains("verified") != true) {
            verified = jo.get("verified")?.asInt
        }
        if (JsonUtils.has(jo, "lastUpdatedTime") && excludeFields?.contains("lastUpdatedTime") != true) {
            lastUpdatedTime = jo.get("lastUpdatedTime")?.asInt
        }
    }

    /**
     * Writes this object as an upsert keyed by channelId. The existence check and the write both
     * use the db taken inside the lock.
     */
    open fun save() {
        val channelDao = dao
        // The clock starts before the lock is taken, so the measured duration includes time spent
        // waiting for writeLock as well as the database work.
        val startTime = System.currentTimeMillis()
        synchronized(channelDao.writeLock) {
            val db = channelDao.getWritableDb()
            // The existence check and the write run inside the same writeLock block, so another
            // writer that synchronizes on this lock cannot add or remove the row between them. An
            // existing row goes through update(channel, db) and a new one through insertChannel
            // with sync false.
            if(channelDao.existsByChannelId(this, db)) {
                channelDao.update(this, db)
            } else {
                channelDao.insertChannel(this, db, false)
            }  
            // This is elapsed wall-clock milliseconds since before the lock. Only durations over
            // 500 are logged; a save that takes exactly 500 ms stays silent.
            val length = System.currentTimeMillis() - startTime
            if (length > 500) { 
                // The message uses toString, so it shows the runtime class, the hash code and
                // channelId, for example "save(DbChannel@1234(channelId=42)): Duration = 730ms".
                // The log call runs while writeLock is still held.
                android.util.Log.w("DbChannelDao", "save(${this}): Duration = ${length}ms")
            }
        }
    }

    /**
     * Has the same body as toJson but is not open, so subclasses cannot change it. channelId and
     * ownerId are always written unless excluded, and any other field is written only when
     * non-null, so a null field produces no key rather than a JSON null.
     */
    fun toDartJson(excludeFields: List<String>? = null): JsonObject {
        val jo = JsonObject()
        // Because a null field gets no key, feeding this output back into loadJson leaves such
        // fields unchanged on the target instead of clearing them.
        if (excludeFields?.contains("channelId") != true) {
            jo.addProperty("channelId", this.channelId)
        }
        if (excludeFields?.contains("ownerId") != true) {
            jo.addProperty("ownerId", this.ownerId)
        }
        // Gson's addProperty keeps the Kotlin type, so String, Long, Int and Boolean fields become
        // string, number and boolean primitives that the loaders read back with the matching asX
        // call.
        if (this.name != null && excludeFields?.contains("name") != true) {
            jo.addProperty("name", this.name)
        }
        if (this.avatar != null && excludeFields?.contains("avatar") != true) {
            jo.addProperty("avatar", this.avatar)
        }
        if (this.avatarId != null && excludeFields?.contains("avatarId") != true) {
            jo.addProperty("avatarId", this.avatarId)
        }
        if (this.avatarUuid != null && excludeFields?.contains("avatarUuid") != true) {
            jo.addProperty("avatarUuid", this.avatarUuid)
        }
        if (this.coverImage != null && excludeFields?.contains("coverImage") != true) {
            jo.addProperty("coverImage", this.coverImage)
        }
        if (this.layoutType != null && excludeFields?.contains("layoutType") != true) {
            jo.addProperty("layoutType", this.layoutType)
        }
        if (this.coverUuid != null && excludeFields?.contains("coverUuid") != true) {
            jo.addProperty("coverUuid", this.coverUuid)
        }
        if (this.language != null && excludeFields?.contains("language") != true) {
            jo.addProperty("language", this.language)
        }
        if (this.description != null && excludeFields?.contains("description") != true) {
            jo.addProperty("description", this.description)
        }
        if (this.website != null && excludeFields?.contains("website") != true) {
            jo.addProperty("website", this.website)
        }
        if (this.phone != null && excludeFields?.contains("phone") != true) {
            jo.addProperty("phone", this.phone)
        }
        if (this.email != null && excludeFields?.contains("email") != true) {
            jo.addProperty("email", this.email)
        }
        if (this.address != null && excludeFields?.contains("address") != true) {
            jo.addProperty("address", this.address)
        }
        if (this.totalSubscriber != null && excludeFields?.contains("totalSubscriber") != true) {
            jo.addProperty("totalSubscriber", this.totalSubscriber)
        }
        if (this.createdAt != null && excludeFields?.contains("createdAt") != true) {
            jo.addProperty("createdAt", this.createdAt)
        }
        if (this.pinnedPostId != null && excludeFields?.contains("pinnedPostId") != true) {
            jo.addProperty("pinnedPostId", this.pinnedPostId)
        }
        if (this.isSubscribe != null && excludeFields?.contains("isSubscribe") != true) {
            jo.addProperty("isSubscribe", this.isSubscribe)
        }
        if (this.stringOfTags != null && excludeFields?.contains("stringOfTags") != true) {
            jo.addProperty("stringOfTags", this.stringOfTags)
        }
        if (this.stringOfCategoryIds != null && excludeFields?.contains("stringOfCategoryIds") != true) {
            jo.addProperty("stringOfCategoryIds", this.stringOfCategoryIds)
        }
        if (this.featured != null && excludeFields?.contains("featured") != true) {
            jo.addProperty("featured", this.featured)
        }
        if (this.suggested != null && excludeFields?.contains("suggested") != true) {
            jo.addProperty("suggested", this.suggested)
        }
        if (this.isRegisterNoti != null && excludeFields?.contains("isRegisterNoti") != true) {
            jo.addProperty("isRegisterNoti", this.isRegisterNoti)
        }
        if (this.verified != null && excludeFields?.contains("verified") != true) {
            jo.addProperty("verified", this.verified)
        }
        if (this.lastUpdatedTime != null && excludeFields?.contains("lastUpdatedTime") != true) {
            jo.addProperty("lastUpdatedTime", this.lastUpdatedTime)
        }
        return jo
    }

    /**
     * Has the same body as toMap. The result is a LinkedHashMap from mutableMapOf, so keys come
     * out in declaration order. Unlike the JSON writers, this always includes a nullable field, as
     * a null entry, unless it is excluded.
     */
    open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val jo = mutableMapOf<String, Any?>()
        if (excludeFields?.contains("channelId") != true) {
            jo["channelId"] = this.channelId
        }
        if (excludeFields?.contains("ownerId") != true) {
            jo["ownerId"] = this.ownerId
        }
        // Writing null entries means loadDartMap on this output clears a field on the target,
        // while the JSON round trip leaves it alone.
        if (excludeFields?.contains("name") != true) {
            jo["name"] = this.name
        }
        if (excludeFields?.contains("avatar") != true) {
            jo["avatar"] = this.avatar
        }
        if (excludeFields?.contains("avatarId") != true) {
            jo["avatarId"] = this.avatarId
        }
        if (excludeFields?.contains("avatarUuid") != true) {
            jo["avatarUuid"] = this.avatarUuid
        }
        if (excludeFields?.contains("coverImage") != true) {
            jo["coverImage"] = this.coverImage
        }
        if (excludeFields?.contains("layoutType") != true) {
            jo["layoutType"] = this.layoutType
        }
        if (excludeFields?.contains("coverUuid") != true) {
            jo["coverUuid"] = this.coverUuid
        }
        if (excludeFields?.contains("language") != true) {
            jo["language"] = this.language
        }
        if (excludeFields?.contains("description") != true) {
            jo["description"] = this.description
        }
        if (excludeFields?.contains("website") != true) {
            jo["website"] = this.website
        }
        if (excludeFields?.contains("phone") != true) {
            jo["phone"] = this.phone
        }
        if (excludeFields?.contains("email") != true) {
            jo["email"] = this.email
        }
        if (excludeFields?.contains("address") != true) {
            jo["address"] = this.address
        }
        if (excludeFields?.contains("totalSubscriber") != true) {
            jo["totalSubscriber"] = this.totalSubscriber
        }
        if (excludeFields?.contains("createdAt") != true) {
            jo["createdAt"] = this.createdAt
        }
        if (excludeFields?.contains("pinnedPostId") != true) {
            jo["pinnedPostId"] = this.pinnedPostId
        }
        if (excludeFields?.contains("isSubscribe") != true) {
            jo["isSubscribe"] = this.isSubscribe
        }
        if (excludeFields?.contains("stringOfTags") != true) {
            jo["stringOfTags"] = this.stringOfTags
        }
        if (excludeFields?.contains("stringOfCategoryIds") != true) {
            jo["stringOfCategoryIds"] = this.stringOfCategoryIds
        }
        if (excludeFields?.contains("featured") != true) {
            jo["featured"] = this.featured
        }
        if (excludeFields?.contains("suggested") != true) {
            jo["suggested"] = this.suggested
        }
        if (excludeFields?.contains("isRegisterNoti") != true) {
            jo["isRegisterNoti"] = this.isRegisterNoti
        }
        if (excludeFields?.contains("verified") != true) {
            jo["verified"] = this.verified
        }
        if (excludeFields?.contains("lastUpdatedTime") != true) {
            jo["lastUpdatedTime"] = this.lastUpdatedTime
        }
        return jo
    }

    /**
     * Overrides BaseModel's toJson, so callers that work with BaseModel reach this body. Its
     * output has the same shape as toDartJson's, and null fields are omitted.
     */
    override fun toJson(excludeFields: List<String>?): JsonObject {
        val jo = JsonObject()
        if (excludeFields?.contains("channelId") != true) {
            jo.addProperty("channelId", this.channelId)
        }
        if (excludeFields?.contains("ownerId") != true) {
            jo.addProperty("ownerId", this.ownerId)
        }
        if (this.name != null && excludeFields?.contains("name") != true) {
            jo.addProperty("name", this.name)
        }
        if (this.avatar != null && excludeFields?.contains("avatar") != true) {
            jo.addProperty("avatar", this.avatar)
        }
        if (this.avatarId != null && excludeFields?.contains("avatarId") != true) {
            jo.addProperty("avatarId", this.avatarId)
        }
        if (this.avatarUuid != null && excludeFields?.contains("avatarUuid") != true) {
            jo.addProperty("avatarUuid", this.avatarUuid)
        }
        if (this.coverImage != null && excludeFields?.contains("coverImage") != true) {
            jo.addProperty("coverImage", this.coverImage)
        }
        if (this.layoutType != null && excludeFields?.contains("layoutType") != true) {
            jo.addProperty("layoutType", this.layoutType)
        }
        if (this.coverUuid != null && excludeFields?.contains("coverUuid") != true) {
            jo.addProperty("coverUuid", this.coverUuid)
        }
        if (this.language != null && excludeFields?.contains("language") != true) {
            jo.addProperty("language", this.language)
        }
        if (this.description != null && excludeFields?.contains("description") != true) {
            jo.addProperty("description", this.description)
        }
        if (this.website != null && excludeFields?.contains("website") != true) {
            jo.addProperty("website", this.website)
        }
        if (this.phone != null && excludeFields?.contains("phone") != true) {
            jo.addProperty("phone", this.phone)
        }
        if (this.email != null && excludeFields?.contains("email") != true) {
            jo.addProperty("email", this.email)
        }
        if (this.address != null && excludeFields?.contains("address") != true) {
            jo.addProperty("address", this.address)
        }
        if (this.totalSubscriber != null && excludeFields?.contains("totalSubscriber") != true) {
            jo.addProperty("totalSubscriber", this.totalSubscriber)
        }
        if (this.createdAt != null && excludeFields?.contains("createdAt") != true) {
            jo.addProperty("createdAt", this.createdAt)
        }
        if (this.pinnedPostId != null && excludeFields?.contains("pinnedPostId") != true) {
            jo.addProperty("pinnedPostId", this.pinnedPostId)
        }
        if (this.isSubscribe != null && excludeFields?.contains("isSubscribe") != true) {
            jo.addProperty("isSubscribe", this.isSubscribe)
        }
        if (this.stringOfTags != null && excludeFields?.contains("stringOfTags") != true) {
            jo.addProperty("stringOfTags", this.stringOfTags)
        }
        if (this.stringOfCategoryIds != null && excludeFields?.contains("stringOfCategoryIds") != true) {
            jo.addProperty("stringOfCategoryIds", this.stringOfCategoryIds)
        }
        if (this.featured != null && excludeFields?.contains("featured") != true) {
            jo.addProperty("featured", this.featured)
        }
        if (this.suggested != null && excludeFields?.contains("suggested") != true) {
            jo.addProperty("suggested", this.suggested)
        }
        if (this.isRegisterNoti != null && excludeFields?.contains("isRegisterNoti") != true) {
            jo.addProperty("isRegisterNoti", this.isRegisterNoti)
        }
        if (this.verified != null && excludeFields?.contains("verified") != true) {
            jo.addProperty("verified", this.verified)
        }
        if (this.lastUpdatedTime != null && excludeFields?.contains("lastUpdatedTime") != true) {
            jo.addProperty("lastUpdatedTime", this.lastUpdatedTime)
        }
        return jo
    }

    /**
     * Example: a channel with channelId 42 and only name set yields 26 entries, 24 of them null.
     * Passing listOf("phone") yields 25 entries.
     */
    open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val jo = mutableMapOf<String, Any?>()
        if (excludeFields?.contains("channelId") != true) {
            jo["channelId"] = this.channelId
        }
        if (excludeFields?.contains("ownerId") != true) {
            jo["ownerId"] = this.ownerId
        }
        if (excludeFields?.contains("name") != true) {
            jo["name"] = this.name
        }
        if (excludeFields?.contains("avatar") != true) {
            jo["avatar"] = this.avatar
        }
        if (excludeFields?.contains("avatarId") != true) {
            jo["avatarId"] = this.avatarId
        }
        if (excludeFields?.contains("avatarUuid") != true) {
            jo["avatarUuid"] = this.avatarUuid
        }
        if (excludeFields?.contains("coverImage") != true) {
            jo["coverImage"] = this.coverImage
        }
        if (excludeFields?.contains("layoutType") != true) {
            jo["layoutType"] = this.layoutType
        }
        if (excludeFields?.contains("coverUuid") != true) {
            jo["coverUuid"] = this.coverUuid
        }
        if (excludeFields?.contains("language") != true) {
            jo["language"] = this.language
        }
        if (excludeFields?.contains("description") != true) {
            jo["description"] = this.description
        }
        if (excludeFields?.contains("website") != true) {
            jo["website"] = this.website
        }
        if (excludeFields?.contains("phone") != true) {
            jo["phone"] = this.phone
        }
        if (excludeFields?.contains("email") != true) {
            jo["email"] = this.email
        }
        if (excludeFields?.contains("address") != true) {
            jo["address"] = this.address
        }
        if (excludeFields?.contains("totalSubscriber") != true) {
            jo["totalSubscriber"] = this.totalSubscriber
        }
        if (excludeFields?.contains("createdAt") != true) {
            jo["createdAt"] = this.createdAt
        }
        if (excludeFields?.contains("pinnedPostId") != true) {
            jo["pinnedPostId"] = this.pinnedPostId
        }
        if (excludeFields?.contains("isSubscribe") != true) {
            jo["isSubscribe"] = this.isSubscribe
        }
        if (excludeFields?.contains("stringOfTags") != true) {
            jo["stringOfTags"] = this.stringOfTags
        }
        if (excludeFields?.contains("stringOfCategoryIds") != true) {
            jo["stringOfCategoryIds"] = this.stringOfCategoryIds
        }
        if (excludeFields?.contains("featured") != true) {
            jo["featured"] = this.featured
        }
        if (excludeFields?.contains("suggested") != true) {
            jo["suggested"] = this.suggested
        }
        if (excludeFields?.contains("isRegisterNoti") != true) {
            jo["isRegisterNoti"] = this.isRegisterNoti
        }
        if (excludeFields?.contains("verified") != true) {
            jo["verified"] = this.verified
        }
        if (excludeFields?.contains("lastUpdatedTime") != true) {
            jo["lastUpdatedTime"] = this.lastUpdatedTime
        }
        return jo
    }

    
    /**
     * This uses the runtime class's simple name, so a subclass instance prints its own class name,
     * followed by the hash code and the key only.
     */
    override fun toString(): String {
        return "${this::class.java.simpleName}@${this.hashCode()}(channelId=${this.channelId})"
    }

    /**
     * When no row matches channelId, the outcome is left to ChannelDao.update; save is the method
     * that chooses between update and insert.
     */
    open fun update() {
            // This calls dao.update directly, with no existence check and without taking writeLock
            // in this method; save wraps the same call in both.
            dao.update(this)
        }

        /**
         * The factories below go through BaseModel.modelFactory and fall back to a plain DbChannel
         * when it returns null. The list builders drop entries whose conversion throws.
         */
        companion object {
            /** A plain DbChannel holding a copy of every field of source. */
            @JvmStatic
            fun provide(source: DbChannel): DbChannel = DbChannel().also { it.copyFrom(source) }

        /**
         * Builds an instance from JSON with the same absent-key rules as loadJson, so keys missing
         * from jo keep the defaults of channelId 0, ownerId 0 and nulls. The cast to T is
         * unchecked, as in clone.
         */
        fun <T : DbChannel> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
            val ob = BaseModel.modelFactory(DbChannel::class.java) {
                val channel = DbChannel()
                channel.loadJson(jo, excludeFields)
                channel
            } ?: DbChannel()
            // Loading again onto whatever the factory returned guarantees the result holds jo's
            // values even when the factory ignored the lambda. Running the same load twice stores
            // the same values, though each setter may notify twice.
            ob.loadJson(jo, excludeFields)
            return ob as T
        }
        /**
         * Mirrors fromJson but uses loadMap, so the map's values must already have the exact
         * property types, for example a Long for channelId.
         */
        fun <T : DbChannel> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null): T {
            val ob = BaseModel.modelFactory(DbChannel::class.java) {
                val channel = DbChannel()
                channel.loadMap(map, excludeFields)
                channel
            } ?: DbChannel()
            ob.loadMap(map, excludeFields)
            return ob as T
        }

        /**
         * Converts each array element independently. A failing element is skipped, not fatal, so
         * the result can be shorter than the array. Example: in [ {…}, 5, {…} ] the 5 fails
         * asJsonObject with IllegalStateException, and two channels come back.
         */
        fun <T : DbChannel> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): List<T> {
            val list = mutableListOf<T>()
            // Order is kept: surviving elements appear in the list in their array order.
            jsonArray.forEach {
                try {
                    list.add(fromJson(it.asJsonObject, excludeFields))
                } catch (e: Exception) {
                    // The exception is only printed, so the caller gets no signal that an element
                    // was dropped other than a list shorter than the array.
                    e.printStackTrace()
                }
            }
            return list
        }
        /**
         * Has the same skip-on-failure rule as fromJsonArray. A map with channelId stored as an
         * Int throws ClassCastException inside loadMap and is left out, while the other maps are
         * still converted in order.
         */
        fun <T : DbChannel> fromMaps(maps: List<Map<String, Any?>>, excludeFields: List<String>? = null): List<T> {
            return maps.mapNotNull {
                try {
                    fromMap<T>(it, excludeFields)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Returning null here is what makes mapNotNull drop the failed map.
                    null
                }
            }
        }
    }

    

    

}
