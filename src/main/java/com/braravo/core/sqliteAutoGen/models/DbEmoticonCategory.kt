/*
 * Holds one emoticon category row as three nullable fields: id, name and icon. Each setter passes
 * the old and new value to notifyChange unless isDataChangeNotificationEnabled is false. The copy
 * and load methods assign through those setters, and the to* methods read the fields back out as
 * Gson objects or maps; the Dart-named variants behave the same as the plain ones. Writes go
 * through an EmoticonCategoryDao2 fetched fresh on each access. save and delete run under that
 * DAO's writeLock. The companion factories start from modelFactory's result, or a plain instance
 * if it returns null, then load the input into it.
 */
package com.braravo.core.sqliteAutoGen.models

import android.util.Log

import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import app.dao.EmoticonCategoryDao2

open class DbEmoticonCategory(id: Long? = null, name: String? = null, icon: String? = null) : BaseModel() {
    /**
     * When false, every setter only stores the value and skips notifyChange; nothing in this class
     * resets the flag.
     */
    open var isDataChangeNotificationEnabled = true

    open var id: Long? = id
        set(value) {
            if (!isDataChangeNotificationEnabled) {
                field = value
                return;
            }
            // The previous value is read before assignment so notifyChange receives both old and
            // new; the name and icon setters follow the same pattern.
            val oldValue = field;
            field = value;
            notifyChange("id", oldValue, value);
        }

    open var name: String? = name
        set(value) {
            if (!isDataChangeNotificationEnabled) {
                field = value
                return;
            }
            val oldValue = field;
            field = value;
            notifyChange("name", oldValue, value);
        }

    open var icon: String? = icon
        set(value) {
            if (!isDataChangeNotificationEnabled) {
                field = value
                return;
            }
            val oldValue = field;
            field = value;
            notifyChange("icon", oldValue, value);
        }

    /**
     * A new provider lookup happens on every read, so methods copy it into a local to take the
     * lock and the database from the same object.
     */
    open val dao: EmoticonCategoryDao2
        get() = EmoticonCategoryDao2.InstanceProvider.getInstance()

    /**
     * Whatever instance modelFactory returns gets copyFrom again at the end, so every field is
     * copied from this; the cast to T is unchecked and fails at the call site if the instance is
     * not a T.
     */
    open fun <T : DbEmoticonCategory> clone(): T {
        // Prefer an instance from the model factory, else a plain one
        val model = modelFactory(DbEmoticonCategory::class.java) {
            val created = DbEmoticonCategory()
            created.copyFrom(this)
            created
        } ?: DbEmoticonCategory()
        model.copyFrom(this)
        @Suppress("UNCHECKED_CAST") return model as T
    }

    /**
     * A null excludeFields copies all three fields; a field is skipped only when its name is
     * listed. Assignments go through the setters, so they notify when enabled.
     */
    open fun copyFrom(other: DbEmoticonCategory, excludeFields: List<String>? = null) {
        if (excludeFields?.contains("id") != true) {
            this.id = other.id
        }

        if (excludeFields?.contains("name") != true) {
            this.name = other.name
        }

        if (excludeFields?.contains("icon") != true) {
            this.icon = other.icon
        }
    }

    open fun delete() {
        val dao = this.dao
        synchronized(dao.writeLock) {
            val db = dao.writableDb()
            // With a null id the bound value is NULL, and "id = NULL" matches no row in SQL, so
            // nothing is deleted.
            db.execSQL("DELETE FROM EmoticonCategory WHERE id = ?", arrayOf(this.id?.toString()))
        }
    }

    open fun insert() {
        val dao = this.dao
        val db = dao.writableDb()
        // Runs without taking dao.writeLock, and passes true where save passes false.
        dao.insertCategory(this, db, true)
    }

    /**
     * Only id is compared: name and icon are ignored, and two instances whose ids are both null
     * count as equal.
     */
    open fun isDataEqualTo(other: DbEmoticonCategory?): Boolean {
        if (other == null) {
            return false
        }
        return this.id == other.id
    }

