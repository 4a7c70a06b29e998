/*
 * Holds one phone-book contact as six nullable strings and persists it through a shared
 * PBContactDao. Every property setter reports the old and new value to notifyChange unless
 * notifications are turned off. Companion factories build instances from maps or Gson JSON through
 * BaseModel.modelFactory, and the instance methods write the fields back out to JSON or maps,
 * skipping names given in an exclusion list. save checks whether the row exists and then inserts
 * or updates while holding the DAO's lock, and delete runs a raw SQL DELETE keyed by id.
 */
package com.braravo.core.sqliteAutoGen.models

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.ConversationDao
import app.dao.EmoticonDao
import app.dao.MessageDao
import app.dao.PBContactDao
import app.dao.UserDao
import app.datastore.ConversationWriter as ConversationDaoImpl
import app.datastore.NoOpMigration as EmoticonDaoImpl
import app.datastore.MessageDao as MessageDaoImpl
import app.datastore.NoOpTableMigration as UserDaoImpl
import util.JsonUtils

/**
 * The constructor parameters set the backing fields directly through the property initializers, so
 * building a contact fires no change notifications.
 */
open class PBContact constructor(
    id: String? = null,
    hashData: String? = null,
    fullName: String? = null,
    fullNameNoAccents: String? = null,
    phones: String? = null,
    emails: String? = null
) : BaseModel() {
    /**
     * Setting this to false makes each of the six setters below store the value silently, without
     * calling notifyChange.
     */
    open var isDataChangeNotificationEnabled: Boolean = true

    open var id: String? = id
        set(value) {
            if (!isDataChangeNotificationEnabled) {
                field = value
                return
            }
            // The previous value is captured before the assignment so notifyChange gets both
            // values. There is no equality check, so assigning the same value still produces a
            // notification.
            val oldValue = field
            field = value
            notifyChange("id", oldValue, value)
        }

    open var hashData: String? = hashData
        set(value) {
            if (!isDataChangeNotificationEnabled) {
                field = value
                return
            }
            val oldValue = field
            field = value
            notifyChange("hashData", oldValue, value)
        }

    open var fullName: String? = fullName
        set(value) {
            if (!isDataChangeNotificationEnabled) {
                field = value
                return
            }
            val oldValue = field
            field = value
            notifyChange("fullName", oldValue, value)
        }

    open var fullNameNoAccents: String? = fullNameNoAccents
        set(value) {
            if (!isDataChangeNotificationEnabled) {
                field = value
                return
            }
            val oldValue = field
            field = value
            notifyChange("fullNameNoAccents", oldValue, value)
        }

    open var phones: String? = phones
        set(value) {
            if (!isDataChangeNotificationEnabled) {
                field = value
                return
            }
            val oldValue = field
            field = value
            notifyChange("phones", oldValue, value)
        }

    open var emails: String? = emails
        set(value) {
            if (!isDataChangeNotificationEnabled) {
                field = value
                return
            }
            val oldValue = field
            field = value
            notifyChange("emails", oldValue, value)
        }

    companion object {
        /** A plain PBContact holding a copy of every field of source. */
        @JvmStatic
        fun provide(source: PBContact): PBContact = PBContact().also { it.copyFrom(source) }

        /**
         * Whatever modelFactory returns, loadMap runs again on it at the next step. The result
         * therefore carries the map's values whether or not the factory used the lambda. If the
         * factory returns null, a plain PBContact is used instead.
         */
        fun <T : PBContact> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null): T {
            val result = BaseModel.modelFactory(PBContact::class.java) {
                PBContact().also { it.loadMap(map, excludeFields) }
            } ?: PBContact()
            result.loadMap(map, excludeFields)
            return result as T
        }
        /**
         * Entries whose loading throws are printed and skipped, so the list can be shorter than
         * the input while keeping input order. For example, three maps where the middle one has
         * "phones" set to 42 fail the String cast in loadMap and yield two contacts.
         */
        fun <T: PBContact> fromMaps(maps: List<Map<String, Any?>>, excludeFields: List<String>? = null): List<T> {
            val result = mutableListOf<T>()
            maps.forEach { map ->
                try {
                    result.add(fromMap<T>(map, excludeFields))
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return result
        }

        /**
         * This follows the same pattern as fromMap: the factory result, or a plain PBContact, gets
         * loadJson applied again so the JSON values always land on the returned object.
         */
        fun <T : PBContact> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
            val result = BaseModel.modelFactory(PBContact::class.java) {
                PBContact().also { it.loadJson(jo, excludeFields) }
            } ?: PBContact()
            result.loadJson(jo, excludeFields)
            return result as T
        }
        fun <T: PBContact> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): List<T> {
            val result = mutableListOf<T>()
            // Gson's asJsonObject throws for an element that is not an object, such as a bare
            // string or number. Such elements are logged and left out of the result.
            jsonArray.forEach { jsonElt ->
                try {
                    result.add(fromJson<T>(jsonElt.asJsonObject, excludeFields))
                }
                catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return result
        }
    }

    // Two contacts hold the same data when their ids match
    open fun isDataEqualTo(other: PBContact?): Boolean {
        if (other == null) return false

        // Two contacts whose ids are both null also count as equal, because Kotlin's == treats two
        // nulls as equal.
        return  this.id == other.id
    }

    override fun toString(): String {
        // Only the id is printed, and the class name comes from the runtime class, so subclasses
        // show their own name.
        return "${this::class.java.simpleName}@${this.hashCode()}(id=$id)"
    }

    // JSON Serialization Methods
    override fun toJson(excludeFields: List<String>?): JsonObject {
        val json = JsonObject()
        
        // Null fields are left out of the JSON entirely, whereas toMap keeps them as null entries.
        // For example, a contact with only id "a" gives {"id":"a"} here but a six-key map from
        // toMap.
        if (id != null && (excludeFields==null || !(excludeFields?.contains("id") ?: false))) {
            json.addProperty("id", id)
        }
        if (hashData != null && (excludeFields==null || !(excludeFields?.contains("hashData") ?: false))) {
            json.addProperty("hashData", hashData)
        }
        if (fullName != null && (excludeFields==null || !(excludeFields?.contains("fullName") ?: false))) {
            json.addProperty("fullName", fullName)
        }
        if (fullNameNoAccents != null && (excludeFields==null || !(excludeFields?.contains("fullNameNoAccents") ?: false))) {
            json.addProperty("fullNameNoAccents", fullNameNoAccents)
        }
        if (phones != null && (excludeFields==null || !(excludeFields?.contains("phones") ?: false))) {
            json.addProperty("phones", phones)
        }
        if (emails != null && (excludeFields==null || !(excludeFields?.contains("emails") ?: false))) {
            json.addProperty("emails", emails)
        }
        
        return json
    }
    
    /**
     * The Dart-named variants delegate unchanged, so JSON for either side has the same keys and
     * contents.
     */
    fun toDartJson(excludeFields: List<String>?=null): JsonObject = toJson(excludeFields)
    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>?=null) = loadJson(jo, excludeFields)

    open fun loadJson(jo: JsonObject) {
        loadJson(jo, null)
    }

    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        // A key that is absent leaves the field as it was, so loading partial JSON merges into the
        // current values. Gson's asString turns a numeric primitive into text, so 42 becomes "42".
        // Each assignment goes through the setter and may notify.
        if (JsonUtils.has(jo, "id") && (excludeFields==null || !(excludeFields?.contains("id") ?: false))) {
            id = jo.get("id")?.asString
        }
        if (JsonUtils.has(jo, "hashData") && (excludeFields==null || !(excludeFields?.contains("hashData") ?: false))) {
            hashData = jo.get("hashData")?.asString
        }
        if (JsonUtils.has(jo, "fullName") && (excludeFields==null || !(excludeFields?.contains("fullName") ?: false))) {
            fullName = jo.get("fullName")?.asString
        }
        if (JsonUtils.has(jo, "fullNameNoAccents") && (excludeFields==null || !(excludeFields?.contains("fullNameNoAccents") ?: false))) {
            fullNameNoAccents = jo.get("fullNameNoAccents")?.asString
        }
        if (JsonUtils.has(jo, "phones") && (excludeFields==null || !(excludeFields?.contains("phones") ?: false))) {
            phones = jo.get("phones")?.asString
        }
        if (JsonUtils.has(jo, "emails") && (excludeFields==null || !(excludeFields?.contains("emails") ?: false))) {
            emails = jo.get("emails")?.asString
        }
    }


    // Map Serialization Methods
    open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        
        if (excludeFields==null || !(excludeFields?.contains("id") ?: false)) {
            map["id"] = id
        }
        if (excludeFields==null || !(excludeFields?.contains("hashData") ?: false)) {
            map["hashData"] = hashData
        }
        if (excludeFields==null || !(excludeFields?.contains("fullName") ?: false)) {
            map["fullName"] = fullName
        }
        if (excludeFields==null || !(excludeFields?.contains("fullNameNoAccents") ?: false)) {
            map["fullNameNoAccents"] = fullNameNoAccents
        }
        if (excludeFields==null || !(excludeFields?.contains("phones") ?: false)) {
            map["phones"] = phones
        }
        if (excludeFields==null || !(excludeFields?.contains("emails") ?: false)) {
            map["emails"] = emails
        }
        
        return map
    }
    
    open fun toDartMap(excludeFields: List<String>?=null): Map<String, Any?> = toMap(excludeFields)
    open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>?=null) = loadMap(map, excludeFields)

    open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        // containsKey separates an explicit null, which clears the field, from an absent key,
        // which keeps the field. A non-String value makes the cast throw partway through, and any
        // fields assigned before it keep their new values.
        if (map.containsKey("id") && (excludeFields==null || !(excludeFields?.contains("id") ?: false))) {
            id = map["id"] as String?
        }
        if (map.containsKey("hashData") && (excludeFields==null || !(excludeFields?.contains("hashData") ?: false))) {
            hashData = map["hashData"] as String?
        }
        if (map.containsKey("fullName") && (excludeFields==null || !(excludeFields?.contains("fullName") ?: false))) {
            fullName = map["fullName"] as String?
        }
        if (map.containsKey("fullNameNoAccents") && (excludeFields==null || !(excludeFields?.contains("fullNameNoAccents") ?: false))) {
            fullNameNoAccents = map["fullNameNoAccents"] as String?
        }
        if (map.containsKey("phones") && (excludeFields==null || !(excludeFields?.contains("phones") ?: false))) {
            phones = map["phones"] as String?
        }
        if (map.containsKey("emails") && (excludeFields==null || !(excludeFields?.contains("emails") ?: false))) {
            emails = map["emails"] as String?
        }
    }


    /**
     * Null values in other are copied too, so this overwrites fields rather than merging them.
     * Names in excludeFields keep this object's own values. Each assignment goes through a setter,
     * so notifications fire when they are enabled.
     */
    open fun copyFrom(other: PBContact, excludeFields: List<String>? = null) {
        if (excludeFields==null || !(excludeFields?.contains("id") ?: false)) {
            this.id = other.id
        }
        if (excludeFields==null || !(excludeFields?.contains("hashData") ?: false)) {
            this.hashData = other.hashData
        }
        if (excludeFields==null || !(excludeFields?.contains("fullName") ?: false)) {
            this.fullName = other.fullName
        }
        if (excludeFields==null || !(excludeFields?.contains("fullNameNoAccents") ?: false)) {
            this.fullNameNoAccents = other.fullNameNoAccents
        }
        if (excludeFields==null || !(excludeFields?.contains("phones") ?: false)) {
            this.phones = other.phones
        }
        if (excludeFields==null || !(excludeFields?.contains("emails") ?: false)) {
            this.emails = other.emails
        }
    }

    // Creates a copy through the registered model factory, falling back to a plain PBContact
    open fun <T : PBContact> cloneModel(): T {
        val result = BaseModel.modelFactory(PBContact::class.java) {
            PBContact().also { it.copyFrom(this) }
        } ?: PBContact()
        // copyFrom runs again on whatever the factory produced, so the clone matches this object
        // even if the factory ignored the lambda.
        result.copyFrom(this)
        return result as T
    }

    // Shared DAO instance, created on first use
    open val dao: PBContactDao
        get() {
            // The shared instance is created and read under PBContactDao.instanceLock, so
            // concurrent first calls produce a single DAO.
            synchronized(PBContactDao.instanceLock) {
                if (PBContactDao.instance == null) {
                    val daoClass: Class<*> = PBContactDao::class.java
                    PBContactDao.instance = when (daoClass) {
                        UserDao::class.java -> UserDaoImpl()
                        ConversationDao::class.java -> ConversationDaoImpl()
                        MessageDao::class.java -> MessageDaoImpl()
                        EmoticonDao::class.java -> EmoticonDaoImpl()
                        else -> null
                    } as PBContactDao?
                }
                // When the class-based choice above yields null, a plain PBContactDao is stored.
                // The getter therefore never returns null, and every later call reuses that same
                // object.
                if (PBContactDao.instance == null) {
                    PBContactDao.instance = PBContactDao()
                }
                return PBContactDao.instance!!
            }
        }

    open fun update() {
        dao.update(this)
    }
    open fun delete() {
        val dao = this.dao
        synchronized(dao.lock) {
            // The id is passed as a bound parameter. If id is null, the SQL comparison id = NULL
            // is never true and no row is deleted.
            dao.getDatabase().execSQL("DELETE FROM PBContact WHERE id = ?", arrayOf(id))
        }
    }
    open fun insert() {
        val dao = this.dao
        // Unlike save, this path neither checks for an existing row nor takes dao.lock here.
        dao.insert(this, dao.getDatabase(), true)
    }
    open fun save() {
        val dao = this.dao
        val startTime = System.currentTimeMillis()
        // The existence check and the following insert or update run inside one hold of dao.lock
        // with the same database handle. Another save through this DAO cannot therefore run
        // between the check and the write.
        synchronized(dao.lock) {
            val database = dao.getDatabase()
            if (!dao.exists(this, database)) {
                dao.insert(this, database, false)
            } else {
                dao.update(this, database = database)
            }
            // startTime is taken before the lock is acquired, so the measured duration includes
            // time spent waiting for the lock.
            val duration = System.currentTimeMillis() - startTime
            // For example, a save that waits 300 ms for the lock and writes for 250 ms measures
            // 550 ms and logs a warning.
            if (duration > 500L) {
                Log.w("PBContactDao", "save($this): Duration = ${duration}ms")
            }
        }
    }

}
