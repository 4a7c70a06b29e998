/*
 * Holds one row of a PostViews table, keyed by postId with an optional lastTime, and reports each
 * field change through notifyChange. The companion factories build instances from JSON or maps:
 * they ask modelFactory for an instance, fall back to a new PostViews, then load the input into
 * it. Persistence goes through the PostViewsDao singleton. save checks whether the row exists and
 * then inserts or persists, all under dao.lock. The to* methods serialize a row and the load*
 * methods read one back, each skipping any field named in excludeFields.
 */
package com.braravo.core.sqliteAutoGen.models

import android.database.sqlite.SQLiteDatabase
import android.util.Log

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel

import app.dao.PostViewsDao

open class PostViews(
	postId: Long = 0,
	lastTime: Long? = null,
) : BaseModel() {

	/**
	 * When false, both setters assign without notifying. copyFrom and the load methods write
	 * through the setters, so they notify once per field unless this is switched off first.
	 */
	open var isDataChangeNotificationEnabled: Boolean = true

	open var postId: Long = postId
		set(newValue) {
		if (!isDataChangeNotificationEnabled) { field = newValue; return }
		// The old value is read before assignment so that notifyChange receives both the old and
		// the new value.
		val oldValue: Long = field
		field = newValue
		notifyChange("postId", oldValue, newValue)
	}

	open var lastTime: Long? = lastTime
		set(newValue) {
		if (!isDataChangeNotificationEnabled) { field = newValue; return }
		val oldValue: Long? = field
		field = newValue
		notifyChange("lastTime", oldValue, newValue)
	}

	companion object {
		/** A plain PostViews holding a copy of every field of source. */
		fun duplicate(source: PostViews): PostViews = PostViews().also { it.copyFrom(source) }


		// Deserialize a single JsonObject
		fun <T : PostViews> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T =
			((modelFactory(PostViews::class.java) {
				// The result is whatever modelFactory returns, or a new PostViews if it returns
				// null, and loadJson runs on it afterwards. The cast to T is unchecked, so a wrong
				// T fails only where the caller uses the result.
				PostViews().apply { loadJson(jo, excludeFields) }
			} as PostViews?) ?: PostViews())
			.apply {
				loadJson(jo, excludeFields)
			} as T

		// Deserialize a JsonArray into a list
		fun <T : PostViews> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): List<T> =
			jsonArray.mapNotNull { it?.let { json ->
				try {
					// asJsonObject throws for a non-object element. That element is logged and
					// dropped, and null elements are skipped, so the list can be shorter than the
					// array.
					fromJson(json.asJsonObject, excludeFields)
				} catch (e: Exception) {
					e.printStackTrace()
					null
				}
			} }

		// Deserialize a Map
		fun <T : PostViews> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null): T =
			((modelFactory(PostViews::class.java) {
				PostViews().apply { loadMap(map, excludeFields) }
			} as PostViews?) ?: PostViews())
			.apply {
				loadMap(map, excludeFields)
			}  as T

		// Deserialize a List of Maps
		fun <T : PostViews> fromMaps(maps: List<Map<String, Any?>>, excludeFields: List<String>? = null): List<T> =
			maps.mapNotNull {
				try {
					// A map whose values have the wrong type makes loadMap throw, and that entry
					// is dropped from the result.
					fromMap(it, excludeFields)
				} catch (e: Exception) {
					e.printStackTrace()
					null
				}
			}
	}

	/**
	 * Resolved through getInstance on every access rather than stored.
	 */
	open val dao: PostViewsDao
		get() = PostViewsDao.getInstance()

	open fun <T : PostViews> clone(): T =
		((modelFactory(PostViews::class.java) {
			PostViews().apply { copyFrom(this@PostViews) }
		} as PostViews?) ?: PostViews())
			.apply {
				copyFrom(this@PostViews)
			}  as T
	
	/**
	 * Fields are excluded by exact name. For example, passing the list ["lastTime"] copies only
	 * postId.
	 */
	open fun copyFrom(other: PostViews, excludeFields: List<String>? = null) {
		if (excludeFields == null || !excludeFields.contains("postId")) {
			this.postId = other.postId 
		}
		if (excludeFields == null || !excludeFields.contains("lastTime")) {
			this.lastTime = other.lastTime 
		}
	}
	
	open fun isDataEqualTo(other: PostViews?): Boolean {
		if (other == null) { return false; }
		// Only postId is compared. So (postId 5, lastTime 100) and (postId 5, lastTime 200) count
		// as equal.
		return postId == other.postId
	}
	
	open fun delete() {
		synchronized(dao.lock) {
			// Runs under dao.lock, the same lock save holds, with postId bound as a string
			// argument.
			dao.writableDatabase.execSQL("DELETE FROM PostViews WHERE postId = ?", arrayOf(postId.toString()))
		}
	}
	
	open fun insert() {
		dao.insert(this, dao.writableDatabase, true)
	}

	open fun update() {
		dao.persist(this)
	}

	open fun save() {
		// start is taken before the lock is acquired, so time spent waiting for the lock counts
		// toward the 500 ms warning.
		val start = System.currentTimeMillis()
		synchronized(dao.lock) {
			val database: SQLiteDatabase = dao.writableDatabase
			// The existence check and the write run under one lock, so no other writer that holds
			// dao.lock can slip in between them.
			val isUpdate = dao.exists(this, database)
			if (!isUpdate) { dao.insert(this, database, false) } else { dao.persist(this, database) }
			val duration = System.currentTimeMillis() - start
			if (duration > 500) { Log.w("PostViewsDao", "save($this): Duration = ${duration}ms") }
		}
	}

	/// Serialize the properties to JSON
	override fun toJson(excludeFields: List<String>?): JsonObject = JsonObject().apply {
		if (excludeFields == null || !excludeFields.contains("postId")) {
			addProperty("postId", this@PostViews.postId)
		}
		// A null lastTime leaves the key out of the JSON entirely. toMap, by contrast, puts a null
		// entry.
		this@PostViews.lastTime?.apply {
			if (excludeFields != null && excludeFields.contains("lastTime")) { return@apply }
			addProperty("lastTime", this@PostViews.lastTime)
		}

	}

	/// Serialize all properties to a map
	open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
		if (excludeFields == null || !excludeFields.contains("postId")) {
			put("postId", this@PostViews.postId)
		}
		if (excludeFields == null || !excludeFields.contains("lastTime")) {
			put("lastTime", this@PostViews.lastTime)
		}

	}

