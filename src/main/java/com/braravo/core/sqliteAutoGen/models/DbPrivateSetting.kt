/*
 * A key/value settings record that is filled from Gson JSON, plain maps or another instance, and
 * saved to or deleted from the database through PrivateSettingDao. The companion factories first
 * build an object through BaseModel.modelFactory and then load it. Every load passes through the
 * property setters, so each assigned field can call notifyChange unless
 * isDataChangeNotificationEnabled is off. Writes that check and then write, and deletes, hold the
 * DAO's writeLock, so they do not interleave with other code holding that lock.
 */
package com.braravo.core.sqliteAutoGen.models

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.PrivateSettingDao

open class DbPrivateSetting(
	key: String? = null,
	value: String? = null,
) : BaseModel() {
	companion object {
		/** A plain DbPrivateSetting holding a copy of every field of source. */
		@JvmStatic
		fun provide(source: DbPrivateSetting): DbPrivateSetting = DbPrivateSetting().also { it.copyFrom(source) }


		// 支持动态子类的泛型方法
		fun <T : DbPrivateSetting> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
			// Whatever modelFactory returns, loadJson runs again on it, so the fields are filled
			// even if the lambda was not used. A null result falls back to a plain
			// DbPrivateSetting.
			val obj = BaseModel.modelFactory(DbPrivateSetting::class.java) { DbPrivateSetting().apply { loadJson(jo, excludeFields) } } ?: DbPrivateSetting()
			obj.loadJson(jo, excludeFields)
			@Suppress("UNCHECKED_CAST")
			return obj as T
		}
		fun <T : DbPrivateSetting> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): List<T> {
			val list = mutableListOf<T>()
			jsonArray.forEach {
				// An element that is not a JSON object makes asJsonObject throw. It is logged and
				// skipped, so the result can be shorter than the input array.
				try { list.add(fromJson(it.asJsonObject, excludeFields)) }
				catch (error: Exception) { error.printStackTrace() }
			}
			return list
		}
		fun <T : DbPrivateSetting> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null): T {
			val obj = BaseModel.modelFactory(DbPrivateSetting::class.java) { DbPrivateSetting().apply { loadMap(map, excludeFields) } } ?: DbPrivateSetting()
			obj.loadMap(map, excludeFields)
			@Suppress("UNCHECKED_CAST")
			return obj as T
		}
		fun <T : DbPrivateSetting> fromMaps(maps: List<Map<String, Any?>>, excludeFields: List<String>? = null): List<T> {
			val list = ArrayList<T>()
			maps.forEach {
				try { list.add(fromMap(it, excludeFields)) }
				catch (error: Exception) { error.printStackTrace() }
			}
			return list
		}
	}

	/**
	 * When false, the setters below assign silently. Turn it off before a bulk load to avoid one
	 * notifyChange per field.
	 */
	open var isDataChangeNotificationEnabled: Boolean = true

	open var key: String? = key
		set(newValue) {
			if (!isDataChangeNotificationEnabled) {
				field = newValue
				return
			}
			val oldValue = field
			field = newValue
			// The old value is read before assignment, so notifyChange receives both the old and
			// the new value, even when they are equal.
			notifyChange("key", oldValue, newValue)
		}

	open var value: String? = value
		set(newValue) {
			if (!isDataChangeNotificationEnabled) {
				field = newValue
				return
			}
			val oldValue = field
			field = newValue
			notifyChange("value", oldValue, newValue)
		}

	open val dao get() = PrivateSettingDao.getInstance()

	open fun <T : DbPrivateSetting> clone(): T {
		val obj = BaseModel.modelFactory(DbPrivateSetting::class.java) { DbPrivateSetting().apply { copyFrom(this@DbPrivateSetting) } } ?: DbPrivateSetting()
		obj.copyFrom(this)
		@Suppress("UNCHECKED_CAST")
		return obj as T
	}

	// Json 复制
	open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
		// Absent or JSON-null entries leave the current value untouched. A non-primitive entry
		// makes asString throw.
		if (jo["key"] !== null && jo["key"] !is JsonNull && excludeFields?.contains("key") != true) key = jo["key"]?.asString
		if (jo["value"] !== null && jo["value"] !is JsonNull && excludeFields?.contains("value") != true) value = jo["value"]?.asString
	}

	open fun loadJson(jo: JsonObject) {
		loadJson(jo, null)
	}

	// Dart Json 复制
	open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
		if (jo["key"] !== null && jo["key"] !is JsonNull && excludeFields?.contains("key") != true) key = jo["key"]?.asString
		if (jo["value"] !== null && jo["value"] !is JsonNull && excludeFields?.contains("value") != true) value = jo["value"]?.asString
	}
	
	override fun toJson(excludeFields: List<String>?): JsonObject {
		val jo = JsonObject()
		// Null fields are omitted. For key="a" and value=null, the result is {"key":"a"}, while
		// toMap gives {key=a, value=null}.
		if (key !== null && excludeFields?.contains("key") != true) jo.addProperty("key", key)
		if (value !== null && excludeFields?.contains("value") != true) jo.addProperty("value", value)
		return jo
	}

	fun toDartJson(excludeFields: List<String>? = null): JsonObject {
		val jo = JsonObject()
		if (key !== null && excludeFields?.contains("key") != true) jo.addProperty("key", key)
		if (value !== null && excludeFields?.contains("value") != true) jo.addProperty("value", value)
		return jo
	}

	open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
		// Unlike loadJson, a key present with a null value clears the field. A non-String value
		// throws ClassCastException.
		if (map.containsKey("key") && excludeFields?.contains("key") != true) key = map["key"] as String?
		if (map.containsKey("value") && excludeFields?.contains("value") != true) value = map["value"] as String?
	}

	// Map 复制（Dart）
	open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
		if (map.containsKey("key") && excludeFields?.contains("key") != true) key = map["key"] as String?
		if (map.containsKey("value") && excludeFields?.contains("value") != true) value = map["value"] as String?
	}


	open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
		val map = mutableMapOf<String, Any?>()
		if (excludeFields?.contains("key") != true) map["key"] = key
		if (excludeFields?.contains("value") != true) map["value"] = value
		return map
	}

	open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> {
		val map = mutableMapOf<String, Any?>()
		if (excludeFields?.contains("key") != true) map["key"] = key
		if (excludeFields?.contains("value") != true) map["value"] = value
		return map
	}


	// 从另一个对象实例复制数据
	// @excludeFields: 不复制哪些字段
	open fun copyFrom(other: DbPrivateSetting, excludeFields: List<String>? = null) {
		// Assigns through the setters, so the copy fires change notifications on this object, not
		// on other.
		if (excludeFields?.contains("key") != true) key = other.key
		if (excludeFields?.contains("value") != true) value = other.value
	}

	// 判断两个实例的 key 是否相同
	open fun isDataEqualTo(other: DbPrivateSetting?): Boolean {
		if (other == null) return false
		// Only key is compared. Two settings with the same key but different values count as
		// equal.
		return key == other.key
		
	}

	open fun insert() {
		val dao = this.dao
		dao.insert(this, dao.openDatabase(), true)
	}

	open fun save() {
		val dao = this.dao
		val startedAt = System.currentTimeMillis()
		// The exists check and the insert or update share one lock, so another holder of writeLock
		// cannot write between them.
		synchronized(dao.writeLock) {
			val db = dao.openDatabase()
			if (!dao.exists(this, db)) dao.insert(this, db, false)
			else dao.update(this, db)
			// startedAt is taken before the lock, so time spent waiting for writeLock counts
			// toward the 500 ms warning.
			val duration = System.currentTimeMillis() - startedAt
			if (duration > 500) {
				Log.w("PrivateSettingDao", "save($this): Duration = ${duration}ms")
			}
		}
	}

	open fun update() {
		dao.update(this)
	}

	open fun delete() {
		val dao = this.dao
		synchronized(dao.writeLock) {
			val db = dao.openDatabase()
			// A null key matches no rows, since "=" never holds for NULL in SQL.
			db.execSQL("DELETE FROM psts WHERE key = ?", arrayOf(key))
		}
	}

	override fun toString(): String {
		// value is left out, so the slow-save warning in save logs only the class, hash and key.
		return "${javaClass.simpleName}@${hashCode()}(key=$key)"
	}
}
