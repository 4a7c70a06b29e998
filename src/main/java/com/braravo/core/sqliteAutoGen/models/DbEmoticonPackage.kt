/*
 * Holds one emoticon package record as eleven nullable properties and converts it between objects,
 * plain maps and Gson JSON objects, with persistence calls handed to EmoticonPackageDao. Each
 * property setter reports its old and new value through notifyChange unless
 * isDataChangeNotificationEnabled is false. The copy and load methods assign through those
 * setters, so they report changes too. The clone method and the companion factories first ask
 * modelFactory for an instance, fall back to a plain DbEmoticonPackage when it yields null, and
 * then always run copyFrom, loadJson or loadMap on the result. Most methods also take an exclusion
 * list, which matches fields by their exact property name.
 */
package com.braravo.core.sqliteAutoGen.models

import android.util.Log
import app.dao.EmoticonPackageDao
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import util.JsonUtils

/**
 * Constructor values go straight into the backing fields through the property initializers, and
 * Kotlin initializers do not run custom setters, so building an instance never calls notifyChange;
 * only later assignments do.
 */
open class DbEmoticonPackage(
    id : Long? = null,
    name : String? = null,
    baseUrl : String? = null,
    avatar : String? = null,
    type : String? = null,
    downloadStatus : Int? = null,
    signature : String? = null,
    orderNumber : Int? = null,
    isBasicPack : Boolean? = null,
    isDelete : Boolean? = null,
    version : Int? = null,
) : BaseModel() {

    /**
     * Each setter reads this switch on every assignment. Setting it to false makes later writes
     * store silently, including the writes made by copyFrom, loadMap and loadJson. It is a plain
     * property itself, so toggling it never notifies.
     */
    open var isDataChangeNotificationEnabled = true
    
	/**
	 * Every property setter has this shape: with notifications off it stores the value and returns
	 * early; otherwise it keeps the prior value, stores the new one and calls notifyChange with
	 * the property name. There is no equality check, so assigning id 5 over an existing 5 still
	 * reports a change.
	 */
	open var id: Long? = id
		set(value) {
			if (!isDataChangeNotificationEnabled) {
				field = value
				return
			}
	    
			val oldValue = field
			// The field is stored before notifyChange is called, so any code reading the property
			// from inside that call already sees the new value.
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
	    
	open var baseUrl: String? = baseUrl
		set(value) {
			if (!isDataChangeNotificationEnabled) {
				field = value
				return
			}
	    
			val oldValue = field
			field = value
			notifyChange("baseUrl", oldValue, value)
		}
	    
	open var avatar: String? = avatar
		set(value) {
			if (!isDataChangeNotificationEnabled) {
				field = value
				return
			}
	    
			val oldValue = field
			field = value
			notifyChange("avatar", oldValue, value)
		}
	    
	open var type: String? = type
		set(value) {
			if (!isDataChangeNotificationEnabled) {
				field = value
				return
			}
	    
			val oldValue = field
			field = value
			notifyChange("type", oldValue, value)
		}
	    
	open var downloadStatus: Int? = downloadStatus
		set(value) {
			if (!isDataChangeNotificationEnabled) {
				field = value
				return
			}
	    
			val oldValue = field
			field = value
			notifyChange("downloadStatus", oldValue, value)
		}
	    
	open var signature: String? = signature
		set(value) {
			if (!isDataChangeNotificationEnabled) {
				field = value
				return
			}
	    
			val oldValue = field
			field = value
			notifyChange("signature", oldValue, value)
		}
	    
	open var orderNumber: Int? = orderNumber
		set(value) {
			if (!isDataChangeNotificationEnabled) {
				field = value
				return
			}
	    
			val oldValue = field
			field = value
			notifyChange("orderNumber", oldValue, value)
		}
	    
	/**
	 * Being nullable, this can hold true, false or null, and null stays distinct from false:
	 * toJson drops a null entirely, while toMap keeps it as a null entry.
	 */
	open var isBasicPack: Boolean? = isBasicPack
		set(value) {
			if (!isDataChangeNotificationEnabled) {
				field = value
				return
			}
	    
			val oldValue = field
			field = value
			notifyChange("isBasicPack", oldValue, value)
		}
	    
	open var isDelete: Boolean? = isDelete
		set(value) {
			if (!isDataChangeNotificationEnabled) {
				field = value
				return
			}
	    
			val oldValue = field
			field = value
			notifyChange("isDelete", oldValue, value)
		}
	    
	open var version: Int? = version
		set(value) {
			if (!isDataChangeNotificationEnabled) {
				field = value
				return
			}
	    
			val oldValue = field
			field = value
			notifyChange("version", oldValue, value)
		}

    /**
     * Builds the copy through modelFactory, so whatever instance that call returns for this class
     * is used. copyFrom then runs on the result whether or not the lambda already copied, so the
     * fields always match this object. If the lambda did run, each field is assigned twice and,
     * with notifications on, reported twice. The final cast to T is unchecked under erasure, so a
     * wrong T fails only where the caller uses the result.
     */
    open fun <T : DbEmoticonPackage> clone(): T {
        var model = modelFactory(DbEmoticonPackage::class.java) {
            val instance = DbEmoticonPackage()
            instance.copyFrom(this)
            instance
        } as DbEmoticonPackage?
        if (model == null) {
            model = DbEmoticonPackage()
        }
        model.copyFrom(this)
        return model as T
    }

    /**
     * Copies field by field through the setters, from id to version, skipping any name listed in
     * excludeFields; a null list copies all eleven. Names are compared with case-sensitive String
     * equality, so "ID" does not exclude id. Example: excludeFields = ["id"] copies name through
     * version and keeps this object's own id.
     */
    open fun copyFrom(other: DbEmoticonPackage, excludeFields: List<String>? = null) {
        if (excludeFields == null || !excludeFields.contains("id")) {
            id = other.id
        }
        if (excludeFields == null || !excludeFields.contains("name")) {
            name = other.name
        }
        if (excludeFields == null || !excludeFields.contains("baseUrl")) {
            baseUrl = other.baseUrl
        }
        if (excludeFields == null || !excludeFields.contains("avatar")) {
            avatar = other.avatar
        }
        if (excludeFields == null || !excludeFields.contains("type")) {
            type = other.type
        }
        if (excludeFields == null || !excludeFields.contains("downloadStatus")) {
            downloadStatus = other.downloadStatus
        }
        if (excludeFields == null || !excludeFields.contains("signature")) {
            signature = other.signature
        }
        if (excludeFields == null || !excludeFields.contains("orderNumber")) {
            orderNumber = other.orderNumber
        }
        if (excludeFields == null || !excludeFields.contains("isBasicPack")) {
            isBasicPack = other.isBasicPack
        }
        if (excludeFields == null || !excludeFields.contains("isDelete")) {
            isDelete = other.isDelete
        }
        if (excludeFields == null || !excludeFields.contains("version")) {
            version = other.version
        }
    }
    
    /**
     * The four persistence calls each pass this object to the DAO from the dao property. What each
     * call writes or removes is decided by EmoticonPackageDao.
     */
    open fun update() {
        dao.update(this)
    }

    open fun save() {
        dao.save(this)
    }

    open fun delete() {
        dao.delete(this)
    }
    
    open fun insert() {
        dao.insert(this)
    }
    
    /**
     * Fetched from EmoticonPackageDao.getInstance() on every access rather than stored. Because it
     * is open, a subclass can redirect update, save, delete and insert to another DAO.
     */
    open val dao: EmoticonPackageDao
        get() = EmoticonPackageDao.getInstance()

    /**
     * Prints only the class name, the hashCode() value and id, so two packages with the same id
     * but different names differ here at most in the hash part.
     */
    override fun toString(): String {
        return javaClass.simpleName + "@" + hashCode() + "(id=" + id + ")"
    }

    /**
     * Compares ids alone: packages with id 7 and different names count as equal. Because null ==
     * null is true in Kotlin, two packages that both lack an id also count as equal. Only a null
     * other gives false outright.
     */
    open fun isDataEqualTo(other: DbEmoticonPackage?): Boolean {
        return other != null && this.id == other.id;
    }

    /**
     * Builds a map keyed by property name, with one entry for each field not excluded and null
     * values kept. With no exclusions it therefore always has eleven keys, and loadMap reads the
     * same keys back.
     */
    open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        if (excludeFields == null || !excludeFields.contains("id")) {
            map["id"] = this.id
        }
        if (excludeFields == null || !excludeFields.contains("name")) {
            map["name"] = this.name
        }
        if (excludeFields == null || !excludeFields.contains("baseUrl")) {
            map["baseUrl"] = this.baseUrl
        }
        if (excludeFields == null || !excludeFields.contains("avatar")) {
            map["avatar"] = this.avatar
        }
        if (excludeFields == null || !excludeFields.contains("type")) {
            map["type"] = this.type
        }
        if (excludeFields == null || !excludeFields.contains("downloadStatus")) {
            map["downloadStatus"] = this.downloadStatus
        }
        if (excludeFields == null || !excludeFields.contains("signature")) {
            map["signature"] = this.signature
        }
        if (excludeFields == null || !excludeFields.contains("orderNumber")) {
            map["orderNumber"] = this.orderNumber
        }
        if (excludeFields == null || !excludeFields.contains("isBasicPack")) {
            map["isBasicPack"] = this.isBasicPack
        }
        if (excludeFields == null || !excludeFields.contains("isDelete")) {
            map["isDelete"] = this.isDelete
        }
        if (excludeFields == null || !excludeFields.contains("version")) {
            map["version"] = this.version
        }
        return map
    }

    /**
     * Produces the same keys and values as toMap. The two are separate open methods, so either can
     * be overridden without changing the other.
     */
    open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        if (excludeFields == null || !excludeFields.contains("id")) {
            map["id"] = this.id
        }
        if (excludeFields == null || !excludeFields.contains("name")) {
            map["name"] = this.name
        }
        if (excludeFields == null || !excludeFields.contains("baseUrl")) {
            map["baseUrl"] = this.baseUrl
        }
        if (excludeFields == null || !excludeFields.contains("avatar")) {
            map["avatar"] = this.avatar
        }
        if (excludeFields == null || !excludeFields.contains("type")) {
            map["type"] = this.type
        }
        if (excludeFields == null || !excludeFields.contains("downloadStatus")) {
            map["downloadStatus"] = this.downloadStatus
        }
        if (excludeFields == null || !excludeFields.contains("signature")) {
            map["signature"] = this.signature
        }
        if (excludeFields == null || !excludeFields.contains("orderNumber")) {
            map["orderNumber"] = this.orderNumber
        }
        if (excludeFields == null || !excludeFields.contains("isBasicPack")) {
            map["isBasicPack"] = this.isBasicPack
        }
        if (excludeFields == null || !excludeFields.contains("isDelete")) {
            map["isDelete"] = this.isDelete
        }
        if (excludeFields == null || !excludeFields.contains("version")) {
            map["version"] = this.version
        }
        return map
    }

    /**
     * Touches only keys that are present in map and not excluded. An absent key leaves its field
     * as it is, while a key mapped to null clears it. Example: {"name": null} sets name to null
     * and leaves the other ten fields unchanged.
     */
    open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("id") && (excludeFields == null || !excludeFields.contains("id"))) {
            // Each cast needs the exact boxed type. An id stored as an Int, or a version stored as
            // a Long or Double, throws ClassCastException and stops the load, and any fields above
            // it stay assigned.
            val t1 = map["id"] as Long?;
            this.id = if (t1 != null) t1 else null
        }
        if (map.containsKey("name") && (excludeFields == null || !excludeFields.contains("name"))) {
            val t1 = map["name"] as String?;
            this.name = if (t1 != null) t1 else null
        }
        if (map.containsKey("baseUrl") && (excludeFields == null || !excludeFields.contains("baseUrl"))) {
            val t1 = map["baseUrl"] as String?;
            this.baseUrl = if (t1 != null) t1 else null
        }
        if (map.containsKey("avatar") && (excludeFields == null || !excludeFields.contains("avatar"))) {
            val t1 = map["avatar"] as String?;
            this.avatar = if (t1 != null) t1 else null
        }
        if (map.containsKey("type") && (excludeFields == null || !excludeFields.contains("type"))) {
            val t1 = map["type"] as String?;
            this.type = if (t1 != null) t1 else null
        }
        if (map.containsKey("downloadStatus") && (excludeFields == null || !excludeFields.contains("downloadStatus"))) {
            val t1 = map["downloadStatus"] as Int?;
            this.downloadStatus = if (t1 != null) t1 else null
        }
        if (map.containsKey("signature") && (excludeFields == null || !excludeFields.contains("signature"))) {
            val t1 = map["signature"] as String?;
            this.signature = if (t1 != null) t1 else null
        }
        if (map.containsKey("orderNumber") && (excludeFields == null || !excludeFields.contains("orderNumber"))) {
            val t1 = map["orderNumber"] as Int?;
            this.orderNumber = if (t1 != null) t1 else null
        }
        if (map.containsKey("isBasicPack") && (excludeFields == null || !excludeFields.contains("isBasicPack"))) {
            val t1 = map["isBasicPack"] as Boolean?;
            this.isBasicPack = if (t1 != null) t1 else null
        }
        if (map.containsKey("isDelete") && (excludeFields == null || !excludeFields.contains("isDelete"))) {
            val t1 = map["isDelete"] as Boolean?;
            this.isDelete = if (t1 != null) t1 else null
        }
        if (map.containsKey("version") && (excludeFields == null || !excludeFields.contains("version"))) {
            val t1 = map["version"] as Int?;
            this.version = if (t1 != null) t1 else null
        }
    }

    /**
     * Matches loadMap key for key, with the same casts and null handling, so output from toMap or
     * toDartMap loads back through either method.
     */
    open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("id") && (excludeFields == null || !excludeFields.contains("id"))) {
            val t1 = map["id"] as Long?;
            this.id = if (t1 != null) t1 else null
        }
        if (map.containsKey("name") && (excludeFields == null || !excludeFields.contains("name"))) {
            val t1 = map["name"] as String?;
            this.name = if (t1 != null) t1 else null
        }
        if (map.containsKey("baseUrl") && (excludeFields == null || !excludeFields.contains("baseUrl"))) {
            val t1 = map["baseUrl"] as String?;
            this.baseUrl = if (t1 != null) t1 else null
        }
        if (map.containsKey("avatar") && (excludeFields == null || !excludeFields.contains("avatar"))) {
            val t1 = map["avatar"] as String?;
            this.avatar = if (t1 != null) t1 else null
        }
        if (map.containsKey("type") && (excludeFields == null || !excludeFields.contains("type"))) {
            val t1 = map["type"] as String?;
            this.type = if (t1 != null) t1 else null
        }
        if (map.containsKey("downloadStatus") && (excludeFields == null || !excludeFields.contains("downloadStatus"))) {
            val t1 = map["downloadStatus"] as Int?;
            this.downloadStatus = if (t1 != null) t1 else null
        }
        if (map.containsKey("signature") && (excludeFields == null || !excludeFields.contains("signature"))) {
            val t1 = map["signature"] as String?;
            this.signature = if (t1 != null) t1 else null
        }
        if (map.containsKey("orderNumber") && (excludeFields == null || !excludeFields.contains("orderNumber"))) {
            val t1 = map["orderNumber"] as Int?;
            this.orderNumber = if (t1 != null) t1 else null
        }
        if (map.containsKey("isBasicPack") && (excludeFields == null || !excludeFields.contains("isBasicPack"))) {
            val t1 = map["isBasicPack"] as Boolean?;
            this.isBasicPack = if (t1 != null) t1 else null
        }
        if (map.containsKey("isDelete") && (excludeFields == null || !excludeFields.contains("isDelete"))) {
            val t1 = map["isDelete"] as Boolean?;
            this.isDelete = if (t1 != null) t1 else null
        }
        if (map.containsKey("version") && (excludeFields == null || !excludeFields.contains("version"))) {
            val t1 = map["version"] as Int?;
            this.version = if (t1 != null) t1 else null
        }
    }

    /**
     * Shorthand that applies every member present in jo, with nothing excluded.
     */
    open fun loadJson(jo: JsonObject) {
        loadJson(jo, null)
    }

    /**
     * Applies each key that JsonUtils.hasKey reports and excludeFields does not name, and leaves
     * all other fields unchanged. Gson's get returns null only for an absent member; a member
     * holding JSON null comes back as JsonNull, whose asLong, asString, asInt and asBoolean throw.
     * Such a key therefore fails here if hasKey lets it through. Gson's primitive getters also
     * convert loosely: a JSON string "3" read with asInt gives 3.
     */
    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
			if (JsonUtils.hasKey(jo, "id") && (excludeFields == null || !excludeFields.contains("id"))) {
				val jsonElement = jo.get("id")
				// A string that does not parse as a number throws NumberFormatException here,
				// which ends the load with earlier fields already set; fromJson does not catch it.
				this.id = if (jsonElement != null) jsonElement.asLong else null
	        }
			if (JsonUtils.hasKey(jo, "name") && (excludeFields == null || !excludeFields.contains("name"))) {
				val jsonElement = jo.get("name")
				this.name = if (jsonElement != null) jsonElement.asString else null
	        }
			if (JsonUtils.hasKey(jo, "baseUrl") && (excludeFields == null || !excludeFields.contains("baseUrl"))) {
				val jsonElement = jo.get("baseUrl")
				this.baseUrl = if (jsonElement != null) jsonElement.asString else null
	        }
			if (JsonUtils.hasKey(jo, "avatar") && (excludeFields == null || !excludeFields.contains("avatar"))) {
				val jsonElement = jo.get("avatar")
				this.avatar = if (jsonElement != null) jsonElement.asString else null
	        }
			if (JsonUtils.hasKey(jo, "type") && (excludeFields == null || !excludeFields.contains("type"))) {
				val jsonElement = jo.get("type")
				this.type = if (jsonElement != null) jsonElement.asString else null
	        }
			if (JsonUtils.hasKey(jo, "downloadStatus") && (excludeFields == null || !excludeFields.contains("downloadStatus"))) {
				val jsonElement = jo.get("downloadStatus")
				this.downloadStatus = if (jsonElement != null) jsonElement.asInt else null
	        }
			if (JsonUtils.hasKey(jo, "signature") && (excludeFields == null || !excludeFields.contains("signature"))) {
				val jsonElement = jo.get("signature")
				this.signature = if (jsonElement != null) jsonElement.asString else null
	        }
			if (JsonUtils.hasKey(jo, "orderNumber") && (excludeFields == null || !excludeFields.contains("orderNumber"))) {
				val jsonElement = jo.get("orderNumber")
				this.orderNumber = if (jsonElement != null) jsonElement.asInt else null
	        }
			if (JsonUtils.hasKey(jo, "isBasicPack") && (excludeFields == null || !excludeFields.contains("isBasicPack"))) {
				val jsonElement = jo.get("isBasicPack")
				this.isBasicPack = if (jsonElement != null) jsonElement.asBoolean else null
	        }
			if (JsonUtils.hasKey(jo, "isDelete") && (excludeFields == null || !excludeFields.contains("isDelete"))) {
				val jsonElement = jo.get("isDelete")
				this.isDelete = if (jsonElement != null) jsonElement.asBoolean else null
	        }
			if (JsonUtils.hasKey(jo, "version") && (excludeFields == null || !excludeFields.contains("version"))) {
				val jsonElement = jo.get("version")
				this.version = if (jsonElement != null) jsonElement.asInt else null
	        }
    }

	/**
	 * Follows the same rules as the two-argument loadJson, but gives excludeFields a default, so
	 * it can be called with the object alone.
	 */
	open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
        if (JsonUtils.hasKey(jo, "id") && (excludeFields == null || !excludeFields.contains("id"))) {
			val jsonElement = jo.get("id")
			this.id = if (jsonElement != null) jsonElement.asLong else null
        }
        if (JsonUtils.hasKey(jo, "name") && (excludeFields == null || !excludeFields.contains("name"))) {
			val jsonElement = jo.get("name")
			this.name = if (jsonElement != null) jsonElement.asString else null
        }
        if (JsonUtils.hasKey(jo, "baseUrl") && (excludeFields == null || !excludeFields.contains("baseUrl"))) {
			val jsonElement = jo.get("baseUrl")
			this.baseUrl = if (jsonElement != null) jsonElement.asString else null
        }
        if (JsonUtils.hasKey(jo, "avatar") && (excludeFields == null || !excludeFields.contains("avatar"))) {
			val jsonElement = jo.get("avatar")
			this.avatar = if (jsonElement != null) jsonElement.asString else null
        }
        if (JsonUtils.hasKey(jo, "type") && (excludeFields == null || !excludeFields.contains("type"))) {
			val jsonElement = jo.get("type")
			this.type = if (jsonElement != null) jsonElement.asString else null
        }
        if (JsonUtils.hasKey(jo, "downloadStatus") && (excludeFields == null || !excludeFields.contains("downloadStatus"))) {
			val jsonElement = jo.get("downloadStatus")
			this.downloadStatus = if (jsonElement != null) jsonElement.asInt else null
        }
        if (JsonUtils.hasKey(jo, "signature") && (excludeFields == null || !excludeFields.contains("signature"))) {
			val jsonElement = jo.get("signature")
			this.signature = if (jsonElement != null) jsonElement.asString else null
        }
        if (JsonUtils.hasKey(jo, "orderNumber") && (excludeFields == null || !excludeFields.contains("orderNumber"))) {
			val jsonElement = jo.get("orderNumber")
			this.orderNumber = if (jsonElement != null) jsonElement.asInt else null
        }
        if (JsonUtils.hasKey(jo, "isBasicPack") && (excludeFields == null || !excludeFields.contains("isBasicPack"))) {
			val jsonElement = jo.get("isBasicPack")
			this.isBasicPack = if (jsonElement != null) jsonElement.asBoolean else null
        }
        if (JsonUtils.hasKey(jo, "isDelete") && (excludeFields == null || !excludeFields.contains("isDelete"))) {
			val jsonElement = jo.get("isDelete")
			this.isDelete = if (jsonElement != null) jsonElement.asBoolean else null
        }
        if (JsonUtils.hasKey(jo, "version") && (excludeFields == null || !excludeFields.contains("version"))) {
			val jsonElement = jo.get("version")
			this.version = if (jsonElement != null) jsonElement.asInt else null
        }
    }

    /**
     * Writes only fields that are non-null and not excluded, so nulls are omitted rather than
     * written as JSON null. As a result, a JSON round trip never clears a field: a package whose
     * name is null yields no "name" member, and loading that object into another package leaves
     * that package's name as it was.
     */
    open override fun toJson(excludeFields: List<String>?): JsonObject {
        val jsonObject = JsonObject()
        if (this.id != null && (excludeFields == null || !excludeFields.contains("id"))) {
            jsonObject.addProperty("id", this.id)
        }
        if (this.name != null && (excludeFields == null || !excludeFields.contains("name"))) {
            jsonObject.addProperty("name", this.name)
        }
        if (this.baseUrl != null && (excludeFields == null || !excludeFields.contains("baseUrl"))) {
            jsonObject.addProperty("baseUrl", this.baseUrl)
        }
        if (this.avatar != null && (excludeFields == null || !excludeFields.contains("avatar"))) {
            jsonObject.addProperty("avatar", this.avatar)
        }
        if (this.type != null && (excludeFields == null || !excludeFields.contains("type"))) {
            jsonObject.addProperty("type", this.type)
        }
        if (this.downloadStatus != null && (excludeFields == null || !excludeFields.contains("downloadStatus"))) {
            jsonObject.addProperty("downloadStatus", this.downloadStatus)
        }
        if (this.signature != null && (excludeFields == null || !excludeFields.contains("signature"))) {
            jsonObject.addProperty("signature", this.signature)
        }
        if (this.orderNumber != null && (excludeFields == null || !excludeFields.contains("orderNumber"))) {
            jsonObject.addProperty("orderNumber", this.orderNumber)
        }
        if (this.isBasicPack != null && (excludeFields == null || !excludeFields.contains("isBasicPack"))) {
            jsonObject.addProperty("isBasicPack", this.isBasicPack)
        }
        if (this.isDelete != null && (excludeFields == null || !excludeFields.contains("isDelete"))) {
            jsonObject.addProperty("isDelete", this.isDelete)
        }
        if (this.version != null && (excludeFields == null || !excludeFields.contains("version"))) {
            jsonObject.addProperty("version", this.version)
        }
        return jsonObject
    }

    /**
     * Emits the same members as toJson under the same null and exclusion rules, but unlike the
     * other converters it is not open.
     */
    fun toDartJson(excludeFields: List<String>? = null): JsonObject {
		val jsonObject = JsonObject()
		if (this.id != null && (excludeFields == null || !excludeFields.contains("id"))) {
			jsonObject.addProperty("id", this.id)
		}
		if (this.name != null && (excludeFields == null || !excludeFields.contains("name"))) {
			jsonObject.addProperty("name", this.name)
		}
		if (this.baseUrl != null && (excludeFields == null || !excludeFields.contains("baseUrl"))) {
			jsonObject.addProperty("baseUrl", this.baseUrl)
		}
		if (this.avatar != null && (excludeFields == null || !excludeFields.contains("avatar"))) {
			jsonObject.addProperty("avatar", this.avatar)
		}
		if (this.type != null && (excludeFields == null || !excludeFields.contains("type"))) {
			jsonObject.addProperty("type", this.type)
		}
		if (this.downloadStatus != null && (excludeFields == null || !excludeFields.contains("downloadStatus"))) {
			jsonObject.addProperty("downloadStatus", this.downloadStatus)
		}
		if (this.signature != null && (excludeFields == null || !excludeFields.contains("signature"))) {
			jsonObject.addProperty("signature", this.signature)
		}
		if (this.orderNumber != null && (excludeFields == null || !excludeFields.contains("orderNumber"))) {
			jsonObject.addProperty("orderNumber", this.orderNumber)
		}
		if (this.isBasicPack != null && (excludeFields == null || !excludeFields.contains("isBasicPack"))) {
			jsonObject.addProperty("isBasicPack", this.isBasicPack)
		}
		if (this.isDelete != null && (excludeFields == null || !excludeFields.contains("isDelete"))) {
			jsonObject.addProperty("isDelete", this.isDelete)
		}
		if (this.version != null && (excludeFields == null || !excludeFields.contains("version"))) {
			jsonObject.addProperty("version", this.version)
		}
		return jsonObject
    }
    
    /**
     * Holds the builders that create packages from JSON and maps. Unlike clone, copy never
     * consults modelFactory.
     */
    companion object {
        /** A plain DbEmoticonPackage holding a copy of every field of source. */
        fun copy(source: DbEmoticonPackage): DbEmoticonPackage = DbEmoticonPackage().also { it.copyFrom(source) }


	    /**
	     * Follows the same steps as clone, with loadJson in place of copyFrom: modelFactory first,
	     * a plain instance if it yields null, then loadJson. Exceptions from loadJson are not
	     * caught here, and the cast to T is unchecked.
	     */
	    fun <T : DbEmoticonPackage> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
			var model = modelFactory(DbEmoticonPackage::class.java) {
				val instance = DbEmoticonPackage()
				instance.loadJson(jo, excludeFields)
				instance
			} as DbEmoticonPackage?
			if (model == null) {
				model = DbEmoticonPackage()
			}
			// Runs even when the lambda already loaded jo, so the result reflects jo for any
			// instance modelFactory returns.
			model.loadJson(jo, excludeFields)
			return model as T
	    }    
			
	    /**
	     * Converts elements in order and skips, with a printed stack trace, any element that
	     * throws. A non-object element throws IllegalStateException from asJsonObject. Example:
	     * [{"id":1}, 5, {"id":2}] gives two packages, with ids 1 and 2, so the result can be
	     * shorter than the input.
	     */
	    fun <T : DbEmoticonPackage> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): List<T> {
			val modelList = ArrayList<T>()
			for (element in jsonArray) {
				try {
					val model = fromJson<T>(element.asJsonObject, excludeFields)
					modelList.add(model)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
			return modelList
	    }
			
	    /**
	     * Follows the same pattern as fromJson, but loads through loadMap, so a value of the wrong
	     * boxed type reaches the caller as ClassCastException.
	     */
	    fun <T : DbEmoticonPackage> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null): T {
			var model = modelFactory(DbEmoticonPackage::class.java) {
				val instance = DbEmoticonPackage()
				instance.loadMap(map, excludeFields)
				instance
			} as DbEmoticonPackage?
			if (model == null) {
				model = DbEmoticonPackage()
			}
			model.loadMap(map, excludeFields)
			return model as T
	    }    

	    /**
	     * Works like fromJsonArray for maps: a map whose load throws is dropped after its stack
	     * trace is printed, and an empty list gives an empty result.
	     */
	    fun <T : DbEmoticonPackage> fromMaps(maps: List<Map<String, Any?>>, excludeFields: List<String>? = null): List<T> {
			val modelList = ArrayList<T>()
			for (map in maps) {
				try {
					val model = fromMap<T>(map, excludeFields)
					modelList.add(model)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
			return modelList
	    }
	}
    
}
