/*
 * Holds one BackgroundCategory record, an id and a name, and converts it to and from maps and Gson
 * JSON and reads and writes it through BackgroundCategoryDao. The companion builds instances
 * through modelFactory and then fills them from the input. Both property setters report each
 * assignment through notifyChange unless isDataChangeNotificationEnabled is false, so loading,
 * copying and cloning all emit change events by default. save checks whether the row exists and
 * then inserts or updates it, all while holding the DAO's write lock.
 */
package com.braravo.core.sqliteAutoGen.models

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.BackgroundCategoryDao

open class BackgroundCategory(id: Int? = null, name: String? = null) : BaseModel() {
    companion object {
        // A registered factory may supply the instance; otherwise a plain one is used
        @Suppress("UNCHECKED_CAST")
        fun <T : BackgroundCategory> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null): T {
            // If modelFactory returns null, a plain instance is used instead. Whatever instance
            // results is then loaded from the map, so its fields are set even when the factory's
            // lambda was never run.
            val category = modelFactory(BackgroundCategory::class.java) { BackgroundCategory().also { it.loadMap(map, excludeFields) } } as BackgroundCategory?
                ?: BackgroundCategory()
            category.loadMap(map, excludeFields)
            return category as T
        }
        /**
         * An entry that throws, such as an "id" stored as a Long that fails the Int cast, is
         * printed and skipped. The returned list can therefore be shorter than maps.
         */
        fun <T : BackgroundCategory> fromMaps(maps: List<Map<String, Any?>>, excludeFields: List<String>? = null): List<T> {
            val list = ArrayList<T>()
            for (map in maps) {
                try {
                    val model: T = fromMap(map, excludeFields)
                    list.add(model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return list
        }
        @Suppress("UNCHECKED_CAST")
        fun <T : BackgroundCategory> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
            val category = modelFactory(BackgroundCategory::class.java) { BackgroundCategory().also { it.loadJson(jo, excludeFields) } } as BackgroundCategory?
                ?: BackgroundCategory()
            category.loadJson(jo, excludeFields)
            return category as T
        }
        /**
         * An element that is not a JSON object fails in asJsonObject and is skipped, not added.
         */
        fun <T : BackgroundCategory> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): List<T> {
            val list = ArrayList<T>()
            for (e in jsonArray) {
                try {
                    list.add(fromJson(e.asJsonObject, excludeFields))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return list
        }
    }

    /**
     * When this is false, the setters assign the value directly and call notifyChange nowhere,
     * which keeps bulk changes silent.
     */
    open var isDataChangeNotificationEnabled: Boolean = true

    open var id: Int? = id
        set(newValue) {
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            // The old value is captured before assignment so the listener receives both values. No
            // equality check is made, so setting the same value still notifies.
            val oldValue = field
            field = newValue
            notifyChange("id", oldValue, newValue)
        }

    open var name: String? = name
        set(newValue) {
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("name", oldValue, newValue)
        }

    /**
     * The copy is filled through copyFrom, which uses the setters, so cloning fires change
     * notifications while they are enabled.
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T : BackgroundCategory> cloneModel(): T =
        ((modelFactory(BackgroundCategory::class.java) { BackgroundCategory().also { it.copyFrom(this) } } as BackgroundCategory?)
            ?: BackgroundCategory()).also { newObj ->
            newObj.copyFrom(this)
        } as T
    open fun copyFrom(other: BackgroundCategory, excludeFields: List<String>? = null) {
        if (excludeFields == null || !excludeFields.contains("id")) id = other.id
        if (excludeFields == null || !excludeFields.contains("name")) name = other.name
    }
    /**
     * Only id is compared, so records with equal ids but different names count as equal, and so do
     * two records whose ids are both null.
     */
    open fun isDataEqualTo(other: BackgroundCategory?): Boolean {
        if (other == null) return false
        return this.id == other.id
    }
    open val dao: BackgroundCategoryDao get() = BackgroundCategoryDao.getInstance()
    /**
     * The id is bound as a string argument. With a null id, the comparison id = NULL matches no
     * row, so nothing is deleted.
     */
    open fun delete() { synchronized(dao.writeLock) { dao.openDatabase().execSQL( "DELETE FROM BackgroundCategory WHERE id = ?", arrayOf(this.id?.toString()) ); } }
    open fun save() {
        val dao = this.dao
        val startTime = System.currentTimeMillis()
        // Holding the lock across both the exists check and the write means no other holder of the
        // same lock can insert this row between the two steps.
        synchronized(dao.writeLock) {
            val database = dao.openDatabase()
            if (!dao.exists(this, database)) {
                dao.insert(this, database, false)
            } else {
                dao.update(this, db = database)
            }
            val duration = System.currentTimeMillis() - startTime
            // startTime is taken before the lock is acquired, so the measured duration includes
            // time spent waiting for it. A save that takes 600 ms logs a warning.
            if (duration > 500L) {
                Log.w("BackgroundCategoryDao", "save($this): Duration = ${duration}ms")
            }
        }
    }
    open fun update() { dao.update(this) }
    open fun insert() {
        dao.insert(this, dao.openDatabase(), true)
    }

    /**
     * A missing key leaves the field as it was, while a key mapped to null clears it. A value of
     * the wrong type, for example a String under "id", throws ClassCastException.
     */
    open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        var containsField = "id" in map
        if (containsField && (excludeFields == null || !excludeFields.contains("id"))) id = map["id"] as Int?
        containsField = "name" in map
        if (containsField && (excludeFields == null || !excludeFields.contains("name"))) name = map["name"] as String? else return
    }
    open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        var containsField = "id" in map
        if (containsField && (excludeFields == null || !excludeFields.contains("id"))) id = map["id"] as Int?
        containsField = "name" in map
        if (containsField && (excludeFields == null || !excludeFields.contains("name"))) name = map["name"] as String? else return
    }
    /**
     * Excluded fields are left out of the map, but null fields are kept as null entries, unlike
     * toJson, which omits them.
     */
    open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        if (excludeFields == null || !excludeFields.contains("id")) map["id"] = id
        if (excludeFields == null || !excludeFields.contains("name")) map["name"] = name
        return map
    }
    open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        if (excludeFields == null || !excludeFields.contains("id")) map["id"] = id
        if (excludeFields == null || !excludeFields.contains("name")) map["name"] = name
        return map
    }
    /**
     * Null fields are omitted here, so passing this output back through loadJson leaves those
     * fields as they were instead of clearing them.
     */
    override fun toJson(excludeFields: List<String>?): JsonObject {
        val jo = JsonObject()
        if (id != null) {
            if (excludeFields == null || !excludeFields.contains("id")) jo.addProperty("id", id)
        }
        if (name != null) {
            if (excludeFields == null || !excludeFields.contains("name")) jo.addProperty("name", name)
        }
        return jo
    }
    fun toDartJson(excludeFields: List<String>? = null): JsonObject {
        val jo = JsonObject()
        if (id != null) {
            if (excludeFields == null || !excludeFields.contains("id")) jo.addProperty("id", id)
        }
        if (name != null) {
            if (excludeFields == null || !excludeFields.contains("name")) jo.addProperty("name", name)
        }
        return jo
    }
    /**
     * Absent keys and JsonNull values are both skipped. Gson's asInt parses numeric strings, so
     * {"id":"7"} yields 7, while a non-numeric string throws.
     */
    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        if (jo.get("id").let { it != null && it !is JsonNull }) {
            if (excludeFields == null || !excludeFields.contains("id")) id = jo.get("id")?.asInt
        }
        if (jo.get("name").let { it != null && it !is JsonNull }) {
            if (excludeFields == null || !excludeFields.contains("name")) name = jo.get("name")?.asString
        }
    }
    open fun loadJson(jo: JsonObject) {
        loadJson(jo, null)
    }
    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
        if (jo.get("id").let { it != null && it !is JsonNull }) {
            if (excludeFields == null || !excludeFields.contains("id")) id = jo.get("id")?.asInt
        }
        if (jo.get("name").let { it != null && it !is JsonNull }) {
            if (excludeFields == null || !excludeFields.contains("name")) name = jo.get("name")?.asString
        }
    }
    /**
     * Only the hash code and id appear here, not name, and this is the text that save's slow-write
     * warning prints.
     */
    override fun toString(): String = "${this::class.java.simpleName}@${hashCode()}(id=${id})"
}
