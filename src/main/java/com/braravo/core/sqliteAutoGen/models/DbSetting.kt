package com.braravo.core.sqliteAutoGen.models

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.SettingDao

/**
 * Holds one key/value setting row and converts it to and from JSON and maps, with setters that can
 * report each change and DB helpers that act on the Setting table through SettingDao.
 */
open class DbSetting(
    key: String = "",
    value: String? = null,
) : BaseModel() {

    companion object {
        /** A plain DbSetting holding a copy of every field of source. */
        fun duplicate(source: DbSetting): DbSetting = DbSetting().also { it.copyFrom(source) }

        // region Object Creators
        fun <T : DbSetting> fromJson(jo: JsonObject, excludeFields: MutableList<String>? = null): T {
            // Whatever object modelFactory supplies, or a plain DbSetting when it returns null,
            // loadJson runs on it again here, so the fields always reflect jo after the
            // exclusions.
            val setting = BaseModel.modelFactory(DbSetting::class.java) {
                DbSetting().apply { loadJson(jo, excludeFields) }
            } ?: DbSetting()
            setting.loadJson(jo, excludeFields)
            @Suppress("UNCHECKED_CAST")
            return setting as T
        }

        /**
         * Builds the setting the same way as fromJson; a present "key" that is not a String makes
         * loadMap throw ClassCastException.
         */
        fun <T : DbSetting> fromMap(map: Map<String, Any>, excludeFields: MutableList<String>? = null): T {
            val setting = BaseModel.modelFactory(DbSetting::class.java) {
                DbSetting().apply { loadMap(map, excludeFields) }
            } ?: DbSetting()
            setting.loadMap(map, excludeFields)
            @Suppress("UNCHECKED_CAST")
            return setting as T
        }

        /**
         * A map that throws while loading is printed and skipped, so the result can be shorter
         * than maps and keeps the input order for the rest.
         */
        fun <T : DbSetting> fromMaps(maps: List<Map<String, Any>>, excludeFields: MutableList<String>? = null): List<T> {
            val list = ArrayList<T>()
            for (map in maps) {
                try {
                    list.add(fromMap(map, excludeFields))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            return list
        }

        /**
         * An element that is not a JSON object makes asJsonObject throw; it is printed and skipped
         * like a failing map in fromMaps.
         */
        fun <T : DbSetting> fromJsonArray(jsonArray: JsonArray, excludeFields: MutableList<String>? = null): List<T> {
            val list = ArrayList<T>()
            for (element in jsonArray) {
                try {
                    list.add(fromJson(element.asJsonObject, excludeFields))
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            return list
        }
        // endregion Object Creators
    }

    /**
     * When false, both setters only store the new value and skip notifyChange, which lets bulk
     * loads avoid change reports.
     */
    open var isDataChangeNotificationEnabled = true

    /**
     * The old value is read before assignment so notifyChange gets both, e.g. setting "a" to "b"
     * reports ("key", "a", "b").
     */
    open var key: String = key
        set(newValue) {
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            val old = field
            field = newValue
            notifyChange("key", old, newValue)
        }

    /**
     * Same flow as key; null is a legal value here, unlike for key.
     */
    open var value: String? = value
        set(newValue) {
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            val old = field
            field = newValue
            notifyChange("value", old, newValue)
        }

    /**
     * Ends with copyFrom(this), so the copy matches this setting even if the factory returned a
     * different or empty object.
     */
    open fun <T : DbSetting> cloneSetting(): T {
        val setting = BaseModel.modelFactory(DbSetting::class.java) {
            DbSetting().apply { copyFrom(this@DbSetting) }
        } ?: DbSetting()
        setting.copyFrom(this)
        @Suppress("UNCHECKED_CAST")
        return setting as T
    }

    open fun loadJson(jo: JsonObject) {
        loadJson(jo, null)
    }

    /**
     * A missing or JSON-null "key" or "value" leaves the current field unchanged instead of
     * clearing it, so value can never become null through this path; a non-primitive element makes
     * asString throw.
     */
    open fun loadJson(jo: JsonObject, excludeFields: MutableList<String>?) {
        val keyElement = jo.get("key")
        if (keyElement != null && keyElement !is JsonNull && (excludeFields == null || !excludeFields.contains("key"))) {
            this.key = jo.get("key").asString
        }
        val valueElement = jo.get("value")
        if (valueElement != null && valueElement !is JsonNull) {
            if (excludeFields == null || !excludeFields.contains("value")) {
                this.value = jo.get("value")?.asString
            }
        }
    }

    /**
     * Only the presence of an entry matters, so a "value" entry holding null clears value, which
     * loadJson never does.
     */
    open fun loadMap(map: Map<String, Any>, excludeFields: MutableList<String>? = null) {
        if (map.containsKey("key") && (excludeFields == null || !excludeFields.contains("key"))) {
            this.key = map["key"] as String
        }
        if (map.containsKey("value")) {
            if (excludeFields == null || !excludeFields.contains("value")) {
                this.value = map["value"] as String?
            }
        }
    }

    /**
     * @param excludeFields can have the following values:
     * - key
     * - value
     */
    override fun toJson(excludeFields: List<String>?): JsonObject = JsonObject().apply {
        // Key is always written unless excluded, but a null value is left out, e.g. key "a" with
        // value null gives {"key":"a"}.
        if (excludeFields == null || !excludeFields.contains("key"))
            addProperty("key", this@DbSetting.key)
        if (this@DbSetting.value != null && (excludeFields == null || !excludeFields.contains("value")))
            addProperty("value", this@DbSetting.value)
    }

    /**
     * @param excludeFields can have the following values:
     * - key
     * - value
     */
    open fun toMap(excludeFields: MutableList<String>? = null): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        // Unlike toJson, value is put even when null, so the same setting gives {key=a,
        // value=null}.
        if (excludeFields == null || !excludeFields.contains("key"))
            put("key", this@DbSetting.key)
        if (excludeFields == null || !excludeFields.contains("value"))
            put("value", this@DbSetting.value)
    }

    /**
     * Same rules as loadJson: absent or JSON-null fields are skipped and the rest go through the
     * notifying setters.
     */
    open fun loadDartJson(jo: JsonObject, excludeFields: MutableList<String>? = null) {
        val keyElement = jo.get("key")
        if (keyElement != null && keyElement !is JsonNull && (excludeFields == null || !excludeFields.contains("key"))) {
            this.key = jo.get("key").asString
        }
        val valueElement = jo.get("value")
        if (valueElement != null && valueElement !is JsonNull) {
            if (excludeFields == null || !excludeFields.contains("value")) {
                this.value = jo.get("value")?.asString
            }
        }
    }

    /**
     * Same rules as loadMap, including ClassCastException for a non-String key.
     */
    open fun loadDartMap(map: Map<String, Any>, excludeFields: MutableList<String>? = null) {
        if (map.containsKey("key") && (excludeFields == null || !excludeFields.contains("key"))) {
            this.key = map["key"] as String
        }
        if (map.containsKey("value")) {
            if (excludeFields == null || !excludeFields.contains("value")) {
                this.value = map["value"] as String?
            }
        }
    }

    /**
     * @param excludeFields can have the following values:
     * - key
     * - value
     */
    fun toDartJson(excludeFields: MutableList<String>? = null): JsonObject = JsonObject().apply {
        // Not open, so subclasses cannot change this output; it omits a null value exactly as
        // toJson does.
        if (excludeFields == null || !excludeFields.contains("key"))
            addProperty("key", this@DbSetting.key)
        if (this@DbSetting.value != null && (excludeFields == null || !excludeFields.contains("value")))
            addProperty("value", this@DbSetting.value)
    }

    /**
     * @param excludeFields can have the following values:
     * - key
     * - value
     */
    open fun toDartMap(excludeFields: MutableList<String>? = null): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        // Keeps a null value as an entry, matching toMap.
        if (excludeFields == null || !excludeFields.contains("key"))
            put("key", this@DbSetting.key)
        if (excludeFields == null || !excludeFields.contains("value"))
            put("value", this@DbSetting.value)
    }

    /**
     * Assigns through the setters, so each copied field triggers notifyChange when notifications
     * are enabled.
     */
    open fun copyFrom(other: DbSetting, excludeFields: MutableList<String>? = null) {
        if (excludeFields == null || !excludeFields.contains("key"))
            this.key = other.key
        if (excludeFields == null || !excludeFields.contains("value"))
            this.value = other.value
    }

    /**
     * Compares only key, so two settings with the same key and different values count as equal.
     */
    open fun isDataEqualTo(other: DbSetting?): Boolean = other != null && this.key == other.key

    // region DB
    open val dao: SettingDao get() = SettingDao.getInstance()

    /**
     * The timer starts before the lock is taken, so time spent waiting on dwo.lock counts toward
     * the 500 ms warning.
     */
    open fun save() {
        val dwo = dao
        val start = System.currentTimeMillis()
        // Holding dwo.lock across the lookup and the write keeps another holder of the same lock
        // from inserting or deleting that key between the two steps.
        synchronized(dwo.lock) {
            val db = dwo.db
            val old = dwo.getSetting<DbSetting>(key, db)
            // An existing row with this key is updated, otherwise a new one is inserted; the two
            // calls pass different wrap values.
            if (old != null)
                dwo.updateSetting(setting = this, database = db, wrap = true)
            else
                dwo.insertSetting(setting = this, database = db, wrap = false)

            // Only calls slower than 500 ms are logged, e.g. 620 ms logs a warning while 480 ms
            // logs nothing.
            val duration = System.currentTimeMillis() - start
            if (duration > 500L) {
                Log.w("DbSettingDao", "save($this): Duration = ${duration}ms")
            }
        }
    }

    /**
     * Unlike save, this neither looks for an existing row nor takes dao.lock.
     */
    open fun insert() {
        val dao = dao
        dao.insertSetting(setting = this, database = dao.db, wrap = true)
    }

    /**
     * Uses SettingDao's defaults for database and wrap.
     */
    open fun update() {
        dao.updateSetting(setting = this)
    }

    /**
     * The key is bound as an argument rather than spliced into the SQL text, and a key with no row
     * deletes nothing.
     */
    open fun delete() {
        val dwo = dao
        synchronized(dwo.lock) {
            dwo.db.execSQL("DELETE FROM Setting WHERE key = ?", arrayOf(key))
        }
    }
    // endregion DB

    override fun toString(): String = "${this::class.java.simpleName}@${hashCode()}(key=$key)"
}
