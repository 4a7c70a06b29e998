package com.braravo.core.sqliteAutoGen.models

import android.util.Log
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.GroupMemberDao
import com.google.gson.JsonArray
import com.google.gson.JsonNull

/**
 * Group member.
 */
open class DbGroupMember(
    userId:Long=0L,
    conversationId:Long=0L,
    userRole:Int?= null
): BaseModel(){
    // -------------------------------------------------------------------------------------------------------------------------------------
    /** When false, setters do not call notifyChange. */
    open var isDataChangeNotificationEnabled: Boolean = true
    // -------------------------------------------------------------------------------------------------------------------------------------
    /** userId */
    open var userId: Long = userId
        set(value) { if (!isDataChangeNotificationEnabled){ field = value; return }; field.also { v->  field = value; notifyChange("userId", v, value)} }
    // -------------------------------------------------------------------------------------------------------------------------------------
    // -------------------------------------------------------------------------------------------------------------------------------------
    /** conversationId */
    open var conversationId: Long = conversationId
        set(value) { if (!isDataChangeNotificationEnabled){ field = value; return }; field.also { v->  field = value; notifyChange("conversationId", v, value)} }
    // -------------------------------------------------------------------------------------------------------------------------------------
    // -------------------------------------------------------------------------------------------------------------------------------------
    /** userRole */
    open var userRole: Int? = userRole
        set(value) { if (!isDataChangeNotificationEnabled){ field = value; return }; field.also { v->  field = value; notifyChange("userRole", v, value)} }
    // -------------------------------------------------------------------------------------------------------------------------------------
    /**
     * Clone model.
     * @return Clone of model.
     */
    open fun <T : DbGroupMember> cloneModel(): T {
        // copyFrom runs on whatever instance is returned, whether it comes from modelFactory or
        // from the DbGroupMember() fallback. The cast to T is unchecked, so T must match the type
        // the factory produces or the caller gets a ClassCastException.
        return (BaseModel.modelFactory<DbGroupMember?>(DbGroupMember::class.java) { DbGroupMember().also { it.copyFrom(this) } } ?: DbGroupMember()).also { it.copyFrom(this) } as T
    }

    /**
     * Delete.
     */
    open fun delete(): Unit =
        getDao().let { dao -> synchronized(dao.lock) { dao.openWritableDatabase().execSQL("DELETE FROM GroupMember WHERE userId = ? AND conversationId = ?", arrayOf(userId.toString(), conversationId.toString())) } }

    /**
     * delete, insert, save and update all obtain the DAO here, so overriding this redirects all
     * four.
     */
    open fun getDao(): GroupMemberDao = GroupMemberDao.getInstance()

    /**
     * Insert without checking for duplicate.
     */
    open fun insert(): Unit =
        getDao().let { dbClient -> dbClient.write(this, dbClient.openWritableDatabase(), true) }

    /**
     * Compares userId and conversationId with another object.
     * @param other       Other object to compare with.
     * @return True if objects are equal in data.
     */
    open fun isDataEqualTo(other: DbGroupMember?): Boolean {
        // Only the key pair is compared, so members that differ only in userRole count as equal.
        // The same pair is used as the row key by delete. A null argument gives false.
        return other != null && (
            userId==other.userId &&
            conversationId==other.conversationId
        )
    }

    /**
     * Save: updates if the row exists, else inserts.
     */
    open fun save(): Unit = getDao().run { val t = System.currentTimeMillis();synchronized(lock){ val d = openWritableDatabase(); if(!exists(this@DbGroupMember, d)) write(this@DbGroupMember, d, false) else updateWithDefaults(this@DbGroupMember, d); val dur = System.currentTimeMillis()-t; if(dur>500) Log.w("DbGroupMemberDao","save(${this@DbGroupMember}): Duration = $dur" + "ms")}}

    /**
     * Update.
     */
    open fun update(): Unit = getDao().updateWithDefaults(this)

    // -------------------------------------------------------------------------------------------------------------------------------------
    companion object{
        /** A plain DbGroupMember holding a copy of every field of source. */
        @JvmStatic
        fun provide(source: DbGroupMember): DbGroupMember = DbGroupMember().also { it.copyFrom(source) }

        // -------------------------------------------------------------------------------------------------------------------------------------
        /**
         * Create from json.
         * @param <T>               Type of data object.
         * @param jo                Json object.
         * @param excludeFields     Optional Fields to exclude(Case sensitive).
         * @return Populated object.
         */
        fun <T : DbGroupMember> fromJson(jo: JsonObject, excludeFields: List<String>?=null): T {
            // loadJson is applied to whichever instance results, factory-made or fallback. T is
            // cast unchecked.
            return (BaseModel.modelFactory<DbGroupMember?>(DbGroupMember::class.java) { DbGroupMember().also { it.loadJson(jo, excludeFields) } } ?: DbGroupMember()).also { it.loadJson(jo, excludeFields) } as T
        }

        /**
         * Create from json array.
         * @param <T>               Type of data object.
         * @param jsonArray         Json array.
         * @param excludeFields     Optional Fields to exclude(Case sensitive).
         * @return Populated object list.
         */
        fun <T : DbGroupMember> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>?=null): List<T> {
            // An element that fails to parse is logged and skipped, so the list can be shorter
            // than the array. An empty array gives an empty list.
            return ArrayList<T>().apply { jsonArray.forEach { i ->try { this.add(fromJson<T>(i.asJsonObject, excludeFields)) } catch (e: Exception) { e.printStackTrace() } } }
        }

        /**
         * @param <T>               Type of data object.
         * @param map               Data map.
         * @param excludeFields     Optional Fields to exclude(Case sensitive).
         * @return Populated object.
         */
        fun <T : DbGroupMember> fromMap(map: Map<String, Any?>, excludeFields: List<String>?=null): T {
            // loadMap runs on the factory instance or on the fallback. The cast to T is unchecked.
            return (BaseModel.modelFactory<DbGroupMember?>(DbGroupMember::class.java) { DbGroupMember().also { it.loadMap(map, excludeFields) } } ?: DbGroupMember()).also { it.loadMap(map, excludeFields) } as T
        }

        /**
         * @param <T>               Type of data object.
         * @param maps              List of data maps.
         * @param excludeFields     Optional Fields to exclude(Case sensitive).
         * @return Populated object list.
         */
        fun <T : DbGroupMember> fromMaps(maps: List<Map<String, Any?>>, excludeFields: List<String>?=null): List<T> {
            // A map that fails to load, for example through a cast error, is logged and dropped
            // rather than aborting the whole list.
            return ArrayList<T>().apply { maps.forEach { i ->try { this.add(fromMap<T>(i, excludeFields)) } catch (e: Exception) { e.printStackTrace() } } }
        }
    }
    // -------------------------------------------------------------------------------------------------------------------------------------
    /**
     * Can be used to copy data from another entity object.
     * @param other                 The entity data to copy.
     * @param excludeFields         Optional list of fields-names not to copy.
     */
    open fun copyFrom(other: DbGroupMember, excludeFields: List<String>?=null) {
        // Each assignment goes through the property setter, so one notifyChange fires per copied
        // field unless isDataChangeNotificationEnabled is false.
        this.apply { if (excludeFields == null || !excludeFields.contains("userId")) this.userId = other.userId; if (excludeFields == null || !excludeFields.contains("conversationId")) this.conversationId = other.conversationId; if (excludeFields == null || !excludeFields.contains("userRole")) this.userRole = other.userRole }
    }

    /**
     * Can load data as Dart Map.
     * @param map               Data to de-serialize from.
     * @param excludeFields     Optional list of fields-names not to copy.
     */
    open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>?=null) {
        // Ids must arrive as boxed Long: an Int value such as 5 fails the cast, and a present key
        // with a null value cannot become a non-null Long. A null userRole is accepted and clears
        // the field. A missing key leaves the field unchanged.
        this.apply { if (map.containsKey("userId") && (excludeFields == null || !excludeFields.contains("userId"))) this.userId = ((map["userId"]) as Long); if (map.containsKey("conversationId") && (excludeFields == null || !excludeFields.contains("conversationId"))) this.conversationId = ((map["conversationId"]) as Long); if (map.containsKey("userRole")) { if (excludeFields == null || !excludeFields.contains("userRole")) this.userRole = ((map["userRole"]) as Int?) } }
    }

    /**
     * Can load data as JSON object.
     * @param jo                Data from JsonObject to de-serialize from.
     * @param excludeFields     Optional list of fields-names not to copy.
     */
    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>?=null) {
        // A missing key leaves the field unchanged. Non-numeric values make asLong and asInt
        // throw.
        this.apply { if (jo["userId"] != null && jo["userId"] !is JsonNull && (excludeFields == null || !excludeFields.contains("userId"))) this.userId = jo["userId"].asLong; if (jo["conversationId"] != null && jo["conversationId"] !is JsonNull && (excludeFields == null || !excludeFields.contains("conversationId"))) this.conversationId = jo["conversationId"].asLong; if (jo["userRole"] != null && jo["userRole"] !is JsonNull) { if (excludeFields == null || !excludeFields.contains("userRole")) this.userRole = jo["userRole"]?.asInt } }
    }

    /**
     * Can load data as Map.
     * @param map               Data to de-serialize from.
     * @param excludeFields     Optional list of fields-names not to copy.
     */
    open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>?=null) {
        // Ids must be boxed Long: an Int value or a null value fails the cast. A present null
        // userRole clears the field. A missing key leaves the field as it was.
        this.apply { if (map.containsKey("userId") && (excludeFields == null || !excludeFields.contains("userId"))) this.userId = ((map["userId"]) as Long); if (map.containsKey("conversationId") && (excludeFields == null || !excludeFields.contains("conversationId"))) this.conversationId = ((map["conversationId"]) as Long); if (map.containsKey("userRole")) { if (excludeFields == null || !excludeFields.contains("userRole")) this.userRole = ((map["userRole"]) as Int?) } }
    }

    /**
     * Can load data as JSON.
     * @param jo                Data to de-serialize from.
     * @param excludeFields     Optional list of fields-names not to copy.
     */
    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        // A missing key leaves the field as it was, so loading into a reused instance can keep old
        // values. asLong and asInt throw if the element cannot be read as a number.
        this.apply { if (jo["userId"] != null && jo["userId"] !is JsonNull && (excludeFields == null || !excludeFields.contains("userId"))) this.userId = jo["userId"].asLong; if (jo["conversationId"] != null && jo["conversationId"] !is JsonNull && (excludeFields == null || !excludeFields.contains("conversationId"))) this.conversationId = jo["conversationId"].asLong; if (jo["userRole"] != null && jo["userRole"] !is JsonNull) { if (excludeFields == null || !excludeFields.contains("userRole")) this.userRole = jo["userRole"]?.asInt } }
    }

    /**
     * Can load data as JSON, with no fields excluded.
     * @param jo                Data to de-serialize from.
     */
    open fun loadJson(jo: JsonObject) {
        // Equivalent to passing no exclusions, so every key present in jo is loaded.
        loadJson(jo, null)
    }

    /**
     * Can provide data as Dart Map.
     * @param excludeFields         Optional list of fields-names not to copy.
     */
    open fun toDartMap(excludeFields: List<String>?=null): Map<String, Any?> {
        // userRole is written even when null, so the key is always present. loadDartMap on this
        // output therefore clears a stale userRole.
        return mutableMapOf<String, Any?>().also { if (excludeFields == null || !excludeFields.contains("userId")) it["userId"] = this.userId; if (excludeFields == null || !excludeFields.contains("conversationId")) it["conversationId"] = this.conversationId; if (excludeFields == null || !excludeFields.contains("userRole")) it["userRole"] = this.userRole }
    }

    /**
     * Can provide data as JSON object.
     * @param excludeFields         Optional list of fields-names not to copy.
     */
    fun toDartJson(excludeFields: List<String>?=null): JsonObject {
        // userRole is left out when null, so loading this back with loadJson keeps the target's
        // previous userRole rather than clearing it.
        return JsonObject().also { if (excludeFields == null || !excludeFields.contains("userId")) it.addProperty("userId", this.userId); if (excludeFields == null || !excludeFields.contains("conversationId")) it.addProperty("conversationId", this.conversationId); if (excludeFields == null || !excludeFields.contains("userRole")) if (this.userRole != null) it.addProperty("userRole", this.userRole) }
    }

    /**
     * Can provide data as Map.
     * @param excludeFields         Optional list of fields-names not to copy.
     */
    open fun toMap(excludeFields: List<String>?=null): Map<String, Any?> {
        // The key is present with a null value when userRole is null, so loadMap on this output
        // clears userRole. Ids are boxed as Long, which is the type loadMap's casts require.
        return mutableMapOf<String, Any?>().also { if (excludeFields == null || !excludeFields.contains("userId")) it["userId"] = this.userId; if (excludeFields == null || !excludeFields.contains("conversationId")) it["conversationId"] = this.conversationId; if (excludeFields == null || !excludeFields.contains("userRole")) it["userRole"] = this.userRole }
    }

    /**
     * @param excludeFields         Optional list of fields-names not to copy.
     * @return Json object.
     */
    override fun toJson(excludeFields: List<String>?): JsonObject {
        // userRole is omitted when null. loadJson on the other side then leaves that field
        // untouched instead of setting it to null.
        return JsonObject().also { if (excludeFields == null || !excludeFields.contains("userId")) it.addProperty("userId", this.userId); if (excludeFields == null || !excludeFields.contains("conversationId")) it.addProperty("conversationId", this.conversationId); if (excludeFields == null || !excludeFields.contains("userRole")) if (this.userRole != null) it.addProperty("userRole", this.userRole) }
    }

    /**
     * Can provide a string that identifies the entity object.
     */
    override fun toString(): String = this.javaClass.simpleName+"@"+hashCode()+"(userId="+this.userId+", conversationId="+this.conversationId+")"
    // -------------------------------------------------------------------------------------------------------------------------------------
}
