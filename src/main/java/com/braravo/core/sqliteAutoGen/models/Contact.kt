/*
 * Holds one contact record of seven nullable string fields and moves it between Gson JsonObjects,
 * string-keyed maps, other Contact instances and a SQLite table named Contact. Incoming data goes
 * through the companion builders or the load and copy methods, which assign through the property
 * setters, so each assignment reaches notifyChange unless isDataChangeNotificationEnabled is
 * false. Outgoing data comes from the to-methods, which skip any field named in excludeFields.
 * Persistence goes through the ContactDao returned by getDao; save and delete hold the DAO's
 * writeLock, and modelId is the key used by delete, isDataEqualTo and toString.
 */
package com.braravo.core.sqliteAutoGen.models

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.ContactDao

/// Model generated automatically
open class Contact(
    id: String? = null,
    phone: String? = null,
    contactDeviceId: String? = null,
    contactDeviceName: String? = null,
    contactDevicePhone: String? = null,
    hashData: String? = null,
    modelId: String? = null
) : BaseModel() {

    /**
     * Builders that turn JSON or maps into instances; except copyOf, which builds a plain Contact
     * directly, each first asks modelFactory for an instance and falls back to a plain Contact
     * when that yields null.
     */
    companion object {
        /** A plain Contact holding a copy of every field of source. */
        fun copyOf(source: Contact): Contact = Contact().also { it.copyFrom(source) }

        /**
         * The unchecked cast to T is not verified inside this method, so asking for a subclass
         * while getting a plain Contact surfaces as a ClassCastException where the caller uses the
         * result as T.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : Contact> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
            var result: Contact? = modelFactory(Contact::class.java) {
                val created = Contact()
                created.loadJson(jo, excludeFields)
                created
            } as Contact?
            if (result == null) result = Contact()
            // Loading here covers both cases: the fallback instance has not been loaded yet, and a
            // factory-supplied instance receives the JSON fields even if the block was not run.
            result.loadJson(jo, excludeFields)
            return result as T
        }

        /**
         * An element that throws, for example a JsonPrimitive whose asJsonObject raises
         * IllegalStateException, is dropped, so an array of three with one bad element yields a
         * list of two in their original order.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : Contact> fromJsonArray(
            jsonArray: JsonArray,
            excludeFields: List<String>? = null
        ): List<T> {
            val result = ArrayList<T>()
            for (jsonElement in jsonArray) {
                try {
                    result.add(fromJson<T>(jsonElement.asJsonObject, excludeFields))
                } catch (e: Exception) {
                    // The failure only goes to the stack trace output; the caller gets no signal
                    // that an element was skipped.
                    e.printStackTrace()
                }
            }
            return result
        }

        /**
         * Same flow as fromJson but fed from a map; a value that is not a String makes loadMap
         * throw ClassCastException, which reaches the caller here because nothing catches it.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : Contact> fromMap(map: Map<String, Any>, excludeFields: List<String>? = null): T {
            var result: Contact? = modelFactory(Contact::class.java) {
                val created = Contact()
                created.loadMap(map, excludeFields)
                created
            } as Contact?
            if (result == null) result = Contact()
            result.loadMap(map, excludeFields)
            return result as T
        }

        /**
         * A map that throws while loading, such as one whose phone value is a number, is left out
         * instead of aborting the whole list.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : Contact> fromMaps(maps: List<Map<String, Any>>, excludeFields: List<String>? = null): List<T> {
            val result = ArrayList<T>()
            for (map in maps) {
                try {
                    result.add(fromMap<T>(map, excludeFields))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return result
        }
    }

    /**
     * When false, the setters assign without calling notifyChange; because load and copy methods
     * use the setters, turning this off before a bulk load suppresses every per-field
     * notification.
     */
    open var isDataChangeNotificationEnabled: Boolean = true

    /**
     * The constructor argument initialises the backing field directly, so construction raises no
     * notification. Later assignments keep the previous value, store the new one, then notify, so
     * changing id from "a" to "b" reports ("id", "a", "b") with the field already updated; the
     * call happens even when old and new are equal.
     */
    open var id: String? = id
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("id", oldValue, value)
            } else field = value
        }
    open var phone: String? = phone
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("phone", oldValue, value)
            } else field = value
        }
    open var contactDeviceId: String? = contactDeviceId
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("contactDeviceId", oldValue, value)
            } else field = value
        }
    open var contactDeviceName: String? = contactDeviceName
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("contactDeviceName", oldValue, value)
            } else field = value
        }
    open var contactDevicePhone: String? = contactDevicePhone
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("contactDevicePhone", oldValue, value)
            } else field = value
        }
    open var hashData: String? = hashData
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("hashData", oldValue, value)
            } else field = value
        }
    /**
     * modelId, not id, is the key that delete matches, that isDataEqualTo compares and that
     * toString prints.
     */
    open var modelId: String? = modelId
        set(value) {
            if (isDataChangeNotificationEnabled) {
                val oldValue = field
                field = value
                notifyChange("modelId", oldValue, value)
            } else field = value
        }

    /**
     * Built like fromJson with copyFrom in place of loadJson; setters on the new instance fire
     * notifications for each copied field while notifications are enabled on it.
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T : Contact> clone(): T {
        var result: Contact? = modelFactory(Contact::class.java) {
            val created = Contact()
            created.copyFrom(this)
            created
        } as Contact?
        if (result == null) result = Contact()
        result.copyFrom(this)
        return result as T
    }

    /**
     * Names in excludeFields keep this instance's current value, so excludeFields ["modelId"]
     * copies six fields and leaves modelId as it was; names that match no field have no effect.
     */
    open fun copyFrom(other: Contact, excludeFields: List<String>? = null) {
        if (excludeFields == null || !excludeFields.contains("id")) {
            id = other.id
        }
        if (excludeFields == null || !excludeFields.contains("phone")) {
            phone = other.phone
        }
        if (excludeFields == null || !excludeFields.contains("contactDeviceId")) {
            contactDeviceId = other.contactDeviceId
        }
        if (excludeFields == null || !excludeFields.contains("contactDeviceName")) {
            contactDeviceName = other.contactDeviceName
        }
        if (excludeFields == null || !excludeFields.contains("contactDevicePhone")) {
            contactDevicePhone = other.contactDevicePhone
        }
        if (excludeFields == null || !excludeFields.contains("hashData")) {
            hashData = other.hashData
        }
        if (excludeFields == null || !excludeFields.contains("modelId")) {
            modelId = other.modelId
        }
    }

    /**
     * Holding writeLock keeps this statement from interleaving with save's check-then-write; a
     * null modelId binds as SQL NULL, and since "= NULL" never matches, no row is deleted.
     */
    open fun delete() {
        val dao = getDao()
        synchronized(dao.writeLock) {
            val db = dao.writableDb
            db.execSQL("DELETE FROM Contact WHERE modelId = ?", arrayOf(modelId))
        }
    }

    // Shared DAO instance, created lazily on first use
    open fun getDao(): ContactDao = ContactDao.getInstance() as ContactDao

    /**
     * Passes the DAO's writable database with a true flag where save passes false, and takes no
     * writeLock, unlike save and delete.
     */
    open fun insert() {
        val dao = getDao()
        dao.insertContact(this, dao.writableDb, true)
    }

    /**
     * Only modelId is compared, so two contacts with different phones but the same modelId count
     * as equal, as do two whose modelId is null; a null other gives false.
     */
    open fun isDataEqualTo(other: Contact?): Boolean {
        return if (other != null) {
            val modelId = this.modelId
            val otherModelId = other.modelId
            modelId == otherModelId
        } else {
            false
        }
    }

    /**
     * Follows the same rules as loadJson: only keys present in jo are assigned, so absent keys
     * keep their current values. A numeric value such as 5 becomes "5", while a JSON null or a
     * nested object makes asString throw.
     */
    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
        if (jo.has("id") && (excludeFields == null || !excludeFields.contains("id"))) {
            this.id = jo.get("id")?.asString
        }
        if (jo.has("phone") && (excludeFields == null || !excludeFields.contains("phone"))) {
            this.phone = jo.get("phone")?.asString
        }
        if (jo.has("contactDeviceId") && (excludeFields == null || !excludeFields.contains("contactDeviceId"))) {
            this.contactDeviceId = jo.get("contactDeviceId")?.asString
        }
        if (jo.has("contactDeviceName") && (excludeFields == null || !excludeFields.contains("contactDeviceName"))) {
            this.contactDeviceName = jo.get("contactDeviceName")?.asString
        }
        if (jo.has("contactDevicePhone") && (excludeFields == null || !excludeFields.contains("contactDevicePhone"))) {
            this.contactDevicePhone = jo.get("contactDevicePhone")?.asString
        }
        if (jo.has("hashData") && (excludeFields == null || !excludeFields.contains("hashData"))) {
            this.hashData = jo.get("hashData")?.asString
        }
        if (jo.has("modelId") && (excludeFields == null || !excludeFields.contains("modelId"))) {
            this.modelId = jo.get("modelId")?.asString
        }
    }

    /**
     * A key present with a null value sets the field to null; a non-String value throws
     * ClassCastException partway through, leaving the fields assigned before it already changed.
     */
    open fun loadDartMap(map: Map<String, Any>, excludeFields: List<String>? = null) {
        if (map.containsKey("id") && (excludeFields == null || !excludeFields.contains("id"))) {
            this.id = (map.get("id") as String?)
        }
        if (map.containsKey("phone") && (excludeFields == null || !excludeFields.contains("phone"))) {
            this.phone = (map.get("phone") as String?)
        }
        if (map.containsKey("contactDeviceId") && (excludeFields == null || !excludeFields.contains("contactDeviceId"))) {
            this.contactDeviceId = (map.get("contactDeviceId") as String?)
        }
        if (map.containsKey("contactDeviceName") && (excludeFields == null || !excludeFields.contains("contactDeviceName"))) {
            this.contactDeviceName = (map.get("contactDeviceName") as String?)
        }
        if (map.containsKey("contactDevicePhone") && (excludeFields == null || !excludeFields.contains("contactDevicePhone"))) {
            this.contactDevicePhone = (map.get("contactDevicePhone") as String?)
        }
        if (map.containsKey("hashData") && (excludeFields == null || !excludeFields.contains("hashData"))) {
            this.hashData = (map.get("hashData") as String?)
        }
        if (map.containsKey("modelId") && (excludeFields == null || !excludeFields.contains("modelId"))) {
            this.modelId = (map.get("modelId") as String?)
        }
    }

    /**
     * Overload that loads every field present in jo with nothing excluded.
     */
    open fun loadJson(jo: JsonObject) {
        loadJson(jo, null)
    }

    /**
     * Fields are assigned in declaration order, so if hashData holds a JSON object and asString
     * throws, id through contactDevicePhone have already been updated while hashData and modelId
     * keep their old values.
     */
    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        if (jo.has("id") && (excludeFields == null || !excludeFields.contains("id"))) {
            this.id = jo.get("id")?.asString
        }
        if (jo.has("phone") && (excludeFields == null || !excludeFields.contains("phone"))) {
            this.phone = jo.get("phone")?.asString
        }
        if (jo.has("contactDeviceId") && (excludeFields == null || !excludeFields.contains("contactDeviceId"))) {
            this.contactDeviceId = jo.get("contactDeviceId")?.asString
        }
        if (jo.has("contactDeviceName") && (excludeFields == null || !excludeFields.contains("contactDeviceName"))) {
            this.contactDeviceName = jo.get("contactDeviceName")?.asString
        }
        if (jo.has("contactDevicePhone") && (excludeFields == null || !excludeFields.contains("contactDevicePhone"))) {
            this.contactDevicePhone = jo.get("contactDevicePhone")?.asString
        }
        if (jo.has("hashData") && (excludeFields == null || !excludeFields.contains("hashData"))) {
            this.hashData = jo.get("hashData")?.asString
        }
        if (jo.has("modelId") && (excludeFields == null || !excludeFields.contains("modelId"))) {
            this.modelId = jo.get("modelId")?.asString
        }
    }

    /**
     * Used by fromMap and fromMaps; only keys present in the map are touched, so a map holding
     * just "phone" changes phone alone.
     */
    open fun loadMap(map: Map<String, Any>, excludeFields: List<String>? = null) {
        if (map.containsKey("id") && (excludeFields == null || !excludeFields.contains("id"))) {
            this.id = (map.get("id") as String?)
        }
        if (map.containsKey("phone") && (excludeFields == null || !excludeFields.contains("phone"))) {
            this.phone = (map.get("phone") as String?)
        }
        if (map.containsKey("contactDeviceId") && (excludeFields == null || !excludeFields.contains("contactDeviceId"))) {
            this.contactDeviceId = (map.get("contactDeviceId") as String?)
        }
        if (map.containsKey("contactDeviceName") && (excludeFields == null || !excludeFields.contains("contactDeviceName"))) {
            this.contactDeviceName = (map.get("contactDeviceName") as String?)
        }
        if (map.containsKey("contactDevicePhone") && (excludeFields == null || !excludeFields.contains("contactDevicePhone"))) {
            this.contactDevicePhone = (map.get("contactDevicePhone") as String?)
        }
        if (map.containsKey("hashData") && (excludeFields == null || !excludeFields.contains("hashData"))) {
            this.hashData = (map.get("hashData") as String?)
        }
        if (map.containsKey("modelId") && (excludeFields == null || !excludeFields.contains("modelId"))) {
            this.modelId = (map.get("modelId") as String?)
        }
    }

    /**
     * The existence check and the write happen under one writeLock, so two saves going through
     * this method cannot both see the row missing and both insert it. The timer starts before the
     * lock is acquired, so the measured time includes waiting; 620 ms logs a warning tagged
     * ContactDao, 500 ms does not.
     */
    open fun save() {
        val dao = getDao()
        val startTime = System.currentTimeMillis()
        synchronized(dao.writeLock) {
            val db = dao.writableDb
            if (!dao.existsByModelId(this, db)) {
                dao.insertContact(this, db, false)
            } else {
                dao.update(this, db)
            }
            val duration = System.currentTimeMillis() - startTime
            if (duration > 500) {
                Log.w("ContactDao", "save($this): Duration = ${duration}ms")
            }
        }
    }

    /**
     * Output matches toJson: null fields are omitted entirely, so a contact with only modelId set
     * yields a one-property object.
     */
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    fun toDartJson(excludeFields: List<String>? = null): JsonObject {
        val result = JsonObject()
        if (id != null && (excludeFields == null || !excludeFields.contains("id"))) {
            result.addProperty("id", id)
        }
        if (phone != null && (excludeFields == null || !excludeFields.contains("phone"))) {
            result.addProperty("phone", phone)
        }
        if (contactDeviceId != null && (excludeFields == null || !excludeFields.contains("contactDeviceId"))) {
            result.addProperty("contactDeviceId", contactDeviceId)
        }
        if (contactDeviceName != null && (excludeFields == null || !excludeFields.contains("contactDeviceName"))) {
            result.addProperty("contactDeviceName", contactDeviceName)
        }
        if (contactDevicePhone != null && (excludeFields == null || !excludeFields.contains("contactDevicePhone"))) {
            result.addProperty("contactDevicePhone", contactDevicePhone)
        }
        if (hashData != null && (excludeFields == null || !excludeFields.contains("hashData"))) {
            result.addProperty("hashData", hashData)
        }
        if (modelId != null && (excludeFields == null || !excludeFields.contains("modelId"))) {
            result.addProperty("modelId", modelId)
        }
        return result
    }

    /**
     * Unlike the JSON forms, null fields stay as null entries; the LinkedHashMap keeps declaration
     * order, id first and modelId last.
     */
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "UNCHECKED_CAST")
    open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val result = LinkedHashMap<String, Any?>() as MutableMap<String, Any?>
        if (excludeFields == null || !excludeFields.contains("id")) {
            result["id"] = id
        }
        if (excludeFields == null || !excludeFields.contains("phone")) {
            result["phone"] = phone
        }
        if (excludeFields == null || !excludeFields.contains("contactDeviceId")) {
            result["contactDeviceId"] = contactDeviceId
        }
        if (excludeFields == null || !excludeFields.contains("contactDeviceName")) {
            result["contactDeviceName"] = contactDeviceName
        }
        if (excludeFields == null || !excludeFields.contains("contactDevicePhone")) {
            result["contactDevicePhone"] = contactDevicePhone
        }
        if (excludeFields == null || !excludeFields.contains("hashData")) {
            result["hashData"] = hashData
        }
        if (excludeFields == null || !excludeFields.contains("modelId")) {
            result["modelId"] = modelId
        }
        return result
    }

    /**
     * Because null fields are left out, feeding this output back to loadJson leaves those fields
     * unchanged on the target instead of clearing them.
     */
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun toJson(excludeFields: List<String>?): JsonObject {
        val result = JsonObject()
        if (id != null && (excludeFields == null || !excludeFields.contains("id"))) {
            result.addProperty("id", id)
        }
        if (phone != null && (excludeFields == null || !excludeFields.contains("phone"))) {
            result.addProperty("phone", phone)
        }
        if (contactDeviceId != null && (excludeFields == null || !excludeFields.contains("contactDeviceId"))) {
            result.addProperty("contactDeviceId", contactDeviceId)
        }
        if (contactDeviceName != null && (excludeFields == null || !excludeFields.contains("contactDeviceName"))) {
            result.addProperty("contactDeviceName", contactDeviceName)
        }
        if (contactDevicePhone != null && (excludeFields == null || !excludeFields.contains("contactDevicePhone"))) {
            result.addProperty("contactDevicePhone", contactDevicePhone)
        }
        if (hashData != null && (excludeFields == null || !excludeFields.contains("hashData"))) {
            result.addProperty("hashData", hashData)
        }
        if (modelId != null && (excludeFields == null || !excludeFields.contains("modelId"))) {
            result.addProperty("modelId", modelId)
        }
        return result
    }

    /**
     * Every non-excluded field appears, null or not, so loadMap on this output also restores
     * nulls, giving a full round trip.
     */
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "UNCHECKED_CAST")
    open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val result = LinkedHashMap<String, Any?>() as MutableMap<String, Any?>
        if (excludeFields == null || !excludeFields.contains("id")) {
            result["id"] = id
        }
        if (excludeFields == null || !excludeFields.contains("phone")) {
            result["phone"] = phone
        }
        if (excludeFields == null || !excludeFields.contains("contactDeviceId")) {
            result["contactDeviceId"] = contactDeviceId
        }
        if (excludeFields == null || !excludeFields.contains("contactDeviceName")) {
            result["contactDeviceName"] = contactDeviceName
        }
        if (excludeFields == null || !excludeFields.contains("contactDevicePhone")) {
            result["contactDevicePhone"] = contactDevicePhone
        }
        if (excludeFields == null || !excludeFields.contains("hashData")) {
            result["hashData"] = hashData
        }
        if (excludeFields == null || !excludeFields.contains("modelId")) {
            result["modelId"] = modelId
        }
        return result
    }

    /**
     * Uses the runtime class name, so a subclass prints its own name, followed by hashCode and
     * only modelId; save's slow-write warning prints this text.
     */
    override fun toString(): String {
        return "${this::class.java.simpleName}@${this.hashCode()}" + "(modelId=$modelId)"
    }

    open fun update() {
        // This calls dao.update directly, without taking writeLock or checking existence as save
        // does.
        getDao().update(this)
    }
}
