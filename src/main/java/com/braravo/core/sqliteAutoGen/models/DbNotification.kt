/*
 * Models one row of the Notification table as six fields whose setters report each change through
 * BaseModel's notifyChange while isDataChangeNotificationEnabled is true. The companion builders
 * take an instance from BaseModel.modelFactory, or a plain DbNotification if that returns null,
 * and then fill it from JSON or a map. The JSON and map methods convert the fields both ways, and
 * excludeFields can leave out any field. Database writes go through the NotificationDao singleton:
 * save and delete take dao.lock, while update and insert do not. additionId is the only field used
 * by delete, isDataEqualTo and toString.
 */
package com.braravo.core.sqliteAutoGen.models

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.NotificationDao
import util.JsonUtils

open class DbNotification(
    additionId: Long = 0,
    type: Int = 0,
    notificationId: Int = 0,
    data: String? = null,
    messages: String? = null,
    totalMessage: Int? = null,
) : BaseModel() {
    /**
     * Constructor arguments reach the backing fields through the property initializers, not the
     * setters, so building an object never calls notifyChange. Setting this flag to false makes
     * every setter below assign silently.
     */
    open var isDataChangeNotificationEnabled: Boolean = true

    /**
     * The old value is captured first, and the field is written before notifyChange runs, so a
     * listener that reads the property sees the new value. For example, 5 to 7 calls
     * notifyChange("additionId", 5, 7). A notification is sent even when the new value equals the
     * old one, and the other five setters follow the same pattern.
     */
    open var additionId: Long = additionId
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("additionId", oldValue, value)
            } else {
                field = value
            }
        }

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

    open var notificationId: Int = notificationId
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("notificationId", oldValue, value)
            } else {
                field = value
            }
        }

    open var data: String? = data
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("data", oldValue, value)
            } else {
                field = value
            }
        }

    open var messages: String? = messages
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("messages", oldValue, value)
            } else {
                field = value
            }
        }

    /**
     * Nullable, so null can be passed as either the old or the new value.
     */
    open var totalMessage: Int? = totalMessage
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("totalMessage", oldValue, value)
            } else {
                field = value
            }
        }

    companion object {
        /** A plain DbNotification holding a copy of every field of source. */
        @JvmStatic
        fun provide(source: DbNotification): DbNotification = DbNotification().also { it.copyFrom(source) }

        /**
         * Whatever instance modelFactory returns, or the fallback, has jo loaded again in apply,
         * so its fields come from jo either way. excludeFields is passed to both loads.
         */
        fun <T : DbNotification> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
            return (BaseModel.modelFactory(DbNotification::class.java) {
                DbNotification().apply { loadJson(jo, excludeFields) }
            } ?: DbNotification()).apply {
                loadJson(jo, excludeFields)
            } as T
        }

        /**
         * Each element is converted on its own. An element that throws, such as a non-object for
         * which Gson's asJsonObject fails, or a non-numeric additionId, is printed and skipped, so
         * the list can be shorter than the array. An empty array gives an empty list.
         */
        fun <T : DbNotification> fromJsonArray(
            `jsonArray`: JsonArray,
            excludeFields: List<String>? = null
        ): List<T> {
            val ret = ArrayList<T>()
            for (el in `jsonArray`) {
                try {
                    ret.add(DbNotification.fromJson(el.asJsonObject, excludeFields))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return ret
        }

        /**
         * Same construction as fromJson, but the fields are filled through loadMap, so its
         * exact-type casts apply.
         */
        fun <T : DbNotification> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null): T {
            return (BaseModel.modelFactory(DbNotification::class.java) {
                DbNotification().apply { loadMap(map, excludeFields) }
            } ?: DbNotification()).apply {
                loadMap(map, excludeFields)
            } as T
        }

        /**
         * A map whose cast fails in loadMap, for example an Int stored under additionId, is
         * printed and left out while the rest are kept.
         */
        fun <T : DbNotification> fromMaps(
            `maps`: List<Map<String, Any?>>,
            excludeFields: List<String>? = null
        ): List<T> {
            val ret = ArrayList<T>()
            for (`map` in `maps`) {
                try {
                    ret.add(DbNotification.fromMap(`map`, excludeFields))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return ret
        }
    }

    /**
     * Calls getInstance on every read, so save, insert and delete read it once into a local and
     * use that same DAO for the lock and the database.
     */
    open val dao: NotificationDao
        get() = NotificationDao.getInstance()

    /**
     * Assigns through the setters, so each copied field fires notifyChange when notifications are
     * on. A null excludeFields makes every contains check compare null != true, which is true, so
     * all six fields are copied.
     */
    open fun copyFrom(other: DbNotification, excludeFields: List<String>? = null) {
        if (excludeFields?.contains("additionId") != true) this.additionId = other.additionId
        if (excludeFields?.contains("type") != true) this.type = other.type
        if (excludeFields?.contains("notificationId") != true) this.notificationId = other.notificationId
        if (excludeFields?.contains("data") != true) this.data = other.data
        if (excludeFields?.contains("messages") != true) this.messages = other.messages
        if (excludeFields?.contains("totalMessage") != true) this.totalMessage = other.totalMessage
    }

    /**
     * Builds the copy the same way fromJson builds from JSON, with copyFrom run on whichever
     * instance comes out. It copies only the six fields, not isDataChangeNotificationEnabled.
     */
    open fun <T : DbNotification> clone(): T {
        return (BaseModel.modelFactory(DbNotification::class.java) {
            DbNotification().apply { copyFrom(this@DbNotification) }
        } ?: DbNotification()).apply {
            copyFrom(this@DbNotification)
        } as T
    }

    /**
     * Unlike save, this does not take dao.lock and does not check whether the row exists.
     */
    open fun update() {
        dao.update(this)
    }

    /**
     * The existence check and the write share one lock hold, so another caller holding dao.lock
     * cannot insert the same row between the check and the write.
     */
    open fun save() {
        val dao = this.dao
        val startTime = System.currentTimeMillis()
        synchronized(dao.lock) {
            val database: SQLiteDatabase = dao.getDatabase()
            if (!dao.exists(database, this)) {
                // save passes false as the last argument, while insert() passes true.
                dao.insert(this, database, false)
            } else {
                dao.update(this, database = database)
            }
            // Warn about slow saves
            val duration = System.currentTimeMillis() - startTime
            if (duration > 500L) {
                Log.w("DbNotificationDao", "save($this): Duration = ${duration}ms")
            }
        }
    }

    /**
     * Writes directly with no existence check and no lock.
     */
    open fun insert() {
        val dao = this.dao
        dao.insert(this, dao.getDatabase(), true)
    }

    /**
     * Only additionId selects the row, bound as a string argument. If no row matches, nothing is
     * deleted.
     */
    open fun delete() {
        val dao = this.dao
        synchronized(dao.lock) {
            dao.getDatabase().execSQL(
                "DELETE FROM Notification WHERE additionId = ?",
                arrayOf(additionId.toString())
            )
        }
    }

    /**
     * Passes null, so no field is excluded.
     */
    open fun loadJson(jo: JsonObject) {
        loadJson(jo, null)
    }

    /**
     * A key is applied only when JsonUtils.hasValue accepts it and it is not excluded, and other
     * fields keep their current values, so loading into an existing object merges. Gson throws if
     * a value for a numeric field cannot be read as a number.
     */
    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        if (JsonUtils.hasValue(jo, "additionId") && excludeFields?.contains("additionId") != true) {
            this.additionId = jo.get("additionId").asLong
        }
        if (JsonUtils.hasValue(jo, "type") && excludeFields?.contains("type") != true) {
            this.type = jo.get("type").asInt
        }
        if (JsonUtils.hasValue(jo, "notificationId") && excludeFields?.contains("notificationId") != true) {
            this.notificationId = jo.get("notificationId").asInt
        }
        if (JsonUtils.hasValue(jo, "data") && excludeFields?.contains("data") != true) {
            this.data = jo.get("data")?.asString
        }
        if (JsonUtils.hasValue(jo, "messages") && excludeFields?.contains("messages") != true) {
            this.messages = jo.get("messages")?.asString
        }
        if (JsonUtils.hasValue(jo, "totalMessage") && excludeFields?.contains("totalMessage") != true) {
            this.totalMessage = jo.get("totalMessage")?.asInt
        }
    }

    /**
     * Null data, messages or totalMessage are left out instead of written as JSON null. Because
     * loadJson leaves fields alone when their key is missing, loading this output onto an object
     * whose data is set does not clear that data.
     */
    override fun toJson(excludeFields: List<String>?): JsonObject {
        return JsonObject().apply {
            if (excludeFields?.contains("additionId") != true) addProperty("additionId", this@DbNotification.additionId)
            if (excludeFields?.contains("type") != true) addProperty("type", this@DbNotification.type)
            if (excludeFields?.contains("notificationId") != true) addProperty("notificationId", this@DbNotification.notificationId)
            if (this@DbNotification.data != null && excludeFields?.contains("data") != true) addProperty("data", this@DbNotification.data)
            if (this@DbNotification.messages != null && excludeFields?.contains("messages") != true) addProperty("messages", this@DbNotification.messages)
            if (this@DbNotification.totalMessage != null && excludeFields?.contains("totalMessage") != true) addProperty("totalMessage", this@DbNotification.totalMessage)
        }
    }

    /**
     * Casts need exact types: an Integer stored under additionId fails the Long cast, and a null
     * stored under additionId, type or notificationId throws. For the nullable fields, a key
     * present with null clears the field, which the JSON path never does.
     */
    open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("additionId") && excludeFields?.contains("additionId") != true) {
            this.additionId = map["additionId"] as Long
        }
        if (map.containsKey("type") && excludeFields?.contains("type") != true) {
            this.type = map["type"] as Int
        }
        if (map.containsKey("notificationId") && excludeFields?.contains("notificationId") != true) {
            this.notificationId = map["notificationId"] as Int
        }
        if (map.containsKey("data") && excludeFields?.contains("data") != true) {
            this.data = map["data"] as String?
        }
        if (map.containsKey("messages") && excludeFields?.contains("messages") != true) {
            this.messages = map["messages"] as String?
        }
        if (map.containsKey("totalMessage") && excludeFields?.contains("totalMessage") != true) {
            this.totalMessage = map["totalMessage"] as Int?
        }
    }

    /**
     * Every field that is not excluded is written, nulls included, in declaration order because of
     * LinkedHashMap, so a round trip through loadMap restores nulls.
     */
    open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
        return LinkedHashMap<String, Any?>().apply {
            if (excludeFields?.contains("additionId") != true) put("additionId", this@DbNotification.additionId)
            if (excludeFields?.contains("type") != true) put("type", this@DbNotification.type)
            if (excludeFields?.contains("notificationId") != true) put("notificationId", this@DbNotification.notificationId)
            if (excludeFields?.contains("data") != true) put("data", this@DbNotification.data)
            if (excludeFields?.contains("messages") != true) put("messages", this@DbNotification.messages)
            if (excludeFields?.contains("totalMessage") != true) put("totalMessage", this@DbNotification.totalMessage)
        }
    }

    /**
     * Same keys and the same rule for leaving out nulls as toJson.
     */
    fun toDartJson(excludeFields: List<String>? = null): JsonObject {
        return JsonObject().apply {
            if (excludeFields?.contains("additionId") != true) addProperty("additionId", this@DbNotification.additionId)
            if (excludeFields?.contains("type") != true) addProperty("type", this@DbNotification.type)
            if (excludeFields?.contains("notificationId") != true) addProperty("notificationId", this@DbNotification.notificationId)
            if (this@DbNotification.data != null && excludeFields?.contains("data") != true) addProperty("data", this@DbNotification.data)
            if (this@DbNotification.messages != null && excludeFields?.contains("messages") != true) addProperty("messages", this@DbNotification.messages)
            if (this@DbNotification.totalMessage != null && excludeFields?.contains("totalMessage") != true) addProperty("totalMessage", this@DbNotification.totalMessage)
        }
    }

    /**
     * Same per-field checks and conversions as loadJson, but excludeFields has a default value.
     */
    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
        if (JsonUtils.hasValue(jo, "additionId") && excludeFields?.contains("additionId") != true) {
            this.additionId = jo.get("additionId").asLong
        }
        if (JsonUtils.hasValue(jo, "type") && excludeFields?.contains("type") != true) {
            this.type = jo.get("type").asInt
        }
        if (JsonUtils.hasValue(jo, "notificationId") && excludeFields?.contains("notificationId") != true) {
            this.notificationId = jo.get("notificationId").asInt
        }
        if (JsonUtils.hasValue(jo, "data") && excludeFields?.contains("data") != true) {
            this.data = jo.get("data")?.asString
        }
        if (JsonUtils.hasValue(jo, "messages") && excludeFields?.contains("messages") != true) {
            this.messages = jo.get("messages")?.asString
        }
        if (JsonUtils.hasValue(jo, "totalMessage") && excludeFields?.contains("totalMessage") != true) {
            this.totalMessage = jo.get("totalMessage")?.asInt
        }
    }

    /**
     * Same exact-type casts and null handling as loadMap.
     */
    open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("additionId") && excludeFields?.contains("additionId") != true) {
            this.additionId = map["additionId"] as Long
        }
        if (map.containsKey("type") && excludeFields?.contains("type") != true) {
            this.type = map["type"] as Int
        }
        if (map.containsKey("notificationId") && excludeFields?.contains("notificationId") != true) {
            this.notificationId = map["notificationId"] as Int
        }
        if (map.containsKey("data") && excludeFields?.contains("data") != true) {
            this.data = map["data"] as String?
        }
        if (map.containsKey("messages") && excludeFields?.contains("messages") != true) {
            this.messages = map["messages"] as String?
        }
        if (map.containsKey("totalMessage") && excludeFields?.contains("totalMessage") != true) {
            this.totalMessage = map["totalMessage"] as Int?
        }
    }

    /**
     * Same content and order as toMap, nulls included.
     */
    open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> {
        return LinkedHashMap<String, Any?>().apply {
            if (excludeFields?.contains("additionId") != true) put("additionId", this@DbNotification.additionId)
            if (excludeFields?.contains("type") != true) put("type", this@DbNotification.type)
            if (excludeFields?.contains("notificationId") != true) put("notificationId", this@DbNotification.notificationId)
            if (excludeFields?.contains("data") != true) put("data", this@DbNotification.data)
            if (excludeFields?.contains("messages") != true) put("messages", this@DbNotification.messages)
            if (excludeFields?.contains("totalMessage") != true) put("totalMessage", this@DbNotification.totalMessage)
        }
    }

    /**
     * Only additionId is compared. Two objects with additionId 3 but different messages return
     * true, and null returns false.
     */
    open fun isDataEqualTo(other: DbNotification?): Boolean {
        if (other === null) {
            return false
        }
        return additionId == other.additionId
    }

    /**
     * simpleName gives the runtime class, so a subclass shows its own name. save's slow-save
     * warning prints this string.
     */
    override fun toString(): String {
        return "${this.javaClass.simpleName}@${this.hashCode()}" +
            "(additionId=${additionId})"
    }
}
