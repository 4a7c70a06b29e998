/*
 * Holds one post row as a mutable model, and moves it between the Post table, Gson JsonObjects and
 * plain maps. Every property write goes through a setter that calls notifyChange with the property
 * name and its old and new values while isDataChangeNotificationEnabled is true. Bulk operations
 * such as copyFrom, loadJson and loadMap therefore report one change for each field they assign.
 * Two key schemes exist side by side: the Dart variants use the property names as keys, while
 * loadJson, loadMap, toJson and toMap use isLike, isShare, isView and props for four fields.
 * Persistence goes through the PostDao singleton, and delete and save hold its monitor around
 * their database work. The companion factories build instances through modelFactory and fall back
 * to a plain constructor when it yields null.
 */
package com.braravo.core.sqliteAutoGen.models

import android.util.Log
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.PostDao
import util.hasKey
import com.google.gson.JsonArray

/**
 * Constructor parameters only seed the backing fields. The property initializers below assign
 * those fields directly, so no notifyChange call happens during construction. Every parameter has
 * a default, which lets duplicate, createFromMap and createFromJson call DbPost() and then fill
 * the fields through the setters.
 */
class DbPost(
    postId: Long = 0L,
    userId: Long? = null,
    channelId: Long? = null,
    originalPostId: Long? = null,
    createdAt: Long = 0L,
    updatedAt: Long? = null,
    scope: String? = null,
    publishStatus: String? = null,
    text: String? = null,
    meta: String? = null,
    catIds: String? = null,
    tags: String? = null,
    seen: Boolean = false,
    isLiked: Boolean = false,
    isShared: Boolean = false,
    isViewed: Boolean = false,
    likes: Int = 0,
    shares: Int = 0,
    views: Int = 0,
    comments: Int = 0,
    isRepost: Boolean = false,
    additionalProps: String? = null,
    reach: Int? = null,
    shareBy: String? = null,
    isInNewsFeed: Boolean = false,
    isInDiscover: Boolean = false
) : BaseModel() {
    /**
     * Read by every setter at the moment of assignment. Set it to false before a bulk load to
     * assign fields silently, and restore it afterwards. It is a plain field with no
     * synchronization, so all threads that touch this instance share it.
     */
    var isDataChangeNotificationEnabled: Boolean = true

    /**
     * Identifies the row. delete binds it in its WHERE clause, toString prints it, and
     * isDataEqualTo compares nothing else.
     */
    var postId: Long = postId
        set(newValue) {
            // All 26 setters follow this pattern. The flag is checked on each write rather than
            // once per object, so toggling it between two assignments affects only the later one.
            // When the flag is off, only the store happens and no old value is captured.
            if (isDataChangeNotificationEnabled) {
                // The old value must be captured before the store, because afterwards field
                // already holds newValue.
                val oldValue = field
                field = newValue
                // Runs after the store, so a read of postId made during notifyChange sees the new
                // value. No equality check is made, so assigning the same value still notifies.
                notifyChange("postId", oldValue, newValue)
            } else
                field = newValue
        }

    /**
     * Nullable, so the JSON writers omit it when it is null, while the map writers store a null
     * entry under userId.
     */
    var userId: Long? = userId
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("userId", oldValue, newValue)
            } else
                field = newValue
        }

    var channelId: Long? = channelId
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("channelId", oldValue, newValue)
            } else
                field = newValue
        }

    var originalPostId: Long? = originalPostId
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("originalPostId", oldValue, newValue)
            } else
                field = newValue
        }

    /**
     * Non-nullable with default 0. toJson and toDartJson always emit it unless it is excluded, and
     * the map loaders throw if the map holds null or a non-Long under createdAt.
     */
    var createdAt: Long = createdAt
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("createdAt", oldValue, newValue)
            } else
                field = newValue
        }

    var updatedAt: Long? = updatedAt
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("updatedAt", oldValue, newValue)
            } else
                field = newValue
        }

    var scope: String? = scope
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("scope", oldValue, newValue)
            } else
                field = newValue
        }

    var publishStatus: String? = publishStatus
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("publishStatus", oldValue, newValue)
            } else
                field = newValue
        }

    var text: String? = text
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("text", oldValue, newValue)
            } else
                field = newValue
        }

    var meta: String? = meta
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("meta", oldValue, newValue)
            } else
                field = newValue
        }

    /**
     * copyFrom carries this field, but none of the load or to methods in this class read or write
     * a catIds key. It changes only through copyFrom, the constructor or direct assignment.
     */
    var catIds: String? = catIds
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("catIds", oldValue, newValue)
            } else
                field = newValue
        }

    var tags: String? = tags
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("tags", oldValue, newValue)
            } else
                field = newValue
        }

    var seen: Boolean = seen
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("seen", oldValue, newValue)
            } else
                field = newValue
        }

    /**
     * Serialized as isLiked by the Dart methods, but as isLike by toJson, toMap, loadJson and
     * loadMap. Exclusion lists always use the property name isLiked.
     */
    var isLiked: Boolean = isLiked
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("isLiked", oldValue, newValue)
            } else
                field = newValue
        }

    /**
     * Same naming split as isLiked: isShared in the Dart methods, isShare in the others.
     */
    var isShared: Boolean = isShared
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("isShared", oldValue, newValue)
            } else
                field = newValue
        }

    /**
     * Same split again: isViewed in the Dart methods, isView in toJson, toMap, loadJson and
     * loadMap.
     */
    var isViewed: Boolean = isViewed
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("isViewed", oldValue, newValue)
            } else
                field = newValue
        }

    /**
     * An Int. The map loaders cast with as Int, so a boxed Long such as 5L in the map throws
     * ClassCastException even though the number fits in an Int.
     */
    var likes: Int = likes
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("likes", oldValue, newValue)
            } else
                field = newValue
        }

    var shares: Int = shares
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("shares", oldValue, newValue)
            } else
                field = newValue
        }

    var views: Int = views
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("views", oldValue, newValue)
            } else
                field = newValue
        }

    var comments: Int = comments
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("comments", oldValue, newValue)
            } else
                field = newValue
        }

    var isRepost: Boolean = isRepost
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("isRepost", oldValue, newValue)
            } else
                field = newValue
        }

    /**
     * Written and read under the key props by toJson, toMap, loadJson and loadMap, and under
     * additionalProps by the Dart methods.
     */
    var additionalProps: String? = additionalProps
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("additionalProps", oldValue, newValue)
            } else
                field = newValue
        }

    /**
     * A nullable Int. The JSON writers add it only when it is non-null, and the map loaders cast
     * it with as Int?, so a null map value is accepted.
     */
    var reach: Int? = reach
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("reach", oldValue, newValue)
            } else
                field = newValue
        }

    /**
     * Like catIds, no load or to method here touches shareBy. Only copyFrom, the constructor and
     * direct assignment set it.
     */
    var shareBy: String? = shareBy
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("shareBy", oldValue, newValue)
            } else
                field = newValue
        }

    var isInNewsFeed: Boolean = isInNewsFeed
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("isInNewsFeed", oldValue, newValue)
            } else
                field = newValue
        }

    var isInDiscover: Boolean = isInDiscover
        set(newValue) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = newValue
                notifyChange("isInDiscover", oldValue, newValue)
            } else
                field = newValue
        }


    /**
     * Calls PostDao.getInstance() on every access. Each persistence method reads it once into a
     * local, so the same instance supplies both the monitor and the database.
     */
    val dao: PostDao
        get() {
            return PostDao.getInstance();
        }

    /**
     * Asks modelFactory for an instance, passing a lambda that builds a plain duplicate. Any
     * non-null result then gets copyFrom(this), so its fields match this object whatever the
     * factory produced. The cast to T is unchecked, so if a caller picks a subclass for T, a
     * mismatch surfaces only where the value is used as that subclass.
     */
    fun <T : DbPost> clone(): T {
        // The result is cast with as DbPost?, so a null passes through to the fallback below,
        // while a non-DbPost object would throw ClassCastException here.
        val clone = modelFactory(DbPost::class.java) { duplicate(this) } as DbPost?;
        // Runs only for a non-null instance and overwrites all 26 fields through the setters. With
        // notifications on, the clone emits a change for each field.
        clone?.copyFrom(this)
        return (clone ?: duplicate(this)) as T;
    }

    /**
     * Assigns through the setters in declaration order, so with notifications on, the target gets
     * one notifyChange per copied field. Names in excludeFields are property names. For example,
     * copyFrom(other, listOf("likes", "views")) copies 24 of the 26 fields and keeps this object's
     * likes and views. A null list and an empty list both copy everything.
     */
    fun copyFrom(other: DbPost, excludeFields: List<String>? = null) {
        
        // Each line tests the list separately, so a name that matches no property, such as
        // "isLike", excludes nothing.
        if (excludeFields == null || !excludeFields.contains("postId")) this.postId = other.postId
        if (excludeFields == null || !excludeFields.contains("userId")) this.userId = other.userId
        if (excludeFields == null || !excludeFields.contains("channelId")) this.channelId = other.channelId
        if (excludeFields == null || !excludeFields.contains("originalPostId")) this.originalPostId = other.originalPostId
        if (excludeFields == null || !excludeFields.contains("createdAt")) this.createdAt = other.createdAt
        if (excludeFields == null || !excludeFields.contains("updatedAt")) this.updatedAt = other.updatedAt
        if (excludeFields == null || !excludeFields.contains("scope")) this.scope = other.scope
        if (excludeFields == null || !excludeFields.contains("publishStatus")) this.publishStatus = other.publishStatus
        if (excludeFields == null || !excludeFields.contains("text")) this.text = other.text
        if (excludeFields == null || !excludeFields.contains("meta")) this.meta = other.meta
        if (excludeFields == null || !excludeFields.contains("catIds")) this.catIds = other.catIds
        if (excludeFields == null || !excludeFields.contains("tags")) this.tags = other.tags
        if (excludeFields == null || !excludeFields.contains("seen")) this.seen = other.seen
        if (excludeFields == null || !excludeFields.contains("isLiked")) this.isLiked = other.isLiked
        if (excludeFields == null || !excludeFields.contains("isShared")) this.isShared = other.isShared
        if (excludeFields == null || !excludeFields.contains("isViewed")) this.isViewed = other.isViewed
        if (excludeFields == null || !excludeFields.contains("likes")) this.likes = other.likes
        if (excludeFields == null || !excludeFields.contains("shares")) this.shares = other.shares
        if (excludeFields == null || !excludeFields.contains("views")) this.views = other.views
        if (excludeFields == null || !excludeFields.contains("comments")) this.comments = other.comments
        if (excludeFields == null || !excludeFields.contains("isRepost")) this.isRepost = other.isRepost
        if (excludeFields == null || !excludeFields.contains("additionalProps")) this.additionalProps = other.additionalProps
        if (excludeFields == null || !excludeFields.contains("reach")) this.reach = other.reach
        if (excludeFields == null || !excludeFields.contains("shareBy")) this.shareBy = other.shareBy
        if (excludeFields == null || !excludeFields.contains("isInNewsFeed")) this.isInNewsFeed = other.isInNewsFeed
        if (excludeFields == null || !excludeFields.contains("isInDiscover")) this.isInDiscover = other.isInDiscover
    
    }

    /**
     * Removes every Post row whose postId equals this object's postId, passed as a string bind
     * argument. The in-memory object keeps all its values. A post still at the default postId 0
     * removes any row stored with postId 0.
     */
    fun delete() {
        val dao = this.dao;
        // Holding dao.monitor keeps this statement from running between the exists check and the
        // write of a save that holds the same monitor.
        synchronized(dao.monitor) {
            dao.writableDatabase.execSQL(
                "DELETE FROM Post WHERE postId = ?",
                arrayOf(postId.toString())
            );
        }
    }

    /**
     * Unlike save, this calls dao.insert without first checking exists and without taking
     * dao.monitor here. It passes true as the third argument, where save passes false.
     */
    fun insert() {
        val dao = this.dao;
        dao.insert(this, dao.writableDatabase, true);
    }

    /**
     * Only postId is compared. Two posts with postId 7 but different text or likes count as equal
     * here, and a null other returns false.
     */
    fun isDataEqualTo(other: DbPost?): Boolean {
        if (other == null) return false;
        return true
                && (postId == other.postId)
        
    }

    /**
     * Reads keys named exactly like the properties, which is the scheme toDartJson writes. A field
     * is assigned only when its key is present and its property name is not in excludeFields.
     * Missing keys leave fields untouched, so this merges into the existing state rather than
     * resetting it. Assignments run in order through the setters, so an exception partway leaves
     * the earlier fields already changed.
     */
    fun loadDartJson(jo: JsonObject, excludeFields:List<String>? = null) {
        // Non-nullable targets (postId, createdAt, and the Boolean and Int fields) are read
        // without a safe call. Nullable targets use ?. and can end up set to null.
        if (jo.hasKey("postId") && (excludeFields == null || !excludeFields.contains("postId")) ) this.postId=jo.p("postId").i() // input is Long
        if (jo.hasKey("userId") && (excludeFields == null || !excludeFields.contains("userId")) ) this.userId= jo.p("userId")?.i() // input is Long
        if (jo.hasKey("channelId") && (excludeFields == null || !excludeFields.contains("channelId")) ) this.channelId= jo.p("channelId")?.i() // input is Long
        if (jo.hasKey("originalPostId") && (excludeFields == null || !excludeFields.contains("originalPostId")) ) this.originalPostId= jo.p("originalPostId")?.i() // input is Long
        if (jo.hasKey("createdAt") && (excludeFields == null || !excludeFields.contains("createdAt")) ) this.createdAt=jo.p("createdAt").i() // input is Long
        if (jo.hasKey("updatedAt") && (excludeFields == null || !excludeFields.contains("updatedAt")) ) this.updatedAt= jo.p("updatedAt")?.i() // input is Long
        if (jo.hasKey("scope") && (excludeFields == null || !excludeFields.contains("scope")) ) this.scope= jo.p("scope")?.j() // input is String
        if (jo.hasKey("publishStatus") && (excludeFields == null || !excludeFields.contains("publishStatus")) ) this.publishStatus= jo.p("publishStatus")?.j() // input is String
        if (jo.hasKey("text") && (excludeFields == null || !excludeFields.contains("text")) ) this.text= jo.p("text")?.j() // input is String
        if (jo.hasKey("meta") && (excludeFields == null || !excludeFields.contains("meta")) ) this.meta= jo.p("meta")?.j() // input is String
        if (jo.hasKey("tags") && (excludeFields == null || !excludeFields.contains("tags")) ) this.tags= jo.p("tags")?.j() // input is String
        if (jo.hasKey("seen") && (excludeFields == null || !excludeFields.contains("seen")) ) this.seen=jo.p("seen").b() // input is Bool
        if (jo.hasKey("isLiked") && (excludeFields == null || !excludeFields.contains("isLiked")) ) this.isLiked=jo.p("isLiked").b() // input is Bool
        if (jo.hasKey("isShared") && (excludeFields == null || !excludeFields.contains("isShared")) ) this.isShared=jo.p("isShared").b() // input is Bool
        if (jo.hasKey("isViewed") && (excludeFields == null || !excludeFields.contains("isViewed")) ) this.isViewed=jo.p("isViewed").b() // input is Bool
        if (jo.hasKey("likes") && (excludeFields == null || !excludeFields.contains("likes")) ) this.likes=jo.p("likes").e() // input is Int
        if (jo.hasKey("shares") && (excludeFields == null || !excludeFields.contains("shares")) ) this.shares=jo.p("shares").e() // input is Int
        if (jo.hasKey("views") && (excludeFields == null || !excludeFields.contains("views")) ) this.views=jo.p("views").e() // input is Int
        if (jo.hasKey("comments") && (excludeFields == null || !excludeFields.contains("comments")) ) this.comments=jo.p("comments").e() // input is Int
        if (jo.hasKey("isRepost") && (excludeFields == null || !excludeFields.contains("isRepost")) ) this.isRepost=jo.p("isRepost").b() // input is Bool
        if (jo.hasKey("additionalProps") && (excludeFields == null || !excludeFields.contains("additionalProps")) ) this.additionalProps= jo.p("additionalProps")?.j() // input is String
        if (jo.hasKey("reach") && (excludeFields == null || !excludeFields.contains("reach")) ) this.reach= jo.p("reach")?.e() // input is Int
        if (jo.hasKey("isInNewsFeed") && (excludeFields == null || !excludeFields.contains("isInNewsFeed")) ) this.isInNewsFeed=jo.p("isInNewsFeed").b() // input is Bool
        if (jo.hasKey("isInDiscover") && (excludeFields == null || !excludeFields.contains("isInDiscover")) ) this.isInDiscover=jo.p("isInDiscover").b() // input is Bool
    }

    /**
     * Map counterpart of loadDartJson, with the same keys and exclusion rule. Values are cast, not
     * converted: Long fields need a boxed Long, Int fields a boxed Int, and Boolean fields a
     * Boolean. A map from toDartMap satisfies this, but {"likes": 3L} throws at the likes line
     * after the earlier fields were already set.
     */
    fun loadDartMap(map: Map<String, Any?>, excludeFields:List<String>? = null) {
        // as Long on a null value throws, while the nullable fields below use as Long? and accept
        // null.
        if (map.containsKey("postId") && (excludeFields == null || !excludeFields.contains("postId")) ) this.postId= map["postId"] as Long // input is Long
        if (map.containsKey("userId") && (excludeFields == null || !excludeFields.contains("userId")) ) this.userId= map["userId"] as Long? // input is Long
        if (map.containsKey("channelId") && (excludeFields == null || !excludeFields.contains("channelId")) ) this.channelId= map["channelId"] as Long? // input is Long
        if (map.containsKey("originalPostId") && (excludeFields == null || !excludeFields.contains("originalPostId")) ) this.originalPostId= map["originalPostId"] as Long? // input is Long
        if (map.containsKey("createdAt") && (excludeFields == null || !excludeFields.contains("createdAt")) ) this.createdAt= map["createdAt"] as Long // input is Long
        if (map.containsKey("updatedAt") && (excludeFields == null || !excludeFields.contains("updatedAt")) ) this.updatedAt= map["updatedAt"] as Long? // input is Long
        if (map.containsKey("scope") && (excludeFields == null || !excludeFields.contains("scope")) ) this.scope= map["scope"] as String? // input is String
        if (map.containsKey("publishStatus") && (excludeFields == null || !excludeFields.contains("publishStatus")) ) this.publishStatus= map["publishStatus"] as String? // input is String
        if (map.containsKey("text") && (excludeFields == null || !excludeFields.contains("text")) ) this.text= map["text"] as String? // input is String
        if (map.containsKey("meta") && (excludeFields == null || !excludeFields.contains("meta")) ) this.meta= map["meta"] as String? // input is String
        if (map.containsKey("tags") && (excludeFields == null || !excludeFields.contains("tags")) ) this.tags= map["tags"] as String? // input is String
        if (map.containsKey("seen") && (excludeFields == null || !excludeFields.contains("seen")) ) this.seen= map["seen"] as Boolean // input is Bool
        if (map.containsKey("isLiked") && (excludeFields == null || !excludeFields.contains("isLiked")) ) this.isLiked= map["isLiked"] as Boolean // input is Bool
        if (map.containsKey("isShared") && (excludeFields == null || !excludeFields.contains("isShared")) ) this.isShared= map["isShared"] as Boolean // input is Bool
        if (map.containsKey("isViewed") && (excludeFields == null || !excludeFields.contains("isViewed")) ) this.isViewed= map["isViewed"] as Boolean // input is Bool
        if (map.containsKey("likes") && (excludeFields == null || !excludeFields.contains("likes")) ) this.likes= map["likes"] as Int // input is Int
        if (map.containsKey("shares") && (excludeFields == null || !excludeFields.contains("shares")) ) this.shares= map["shares"] as Int // input is Int
        if (map.containsKey("views") && (excludeFields == null || !excludeFields.contains("views")) ) this.views= map["views"] as Int // input is Int
        if (map.containsKey("comments") && (excludeFields == null || !excludeFields.contains("comments")) ) this.comments= map["comments"] as Int // input is Int
        if (map.containsKey("isRepost") && (excludeFields == null || !excludeFields.contains("isRepost")) ) this.isRepost= map["isRepost"] as Boolean // input is Bool
        if (map.containsKey("additionalProps") && (excludeFields == null || !excludeFields.contains("additionalProps")) ) this.additionalProps= map["additionalProps"] as String? // input is String
        if (map.containsKey("reach") && (excludeFields == null || !excludeFields.contains("reach")) ) this.reach= map["reach"] as Int? // input is Int
        if (map.containsKey("isInNewsFeed") && (excludeFields == null || !excludeFields.contains("isInNewsFeed")) ) this.isInNewsFeed= map["isInNewsFeed"] as Boolean // input is Bool
        if (map.containsKey("isInDiscover") && (excludeFields == null || !excludeFields.contains("isInDiscover")) ) this.isInDiscover= map["isInDiscover"] as Boolean // input is Bool
    }

    /**
     * Loads with no exclusions, so every key that the two-argument overload knows is read.
     */
    fun loadJson(jo:JsonObject){
        loadJson(jo,null)
    }
    /**
     * Reads the scheme toJson writes: isLike, isShare, isView and props instead of the property
     * names, while excludeFields still names properties. For example, loadJson(jo,
     * listOf("isLiked")) ignores an isLike key in jo. A jo that holds an isLiked key is not read
     * for that field at all.
     */
    fun loadJson(jo: JsonObject, excludeFields:List<String>?) {
        if (jo.hasKey("postId") && (excludeFields == null || !excludeFields.contains("postId")) ) this.postId = jo.p("postId").i() // input is Long
        if (jo.hasKey("userId") && (excludeFields == null || !excludeFields.contains("userId")) ) this.userId= jo.p("userId")?.i() // input is Long
        if (jo.hasKey("channelId") && (excludeFields == null || !excludeFields.contains("channelId")) ) this.channelId= jo.p("channelId")?.i() // input is Long
        if (jo.hasKey("originalPostId") && (excludeFields == null || !excludeFields.contains("originalPostId")) ) this.originalPostId= jo.p("originalPostId")?.i() // input is Long
        if (jo.hasKey("createdAt") && (excludeFields == null || !excludeFields.contains("createdAt")) ) this.createdAt= jo.p("createdAt").i() // input is Long
        if (jo.hasKey("updatedAt") && (excludeFields == null || !excludeFields.contains("updatedAt")) ) this.updatedAt= jo.p("updatedAt")?.i() // input is Long
        if (jo.hasKey("scope") && (excludeFields == null || !excludeFields.contains("scope")) ) this.scope= jo.p("scope")?.j() // input is String
        if (jo.hasKey("publishStatus") && (excludeFields == null || !excludeFields.contains("publishStatus")) ) this.publishStatus= jo.p("publishStatus")?.j() // input is String
        if (jo.hasKey("text") && (excludeFields == null || !excludeFields.contains("text")) ) this.text= jo.p("text")?.j() // input is String
        if (jo.hasKey("meta") && (excludeFields == null || !excludeFields.contains("meta")) ) this.meta= jo.p("meta")?.j() // input is String
        if (jo.hasKey("tags") && (excludeFields == null || !excludeFields.contains("tags")) ) this.tags= jo.p("tags")?.j() // input is String
        if (jo.hasKey("seen") && (excludeFields == null || !excludeFields.contains("seen")) ) this.seen= jo.p("seen").b() // input is Bool
        // The JSON key is isLike, but the exclusion check looks for isLiked.
        if (jo.hasKey("isLike") && (excludeFields == null || !excludeFields.contains("isLiked")) ) this.isLiked= jo.p("isLike").b() // input is Bool
        if (jo.hasKey("isShare") && (excludeFields == null || !excludeFields.contains("isShared")) ) this.isShared= jo.p("isShare").b() // input is Bool
        if (jo.hasKey("isView") && (excludeFields == null || !excludeFields.contains("isViewed")) ) this.isViewed= jo.p("isView").b() // input is Bool
        if (jo.hasKey("likes") && (excludeFields == null || !excludeFields.contains("likes")) ) this.likes= jo.p("likes").e() // input is Int
        if (jo.hasKey("shares") && (excludeFields == null || !excludeFields.contains("shares")) ) this.shares= jo.p("shares").e() // input is Int
        if (jo.hasKey("views") && (excludeFields == null || !excludeFields.contains("views")) ) this.views= jo.p("views").e() // input is Int
        if (jo.hasKey("comments") && (excludeFields == null || !excludeFields.contains("comments")) ) this.comments= jo.p("comments").e() // input is Int
        if (jo.hasKey("isRepost") && (excludeFields == null || !excludeFields.contains("isRepost")) ) this.isRepost= jo.p("isRepost").b() // input is Bool
        // The key props fills additionalProps. Excluding "props" has no effect; "additionalProps"
        // must be listed instead.
        if (jo.hasKey("props") && (excludeFields == null || !excludeFields.contains("additionalProps")) ) this.additionalProps= jo.p("props")?.j() // input is String
        if (jo.hasKey("reach") && (excludeFields == null || !excludeFields.contains("reach")) ) this.reach= jo.p("reach")?.e() // input is Int
        if (jo.hasKey("isInNewsFeed") && (excludeFields == null || !excludeFields.contains("isInNewsFeed")) ) this.isInNewsFeed=jo.p("isInNewsFeed").b() // input is Bool
        if (jo.hasKey("isInDiscover") && (excludeFields == null || !excludeFields.contains("isInDiscover")) ) this.isInDiscover=jo.p("isInDiscover").b() // input is Bool
    }

    /**
     * Map counterpart of loadJson, with the same short keys and the cast rules of loadDartMap. The
     * keys match those toMap writes.
     */
    fun loadMap(map: Map<String, Any?>, excludeFields:List<String>? = null) {
        if (map.containsKey("postId") && (excludeFields == null || !excludeFields.contains("postId")) ) this.postId= map["postId"] as Long // input is Long
        if (map.containsKey("userId") && (excludeFields == null || !excludeFields.contains("userId")) ) this.userId= map["userId"] as Long? // input is Long
        if (map.containsKey("channelId") && (excludeFields == null || !excludeFields.contains("channelId")) ) this.channelId= map["channelId"] as Long? // input is Long
        if (map.containsKey("originalPostId") && (excludeFields == null || !excludeFields.contains("originalPostId")) ) this.originalPostId= map["originalPostId"] as Long? // input is Long
        if (map.containsKey("createdAt") && (excludeFields == null || !excludeFields.contains("createdAt")) ) this.createdAt= map["createdAt"] as Long // input is Long
        if (map.containsKey("updatedAt") && (excludeFields == null || !excludeFields.contains("updatedAt")) ) this.updatedAt= map["updatedAt"] as Long? // input is Long
        if (map.containsKey("scope") && (excludeFields == null || !excludeFields.contains("scope")) ) this.scope= map["scope"] as String? // input is String
        if (map.containsKey("publishStatus") && (excludeFields == null || !excludeFields.contains("publishStatus")) ) this.publishStatus= map["publishStatus"] as String? // input is String
        if (map.containsKey("text") && (excludeFields == null || !excludeFields.contains("text")) ) this.text= map["text"] as String? // input is String
        if (map.containsKey("meta") && (excludeFields == null || !excludeFields.contains("meta")) ) this.meta= map["meta"] as String? // input is String
        if (map.containsKey("tags") && (excludeFields == null || !excludeFields.contains("tags")) ) this.tags= map["tags"] as String? // input is String
        if (map.containsKey("seen") && (excludeFields == null || !excludeFields.contains("seen")) ) this.seen= map["seen"] as Boolean // input is Bool
        // Reads isLike, isShare and isView for the three flags, mirroring toMap.
        if (map.containsKey("isLike") && (excludeFields == null || !excludeFields.contains("isLiked")) ) this.isLiked= map["isLike"] as Boolean // input is Bool
        if (map.containsKey("isShare") && (excludeFields == null || !excludeFields.contains("isShared")) ) this.isShared= map["isShare"] as Boolean // input is Bool
        if (map.containsKey("isView") && (excludeFields == null || !excludeFields.contains("isViewed")) ) this.isViewed= map["isView"] as Boolean // input is Bool
        if (map.containsKey("likes") && (excludeFields == null || !excludeFields.contains("likes")) ) this.likes= map["likes"] as Int // input is Int
        if (map.containsKey("shares") && (excludeFields == null || !excludeFields.contains("shares")) ) this.shares= map["shares"] as Int // input is Int
        if (map.containsKey("views") && (excludeFields == null || !excludeFields.contains("views")) ) this.views= map["views"] as Int // input is Int
        if (map.containsKey("comments") && (excludeFields == null || !excludeFields.contains("comments")) ) this.comments= map["comments"] as Int // input is Int
        if (map.containsKey("isRepost") && (excludeFields == null || !excludeFields.contains("isRepost")) ) this.isRepost= map["isRepost"] as Boolean // input is Bool
        // Reads props, the key toMap writes for additionalProps.
        if (map.containsKey("props") && (excludeFields == null || !excludeFields.contains("additionalProps")) ) this.additionalProps= map["props"] as String? // input is String
        if (map.containsKey("reach") && (excludeFields == null || !excludeFields.contains("reach")) ) this.reach= map["reach"] as Int? // input is Int
        if (map.containsKey("isInNewsFeed") && (excludeFields == null || !excludeFields.contains("isInNewsFeed")) ) this.isInNewsFeed= map["isInNewsFeed"] as Boolean // input is Bool
        if (map.containsKey("isInDiscover") && (excludeFields == null || !excludeFields.contains("isInDiscover")) ) this.isInDiscover= map["isInDiscover"] as Boolean // input is Bool
    }

    /**
     * Starts the timer before acquiring dao.monitor, so elapsed includes time spent waiting for
     * the lock, not only the database work.
     */
    fun save() {
        val dao = this.dao;
        val start = System.currentTimeMillis();
        // The exists check and the insert or savePost run under one lock. Another caller holding
        // the same monitor therefore cannot write this post between the check and the write.
        synchronized(dao.monitor) {
            val db = dao.writableDatabase;
            // When exists is false, the row is inserted with false as the third argument.
            // Otherwise savePost writes it through the same db.
            if (!dao.exists(this, db)) {
                dao.insert(this, db, false);
            } else dao.savePost(this, db);
            val elapsed = System.currentTimeMillis() - start;
            // Warns only above 500 ms: 520 ms logs and 500 ms does not. The message embeds
            // toString, so it shows the class name, hash and postId.
            if (elapsed > 500) Log.w("DbPostDao", "save($this): Duration = $elapsed" + "ms");
        }
    }

    /**
     * Builds JSON with property-name keys for loadDartJson. Nullable fields are added only when
     * non-null, so a post whose text is null has no text key. Loading that JSON into another post
     * leaves the target's text unchanged rather than clearing it. Non-nullable fields are always
     * written unless excluded.
     */
    fun toDartJson(excludeFields:List<String>? = null): JsonObject {
        val json = JsonObject()
        if (excludeFields == null || !excludeFields.contains("postId")) json.addProperty("postId", this.postId)
        if (this.userId != null && (excludeFields == null || !excludeFields.contains("userId")) ) json.addProperty("userId", this.userId?:0L)
        if (this.channelId != null && (excludeFields == null || !excludeFields.contains("channelId")) ) json.addProperty("channelId", this.channelId?:0L)
        if (this.originalPostId != null && (excludeFields == null || !excludeFields.contains("originalPostId")) ) json.addProperty("originalPostId", this.originalPostId?:0L)
        if (excludeFields == null || !excludeFields.contains("createdAt")) json.addProperty("createdAt", this.createdAt)
        if (this.updatedAt != null && (excludeFields == null || !excludeFields.contains("updatedAt")) ) json.addProperty("updatedAt", this.updatedAt?:0L)
        if (this.scope != null && (excludeFields == null || !excludeFields.contains("scope")) ) json.addProperty("scope", this.scope)
        if (this.publishStatus != null && (excludeFields == null || !excludeFields.contains("publishStatus")) ) json.addProperty("publishStatus", this.publishStatus)
        if (this.text != null && (excludeFields == null || !excludeFields.contains("text")) ) json.addProperty("text", this.text)
        if (this.meta != null && (excludeFields == null || !excludeFields.contains("meta")) ) json.addProperty("meta", this.meta)
        if (this.tags != null && (excludeFields == null || !excludeFields.contains("tags")) ) json.addProperty("tags", this.tags)
        if (excludeFields == null || !excludeFields.contains("seen")) json.addProperty("seen", this.seen)
        if (excludeFields == null || !excludeFields.contains("isLiked")) json.addProperty("isLiked", this.isLiked)
        if (excludeFields == null || !excludeFields.contains("isShared")) json.addProperty("isShared", this.isShared)
        if (excludeFields == null || !excludeFields.contains("isViewed")) json.addProperty("isViewed", this.isViewed)
        if (excludeFields == null || !excludeFields.contains("likes")) json.addProperty("likes", this.likes)
        if (excludeFields == null || !excludeFields.contains("shares")) json.addProperty("shares", this.shares)
        if (excludeFields == null || !excludeFields.contains("views")) json.addProperty("views", this.views)
        if (excludeFields == null || !excludeFields.contains("comments")) json.addProperty("comments", this.comments)
        if (excludeFields == null || !excludeFields.contains("isRepost")) json.addProperty("isRepost", this.isRepost)
        if (this.additionalProps != null && (excludeFields == null || !excludeFields.contains("additionalProps")) ) json.addProperty("additionalProps", this.additionalProps)
        if (this.reach != null && (excludeFields == null || !excludeFields.contains("reach")) ) json.addProperty("reach", this.reach?:0L)
        if (excludeFields == null || !excludeFields.contains("isInNewsFeed")) json.addProperty("isInNewsFeed", this.isInNewsFeed)
        if (excludeFields == null || !excludeFields.contains("isInDiscover")) json.addProperty("isInDiscover", this.isInDiscover)
        return json
    }

    /**
     * Unlike the JSON form, every non-excluded field is put even when null, so loadDartMap on the
     * result assigns null to nullable fields. Values keep their Kotlin types (Long, Int, Boolean,
     * String), which matches the casts in loadDartMap.
     */
    fun toDartMap(excludeFields:List<String>? = null): Map<String,Any?> {
        // A fresh map per call, so callers can change it without affecting this post.
        val map = mutableMapOf<String,Any?>();
        if (excludeFields == null || !excludeFields.contains("postId")) map.put("postId", this.postId)
        if (excludeFields == null || !excludeFields.contains("userId")) map.put("userId", this.userId)
        if (excludeFields == null || !excludeFields.contains("channelId")) map.put("channelId", this.channelId)
        if (excludeFields == null || !excludeFields.contains("originalPostId")) map.put("originalPostId", this.originalPostId)
        if (excludeFields == null || !excludeFields.contains("createdAt")) map.put("createdAt", this.createdAt)
        if (excludeFields == null || !excludeFields.contains("updatedAt")) map.put("updatedAt", this.updatedAt)
        if (excludeFields == null || !excludeFields.contains("scope")) map.put("scope", this.scope)
        if (excludeFields == null || !excludeFields.contains("publishStatus")) map.put("publishStatus", this.publishStatus)
        if (excludeFields == null || !excludeFields.contains("text")) map.put("text", this.text)
        if (excludeFields == null || !excludeFields.contains("meta")) map.put("meta", this.meta)
        if (excludeFields == null || !excludeFields.contains("tags")) map.put("tags", this.tags)
        if (excludeFields == null || !excludeFields.contains("seen")) map.put("seen", this.seen)
        if (excludeFields == null || !excludeFields.contains("isLiked")) map.put("isLiked", this.isLiked)
        if (excludeFields == null || !excludeFields.contains("isShared")) map.put("isShared", this.isShared)
        if (excludeFields == null || !excludeFields.contains("isViewed")) map.put("isViewed", this.isViewed)
        if (excludeFields == null || !excludeFields.contains("likes")) map.put("likes", this.likes)
        if (excludeFields == null || !excludeFields.contains("shares")) map.put("shares", this.shares)
        if (excludeFields == null || !excludeFields.contains("views")) map.put("views", this.views)
        if (excludeFields == null || !excludeFields.contains("comments")) map.put("comments", this.comments)
        if (excludeFields == null || !excludeFields.contains("isRepost")) map.put("isRepost", this.isRepost)
        if (excludeFields == null || !excludeFields.contains("additionalProps")) map.put("additionalProps", this.additionalProps)
        if (excludeFields == null || !excludeFields.contains("reach")) map.put("reach", this.reach)
        if (excludeFields == null || !excludeFields.contains("isInNewsFeed")) map.put("isInNewsFeed", this.isInNewsFeed)
        if (excludeFields == null || !excludeFields.contains("isInDiscover")) map.put("isInDiscover", this.isInDiscover)
        return map;
    }

    /**
     * Overrides the BaseModel method. It uses the short keys isLike, isShare, isView and props
     * that loadJson reads, with the same null-omission rule as toDartJson. Exclusion names are
     * still property names, so excluding isLiked drops the isLike key.
     */
    override fun toJson(excludeFields:List<String>?): JsonObject {
        val json = JsonObject()
        if (excludeFields == null || !excludeFields.contains("postId")) json.addProperty("postId", this.postId)
        if (this.userId != null && (excludeFields == null || !excludeFields.contains("userId")) ) json.addProperty("userId", this.userId?:0L)
        if (this.channelId != null && (excludeFields == null || !excludeFields.contains("channelId")) ) json.addProperty("channelId", this.channelId?:0L)
        if (this.originalPostId != null && (excludeFields == null || !excludeFields.contains("originalPostId")) ) json.addProperty("originalPostId", this.originalPostId?:0L)
        if (excludeFields == null || !excludeFields.contains("createdAt")) json.addProperty("createdAt", this.createdAt)
        if (this.updatedAt != null && (excludeFields == null || !excludeFields.contains("updatedAt")) ) json.addProperty("updatedAt", this.updatedAt?:0L)
        if (this.scope != null && (excludeFields == null || !excludeFields.contains("scope")) ) json.addProperty("scope", this.scope)
        if (this.publishStatus != null && (excludeFields == null || !excludeFields.contains("publishStatus")) ) json.addProperty("publishStatus", this.publishStatus)
        if (this.text != null && (excludeFields == null || !excludeFields.contains("text")) ) json.addProperty("text", this.text)
        if (this.meta != null && (excludeFields == null || !excludeFields.contains("meta")) ) json.addProperty("meta", this.meta)
        if (this.tags != null && (excludeFields == null || !excludeFields.contains("tags")) ) json.addProperty("tags", this.tags)
        if (excludeFields == null || !excludeFields.contains("seen")) json.addProperty("seen", this.seen)
        // The flags are written under short keys here, so loadDartJson reading this output finds
        // no isLiked, isShared or isViewed key and leaves those fields unchanged.
        if (excludeFields == null || !excludeFields.contains("isLiked")) json.addProperty("isLike", this.isLiked)
        if (excludeFields == null || !excludeFields.contains("isShared")) json.addProperty("isShare", this.isShared)
        if (excludeFields == null || !excludeFields.contains("isViewed")) json.addProperty("isView", this.isViewed)
        if (excludeFields == null || !excludeFields.contains("likes")) json.addProperty("likes", this.likes)
        if (excludeFields == null || !excludeFields.contains("shares")) json.addProperty("shares", this.shares)
        if (excludeFields == null || !excludeFields.contains("views")) json.addProperty("views", this.views)
        if (excludeFields == null || !excludeFields.contains("comments")) json.addProperty("comments", this.comments)
        if (excludeFields == null || !excludeFields.contains("isRepost")) json.addProperty("isRepost", this.isRepost)
        if (this.additionalProps != null && (excludeFields == null || !excludeFields.contains("additionalProps")) ) json.addProperty("props", this.additionalProps)
        if (this.reach != null && (excludeFields == null || !excludeFields.contains("reach")) ) json.addProperty("reach", this.reach?:0L)
        if (excludeFields == null || !excludeFields.contains("isInNewsFeed")) json.addProperty("isInNewsFeed", this.isInNewsFeed)
        if (excludeFields == null || !excludeFields.contains("isInDiscover")) json.addProperty("isInDiscover", this.isInDiscover)
        return json
    }

    /**
     * Short-key map for loadMap. Like toDartMap it stores nulls, and exclusion uses property names
     * even where the written key differs, such as props for additionalProps.
     */
    fun toMap(excludeFields:List<String>? = null): Map<String,Any?> {
        val map = mutableMapOf<String,Any?>();
        if (excludeFields == null || !excludeFields.contains("postId")) map.put("postId", this.postId)
        if (excludeFields == null || !excludeFields.contains("userId")) map.put("userId", this.userId)
        if (excludeFields == null || !excludeFields.contains("channelId")) map.put("channelId", this.channelId)
        if (excludeFields == null || !excludeFields.contains("originalPostId")) map.put("originalPostId", this.originalPostId)
        if (excludeFields == null || !excludeFields.contains("createdAt")) map.put("createdAt", this.createdAt)
        if (excludeFields == null || !excludeFields.contains("updatedAt")) map.put("updatedAt", this.updatedAt)
        if (excludeFields == null || !excludeFields.contains("scope")) map.put("scope", this.scope)
        if (excludeFields == null || !excludeFields.contains("publishStatus")) map.put("publishStatus", this.publishStatus)
        if (excludeFields == null || !excludeFields.contains("text")) map.put("text", this.text)
        if (excludeFields == null || !excludeFields.contains("meta")) map.put("meta", this.meta)
        if (excludeFields == null || !excludeFields.contains("tags")) map.put("tags", this.tags)
        if (excludeFields == null || !excludeFields.contains("seen")) map.put("seen", this.seen)
        if (excludeFields == null || !excludeFields.contains("isLiked")) map.put("isLike", this.isLiked)
        if (excludeFields == null || !excludeFields.contains("isShared")) map.put("isShare", this.isShared)
        if (excludeFields == null || !excludeFields.contains("isViewed")) map.put("isView", this.isViewed)
        if (excludeFields == null || !excludeFields.contains("likes")) map.put("likes", this.likes)
        if (excludeFields == null || !excludeFields.contains("shares")) map.put("shares", this.shares)
        if (excludeFields == null || !excludeFields.contains("views")) map.put("views", this.views)
        if (excludeFields == null || !excludeFields.contains("comments")) map.put("comments", this.comments)
        if (excludeFields == null || !excludeFields.contains("isRepost")) map.put("isRepost", this.isRepost)
        if (excludeFields == null || !excludeFields.contains("additionalProps")) map.put("props", this.additionalProps)
        if (excludeFields == null || !excludeFields.contains("reach")) map.put("reach", this.reach)
        if (excludeFields == null || !excludeFields.contains("isInNewsFeed")) map.put("isInNewsFeed", this.isInNewsFeed)
        if (excludeFields == null || !excludeFields.contains("isInDiscover")) map.put("isInDiscover", this.isInDiscover)
        return map;
    }

    /**
     * Prints only the class simple name, the hashCode() result and postId, for example
     * DbPost@12345(postId=42). The slow-save warning in save embeds this text.
     */
    override fun toString(): String {
        return this.javaClass.simpleName + "@" + this.hashCode() + "(" + "postId=" +postId+")"
    }


    /**
     * Calls the one-argument savePost directly, with no exists check and without taking
     * dao.monitor here, unlike save.
     */
    fun update() {
        val dao = this.dao;
        dao.savePost(this);
    }

    companion object {
        /**
         * Builds a default DbPost and copies every field through the setters. Since notifications
         * are on by default, the new object emits one notifyChange per field. clone hands this to
         * modelFactory and also uses it when the factory gives null.
         */
        fun duplicate(source: DbPost): DbPost {
            val clone = DbPost();
            clone.copyFrom(source);
            return clone;
        }

        /**
         * A fresh instance filled by loadMap. Keys missing from the map keep constructor defaults
         * such as 0, false and null.
         */
        private fun createFromMap(map: Map<String, Any?>, excludeFields:List<String>? = null): DbPost {
            val clone = DbPost();
            clone.loadMap(map, excludeFields);
            return clone;
        }

        /**
         * A fresh instance filled by loadJson, with the short key scheme and the same default
         * behaviour for missing keys.
         */
        private fun createFromJson(json:JsonObject, excludeFields:List<String>? = null): DbPost {
            val clone = DbPost();
            clone.loadJson(json, excludeFields);
            return clone;
        }

        /**
         * loadJson is applied to whatever instance modelFactory returns, so the loaded fields come
         * from jo even if the factory supplied its own object. A null from the factory falls back
         * to createFromJson. T is unchecked, as in clone.
         */
        fun <T : DbPost> fromJson(jo: JsonObject, excludeFields:List<String>? = null): T {
            val clone = modelFactory(
                DbPost::class.java
            ) { createFromJson(jo, excludeFields) } as DbPost?;
            clone?.loadJson(jo, excludeFields)
            return (clone ?: createFromJson(jo, excludeFields)) as T;
        }

        /**
         * Converts each element and keeps the array order. Any element that throws during
         * conversion or loading is printed and dropped, so three elements with one bad entry yield
         * a two-item list. An empty array gives an empty list.
         */
        fun <T : DbPost> fromJsonArray(jsonArray: JsonArray, excludeFields:List<String>? = null): List<T> {
            val list: MutableList<T> = ArrayList();
            // Each element goes through fromJson on its own inside the try, so one failure does
            // not stop the loop.
            for (el in jsonArray) {
                try {
                    list.add(fromJson(el.g(), excludeFields) as T);
                } catch (ex: Exception) {
                    ex.printStackTrace();
                }
            }
            return list;
        }

        /**
         * Map counterpart of fromJson: loadMap is applied to the factory's instance, and
         * createFromMap is used when the factory gives null.
         */
        fun <T : DbPost> fromMap(map: Map<String, Any?>, excludeFields:List<String>? = null): T {
            val clone = modelFactory(
                DbPost::class.java
            ) { createFromMap(map, excludeFields) } as DbPost?;
            clone?.loadMap(map, excludeFields)
            return (clone ?: createFromMap(map, excludeFields)) as T;
        }

        /**
         * Works like fromJsonArray. A map whose cast fails, for example likes given as a Long, is
         * printed via printStackTrace and skipped, so the result can be shorter than maps while
         * keeping their order.
         */
        fun <T : DbPost> fromMaps(maps: List<Map<String, Any?>>, excludeFields:List<String>? = null): List<T> {
            val list: MutableList<T> = ArrayList();
            for (map in maps) {
                try {
                    list.add(fromMap(map, excludeFields) as T);
                } catch (ex: Exception) {
                    ex.printStackTrace();
                }
            }
            return list;
        }

    }
}
