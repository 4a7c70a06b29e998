package com.braravo.core.sqliteAutoGen.models

import util.JsonUtils
import app.dao.BackgroundDao
import android.util.Log
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import com.google.gson.JsonArray

open class DbBackground(
//region Properties
        fileId: Long? = null,
        fileUuid: String? = null,
        name: String? = null,
        url: String? = null,
        textColor: String? = null,
        type: Int? = null,
        catId: Int? = null,
        modelId: String? = null,
//endregion
) : BaseModel() {
    //region Static functions
    companion object {
        /** A plain DbBackground holding a copy of every field of source. */
        @JvmStatic
        fun provide(source: DbBackground): DbBackground = DbBackground().also { it.copyFrom(source) }

        /** Creates a new object & loads the values from the specified Json object. */
        fun <T : DbBackground> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
            // The values are loaded again below whatever the factory returns, so the result holds
            // the Json values even when the factory supplies an instance that this lambda did not
            // build.
            @Suppress("UNCHECKED_CAST")
            var m = modelFactory(DbBackground::class.java) {
                val created = DbBackground()
                created.loadJson(jo, excludeFields)
                created
            } as T?

            // If a model could not be created from the factory then we create our own.
            if (m == null)
                m = DbBackground() as T
            // Keys missing from the Json leave the matching fields at their constructor defaults.
            // Each assignment goes through a setter, so notifyChange runs once per loaded field
            // unless notifications are off.
            m.loadJson(jo, excludeFields)
            return m
        }
        
        /** Creates & returns a List of objects from the Json values contained in the specified JsonArray. */
        fun <T : DbBackground> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): List<T> {
            val list = ArrayList<T>()

            // Order is kept, but an entry whose load throws is only printed and skipped. The
            // result can be shorter than the input, for example 2 items from a 3-entry array.
            for (je in jsonArray) {
                try {
                    list.add(fromJson(je.g(), excludeFields))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return list
        }

        /** Creates a new object & loads the values from the specified map. */
        fun <T : DbBackground> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null): T {
            // As in fromJson, the map is applied again after the factory call, so any instance the
            // factory returns ends up holding the map values.
            @Suppress("UNCHECKED_CAST")
            var m = modelFactory(DbBackground::class.java) {
                val created = DbBackground()
                created.loadMap(map, excludeFields)
                created
            } as T?

            // If a model could not be created from the factory then we create our own.
            if (m == null)
                m = DbBackground() as T
            m.loadMap(map, excludeFields)
            return m
        }

        /** Creates & returns a List of objects from the values contained in the specified maps. */
        fun <T : DbBackground> fromMaps(maps: List<Map<String, Any?>>, excludeFields: List<String>? = null): List<T> {
            val list = ArrayList<T>()

            // A map whose value has the wrong type throws ClassCastException in loadMap. That
            // entry is dropped and the rest are still converted.
            for (m in maps) {
                try {
                    list.add(fromMap(m, excludeFields))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return list
        }
    }
    //endregion

    open var isDataChangeNotificationEnabled = true

    // Each setter reports the change through notifyChange unless notifications are disabled.
    open var fileId: Long? = fileId
        set(newValue) {
            // With notifications off, the field is written without calling notifyChange. With them
            // on, notifyChange gets the old and new value even when the two are equal.
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("fileId", oldValue, newValue)
        }

    open var fileUuid: String? = fileUuid
        set(newValue) {
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("fileUuid", oldValue, newValue)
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

    open var url: String? = url
        set(newValue) {
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("url", oldValue, newValue)
        }

    open var textColor: String? = textColor
        set(newValue) {
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("textColor", oldValue, newValue)
        }

    open var type: Int? = type
        set(newValue) {
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("type", oldValue, newValue)
        }

    open var catId: Int? = catId
        set(newValue) {
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("catId", oldValue, newValue)
        }

    open var modelId: String? = modelId
        set(newValue) {
            if (!isDataChangeNotificationEnabled) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("modelId", oldValue, newValue)
        }

    /** A way to get at the DAO from an object without needing to explicitly specify it. */
    open val dao: BackgroundDao
        get() = BackgroundDao.getInstance()

    /** Returns a copy of this object. */
    open fun <T : DbBackground> clone(): T {
        // copyFrom runs again on whatever the factory returns. The final cast is unchecked, so
        // asking for a T that does not match the instance fails only where the caller uses the
        // result.
        val m = modelFactory(DbBackground::class.java) {
            val created = DbBackground()
            created.copyFrom(this@DbBackground)
            created
        } ?: DbBackground()
        m.copyFrom(this)
        @Suppress("UNCHECKED_CAST")
        return m as T
    }

    /**
     * Copies values from the specified object into THIS object.
     */
    open fun copyFrom(other: DbBackground, excludeFields: List<String>? = null) {
        // Null values are copied too, so a null in other clears the field here. Every copied field
        // passes through its setter and can raise notifyChange.
        if (excludeFields?.contains("fileId") != true) this.fileId = other.fileId
        if (excludeFields?.contains("fileUuid") != true) this.fileUuid = other.fileUuid
        if (excludeFields?.contains("name") != true) this.name = other.name
        if (excludeFields?.contains("url") != true) this.url = other.url
        if (excludeFields?.contains("textColor") != true) this.textColor = other.textColor
        if (excludeFields?.contains("type") != true) this.type = other.type
        if (excludeFields?.contains("catId") != true) this.catId = other.catId
        if (excludeFields?.contains("modelId") != true) this.modelId = other.modelId
    }

    /** Deletes all records with the same "ID" as this object. */
    open fun delete() {
        val dao = this.dao
        // The delete holds the DAO write lock, the same lock that save holds around its
        // check-then-write.
        synchronized(dao.writeLock) {
            // The delete matches on modelId only. When modelId is null the bound value is SQL
            // NULL, and "= NULL" matches no row.
            dao.writableDb.execSQL("DELETE FROM Background WHERE modelId = ?", arrayOf(this.modelId))
        }
    }

    /** Inserts a new record in the DB using the values from THIS object. */
    open fun insert() {
        val dao = this.dao
        // This insert does not take writeLock and does not check for an existing record with the
        // same modelId.
        dao.insert(this, dao.writableDb, true)
    }

    open fun isDataEqualTo(other: DbBackground?): Boolean {
        if (other == null)
            return false

        // Only modelId is compared, so records that differ in every other field count as equal.
        // Two objects whose modelId is null also compare equal.
        return this.modelId == other.modelId
    }

    /**  Loads the values of THIS object from the specified Json object. */
    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
        if (JsonUtils.has(jo, "fileId") && excludeFields?.contains("fileId") != true) { this.fileId = jo.get("fileId")?.i() }
        if (JsonUtils.has(jo, "fileUuid") && excludeFields?.contains("fileUuid") != true) { this.fileUuid = jo.get("fileUuid")?.j() }
        if (JsonUtils.has(jo, "name") && excludeFields?.contains("name") != true) { this.name = jo.get("name")?.j() }
        if (JsonUtils.has(jo, "url") && excludeFields?.contains("url") != true) { this.url = jo.get("url")?.j() }
        if (JsonUtils.has(jo, "textColor") && excludeFields?.contains("textColor") != true) { this.textColor = jo.get("textColor")?.j() }
        if (JsonUtils.has(jo, "type") && excludeFields?.contains("type") != true) { this.type = jo.get("type")?.e() }
        if (JsonUtils.has(jo, "catId") && excludeFields?.contains("catId") != true) { this.catId = jo.get("catId")?.e() }
        if (JsonUtils.has(jo, "modelId") && excludeFields?.contains("modelId") != true) { this.modelId = jo.get("modelId")?.j() }
    }

    /**  Loads the values of THIS object from the specified map. */
    open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        // A key that is present with a null value sets the field to null, while an absent key
        // leaves it unchanged. The casts throw ClassCastException when the stored type differs,
        // for example an Int stored under "fileId".
        if (map.containsKey("fileId") && excludeFields?.contains("fileId") != true) { this.fileId = map["fileId"] as Long? }
        if (map.containsKey("fileUuid") && excludeFields?.contains("fileUuid") != true) { this.fileUuid = map["fileUuid"] as String? }
        if (map.containsKey("name") && excludeFields?.contains("name") != true) { this.name = map["name"] as String? }
        if (map.containsKey("url") && excludeFields?.contains("url") != true) { this.url = map["url"] as String? }
        if (map.containsKey("textColor") && excludeFields?.contains("textColor") != true) { this.textColor = map["textColor"] as String? }
        if (map.containsKey("type") && excludeFields?.contains("type") != true) { this.type = map["type"] as Int? }
        if (map.containsKey("catId") && excludeFields?.contains("catId") != true) { this.catId = map["catId"] as Int? }
        if (map.containsKey("modelId") && excludeFields?.contains("modelId") != true) { this.modelId = map["modelId"] as String? }
    }

    /**  Loads the values of THIS object from the specified Json object. */
    open fun loadJson(jo: JsonObject) {
        // Passing null excludes no fields.
        loadJson(jo, null)
    }

    /**  Loads the values of THIS object from the specified Json object. */
    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        if (JsonUtils.has(jo, "fileId") && excludeFields?.contains("fileId") != true) { this.fileId = jo.get("fileId")?.i() }
        if (JsonUtils.has(jo, "fileUuid") && excludeFields?.contains("fileUuid") != true) { this.fileUuid = jo.get("fileUuid")?.j() }
        if (JsonUtils.has(jo, "name") && excludeFields?.contains("name") != true) { this.name = jo.get("name")?.j() }
        if (JsonUtils.has(jo, "url") && excludeFields?.contains("url") != true) { this.url = jo.get("url")?.j() }
        if (JsonUtils.has(jo, "textColor") && excludeFields?.contains("textColor") != true) { this.textColor = jo.get("textColor")?.j() }
        if (JsonUtils.has(jo, "type") && excludeFields?.contains("type") != true) { this.type = jo.get("type")?.e() }
        if (JsonUtils.has(jo, "catId") && excludeFields?.contains("catId") != true) { this.catId = jo.get("catId")?.e() }
        if (JsonUtils.has(jo, "modelId") && excludeFields?.contains("modelId") != true) { this.modelId = jo.get("modelId")?.j() }
    }

    /**  Loads the values of THIS object from the specified map. */
    open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        // The casts are strict. "type" and "catId" must hold Int and "fileId" must hold Long, and
        // no numeric widening happens here.
        if (map.containsKey("fileId") && excludeFields?.contains("fileId") != true) { this.fileId = map["fileId"] as Long? }
        if (map.containsKey("fileUuid") && excludeFields?.contains("fileUuid") != true) { this.fileUuid = map["fileUuid"] as String? }
        if (map.containsKey("name") && excludeFields?.contains("name") != true) { this.name = map["name"] as String? }
        if (map.containsKey("url") && excludeFields?.contains("url") != true) { this.url = map["url"] as String? }
        if (map.containsKey("textColor") && excludeFields?.contains("textColor") != true) { this.textColor = map["textColor"] as String? }
        if (map.containsKey("type") && excludeFields?.contains("type") != true) { this.type = map["type"] as Int? }
        if (map.containsKey("catId") && excludeFields?.contains("catId") != true) { this.catId = map["catId"] as Int? }
        if (map.containsKey("modelId") && excludeFields?.contains("modelId") != true) { this.modelId = map["modelId"] as String? }
    }

    /** Saves the values of THIS object.
     * If a record with the same model ID value already exists in the DB table then it is updated with the values of THIS object.
     * If a record with the same model ID value does not already exist in the DB table then a new record is added to the table using
     * the values of THIS object.
     */
    open fun save() {
        val dao = this.dao
        // The start time is taken before the lock is acquired, so the measured duration includes
        // any time spent waiting for writeLock.
        val startMillis = System.currentTimeMillis()
        // The existence check and the insert or update run under one lock. Without it, two saves
        // of the same modelId could both see no row and both insert.
        synchronized(dao.writeLock) {
            val wDB = dao.writableDb

            if (!dao.existsByModelId(this, wDB))
                dao.insert(this, wDB, false)
            else
                dao.update(this, wDB)

            val elapsedMillis = System.currentTimeMillis() - startMillis
            // Only durations above 500 ms are logged. For example, 620 ms produces a warning and
            // exactly 500 ms does not.
            if (elapsedMillis > 500)
                Log.w("BackgroundDao", "save($this): Duration = ${elapsedMillis}ms")
        }
    }

    /** Returns a Json object that contains the data of this object (using field names that Dart can decode).
     * @param excludeFields An optional list of any fields that should be excluded from the output.
     */
    fun toDartJson(excludeFields: List<String>? = null): JsonObject {
        val m = JsonObject()
        // Null fields are left out of the Json, so loading the result back leaves those fields
        // untouched rather than clearing them.
        if (this.fileId != null && excludeFields?.contains("fileId") != true) { m.addProperty("fileId", this.fileId) }
        if (this.fileUuid != null && excludeFields?.contains("fileUuid") != true) { m.addProperty("fileUuid", this.fileUuid) }
        if (this.name != null && excludeFields?.contains("name") != true) { m.addProperty("name", this.name) }
        if (this.url != null && excludeFields?.contains("url") != true) { m.addProperty("url", this.url) }
        if (this.textColor != null && excludeFields?.contains("textColor") != true) { m.addProperty("textColor", this.textColor) }
        if (this.type != null && excludeFields?.contains("type") != true) { m.addProperty("type", this.type) }
        if (this.catId != null && excludeFields?.contains("catId") != true) { m.addProperty("catId", this.catId) }
        if (this.modelId != null && excludeFields?.contains("modelId") != true) { m.addProperty("modelId", this.modelId) }
        return m
    }

    /** Returns a map that contains the data of this object (using field names that Dart can decode).
     * @param excludeFields An optional list of any fields that should be excluded from the output.
     */
    open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val m = mutableMapOf<String, Any?>()
        // Unlike toDartJson, null fields are kept as keys with null values, so loadDartMap on the
        // result clears them.
        if (excludeFields?.contains("fileId") != true) { m["fileId"] = this.fileId }
        if (excludeFields?.contains("fileUuid") != true) { m["fileUuid"] = this.fileUuid }
        if (excludeFields?.contains("name") != true) { m["name"] = this.name }
        if (excludeFields?.contains("url") != true) { m["url"] = this.url }
        if (excludeFields?.contains("textColor") != true) { m["textColor"] = this.textColor }
        if (excludeFields?.contains("type") != true) { m["type"] = this.type }
        if (excludeFields?.contains("catId") != true) { m["catId"] = this.catId }
        if (excludeFields?.contains("modelId") != true) { m["modelId"] = this.modelId }
        return m
    }

    /** Returns a Json object that contains the data of this object.
     * @param excludeFields An optional list of any fields that should be excluded from the output.
     */
    override fun toJson(excludeFields: List<String>?): JsonObject {
        val m = JsonObject()
        // Null fields are omitted, which means a toJson then loadJson round trip cannot reset a
        // field to null.
        if (this.fileId != null && excludeFields?.contains("fileId") != true) { m.addProperty("fileId", this.fileId) }
        if (this.fileUuid != null && excludeFields?.contains("fileUuid") != true) { m.addProperty("fileUuid", this.fileUuid) }
        if (this.name != null && excludeFields?.contains("name") != true) { m.addProperty("name", this.name) }
        if (this.url != null && excludeFields?.contains("url") != true) { m.addProperty("url", this.url) }
        if (this.textColor != null && excludeFields?.contains("textColor") != true) { m.addProperty("textColor", this.textColor) }
        if (this.type != null && excludeFields?.contains("type") != true) { m.addProperty("type", this.type) }
        if (this.catId != null && excludeFields?.contains("catId") != true) { m.addProperty("catId", this.catId) }
        if (this.modelId != null && excludeFields?.contains("modelId") != true) { m.addProperty("modelId", this.modelId) }
        return m
    }

    /**
     * Returns a map that contains the data of this object.
     * @param excludeFields An optional list of any fields that should be excluded from the output.
     */
    open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val m = mutableMapOf<String, Any?>()
        // Every non-excluded key is present even when its value is null. loadMap treats such keys
        // as explicit nulls.
        if (excludeFields?.contains("fileId") != true) { m["fileId"] = this.fileId }
        if (excludeFields?.contains("fileUuid") != true) { m["fileUuid"] = this.fileUuid }
        if (excludeFields?.contains("name") != true) { m["name"] = this.name }
        if (excludeFields?.contains("url") != true) { m["url"] = this.url }
        if (excludeFields?.contains("textColor") != true) { m["textColor"] = this.textColor }
        if (excludeFields?.contains("type") != true) { m["type"] = this.type }
        if (excludeFields?.contains("catId") != true) { m["catId"] = this.catId }
        if (excludeFields?.contains("modelId") != true) { m["modelId"] = this.modelId }
        return m
    }

    /**
     * Returns a string representation of the object. In general, the toString method returns a string that "textually represents" this object.
     */
    override fun toString(): String {
        // Only modelId is shown among the fields, which keeps save's slow-call log line short.
        return "${this.javaClass.simpleName}@${this.hashCode()}(modelId=$modelId)"
    }

    /** Updates all records with the same "ID" as this object. */
    open fun update() {
        // No writeLock is taken here, unlike save and delete.
        this.dao.update(this)
    }
}