fun toDartJson(excludeFields: List<String>? = null): JsonObject = JsonObject().apply {
		if (excludeFields == null || !excludeFields.contains("postId")) {
			addProperty("postId", this@PostViews.postId)
		}
		this@PostViews.lastTime?.apply {
			if (excludeFields != null && excludeFields.contains("lastTime")) { return@apply }
			addProperty("lastTime", this@PostViews.lastTime)
		}

	}
	
open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
		if (excludeFields == null || !excludeFields.contains("postId")) {
			put("postId", this@PostViews.postId)
		}
		if (excludeFields == null || !excludeFields.contains("lastTime")) {
			put("lastTime", this@PostViews.lastTime)
		}

	}
	
	// Loads the properties from JSON
	open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
		val postIdElement = jo["postId"]
		// A missing or JSON-null postId leaves the current value unchanged. asLong throws on a
		// non-numeric value.
		if (postIdElement != null && postIdElement !is JsonNull && (excludeFields == null || !excludeFields.contains("postId"))) { this.postId = jo["postId"].asLong }
		val lastTimeElement = jo["lastTime"]
		if (lastTimeElement != null && lastTimeElement !is JsonNull) {
			// This return leaves the whole method. Because lastTime is the last field, that has
			// the same effect as skipping it.
			if (excludeFields != null && excludeFields.contains("lastTime")) { return }
			this.lastTime = jo["lastTime"]?.asLong
		}

	}

	open fun loadJson(jo: JsonObject) {
		loadJson(jo, null)
	}

	// Loads the properties from a Dart-side JSON object
	open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
		val postIdElement = jo["postId"]
		if (postIdElement != null && postIdElement !is JsonNull && (excludeFields == null || !excludeFields.contains("postId"))) { this.postId = jo["postId"].asLong }
		val lastTimeElement = jo["lastTime"]
		if (lastTimeElement != null && lastTimeElement !is JsonNull) {
			if (excludeFields != null && excludeFields.contains("lastTime")) { return }
			this.lastTime = jo["lastTime"]?.asLong
		}

	}
	
	// Loads the properties from a map
	open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
		// The value must already be a boxed Long, so an Integer or a null value throws here. A
		// present null for lastTime, unlike in JSON, sets the field to null.
		if (map.containsKey("postId") && (excludeFields == null || !excludeFields.contains("postId"))) { this.postId = map["postId"] as Long }
		if (map.containsKey("lastTime")) {
			if (excludeFields != null && excludeFields.contains("lastTime")) { return }
			this.lastTime = map["lastTime"] as Long?
		}

	}

	// Loads the properties from a Dart-side map
	open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
		if (map.containsKey("postId") && (excludeFields == null || !excludeFields.contains("postId"))) { this.postId = map["postId"] as Long }
		if (map.containsKey("lastTime")) {
			if (excludeFields != null && excludeFields.contains("lastTime")) { return }
			this.lastTime = map["lastTime"] as Long?
		}

	}

	/**
	 * Only the class name, the hash code and postId are shown.
	 */
	override fun toString(): String = "${this.javaClass.getSimpleName()}@${hashCode()}(postId=$postId)"

}
