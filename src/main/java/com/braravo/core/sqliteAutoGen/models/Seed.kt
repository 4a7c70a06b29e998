/*
 * Seed holds five fields (uid, sd, userId, updatedAt, enc), moves them between Gson JSON, maps and
 * other Seed instances, and persists itself through SeedDao. Every property setter passes the old
 * and new value to notifyChange unless notifications are switched off. The companion factories ask
 * BaseModel.modelFactory for an instance, fall back to a blank Seed when it yields null, and then
 * load the input into it. All persistence goes through getDao(); save and delete hold dao.lock
 * while they touch the database.
 */
package com.braravo.core.sqliteAutoGen.models

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.SeedDao

open class Seed(
    uid: String = "",
    sd: String = "",
    userId: Long = 0,
    updatedAt: String = "",
    enc: Boolean? = null,
) : BaseModel() {

    /**
     * When false, the setters assign silently; copyFrom, loadMap and loadJson all assign through
     * the setters, so with this true they raise one notifyChange per field they write.
     */
    open var isDataChangeNotificationEnabled: Boolean = true

    open var uid : String = uid
        set(value) { if (!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("uid", oldValue, value) } }

    open var sd : String = sd
        set(value) { if (!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("sd", oldValue, value) } }

    open var userId : Long = userId
        set(value) { if (!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("userId", oldValue, value) } }

    open var updatedAt : String = updatedAt
        set(value) { if (!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("updatedAt", oldValue, value) } }

    open var enc : Boolean? = enc
        set(value) { if (!isDataChangeNotificationEnabled) field = value else { val oldValue = field; field = value; notifyChange("enc", oldValue, value) } }

    companion object {
        /** A plain Seed holding a copy of every field of source. */
        @JvmStatic
        fun provide(source: Seed): Seed = Seed().also { it.copyFrom(source) }

        fun <T: Seed> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
            // Whatever modelFactory returns, or a blank Seed if that is null, is loaded again on
            // the next line, so the JSON ends up in the returned instance even if the factory did
            // not use the lambda.
            val model = BaseModel.modelFactory(Seed::class.java) { Seed().also { it.loadJson(jo, excludeFields) } } as Seed?
                ?: Seed()
            model.loadJson(jo, excludeFields)
            // The cast to T is unchecked here; a caller's T only holds if modelFactory produced
            // that type.
            @Suppress("UNCHECKED_CAST")
            return model as T
        }

        fun <T: Seed> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): List<T> {
            val list = ArrayList<T>()
            for (element in jsonArray) {
                // Each element is parsed on its own; one that is not an object, or has a field of
                // the wrong JSON type, is printed and skipped, so an array of three with a number
                // in the middle yields two Seeds.
                try {
                    list.add(fromJson(element.asJsonObject, excludeFields))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return list
        }

        fun <T: Seed> fromMap(map: Map<String, Any>, excludeFields: List<String>? = null): T {
            // Same factory-then-load pattern as fromJson, with a map as the source.
            val model = BaseModel.modelFactory(Seed::class.java) { Seed().also { it.loadMap(map, excludeFields) } } as Seed?
                ?: Seed()
            model.loadMap(map, excludeFields)
            @Suppress("UNCHECKED_CAST")
            return model as T
        }

        fun <T: Seed> fromMaps(maps: List<Map<String, Any>>, excludeFields: List<String>? = null): List<T> {
            val list = ArrayList<T>()
            for (map in maps) {
                // A map whose values fail the casts in loadMap is printed and left out, so the
                // result can be shorter than the input.
                try {
                    list.add(fromMap(map, excludeFields))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return list
        }
    }

    /**
     * Values are cast, not converted: userId must already be a Long, so an Int 5 throws
     * ClassCastException. Fields assigned before the failing key keep their new values.
     */
    open fun loadMap(map: Map<String, Any>, excludeFields: List<String>? = null) {
        if (map.containsKey("uid") && !(excludeFields?.contains("uid") ?: false)) { uid = map["uid"] as String }
        if (map.containsKey("sd") && !(excludeFields?.contains("sd") ?: false)) { sd = map["sd"] as String }
        if (map.containsKey("userId") && !(excludeFields?.contains("userId") ?: false)) { userId = map["userId"] as Long }
        if (map.containsKey("updatedAt") && !(excludeFields?.contains("updatedAt") ?: false)) { updatedAt = map["updatedAt"] as String }
        if (map.containsKey("enc") && !(excludeFields?.contains("enc") ?: false)) { enc = map["enc"] as Boolean? }
    }

    /**
     * Same keys and casts as loadMap.
     */
    open fun loadDartMap(map: Map<String, Any>, excludeFields: List<String>? = null) {
        if (map.containsKey("uid") && !(excludeFields?.contains("uid") ?: false)) { uid = map["uid"] as String }
        if (map.containsKey("sd") && !(excludeFields?.contains("sd") ?: false)) { sd = map["sd"] as String }
        if (map.containsKey("userId") && !(excludeFields?.contains("userId") ?: false)) { userId = map["userId"] as Long }
        if (map.containsKey("updatedAt") && !(excludeFields?.contains("updatedAt") ?: false)) { updatedAt = map["updatedAt"] as String }
        if (map.containsKey("enc") && !(excludeFields?.contains("enc") ?: false)) { enc = map["enc"] as Boolean? }
    }

    /**
     * Every field not excluded is written, with enc present as null when unset, unlike toJson
     * which leaves a null enc out.
     */
    open fun toMap(excludeFields: List<String>? = null): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        if (!(excludeFields?.contains("uid") ?: false)) { map["uid"] = uid }
        if (!(excludeFields?.contains("sd") ?: false)) { map["sd"] = sd }
        if (!(excludeFields?.contains("userId") ?: false)) { map["userId"] = userId }
        if (!(excludeFields?.contains("updatedAt") ?: false)) { map["updatedAt"] = updatedAt }
        if (!(excludeFields?.contains("enc") ?: false)) { map["enc"] = enc }
        return map
    }

    /**
     * Produces the same map as toMap.
     */
    open fun toDartMap(excludeFields: List<String>? = null): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        if (!(excludeFields?.contains("uid") ?: false)) { map["uid"] = uid }
        if (!(excludeFields?.contains("sd") ?: false)) { map["sd"] = sd }
        if (!(excludeFields?.contains("userId") ?: false)) { map["userId"] = userId }
        if (!(excludeFields?.contains("updatedAt") ?: false)) { map["updatedAt"] = updatedAt }
        if (!(excludeFields?.contains("enc") ?: false)) { map["enc"] = enc }
        return map
    }

    /**
     * Uses the factory pattern of fromJson; with notifications on, copying into the new model
     * fires a notifyChange per field.
     */
    open fun <T: Seed> cloneModel(): T {
        val model = BaseModel.modelFactory(Seed::class.java) { Seed().also { it.copyFrom(this) } } as Seed?
            ?: Seed()
        model.copyFrom(this)
        @Suppress("UNCHECKED_CAST")
        return model as T
    }

    /**
     * excludeFields names properties to keep; null copies all five, and copyFrom(o, listOf("uid"))
     * keeps this uid and takes the other four from o.
     */
    open fun copyFrom(other: Seed, excludeFields: List<String>? = null) {
        if (!(excludeFields?.contains("uid") ?: false)) { uid = other.uid }
        if (!(excludeFields?.contains("sd") ?: false)) { sd = other.sd }
        if (!(excludeFields?.contains("userId") ?: false)) { userId = other.userId }
        if (!(excludeFields?.contains("updatedAt") ?: false)) { updatedAt = other.updatedAt }
        if (!(excludeFields?.contains("enc") ?: false)) { enc = other.enc }
    }

    /**
     * A null enc is omitted rather than written as JSON null, so loading this JSON elsewhere
     * leaves the target's enc as it was.
     */
    override fun toJson(excludeFields: List<String>?): JsonObject {
        val jo = JsonObject()
        if (!(excludeFields?.contains("uid") ?: false)) { jo.addProperty("uid", uid) }
        if (!(excludeFields?.contains("sd") ?: false)) { jo.addProperty("sd", sd) }
        if (!(excludeFields?.contains("userId") ?: false)) { jo.addProperty("userId", userId) }
        if (!(excludeFields?.contains("updatedAt") ?: false)) { jo.addProperty("updatedAt", updatedAt) }
        if (!(excludeFields?.contains("enc") ?: false)) { if (null != enc) { jo.addProperty("enc", enc) } }
        return jo
    }

    open fun loadJson(jo: JsonObject) {
        loadJson(jo, null)
    }

    /**
     * A missing key keeps the current value. A wrong JSON type throws partway, such as userId
     * "abc" giving NumberFormatException, leaving earlier fields already set.
     */
    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        if (jo.has("uid") && !(excludeFields?.contains("uid") ?: false)) { uid = jo.get("uid").asString }
        if (jo.has("sd") && !(excludeFields?.contains("sd") ?: false)) { sd = jo.get("sd").asString }
        if (jo.has("userId") && !(excludeFields?.contains("userId") ?: false)) { userId = jo.get("userId").asLong }
        if (jo.has("updatedAt") && !(excludeFields?.contains("updatedAt") ?: false)) { updatedAt = jo.get("updatedAt").asString }
        if (jo.has("enc") && !(excludeFields?.contains("enc") ?: false)) { enc = jo.get("enc")?.asBoolean }
    }

    /**
     * Same keys and conversions as loadJson.
     */
    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
        if (jo.has("uid") && !(excludeFields?.contains("uid") ?: false)) { uid = jo.get("uid").asString }
        if (jo.has("sd") && !(excludeFields?.contains("sd") ?: false)) { sd = jo.get("sd").asString }
        if (jo.has("userId") && !(excludeFields?.contains("userId") ?: false)) { userId = jo.get("userId").asLong }
        if (jo.has("updatedAt") && !(excludeFields?.contains("updatedAt") ?: false)) { updatedAt = jo.get("updatedAt").asString }
        if (jo.has("enc") && !(excludeFields?.contains("enc") ?: false)) { enc = jo.get("enc")?.asBoolean }
    }

    /**
     * Builds the same object as toJson but cannot be overridden.
     */
    fun toDartJson(excludeFields: List<String>? = null): JsonObject {
        val jo = JsonObject()
        if (!(excludeFields?.contains("uid") ?: false)) { jo.addProperty("uid", uid) }
        if (!(excludeFields?.contains("sd") ?: false)) { jo.addProperty("sd", sd) }
        if (!(excludeFields?.contains("userId") ?: false)) { jo.addProperty("userId", userId) }
        if (!(excludeFields?.contains("updatedAt") ?: false)) { jo.addProperty("updatedAt", updatedAt) }
        if (!(excludeFields?.contains("enc") ?: false)) { if (null != enc) { jo.addProperty("enc", enc) } }
        return jo
    }

    /**
     * Only uid is compared, so two Seeds with equal uid and different sd count as data-equal.
     */
    open fun isDataEqualTo(other: Seed?): Boolean {
        if (null == other) {
            return false
        }
        return uid == other.uid
    }

    open fun update() {
        // Calls the dao directly, without taking dao.lock as save and delete do.
        getDao().update(this)
    }

    open fun insert() {
        val dao = getDao()
        dao.insert(this, dao.getDatabase(), true)
    }

    open fun save() {
        val dao = getDao()
        // Timing starts before the lock is taken, so the measured duration includes any wait for
        // dao.lock.
        val currentTimeMillis = System.currentTimeMillis()
        // The exists check and the insert or update run under one lock, so no other block holding
        // dao.lock can write between them.
        synchronized(dao.lock) {
            val database = dao.getDatabase()
            if (!dao.exists(this, database)) {
                dao.insert(this, database, false)
            } else {
                dao.update(this, database)
            }
            val duration = System.currentTimeMillis() - currentTimeMillis
            // Slow saves are logged
            if (duration > 500L) {
                // A save of 620 ms logs "save(Seed@<hash>(uid=…)): Duration = 620ms" under the tag
                // SeedDao.
                Log.w("SeedDao", "save($this): Duration = ${duration}ms")
            }
        }
    }

    open fun delete() {
        val dao = getDao()
        synchronized(dao.lock) {
            // Removes every row in sds with this uid, passed as a bound argument; the in-memory
            // fields are left unchanged.
            dao.getDatabase().execSQL("DELETE FROM sds WHERE uid = ?", arrayOf(uid))
        }
    }

    /**
     * Every persistence method gets its dao here, so a subclass can override this to use another.
     */
    open fun getDao() : SeedDao {
        return SeedDao.getInstance()
    }

    override fun toString(): String {
        // Shows only the class name, hash code and uid; save's slow-save warning prints this form.
        return "${javaClass.simpleName}@${hashCode()}(uid=$uid)"
    }
}