    /**
     * Keys that are absent or hold JSON null leave the field unchanged. For example,
     * {"id":5,"name":null} sets id to 5 and keeps the current name. A value Gson cannot read as a
     * number makes getAsLong throw.
     */
    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
        if ((jo.get("id")?.takeIf { it !is JsonNull } != null) && (excludeFields?.contains("id") != true)) {
            this.id = jo.get("id")?.getAsLong()
        }
        if ((jo.get("name")?.takeIf { it !is JsonNull } != null) && (excludeFields?.contains("name") != true)) {
            this.name = jo.get("name")?.getAsString()
        }
        if ((jo.get("icon")?.takeIf { it !is JsonNull } != null) && (excludeFields?.contains("icon") != true)) {
            this.icon = jo.get("icon")?.getAsString()
        }
    }

    /**
     * Unlike the JSON loaders, a key that is present with a null value clears the field. The casts
     * throw ClassCastException for other boxed types, for example an Int 5 under "id".
     */
    open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("id") && (excludeFields?.contains("id") != true)) {
            this.id = map["id"] as Long?
        }
        if (map.containsKey("name") && (excludeFields?.contains("name") != true)) {
            this.name = map["name"] as String?
        }
        if (map.containsKey("icon") && (excludeFields?.contains("icon") != true)) {
            this.icon = map["icon"] as String?
        }
    }

    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        if ((jo.get("id")?.takeIf { it !is JsonNull } != null) && (excludeFields?.contains("id") != true)) {
            this.id = jo.get("id")?.getAsLong()
        }
        if ((jo.get("name")?.takeIf { it !is JsonNull } != null) && (excludeFields?.contains("name") != true)) {
            this.name = jo.get("name")?.getAsString()
        }
        if ((jo.get("icon")?.takeIf { it !is JsonNull } != null) && (excludeFields?.contains("icon") != true)) {
            this.icon = jo.get("icon")?.getAsString()
        }
    }

    open fun loadJson(jo: JsonObject) {
        // Delegates with no exclusions, so every non-null key in jo is applied.
        loadJson(jo, null)
    }

    open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("id") && (excludeFields?.contains("id") != true)) {
            this.id = map["id"] as Long?
        }
        if (map.containsKey("name") && (excludeFields?.contains("name") != true)) {
            this.name = map["name"] as String?
        }
        if (map.containsKey("icon") && (excludeFields?.contains("icon") != true)) {
            this.icon = map["icon"] as String?
        }
    }

    /**
     * The existence check and the insert or update run inside one synchronized block, so other
     * code locking on writeLock cannot write between them.
     */
    open fun save() {
        val dao = this.dao
        // Taken before entering the lock, so the measured time includes any wait for writeLock;
        // for example, 620 ms in total logs a warning.
        val timeStart = System.currentTimeMillis()
        synchronized(dao.writeLock) {
            val db = dao.writableDb()

            if (!dao.hasCategory(this, db))
            {
                dao.insertCategory(this, db, false)
            }
            else {
                dao.updateCategory(this, db)
            }

            val durationMs = System.currentTimeMillis() - timeStart
            if (durationMs > 500) {
                Log.w("DbEmoticonCategoryDao", "save(${this}): Duration = ${durationMs}ms")
            }
        }
    }

    /**
     * Null fields are omitted, whereas toDartMap keeps them as null entries. For example, id=3
     * with a null name gives {"id":3} here, but {id=3, name=null, icon=null} from the map version.
     */
    fun toDartJson(excludeFields: List<String>? = null): JsonObject {
        val json = JsonObject()
        if ((this.id != null) && (excludeFields?.contains("id") != true)) {
            json.addProperty("id", this.id)
        }
        if ((this.name != null) && (excludeFields?.contains("name") != true)) {
            json.addProperty("name", this.name)
        }
        if ((this.icon != null) && (excludeFields?.contains("icon") != true)) {
            json.addProperty("icon", this.icon)
        }
        return json
    }

    open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        if (excludeFields?.contains("id") != true) { map["id"] = this.id }
        if (excludeFields?.contains("name") != true) { map["name"] = this.name }
        if (excludeFields?.contains("icon") != true) { map["icon"] = this.icon }
        return map
    }

    /**
     * Overrides BaseModel and produces the same object as toDartJson.
     */
    override fun toJson(excludeFields: List<String>?): JsonObject {
        val json = JsonObject()
        if ((this.id != null) && (excludeFields?.contains("id") != true)) {
            json.addProperty("id", this.id)
        }
        if ((this.name != null) && (excludeFields?.contains("name") != true)) {
            json.addProperty("name", this.name)
        }
        if ((this.icon != null) && (excludeFields?.contains("icon") != true)) {
            json.addProperty("icon", this.icon)
        }
        return json
    }

    open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        if (excludeFields?.contains("id") != true) { map["id"] = this.id }
        if (excludeFields?.contains("name") != true) { map["name"] = this.name }
        if (excludeFields?.contains("icon") != true) { map["icon"] = this.icon }
        return map
    }

    override fun toString(): String {
        // Only the class name, hashCode and id appear, so name and icon never show up in logs such
        // as the slow-save warning.
        return "${this::class.java.simpleName}@${hashCode()}(id=${id})"
    }

    open fun update() {
        // Passes null where save passes the locked writable database, and this call takes no lock.
        dao.updateCategory(this, null)
    }

    companion object {
        /** A plain DbEmoticonCategory holding a copy of every field of source. */
        fun duplicate(source: DbEmoticonCategory): DbEmoticonCategory = DbEmoticonCategory().also { it.copyFrom(source) }

        /**
         * loadMap runs again on the returned instance, so the map's values are applied even when
         * modelFactory supplies its own object.
         */
        fun <T: DbEmoticonCategory> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null): T {
            val model = modelFactory(DbEmoticonCategory::class.java) {
                val created = DbEmoticonCategory()
                created.loadMap(map, excludeFields)
                created
            } ?: DbEmoticonCategory()
            model.loadMap(map, excludeFields)
            @Suppress("UNCHECKED_CAST") return model as T
        }

        /**
         * An entry that throws, for example on a bad cast, is printed and dropped, so the result
         * keeps input order but may be shorter than maps.
         */
        fun <T: DbEmoticonCategory> fromMaps(maps: List<Map<String, Any?>>, excludeFields: List<String>? = null): List<T> {
            val items = ArrayList<T>()
            for (map in maps) {
                try {
                    items.add(fromMap(map, excludeFields))
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return items
        }

        fun <T: DbEmoticonCategory> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
            val model = modelFactory(DbEmoticonCategory::class.java) {
                val created = DbEmoticonCategory()
                created.loadJson(jo, excludeFields)
                created
            } ?: DbEmoticonCategory()
            model.loadJson(jo, excludeFields)
            @Suppress("UNCHECKED_CAST") return model as T
        }

        fun <T: DbEmoticonCategory> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): List<T> {
            val items = ArrayList<T>()
            for (el in jsonArray) {
                try {
                    // A non-object element makes getAsJsonObject throw; the element is then
                    // skipped like any other failure.
                    items.add(fromJson(el.getAsJsonObject(), excludeFields))
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return items
        }
    } //companion
}
