/*
 * PostClicks is a row model with a postId and an optional lastTime. Its setters report each change
 * through notifyChange. It converts itself to and from Gson JsonObjects and plain maps, where
 * excludeFields names the keys to skip. It persists through PostClicksDao, and save picks insert
 * or update under the DAO's write lock. The companion builders ask BaseModel.modelFactory for an
 * instance, fall back to a plain PostClicks, and then load the data into whichever instance they
 * got.
 */
package com.braravo.core.sqliteAutoGen.models

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.PostClicksDao

open class PostClicks(postId: Long = 0, lastTime: Long? = null): BaseModel() {
    /**
     * Each setter assigns before calling notifyChange with the old and new value, so listeners
     * already see the new field; with notification off it only assigns.
     */
    open var postId: Long = postId
        set(newValue) {
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("postId", oldValue, newValue)
        }
    open var lastTime: Long? = lastTime
        set(newValue) {
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("lastTime", oldValue, newValue)
        }
    /**
     * postId is written unless excluded, and lastTime only when it is non-null and not excluded,
     * so postId 7 with a null lastTime gives {"postId":7}.
     */
    override fun toJson(excludeFields: List<String>?): JsonObject {
        val jo = JsonObject()
        if (!(excludeFields != null && excludeFields.contains("postId"))) {
            jo.addProperty("postId", postId)
        }
        if (lastTime != null) {
            if (excludeFields != null && excludeFields.contains("lastTime")) {
                return jo
            }
            jo.addProperty("lastTime", lastTime)
        }
        return jo
    }
    /**
     * A missing key or a JSON null leaves the current value in place, so {"lastTime":null} does
     * not clear an existing lastTime; excluded keys are kept as well.
     */
    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        val k_postId: JsonElement? = jo.get("postId")
        if (k_postId != null && k_postId !is JsonNull && !(excludeFields != null && excludeFields.contains("postId"))) {
            postId = jo.get("postId").asLong
        }
        val k_lastTime: JsonElement? = jo.get("lastTime")
        if (k_lastTime != null && k_lastTime !is JsonNull) {
            if (excludeFields != null && excludeFields.contains("lastTime")) {
                return
            }
            lastTime = jo.get("lastTime")?.asLong
        }
    }
    open fun loadJson(jo: JsonObject) {
        loadJson(jo, null)
    }
    /**
     * PostClicksDao.getInstance() is called on every access instead of being stored in a field.
     */
    open val dao: PostClicksDao get() = PostClicksDao.getInstance()
    /**
     * Both setters read this flag, so turning it off lets bulk assignments run without any
     * notifyChange calls.
     */
    open var isDataChangeNotificationEnabled = true
        set(v) {
            field = v
        }
    /**
     * Values go through the setters, so each copied field fires notifyChange while notification is
     * enabled.
     */
    open fun copyFrom(other: PostClicks, excludeFields: List<String>? = null) {
        if (excludeFields == null || !excludeFields.contains("postId")) {
            postId = other.postId
        }
        if (excludeFields != null && excludeFields.contains("lastTime")) {
            return
        }
        lastTime = other.lastTime
    }
    /**
     * A null factory result falls back to a plain PostClicks, and copyFrom runs again so that a
     * factory-supplied instance also receives the values; the unchecked cast to T only fails where
     * the caller uses the result as a T it is not.
     */
    open fun <T : PostClicks> clone(): T {
        // The factory's fallback creator builds a copy of this instance
        val ret = BaseModel.modelFactory(PostClicks::class.java) {
            PostClicks().also { it.copyFrom(this) }
        } as PostClicks? ?: PostClicks()
        ret.copyFrom(this)
        return ret as T
    }
    /**
     * Values are cast with as Long, so a value boxed as Int, or a present postId key holding null,
     * throws ClassCastException or NullPointerException. Unlike loadJson, a null lastTime here
     * clears the field.
     */
    open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("postId") && !(excludeFields != null && excludeFields.contains("postId"))) {
            postId = map["postId"] as Long
        }
        if (map.containsKey("lastTime")) {
            if (excludeFields != null && excludeFields.contains("lastTime")) {
                return
            }
            lastTime = map["lastTime"] as Long?
        }
    }
    /**
     * Unlike toJson, the lastTime key is present even when its value is null, and the linked map
     * keeps postId first.
     */
    open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val map = linkedMapOf<String, Any?>()
        if (!(excludeFields != null && excludeFields.contains("postId"))) {
            map["postId"] = postId
        }
        if (excludeFields != null && excludeFields.contains("lastTime")) {
            return map
        }
        map["lastTime"] = lastTime
        return map
    }
    /**
     * The row is matched by postId, passed as a string bind argument inside the DAO's write lock.
     */
    open fun delete() {
        dao.withWriteLock {
            it.execSQL("DELETE FROM PostClicks WHERE postId = ?", arrayOf(postId.toString()))
        }
    }
    open fun update() {
        dao.update(this, null)
    }
    /**
     * The exists check and the following insert or update run under one write lock. The timer
     * starts before the lock is taken, so time spent waiting counts: 620 ms logs a warning, while
     * exactly 500 ms does not.
     */
    open fun save() {
        val startTime = System.currentTimeMillis()
        dao.withWriteLock {
            val exists = dao.exists(this, it)
            if (!exists) {
                dao.insert(this, it, false)
            } else {
                dao.update(this, it)
            }
            val endTime = System.currentTimeMillis()
            val duration = endTime - startTime
            if (duration > 500) {
                Log.w("PostClicksDao", "save($this): Duration = ${duration}ms")
            }
        }
    }
    open fun insert() {
        dao.insert(this)
    }
    /**
     * Only postId appears; lastTime is left out of the text.
     */
    override fun toString(): String {
        return "${this::class.java.simpleName}@${hashCode()}(" +
                "postId=$postId" +
                ")"
    }
    /**
     * Only postId is compared, so two objects with the same postId and different lastTime values
     * count as equal.
     */
    open fun isDataEqualTo(other: PostClicks?): Boolean {
        if (other == null) {
            return false
        }
        return postId == other.postId
    }

    /**
     * The same keys and null handling as loadJson: a missing key, a JSON null or an excluded field
     * leaves the current value.
     */
    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
        val k_postId: JsonElement? = jo.get("postId")
        if (k_postId != null && k_postId !is JsonNull && !(excludeFields != null && excludeFields.contains("postId"))) {
            postId = jo.get("postId").asLong
        }
        val k_lastTime: JsonElement? = jo.get("lastTime")
        if (k_lastTime != null && k_lastTime !is JsonNull) {
            if (excludeFields != null && excludeFields.contains("lastTime")) {
                return
            }
            lastTime = jo.get("lastTime")?.asLong
        }
    }
    /**
     * Produces the same output as toJson for the same object and exclusions.
     */
    fun toDartJson(excludeFields: List<String>? = null): JsonObject {
        val jo = JsonObject()
        if (!(excludeFields != null && excludeFields.contains("postId"))) {
            jo.addProperty("postId", postId)
        }
        if (lastTime != null) {
            if (excludeFields != null && excludeFields.contains("lastTime")) {
                return jo
            }
            jo.addProperty("lastTime", lastTime)
        }
        return jo
    }
    /**
     * The same casts and clearing rules as loadMap.
     */
    open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("postId") && !(excludeFields != null && excludeFields.contains("postId"))) {
            postId = map["postId"] as Long
        }
        if (map.containsKey("lastTime")) {
            if (excludeFields != null && excludeFields.contains("lastTime")) {
                return
            }
            lastTime = map["lastTime"] as Long?
        }
    }
    /**
     * Like toMap, lastTime is included even when null unless it is excluded.
     */
    open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val map = linkedMapOf<String, Any?>()
        if (!(excludeFields != null && excludeFields.contains("postId"))) {
            map["postId"] = postId
        }
        if (excludeFields != null && excludeFields.contains("lastTime")) {
            return map
        }
        map["lastTime"] = lastTime
        return map
    }

    companion object {
        /** A plain PostClicks holding a copy of every field of source. */
        fun copy(source: PostClicks): PostClicks = PostClicks().also { it.copyFrom(source) }

        /**
         * loadJson runs after the factory returns, so a factory-supplied instance is filled too;
         * when the fallback creator is used, the JSON is loaded twice.
         */
        fun <T : PostClicks> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
            val ret = BaseModel.modelFactory(PostClicks::class.java) {
                PostClicks().also { it.loadJson(jo, excludeFields) }
            } as PostClicks? ?: PostClicks()
            ret.loadJson(jo, excludeFields)
            return ret as T
        }
        /**
         * Elements that are not objects, such as JsonNull, throw in asJsonObject and are printed
         * and skipped, so three elements with one null yield a list of two.
         */
        fun <T : PostClicks> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): MutableList<T> {
            val ret: MutableList<T> = mutableListOf()
            for (jo in jsonArray) {
                try {
                    val ele = fromJson<T>(jo.asJsonObject, excludeFields)
                    ret.add(ele)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return ret
        }
        fun <T : PostClicks> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null): T {
            val ret = BaseModel.modelFactory(PostClicks::class.java) {
                PostClicks().also { it.loadMap(map, excludeFields) }
            } as PostClicks? ?: PostClicks()
            ret.loadMap(map, excludeFields)
            return ret as T
        }
        /**
         * As with fromJsonArray, a map that fails to load is printed and skipped, so the result
         * can be shorter than maps.
         */
        fun <T : PostClicks> fromMaps(
            maps: List<Map<String, Any?>>,
            excludeFields: List<String>? = null
        ): List<T> {
            val ret: MutableList<T> = mutableListOf()
            maps.forEach {
                try {
                    val ele = fromMap<T>(it, excludeFields)
                    ret.add(ele)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return ret
        }
    }
}
