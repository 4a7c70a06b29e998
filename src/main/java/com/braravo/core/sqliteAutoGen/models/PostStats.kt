/*
 * PostStats holds one post's stats: a required postId and two optional times, lastView and
 * lastClick. Each setter reports the old and new value through notifyChange unless
 * isDataChangeNotificationEnabled is false. The load and to methods move these fields to and from
 * Gson JsonObjects and plain maps, each honouring an optional excludeFields list. The companion
 * builders get an instance from BaseModel.modelFactory and then fill it. Persistence goes through
 * the PostStatsDao singleton returned by getDao, and rows are keyed by postId.
 */
package com.braravo.core.sqliteAutoGen.models

import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel

import app.dao.PostStatsDao

import com.google.gson.JsonArray
import com.google.gson.JsonNull

/**
 * User statistics for a post.
 *
 */
open class PostStats(
    postId: Long = 0,
    lastView: Long? = null,
    lastClick: Long? = null,
) : BaseModel() {

    // When disabled, setters change the value without calling notifyChange.
    open var isDataChangeNotificationEnabled: Boolean = true

    /**
     * The unique ID of the [Post] that these stats are tracking.
     *
     */
    open var postId: Long = postId
        set(newValue) {
            // The flag is read on every assignment, so while it is false the value is stored
            // silently and no old/new pair is reported.
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            // The old value must be read before the field is overwritten, or notifyChange would
            // receive the new value twice.
            val oldValue = field
            field = newValue
            notifyChange("postId", oldValue, newValue)
        }

    /**
     * The time when this post was last viewed.
     *
     */
    open var lastView: Long? = lastView
        set(newValue) {
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("lastView", oldValue, newValue)
        }

    /**
     * Time of the last click on the post.
     *
     */
    open var lastClick: Long? = lastClick
        set(newValue) {
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("lastClick", oldValue, newValue)
        }

    @Suppress("UNCHECKED_CAST")
    open fun <T : PostStats> clone() : T {
        // The factory lambda already builds a copy, but the result may come from elsewhere or fall
        // back to a bare PostStats, so copyFrom runs again to make sure the fields match this
        // object either way.
        val stats = BaseModel.modelFactory(PostStats::class.java) { PostStats().apply { copyFrom(this@PostStats) } } ?: PostStats()
        stats.copyFrom(this)
        // The cast is unchecked under erasure, so if T names a subclass and a plain PostStats came
        // back, the error appears only where the caller uses the result as that subclass.
        return stats as T
    }
    /**
     * A null excludeFields makes each `!= true` test pass, so every field is copied. Copying goes
     * through the setters, so each copied field may fire notifyChange on this object.
     */
    open fun copyFrom(other : PostStats, excludeFields: List<String>? = null) {
        if (excludeFields?.contains("postId") != true) {
            this.postId = other.postId
        }
        if (excludeFields?.contains("lastView") != true) {
            this.lastView = other.lastView
        }
        if (excludeFields?.contains("lastClick") != true) {
            this.lastClick = other.lastClick
        }
    }

    /**
     * Just delete the record in SQL WHERE postId = :id;
     *
     */
    open fun delete() {
        // Only postId identifies the row, so the other field values do not affect which record is
        // removed.
        getDao().delete(this.postId)
    }

    open fun getDao(): PostStatsDao {
        return PostStatsDao.getInstance()
    }

    /**
     * Just call insert on the SQL object
     *
     */
    open fun insert() {
        getDao().insert(this)
    }
    open fun isDataEqualTo(other: PostStats?): Boolean {
        // Only postId is compared, so two stats with different lastView or lastClick still count
        // as equal data.
        if (other == null) return false
        return postId == other.postId
    }

    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
        // A missing key or a JSON null leaves the field as it was, so JSON cannot clear lastView
        // or lastClick back to null. A value that is not numeric makes asLong throw.
        if (jo.get("postId") != null && jo.get("postId") !is JsonNull && excludeFields?.contains("postId") != true) {
            postId = jo.get("postId").asLong
        }
        if (jo.get("lastView") != null && jo.get("lastView") !is JsonNull && excludeFields?.contains("lastView") != true) {
            lastView = jo.get("lastView")?.asLong
        }
        if (jo.get("lastClick") != null && jo.get("lastClick") !is JsonNull && excludeFields?.contains("lastClick") != true) {
            lastClick = jo.get("lastClick")?.asLong
        }
    }
    /**
     * Unlike the JSON loader, a key that is present with a null value does set lastView or
     * lastClick to null. The casts are strict: a map such as "postId" to 5 holding an Int rather
     * than a Long throws ClassCastException, and so does a null postId.
     */
    open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("postId") && excludeFields?.contains("postId") != true) {
            postId = map["postId"] as Long
        }
        if (map.containsKey("lastView") && excludeFields?.contains("lastView") != true) {
            lastView = map["lastView"] as Long?
        }
        if (map.containsKey("lastClick") && excludeFields?.contains("lastClick") != true) {
            lastClick = map["lastClick"] as Long?
        }
    }
    /**
     * This follows the same rules as loadDartJson: absent or JSON-null keys are skipped, not
     * cleared.
     */
    open fun loadJson(jo:JsonObject, excludeFields: List<String>?) {
        if (jo.get("postId") != null && jo.get("postId") !is JsonNull && excludeFields?.contains("postId") != true) {
            postId = jo.get("postId").asLong
        }
        if (jo.get("lastView") != null && jo.get("lastView") !is JsonNull && excludeFields?.contains("lastView") != true) {
            lastView = jo.get("lastView")?.asLong
        }
        if (jo.get("lastClick") != null && jo.get("lastClick") !is JsonNull && excludeFields?.contains("lastClick") != true) {
            lastClick = jo.get("lastClick")?.asLong
        }
    }
    open fun loadJson(jo: JsonObject) {
        // Passing null for excludeFields loads all three fields.
        loadJson(jo, null)
    }
    open fun loadMap(map:Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("postId") && excludeFields?.contains("postId") != true) {
            postId = map["postId"] as Long
        }
        if (map.containsKey("lastView") && excludeFields?.contains("lastView") != true) {
            lastView = map["lastView"] as Long?
        }
        if (map.containsKey("lastClick") && excludeFields?.contains("lastClick") != true) {
            lastClick = map["lastClick"] as Long?
        }
    }

    /**
     * Save or update the record.
     *
     */
    open fun save() {
        getDao().save(this)
    }
    /**
     * Null times are left out, while postId is always written unless excluded. For example, postId
     * 7, lastView null and lastClick 3 give {"postId":7,"lastClick":3}.
     */
    fun toDartJson(excludeFields: List<String>? = null) : JsonObject {
        val jo = JsonObject()
        if (excludeFields?.contains("postId") != true) {
            jo.addProperty("postId", postId)
        }
        if (excludeFields?.contains("lastView") != true) {
            if (lastView != null) {
                jo.addProperty("lastView", lastView!!)
            }
        }
        if (excludeFields?.contains("lastClick") != true) {
            if (lastClick != null) {
                jo.addProperty("lastClick", lastClick!!)
            }
        }
        return jo
    }
    /**
     * Unlike the JSON output, null times stay in the map as keys with null values, so feeding the
     * map back to loadDartMap clears those fields.
     */
    open fun toDartMap(excludeFields: List<String>? = null) : MutableMap<String, Any?> {
        return mutableMapOf<String,Any?>().apply {
            if (excludeFields?.contains("postId") != true) {
                set("postId", postId)
            }
            if (excludeFields?.contains("lastView") != true) {
                set("lastView", lastView)
            }
            if (excludeFields?.contains("lastClick") != true) {
                set("lastClick", lastClick)
            }
        }
    }
    override fun toJson(excludeFields: List<String>?) : JsonObject {
        val jo = JsonObject()
        if (excludeFields?.contains("postId") != true) {
            jo.addProperty("postId", postId)
        }
        if (excludeFields?.contains("lastView") != true) {
            if (lastView != null) {
                jo.addProperty("lastView", lastView!!)
            }
        }
        if (excludeFields?.contains("lastClick") != true) {
            if (lastClick != null) {
                jo.addProperty("lastClick", lastClick!!)
            }
        }
        return jo
    }
    open fun toMap(excludeFields: List<String>? = null) : MutableMap<String, Any?> {
        return mutableMapOf<String,Any?>().apply {
            if (excludeFields?.contains("postId") != true) {
                set("postId", postId)
            }
            if (excludeFields?.contains("lastView") != true) {
                set("lastView", lastView)
            }
            if (excludeFields?.contains("lastClick") != true) {
                set("lastClick", lastClick)
            }
        }
    }
    override fun toString(): String {
        // Only postId is printed, so two objects that differ only in their times look alike here
        // apart from the hash.
        return "${this::class.java.simpleName}@${hashCode()}(postId=$postId" + ")"
    }

    /**
     * Only update (modify) the record.
     *
     */
    open fun update() {
        getDao().update(this)
    }

    companion object {
        /** A plain PostStats holding a copy of every field of source. */
        @JvmStatic
        fun provide(source: PostStats): PostStats = PostStats().also { it.copyFrom(source) }

        @Suppress("UNCHECKED_CAST")
        fun <T : PostStats> fromJson(jo: JsonObject, excludeFields: List<String>? = null) : T {
            // The same two-step pattern as clone applies: whatever modelFactory yields is loaded
            // again, so the returned object reflects jo minus excludeFields.
            val stats = BaseModel.modelFactory(PostStats::class.java) { PostStats().apply { loadJson(jo, excludeFields) } } ?: PostStats()
            stats.loadJson(jo, excludeFields)
            return stats as T
        }
        fun <T : PostStats> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null) : MutableList<T> {
            val models = ArrayList<T>()
            for (element in jsonArray) {
                // An element that is not an object, or holds a bad number, is logged and skipped.
                // The returned list can therefore be shorter than the array, and its positions may
                // not line up with the array.
                try { models.add(fromJson<T>(element.asJsonObject, excludeFields)) } catch (e:Exception) { e.printStackTrace() }
            }
            return models
        }
        @Suppress("UNCHECKED_CAST")
        fun <T : PostStats> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null) : T {
            val stats = BaseModel.modelFactory(PostStats::class.java) { PostStats().apply { loadMap(map, excludeFields) } } ?: PostStats()
            stats.loadMap(map, excludeFields)
            return stats as T
        }
        fun <T : PostStats> fromMaps(maps: List<Map<String, Any?>>, excludeFields: List<String>? = null) : MutableList<T> {
            val models = mutableListOf<T>()
            maps.forEach {
                // Maps that fail, for instance over a wrong numeric type, are logged and dropped,
                // so the result can hold fewer models than maps were given.
                try { models.add(fromMap<T>(it, excludeFields)) } catch (e:Exception) { e.printStackTrace() }
            }
            return models
        }
    }
}
