/*
 * Defines a mutable record for an Emoticon row with nine nullable fields, each of whose setters
 * can report old and new values through notifyChange. The record converts between JSON objects and
 * string-keyed maps in both directions, and persists itself through the EmoticonDao returned by
 * getDao. Every load and copy path assigns through the property setters, so it fires change
 * notifications unless isDataChangeNotificationEnabled is false. The triple id, unicode and
 * packageId acts as the row key: delete matches on it, isDataEqualTo compares it, and toString
 * prints it. The companion builds instances through BaseModel.modelFactory and falls back to a
 * plain DbEmoticon when that call yields null.
 */
package com.braravo.core.sqliteAutoGen.models

import android.util.Log
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.EmoticonDao
import com.google.gson.JsonArray
import util.hasValue

/**
 * Constructor arguments seed the backing fields through the property initializers, so building an
 * instance never calls a setter and never fires notifyChange.
 */
open class DbEmoticon(
    id: Long? = null,
    unicode: String? = null,
    packageId: Long? = null,
    catId: Long? = null,
    extension: String? = null,
    runConfig: String? = null,
    lastUsedDate: Long? = null,
    isDelete: Boolean? = null,
    version: Int? = null,
) : BaseModel() {
    /**
     * Every property below uses the same setter shape: with notifications off it only stores the
     * value; otherwise it stores the value and then reports the change.
     */
    open var id: Long? = id
        set(newValue) {
            // The flag is read on every assignment, so turning it off affects all later writes,
            // including those made by copyFrom and the load methods.
            if (!(isDataChangeNotificationEnabled)) {
                field = newValue
                return
            }
            // The previous value must be captured before the write, because the write replaces the
            // only copy of it.
            val oldValue = field
            field = newValue
            // The call comes after the assignment, so a listener reading id sees the new value.
            // This setter does not compare the values itself, so assigning the same value still
            // reaches notifyChange.
            notifyChange("id", oldValue, newValue)
        }

    open var unicode: String? = unicode
        set(newValue) {
            if (!(isDataChangeNotificationEnabled)) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("unicode", oldValue, newValue)
        }

    open var packageId: Long? = packageId
        set(newValue) {
            if (!(isDataChangeNotificationEnabled)) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("packageId", oldValue, newValue)
        }

    open var catId: Long? = catId
        set(newValue) {
            if (!(isDataChangeNotificationEnabled)) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("catId", oldValue, newValue)
        }

    open var extension: String? = extension
        set(newValue) {
            if (!(isDataChangeNotificationEnabled)) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("extension", oldValue, newValue)
        }

    open var runConfig: String? = runConfig
        set(newValue) {
            if (!(isDataChangeNotificationEnabled)) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("runConfig", oldValue, newValue)
        }

    /**
     * Held as a Long with no unit conversion here; the JSON and map paths read and write it as a
     * plain number.
     */
    open var lastUsedDate: Long? = lastUsedDate
        set(newValue) {
            if (!(isDataChangeNotificationEnabled)) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("lastUsedDate", oldValue, newValue)
        }

    /**
     * Nullable Boolean, so three states are possible: true, false, or unset (null). toJson omits
     * it when it is null.
     */
    open var isDelete: Boolean? = isDelete
        set(newValue) {
            if (!(isDataChangeNotificationEnabled)) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("isDelete", oldValue, newValue)
        }

    open var version: Int? = version
        set(newValue) {
            if (!(isDataChangeNotificationEnabled)) {
                field = newValue
                return
            }
            val oldValue = field
            field = newValue
            notifyChange("version", oldValue, newValue)
        }

    /**
     * This is a plain var with no setter of its own, so a caller who sets it to false to load
     * quietly must set it back to true afterwards; otherwise later changes go unreported.
     */
    open var isDataChangeNotificationEnabled: Boolean = true

    /**
     * T is chosen by the caller and cannot be checked at runtime because of erasure. Asking for a
     * subclass that the returned object is not fails with ClassCastException where the result is
     * used, not inside this method.
     */
    open fun <T : DbEmoticon> clone(): T {
        // The factory may supply its own instance; otherwise a plain one is used
        val obj =
            BaseModel.modelFactory(DbEmoticon::class.java) {
                val clone = DbEmoticon()
                clone.copyFrom(this)
                clone
            } ?: DbEmoticon()
        // Runs on whatever object was obtained, whether from the factory or from the fallback, so
        // the copy holds this object's values even if the factory's instance was built some other
        // way.
        obj.copyFrom(this)
        @Suppress("UNCHECKED_CAST")
        return obj as T
    }

    /**
     * Copies field by field through the setters, so the receiver fires one notifyChange per copied
     * field when its notifications are on. A name in excludeFields leaves that field of the
     * receiver untouched. Null and an empty list both mean copy all nine.
     */
    open fun copyFrom(
        other: DbEmoticon,
        excludeFields: List<String>? = null,
    ) {
        // Each field uses the same test: a null list short-circuits to true before contains is
        // called, so no null check is needed inside.
        if (excludeFields == null || !excludeFields.contains("id")) {
            this.id = other.id
        }
        if (excludeFields == null || !excludeFields.contains("unicode")) {
            this.unicode = other.unicode
        }
        if (excludeFields == null || !excludeFields.contains("packageId")) {
            this.packageId = other.packageId
        }
        if (excludeFields == null || !excludeFields.contains("catId")) {
            this.catId = other.catId
        }
        if (excludeFields == null || !excludeFields.contains("extension")) {
            this.extension = other.extension
        }
        if (excludeFields == null || !excludeFields.contains("runConfig")) {
            this.runConfig = other.runConfig
        }
        if (excludeFields == null || !excludeFields.contains("lastUsedDate")) {
            this.lastUsedDate = other.lastUsedDate
        }
        if (excludeFields == null || !excludeFields.contains("isDelete")) {
            this.isDelete = other.isDelete
        }
        if (excludeFields == null || !excludeFields.contains("version")) {
            this.version = other.version
        }
    }

    /**
     * Runs a raw DELETE under dao.lock rather than going through a dao method. The WHERE clause
     * uses the same three key fields that isDataEqualTo compares.
     */
    open fun delete() {
        val dao = getDao()
        // Holding the dao's lock keeps this statement from interleaving with save, which takes the
        // same lock around its exists check and its write.
        synchronized(dao.lock) {
            val database = dao.getDatabase()
            // The two Long keys are bound as their decimal strings, so for example id 42 becomes
            // "42". A null key is bound as NULL, and SQL's = comparison never matches NULL, so
            // such a row is not deleted.
            database.execSQL(
                "DELETE FROM Emoticon WHERE id = ? AND unicode = ? AND packageId = ?",
                arrayOf(id?.toString(), unicode, packageId?.toString()),
            )
        }
    }

    /**
     * Every persistence method here goes through this call rather than holding a reference.
     * Because the method is open, a subclass can route all of them to a different dao.
     */
    open fun getDao(): EmoticonDao {
        return EmoticonDao.Companion.getInstance()
    }

    /**
     * Unlike save, this does not check for an existing row first and does not take dao.lock at
     * this level.
     */
    open fun insert() {
        val dao = getDao()
        // Passes true as the third argument, where save passes false for the same parameter.
        dao.insert(this, dao.getDatabase(), true)
    }

    /**
     * Compares only the key triple. Two records that differ only in catId, extension, runConfig,
     * lastUsedDate, isDelete or version count as equal here.
     */
    open fun isDataEqualTo(other: DbEmoticon?): Boolean {
        if (other == null) return false
        return id == other.id &&
            unicode == other.unicode &&
            packageId == other.packageId
    }

    /**
     * Same keys, same order and same Gson conversions as loadJson. Keys absent from jo leave the
     * current field values unchanged.
     */
    open fun loadDartJson(
        jo: JsonObject,
        excludeFields: List<String>? = null,
    ) {
        // A value that Gson cannot convert to the target type makes the accessor throw. Fields
        // assigned before the failing key keep their new values.
        if (jo.hasValue("id") && (excludeFields == null || !excludeFields.contains("id"))) {
            id = jo.get("id")?.asLong
        }
        if (jo.hasValue("unicode") && (excludeFields == null || !excludeFields.contains("unicode"))) {
            unicode = jo.get("unicode")?.asString
        }
        if (jo.hasValue("packageId") && (excludeFields == null || !excludeFields.contains("packageId"))) {
            packageId = jo.get("packageId")?.asLong
        }
        if (jo.hasValue("catId") && (excludeFields == null || !excludeFields.contains("catId"))) {
            catId = jo.get("catId")?.asLong
        }
        if (jo.hasValue("extension") && (excludeFields == null || !excludeFields.contains("extension"))) {
            extension = jo.get("extension")?.asString
        }
        if (jo.hasValue("runConfig") && (excludeFields == null || !excludeFields.contains("runConfig"))) {
            runConfig = jo.get("runConfig")?.asString
        }
        if (jo.hasValue("lastUsedDate") && (excludeFields == null || !excludeFields.contains("lastUsedDate"))) {
            lastUsedDate = jo.get("lastUsedDate")?.asLong
        }
        if (jo.hasValue("isDelete") && (excludeFields == null || !excludeFields.contains("isDelete"))) {
            isDelete = jo.get("isDelete")?.asBoolean
        }
        if (jo.hasValue("version") && (excludeFields == null || !excludeFields.contains("version"))) {
            version = jo.get("version")?.asInt
        }
    }

    /**
     * Same keys, casts and exclusion rules as loadMap.
     */
    open fun loadDartMap(
        map: Map<String, Any?>,
        excludeFields: List<String>? = null,
    ) {
        if (map.containsKey("id") && (excludeFields == null || !excludeFields.contains("id"))) {
            id = map["id"] as Long?
        }
        if (map.containsKey("unicode") && (excludeFields == null || !excludeFields.contains("unicode"))) {
            unicode = map["unicode"] as String?
        }
        if (map.containsKey("packageId") && (excludeFields == null || !excludeFields.contains("packageId"))) {
            packageId = map["packageId"] as Long?
        }
        if (map.containsKey("catId") && (excludeFields == null || !excludeFields.contains("catId"))) {
            catId = map["catId"] as Long?
        }
        if (map.containsKey("extension") && (excludeFields == null || !excludeFields.contains("extension"))) {
            extension = map["extension"] as String?
        }
        if (map.containsKey("runConfig") && (excludeFields == null || !excludeFields.contains("runConfig"))) {
            runConfig = map["runConfig"] as String?
        }
        if (map.containsKey("lastUsedDate") && (excludeFields == null || !excludeFields.contains("lastUsedDate"))) {
            lastUsedDate = map["lastUsedDate"] as Long?
        }
        if (map.containsKey("isDelete") && (excludeFields == null || !excludeFields.contains("isDelete"))) {
            isDelete = map["isDelete"] as Boolean?
        }
        if (map.containsKey("version") && (excludeFields == null || !excludeFields.contains("version"))) {
            version = map["version"] as Int?
        }
    }

    /**
     * Overload with no exclusions, so every key present in jo is applied.
     */
    open fun loadJson(jo: JsonObject) {
        loadJson(jo, null)
    }

    /**
     * Reads each key only when jo.hasValue accepts it and it is not excluded. Fields run in
     * declaration order, and each assignment goes through its setter. Loading {"unicode":"x"} into
     * a record with id 7 changes only unicode and leaves id at 7.
     */
    open fun loadJson(
        jo: JsonObject,
        excludeFields: List<String>?,
    ) {
        // get returns null for a missing key; the safe call then yields null rather than throwing.
        if (jo.hasValue("id") && (excludeFields == null || !excludeFields.contains("id"))) {
            id = jo.get("id")?.asLong
        }
        if (jo.hasValue("unicode") && (excludeFields == null || !excludeFields.contains("unicode"))) {
            unicode = jo.get("unicode")?.asString
        }
        if (jo.hasValue("packageId") && (excludeFields == null || !excludeFields.contains("packageId"))) {
            packageId = jo.get("packageId")?.asLong
        }
        if (jo.hasValue("catId") && (excludeFields == null || !excludeFields.contains("catId"))) {
            catId = jo.get("catId")?.asLong
        }
        if (jo.hasValue("extension") && (excludeFields == null || !excludeFields.contains("extension"))) {
            extension = jo.get("extension")?.asString
        }
        if (jo.hasValue("runConfig") && (excludeFields == null || !excludeFields.contains("runConfig"))) {
            runConfig = jo.get("runConfig")?.asString
        }
        if (jo.hasValue("lastUsedDate") && (excludeFields == null || !excludeFields.contains("lastUsedDate"))) {
            lastUsedDate = jo.get("lastUsedDate")?.asLong
        }
        if (jo.hasValue("isDelete") && (excludeFields == null || !excludeFields.contains("isDelete"))) {
            isDelete = jo.get("isDelete")?.asBoolean
        }
        if (jo.hasValue("version") && (excludeFields == null || !excludeFields.contains("version"))) {
            version = jo.get("version")?.asInt
        }
    }

    /**
     * A present key whose value is null sets the field to null. This differs from an absent key,
     * which leaves the field as it is.
     */
    open fun loadMap(
        map: Map<String, Any?>,
        excludeFields: List<String>? = null,
    ) {
        // The casts are exact boxed types, not numeric conversions. map["id"] = 5L loads, but an
        // Int 5 throws ClassCastException, and so does an Int where version expects it or a Long
        // in its place.
        if (map.containsKey("id") && (excludeFields == null || !excludeFields.contains("id"))) {
            id = map["id"] as Long?
        }
        if (map.containsKey("unicode") && (excludeFields == null || !excludeFields.contains("unicode"))) {
            unicode = map["unicode"] as String?
        }
        if (map.containsKey("packageId") && (excludeFields == null || !excludeFields.contains("packageId"))) {
            packageId = map["packageId"] as Long?
        }
        if (map.containsKey("catId") && (excludeFields == null || !excludeFields.contains("catId"))) {
            catId = map["catId"] as Long?
        }
        if (map.containsKey("extension") && (excludeFields == null || !excludeFields.contains("extension"))) {
            extension = map["extension"] as String?
        }
        if (map.containsKey("runConfig") && (excludeFields == null || !excludeFields.contains("runConfig"))) {
            runConfig = map["runConfig"] as String?
        }
        if (map.containsKey("lastUsedDate") && (excludeFields == null || !excludeFields.contains("lastUsedDate"))) {
            lastUsedDate = map["lastUsedDate"] as Long?
        }
        if (map.containsKey("isDelete") && (excludeFields == null || !excludeFields.contains("isDelete"))) {
            isDelete = map["isDelete"] as Boolean?
        }
        if (map.containsKey("version") && (excludeFields == null || !excludeFields.contains("version"))) {
            version = map["version"] as Int?
        }
    }

    /**
     * Chooses between insert and update by asking the dao whether this row exists, and logs slow
     * saves.
     */
    open fun save() {
        val dao = getDao()
        // The clock is read before the lock is taken, so the measured duration includes time spent
        // waiting for dao.lock as well as the database work.
        val currentTimeMillis = System.currentTimeMillis()
        synchronized(dao.lock) {
            val database = dao.getDatabase()
            // Because the exists check and the write both run inside the same synchronized block,
            // no other holder of dao.lock can insert the same row between the check and the write.
            if (!dao.exists(this, database)) {
                dao.insert(this, database, false)
            } else {
                dao.update(this, database)
            }
            // Warn about saves that take longer than half a second
            val duration = System.currentTimeMillis() - currentTimeMillis
            // Strictly greater than 500: a 500 ms save is not logged. A save that waits 300 ms for
            // the lock and writes for 250 ms measures 550 and is logged. The message uses
            // toString, so it shows only the class, the hash and the three key fields.
            if (duration > 500L) {
                Log.w("DbEmoticonDao", "save($this): Duration = ${duration}ms")
            }
        }
    }

    /**
     * Produces the same keys and values as toJson: null fields are left out rather than written as
     * JSON null.
     */
    fun toDartJson(excludeFields: List<String>? = null): JsonObject {
        val json = JsonObject()

        // Skipping nulls means loading this output back into another record leaves that record's
        // matching fields unchanged rather than clearing them.
        if (id != null && (excludeFields == null || !excludeFields.contains("id"))) {
            json.addProperty("id", id)
        }
        if (unicode != null && (excludeFields == null || !excludeFields.contains("unicode"))) {
            json.addProperty("unicode", unicode)
        }
        if (packageId != null && (excludeFields == null || !excludeFields.contains("packageId"))) {
            json.addProperty("packageId", packageId)
        }
        if (catId != null && (excludeFields == null || !excludeFields.contains("catId"))) {
            json.addProperty("catId", catId)
        }
        if (extension != null && (excludeFields == null || !excludeFields.contains("extension"))) {
            json.addProperty("extension", extension)
        }
        if (runConfig != null && (excludeFields == null || !excludeFields.contains("runConfig"))) {
            json.addProperty("runConfig", runConfig)
        }
        if (lastUsedDate != null && (excludeFields == null || !excludeFields.contains("lastUsedDate"))) {
            json.addProperty("lastUsedDate", lastUsedDate)
        }
        if (isDelete != null && (excludeFields == null || !excludeFields.contains("isDelete"))) {
            json.addProperty("isDelete", isDelete)
        }
        if (version != null && (excludeFields == null || !excludeFields.contains("version"))) {
            json.addProperty("version", version)
        }

        return json
    }

    /**
     * Produces the same entries as toMap, including null-valued entries for unset fields.
     */
    open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()

        if (excludeFields == null || !excludeFields.contains("id")) {
            map["id"] = id
        }
        if (excludeFields == null || !excludeFields.contains("unicode")) {
            map["unicode"] = unicode
        }
        if (excludeFields == null || !excludeFields.contains("packageId")) {
            map["packageId"] = packageId
        }
        if (excludeFields == null || !excludeFields.contains("catId")) {
            map["catId"] = catId
        }
        if (excludeFields == null || !excludeFields.contains("extension")) {
            map["extension"] = extension
        }
        if (excludeFields == null || !excludeFields.contains("runConfig")) {
            map["runConfig"] = runConfig
        }
        if (excludeFields == null || !excludeFields.contains("lastUsedDate")) {
            map["lastUsedDate"] = lastUsedDate
        }
        if (excludeFields == null || !excludeFields.contains("isDelete")) {
            map["isDelete"] = isDelete
        }
        if (excludeFields == null || !excludeFields.contains("version")) {
            map["version"] = version
        }

        return map
    }

    /**
     * Null fields are omitted, so an all-null record with no exclusions yields {}. Gson writes the
     * numbers as numbers, so fromJson can read them back with the same accessors.
     */
    override fun toJson(excludeFields: List<String>?): JsonObject {
        val json = JsonObject()

        if (id != null && (excludeFields == null || !excludeFields.contains("id"))) {
            json.addProperty("id", id)
        }
        if (unicode != null && (excludeFields == null || !excludeFields.contains("unicode"))) {
            json.addProperty("unicode", unicode)
        }
        if (packageId != null && (excludeFields == null || !excludeFields.contains("packageId"))) {
            json.addProperty("packageId", packageId)
        }
        if (catId != null && (excludeFields == null || !excludeFields.contains("catId"))) {
            json.addProperty("catId", catId)
        }
        if (extension != null && (excludeFields == null || !excludeFields.contains("extension"))) {
            json.addProperty("extension", extension)
        }
        if (runConfig != null && (excludeFields == null || !excludeFields.contains("runConfig"))) {
            json.addProperty("runConfig", runConfig)
        }
        if (lastUsedDate != null && (excludeFields == null || !excludeFields.contains("lastUsedDate"))) {
            json.addProperty("lastUsedDate", lastUsedDate)
        }
        if (isDelete != null && (excludeFields == null || !excludeFields.contains("isDelete"))) {
            json.addProperty("isDelete", isDelete)
        }
        if (version != null && (excludeFields == null || !excludeFields.contains("version"))) {
            json.addProperty("version", version)
        }

        return json
    }

    /**
     * Unlike toJson, this keeps null fields as explicit entries. Passing the result to loadMap
     * therefore nulls those fields on the target instead of skipping them. The map holds the boxed
     * Long, Int and Boolean values that loadMap's casts expect.
     */
    open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()

        if (excludeFields == null || !excludeFields.contains("id")) {
            map["id"] = id
        }
        if (excludeFields == null || !excludeFields.contains("unicode")) {
            map["unicode"] = unicode
        }
        if (excludeFields == null || !excludeFields.contains("packageId")) {
            map["packageId"] = packageId
        }
        if (excludeFields == null || !excludeFields.contains("catId")) {
            map["catId"] = catId
        }
        if (excludeFields == null || !excludeFields.contains("extension")) {
            map["extension"] = extension
        }
        if (excludeFields == null || !excludeFields.contains("runConfig")) {
            map["runConfig"] = runConfig
        }
        if (excludeFields == null || !excludeFields.contains("lastUsedDate")) {
            map["lastUsedDate"] = lastUsedDate
        }
        if (excludeFields == null || !excludeFields.contains("isDelete")) {
            map["isDelete"] = isDelete
        }
        if (excludeFields == null || !excludeFields.contains("version")) {
            map["version"] = version
        }

        return map
    }

    /**
     * javaClass.simpleName reports the runtime class, so a subclass instance prints its own name.
     * Only the key triple is included, which keeps save's slow-save warning short.
     */
    override fun toString(): String {
        return "${javaClass.simpleName}@${hashCode()}" + "(id=$id, unicode=$unicode, packageId=$packageId)"
    }

    /**
     * Uses the dao's single-argument update and takes no lock here, unlike the update branch
     * inside save.
     */
    open fun update() {
        getDao().update(this)
    }

    /**
     * The factory methods return T by unchecked cast, as clone does. The list variants skip inputs
     * that fail instead of failing the whole batch.
     */
    companion object {
        /** A plain DbEmoticon holding a copy of every field of source. */
        @JvmStatic
        fun provide(source: DbEmoticon): DbEmoticon = DbEmoticon().also { it.copyFrom(source) }

        /**
         * Any exception from loadJson propagates out of this method. The list variant below is
         * where failures are caught.
         */
        fun <T : DbEmoticon> fromJson(
            jo: JsonObject,
            excludeFields: List<String>? = null,
        ): T {
            val obj =
                BaseModel.modelFactory(DbEmoticon::class.java) {
                    val model = DbEmoticon()
                    model.loadJson(jo, excludeFields)
                    model
                } ?: DbEmoticon()
            // The JSON is applied again to whatever object is obtained, so the fallback instance,
            // or one the factory built without loading, still ends up holding jo's values.
            obj.loadJson(jo, excludeFields)
            @Suppress("UNCHECKED_CAST")
            return obj as T
        }

        /**
         * Converts each element and drops any that throw, after printing the stack trace. The
         * result can be shorter than the input: an array of two objects and one string gives two
         * records, because asJsonObject throws on the string.
         */
        fun <T : DbEmoticon> fromJsonArray(
            jsonArray: JsonArray,
            excludeFields: List<String>? = null,
        ): List<T> {
            val list =
                jsonArray
                    .mapNotNull {
                        // The catch covers both asJsonObject and fromJson, so type errors in
                        // individual fields also drop the whole element.
                        try {
                            fromJson<T>(it.asJsonObject, excludeFields)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }.toMutableList()
            return list
        }

        /**
         * Same two-step pattern as fromJson, with loadMap's exact-type casts. A mismatched boxed
         * type throws ClassCastException to the caller.
         */
        fun <T : DbEmoticon> fromMap(
            map: Map<String, Any?>,
            excludeFields: List<String>? = null,
        ): T {
            val obj =
                BaseModel.modelFactory(DbEmoticon::class.java) {
                    val model = DbEmoticon()
                    model.loadMap(map, excludeFields)
                    model
                } ?: DbEmoticon()
            obj.loadMap(map, excludeFields)
            @Suppress("UNCHECKED_CAST")
            return obj as T
        }

        /**
         * Each map is converted on its own. A map with, say, an Int id is skipped with a printed
         * stack trace, and the remaining maps are still returned in their original order.
         */
        fun <T : DbEmoticon> fromMaps(
            maps: List<Map<String, Any?>>,
            excludeFields: List<String>? = null,
        ): List<T> {
            val list =
                maps
                    .mapNotNull {
                        try {
                            fromMap<T>(it, excludeFields)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    }.toMutableList()
            return list
        }
    }
}
