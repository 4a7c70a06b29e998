/*
 * A data model for an emoticon category with three nullable fields (id, name and icon) that
 * converts to and from Gson JSON objects and plain maps and persists itself through a shared
 * EmoticonCategoryDao. Each property setter reports the old and new value through notifyChange
 * unless isDataChangeNotificationEnabled is false. The companion factories build an instance
 * through BaseModel.modelFactory, or directly when that returns null, and then load the given data
 * into it. Database calls get the DAO from getDao, and delete and save hold dao.lock while they
 * use the writable database.
 */
package com.braravo.core.sqliteAutoGen.models

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.ConversationDao
import app.dao.EmoticonCategoryDao
import app.dao.EmoticonDao
import app.dao.MessageDao
import app.dao.UserDao
import app.datastore.ConversationWriter
import app.datastore.MessageDao as DatastoreMessageDao
import app.datastore.NoOpMigration
import app.datastore.NoOpTableMigration

/**
 * Open so that subclasses can override every field and operation; the factories and clone cast
 * their result to the caller's requested subtype T.
 */
open class EmoticonCategory constructor(
    id: Long? = null,
    name: String? = null,
    icon: String? = null
) : BaseModel() {

    /**
     * Clearing this lets the setters store values silently, which matters during bulk loads such
     * as loadMap or copyFrom when per-field change reports are not wanted.
     */
    open var isDataChangeNotificationEnabled: Boolean = true

    /**
     * Each setter reads the old value before it writes, so notifyChange receives both; for
     * example, setting id from 3 to 7 reports ("id", 3, 7).
     */
    open var id: Long? = id
        set(value) {
            if (!isDataChangeNotificationEnabled) {
                field = value
                return
            }
            val oldValue = field
            field = value
            notifyChange("id", oldValue, value)
        }

    open var name: String? = name
        set(value) {
            if (!isDataChangeNotificationEnabled) {
                field = value
                return
            }
            val oldValue = field
            field = value
            notifyChange("name", oldValue, value)
        }

    open var icon: String? = icon
        set(value) {
            if (!isDataChangeNotificationEnabled) {
                field = value
                return
            }
            val oldValue = field
            field = value
            notifyChange("icon", oldValue, value)
        }

    companion object {
        /** A plain EmoticonCategory holding a copy of every field of source. */
        fun cloneOf(source: EmoticonCategory): EmoticonCategory = EmoticonCategory().also { it.copyFrom(source) }

        /**
         * The map is loaded inside the factory lambda and then again on whatever instance comes
         * back, so a factory-supplied model that did not load it still ends up with the map's
         * values; a value of the wrong type, such as an Int id, throws ClassCastException.
         */
        fun <T : EmoticonCategory> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null): T {
            val model = BaseModel.modelFactory(EmoticonCategory::class.java) {
                EmoticonCategory().apply { loadMap(map, excludeFields) }
            } ?: EmoticonCategory()
            model.loadMap(map, excludeFields)
            @Suppress("UNCHECKED_CAST")
            return model as T
        }

        /**
         * A map that fails to load is printed and skipped rather than aborting, so the result can
         * be shorter than the input; an empty list yields an empty list.
         */
        fun <T : EmoticonCategory> fromMaps(maps: List<Map<String, Any?>>, excludeFields: List<String>? = null): MutableList<T> {
            val models = ArrayList<T>()
            for (map in maps) {
                try {
                    val model = fromMap<T>(map, excludeFields)
                    models.add(model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return models
        }

        /**
         * Builds and loads the same way as fromMap, but through loadJson, so absent or JSON-null
         * keys leave the defaults in place.
         */
        fun <T : EmoticonCategory> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
            val model = BaseModel.modelFactory(EmoticonCategory::class.java) {
                EmoticonCategory().apply { loadJson(jo, excludeFields) }
            } ?: EmoticonCategory()
            model.loadJson(jo, excludeFields)
            @Suppress("UNCHECKED_CAST")
            return model as T
        }

        /**
         * An element that is not a JSON object makes asJsonObject throw; that element is logged
         * and dropped, and the rest are still converted.
         */
        fun <T : EmoticonCategory> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): MutableList<T> {
            val models = ArrayList<T>()
            for (element in jsonArray) {
                try {
                    val model = fromJson<T>(element.asJsonObject, excludeFields)
                    models.add(model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return models
        }
    }

    /**
     * Unlike cloneOf, this goes through modelFactory, so a registered subtype can be returned;
     * copyFrom is applied to the result either way.
     */
    open fun <T : EmoticonCategory> clone(): T {
        val model = BaseModel.modelFactory(EmoticonCategory::class.java) {
            EmoticonCategory().apply { copyFrom(this@EmoticonCategory) }
        } ?: EmoticonCategory()
        model.copyFrom(this)
        @Suppress("UNCHECKED_CAST")
        return model as T
    }

    /**
     * Assignments go through the setters, so each copied field fires a change notice while
     * notifications are enabled, even if the value is unchanged.
     */
    open fun copyFrom(other: EmoticonCategory, excludeFields: List<String>? = null) {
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

    /**
     * Runs under dao.lock so the delete cannot interleave with a save on the same DAO; the row is
     * matched on the current id only.
     */
    open fun delete() {
        val dao = getDao()
        synchronized(dao.lock) {
            val db = dao.writableDatabase
            db.execSQL("DELETE FROM EmoticonCategory WHERE id = ?", arrayOf(
                id?.toString()
            ))
        }
    }

    /**
     * Runs under CLASS_LOCK so that concurrent callers share one cached DAO; once instance is set
     * it is reused, and if nothing is set a plain EmoticonCategoryDao is created and stored.
     */
    open fun getDao(): EmoticonCategoryDao {
        synchronized(EmoticonCategoryDao.CLASS_LOCK) {
            // Pick the concrete implementation registered for this DAO type, else fall back to the base DAO
            if (EmoticonCategoryDao.instance == null) {
                EmoticonCategoryDao.instance = when (EmoticonCategoryDao::class.java) {
                    MessageDao::class.java -> {
                        DatastoreMessageDao() as EmoticonCategoryDao
                    }
                    ConversationDao::class.java -> {
                        ConversationWriter() as EmoticonCategoryDao
                    }
                    EmoticonDao::class.java -> {
                        NoOpMigration() as EmoticonCategoryDao
                    }
                    UserDao::class.java -> {
                        NoOpTableMigration() as EmoticonCategoryDao
                    }
                    else -> {
                        null
                    }
                }
            }
            return EmoticonCategoryDao.instance ?: EmoticonCategoryDao().also {
                EmoticonCategoryDao.instance = it
            }
        }
    }

    /**
     * Equality of data rests on id alone: two categories with the same id but different name or
     * icon count as equal, and a null other is never equal.
     */
    open fun isDataEqualTo(other: EmoticonCategory?): Boolean {
        if (other == null) return false
        return this.id == other.id
    }

    /**
     * Unlike save, this neither takes dao.lock nor checks for an existing row, and it passes true
     * rather than false as the third argument to dao.insert.
     */
    open fun insert() {
        val dao = getDao()
        val db = dao.writableDatabase
        dao.insert(this, db, true)
    }

    /**
     * Reads the same keys with the same rules as loadJson; a key that is absent or JSON null
     * leaves its field unchanged.
     */
    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
        if (jo.get("id") != null && !jo.get("id")!!.isJsonNull) {
            if (excludeFields?.contains("id") != true) {
                this.id = jo.get("id")?.asLong
            }
        }
        if (jo.get("name") != null && !jo.get("name")!!.isJsonNull) {
            if (excludeFields?.contains("name") != true) {
                this.name = jo.get("name")?.asString
            }
        }
        if (jo.get("icon") != null && !jo.get("icon")!!.isJsonNull) {
            if (excludeFields?.contains("icon") != true) {
                this.icon = jo.get("icon")?.asString
            }
        }
    }

    /**
     * Follows the same rules as loadMap: a present key with a null value clears the field, while a
     * missing key leaves it unchanged.
     */
    open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("id")) {
            if (excludeFields?.contains("id") != true) {
                this.id = map["id"] as Long?
            }
        }
        if (map.containsKey("name")) {
            if (excludeFields?.contains("name") != true) {
                this.name = map["name"] as String?
            }
        }
        if (map.containsKey("icon")) {
            if (excludeFields?.contains("icon") != true) {
                this.icon = map["icon"] as String?
            }
        }
    }

    /**
     * A JSON null never clears a field here; asLong or asString throws if the element cannot be
     * converted.
     */
    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        if (jo.get("id") != null && !jo.get("id")!!.isJsonNull) {
            if (excludeFields?.contains("id") != true) {
                this.id = jo.get("id")?.asLong
            }
        }
        if (jo.get("name") != null && !jo.get("name")!!.isJsonNull) {
            if (excludeFields?.contains("name") != true) {
                this.name = jo.get("name")?.asString
            }
        }
        if (jo.get("icon") != null && !jo.get("icon")!!.isJsonNull) {
            if (excludeFields?.contains("icon") != true) {
                this.icon = jo.get("icon")?.asString
            }
        }
    }

    open fun loadJson(jo: JsonObject) {
        loadJson(jo, null)
    }

    /**
     * Uses containsKey rather than a null check, so {"name": null} sets name to null while {}
     * keeps it; values are cast, not converted.
     */
    open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("id")) {
            if (excludeFields?.contains("id") != true) {
                this.id = map["id"] as Long?
            }
        }
        if (map.containsKey("name")) {
            if (excludeFields?.contains("name") != true) {
                this.name = map["name"] as String?
            }
        }
        if (map.containsKey("icon")) {
            if (excludeFields?.contains("icon") != true) {
                this.icon = map["icon"] as String?
            }
        }
    }

    /**
     * The existence check and the insert or update happen under one dao.lock, so another save on
     * the same DAO cannot slip in between them.
     */
    open fun save() {
        val dao = getDao()
        val now = System.currentTimeMillis()
        synchronized(dao.lock) {
            val db = dao.writableDatabase
            if (!dao.exists(this, db)) {
                dao.insert(this, db, false)
            } else {
                dao.updateBatch(this, db = db)
            }
            val duration = System.currentTimeMillis() - now
            // The elapsed time includes any wait for the lock; a save that started at 1000 ms and
            // finished at 1600 ms logs a 600 ms warning.
            if (duration > 500) {
                Log.w("EmoticonCategoryDao", "save(${this}): Duration = ${duration}ms")
            }
        }
    }

    /**
     * Null fields are left out rather than written as JSON null, so loading this back through
     * loadJson keeps the target's existing values for them.
     */
    fun toDartJson(excludeFields: List<String>? = null): JsonObject {
        val json = JsonObject()
        if (id != null) {
            if (excludeFields?.contains("id") != true) {
                json.addProperty("id", id)
            }
        }
        if (name != null) {
            if (excludeFields?.contains("name") != true) {
                json.addProperty("name", name)
            }
        }
        if (icon != null) {
            if (excludeFields?.contains("icon") != true) {
                json.addProperty("icon", icon)
            }
        }
        return json
    }

    /**
     * Every field not excluded is included, even when null, in contrast to toDartJson.
     */
    open fun toDartMap(excludeFields: List<String>? = null): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        if (excludeFields?.contains("id") != true) {
            map["id"] = id
        }
        if (excludeFields?.contains("name") != true) {
            map["name"] = name
        }
        if (excludeFields?.contains("icon") != true) {
            map["icon"] = icon
        }
        return map
    }

    /**
     * Produces the same output as toDartJson: a null or excluded field is simply absent.
     */
    override fun toJson(excludeFields: List<String>?): JsonObject {
        val json = JsonObject()
        if (id != null) {
            if (excludeFields?.contains("id") != true) {
                json.addProperty("id", id)
            }
        }
        if (name != null) {
            if (excludeFields?.contains("name") != true) {
                json.addProperty("name", name)
            }
        }
        if (icon != null) {
            if (excludeFields?.contains("icon") != true) {
                json.addProperty("icon", icon)
            }
        }
        return json
    }

    /**
     * Every field that is not excluded gets a key even when null, so loadMap on this output
     * overwrites all of those fields.
     */
    open fun toMap(excludeFields: List<String>? = null): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        if (excludeFields?.contains("id") != true) {
            map["id"] = id
        }
        if (excludeFields?.contains("name") != true) {
            map["name"] = name
        }
        if (excludeFields?.contains("icon") != true) {
            map["icon"] = icon
        }
        return map
    }

    /**
     * Only id is shown, with the runtime subclass name and hash code, so two instances with the
     * same data still print differently.
     */
    override fun toString(): String {
        return "${this::class.java.simpleName}@${hashCode()}(id=$id)"
    }

    /**
     * Calls updateBatch without taking dao.lock and without checking whether the row exists.
     */
    open fun update() {
        getDao().updateBatch(this)
    }

}
