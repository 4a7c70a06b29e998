/*
 * Holds one emoticon record of seven nullable fields keyed by unicode, and moves it between Gson
 * JSON objects, plain maps, other instances and the EmoticonCode table. Each field setter passes
 * the field name, old value and new value to notifyChange unless isDataChangeNotificationEnabled
 * is false. Because copyFrom and all load methods assign through those setters, a bulk load makes
 * one notifyChange call per assigned field. The fromJson, fromMap and cloneCode builders ask
 * BaseModel.modelFactory for an instance and then load it themselves. The database methods fetch
 * EmoticonCodeDao on each call; delete and save hold its writeLock, while insert and update call
 * the DAO without taking it here.
 */
package com.braravo.core.sqliteAutoGen.models

import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.EmoticonCodeDao

/**
 * Constructor arguments go straight into the property initializers, which write the backing fields
 * without running the setters, so building an instance never calls notifyChange.
 */
open class DbEmoticonCode(
                    unicode: String? = null,
                    shortcode: String? = null,
                    shortname: String? = null,
                    emojiOrder: Int? = null,
                    keywords: String? = null,
                    category: String? = null,
                    version: Int? = null
) : BaseModel() {

  /**
   * Every setter reads this on each assignment; while it is false, values are stored with no
   * notifyChange call, and it stays that way until set back to true.
   */
  open var isDataChangeNotificationEnabled = true

  /**
   * Only unicode is compared, so two records with the same unicode but different shortname or
   * category count as equal, and two records whose unicode is null on both sides also count as
   * equal.
   */
  open fun isDataEqualTo(other: DbEmoticonCode?): Boolean {
    if (other == null) return false
    if (this.unicode != other.unicode) return false
    return true
  }

  /**
   * A getter, so EmoticonCodeDao.getInstance runs on every access; the database methods below copy
   * it into a local once per call.
   */
  open val dao: EmoticonCodeDao get() =
      EmoticonCodeDao.getInstance()

  /**
   * Acts as the row key: delete matches rows on it, and isDataEqualTo compares nothing else.
   */
  open var unicode: String? = unicode
      set(value) {
        if (!isDataChangeNotificationEnabled) {
                    field = value
                    return
        }
        val old = field
        field = value
        // Called even when value equals old, so assigning the same string again still produces a
        // notification.
        notifyChange("unicode", old, value)
      }

  open var shortcode: String? = shortcode
      set(value) {
        if (!isDataChangeNotificationEnabled) {
                    field = value
                    return
        }
        val old = field
        field = value
        notifyChange("shortcode", old, value)
      }

  open var shortname: String? = shortname
      set(value) {
        if (!isDataChangeNotificationEnabled) {
                    field = value
                    return
        }
        val old = field
        field = value
        notifyChange("shortname", old, value)
      }

  open var emojiOrder: Int? = emojiOrder
      set(value) {
        if (!isDataChangeNotificationEnabled) {
                    field = value
                    return
        }
        val old = field
        field = value
        notifyChange("emojiOrder", old, value)
      }

  open var keywords: String? = keywords
      set(value) {
        if (!isDataChangeNotificationEnabled) {
                    field = value
                    return
        }
        val old = field
        field = value
        notifyChange("keywords", old, value)
      }

  open var category: String? = category
      set(value) {
        if (!isDataChangeNotificationEnabled) {
                    field = value
                    return
        }
        val old = field
        field = value
        notifyChange("category", old, value)
      }

  open var version: Int? = version
      set(value) {
        if (!isDataChangeNotificationEnabled) {
                    field = value
                    return
        }
        val old = field
        field = value
        // In every setter the backing field is written before notifyChange runs, so code reading
        // the property during the notification sees the new value.
        notifyChange("version", old, value)
      }

  // The model factory may supply a subclass instance; a plain instance is used otherwise.
  @Suppress("UNCHECKED_CAST")
  open fun <T : DbEmoticonCode> cloneCode(): T {
    // The lambda copies from this, and the line after the factory call copies again, so h ends up
    // holding this record's fields whether or not the lambda was used.
    val h = BaseModel.modelFactory(DbEmoticonCode::class.java) {
      DbEmoticonCode().apply { this.copyFrom(this@DbEmoticonCode) }
    } as DbEmoticonCode? ?: DbEmoticonCode()
    h.copyFrom(this)
    return h as T
  }

  /**
   * Names in excludeFields must match property names exactly; null or empty copies all seven.
   * Nulls are copied too, so a null category in other clears this one's category.
   */
  open fun copyFrom(other: DbEmoticonCode, excludeFields: List<String>? = null) {
    if (excludeFields?.contains("unicode") != true) {
      this.unicode = other.unicode
    }
    if (excludeFields?.contains("shortcode") != true) {
      this.shortcode = other.shortcode
    }
    if (excludeFields?.contains("shortname") != true) {
      this.shortname = other.shortname
    }
    if (excludeFields?.contains("emojiOrder") != true) {
      this.emojiOrder = other.emojiOrder
    }
    if (excludeFields?.contains("keywords") != true) {
      this.keywords = other.keywords
    }
    if (excludeFields?.contains("category") != true) {
      this.category = other.category
    }
    if (excludeFields?.contains("version") != true) {
      this.version = other.version
    }
  }

  /**
   * Only keys present in jo are touched; a missing key leaves the field as it was. If a value
   * cannot be converted, the call throws partway through, and fields handled earlier in the call
   * keep their new values.
   */
  open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
    if (jo.has("unicode") && excludeFields?.contains("unicode") != true) {
      this.unicode = jo.get("unicode")?.asString 
    }
    if (jo.has("shortcode") && excludeFields?.contains("shortcode") != true) {
      this.shortcode = jo.get("shortcode")?.asString 
    }
    if (jo.has("shortname") && excludeFields?.contains("shortname") != true) {
      this.shortname = jo.get("shortname")?.asString 
    }
    if (jo.has("emojiOrder") && excludeFields?.contains("emojiOrder") != true) {
      this.emojiOrder = jo.get("emojiOrder")?.asInt 
    }
    if (jo.has("keywords") && excludeFields?.contains("keywords") != true) {
      this.keywords = jo.get("keywords")?.asString 
    }
    if (jo.has("category") && excludeFields?.contains("category") != true) {
      this.category = jo.get("category")?.asString 
    }
    if (jo.has("version") && excludeFields?.contains("version") != true) {
      this.version = jo.get("version")?.asInt 
    }
  }

  /**
   * Null fields are left out rather than written as JSON null. Loading this output into an
   * existing object therefore never clears a field: if shortname is null here and "smile" there,
   * the target keeps "smile".
   */
  override fun toJson(excludeFields: List<String>?): JsonObject {
    val json = JsonObject()
    if (this.unicode != null && excludeFields?.contains("unicode") != true) {
      json.addProperty("unicode", this.unicode)
    }
    if (this.shortcode != null && excludeFields?.contains("shortcode") != true) {
      json.addProperty("shortcode", this.shortcode)
    }
    if (this.shortname != null && excludeFields?.contains("shortname") != true) {
      json.addProperty("shortname", this.shortname)
    }
    if (this.emojiOrder != null && excludeFields?.contains("emojiOrder") != true) {
      json.addProperty("emojiOrder", this.emojiOrder)
    }
    if (this.keywords != null && excludeFields?.contains("keywords") != true) {
      json.addProperty("keywords", this.keywords)
    }
    if (this.category != null && excludeFields?.contains("category") != true) {
      json.addProperty("category", this.category)
    }
    if (this.version != null && excludeFields?.contains("version") != true) {
      json.addProperty("version", this.version)
    }
    return json
  }

  /**
   * Same as loadJson with no exclusions, so every key present in jo is applied.
   */
  open fun loadJson(jo: JsonObject) {
    loadJson(jo, null)
  }

  /**
   * Follows the same rules as toJson and writes the same keys, so the two outputs for one record
   * are equal.
   */
  fun toDartJson(excludeFields: List<String>? = null): JsonObject {
    val json = JsonObject()
    if (this.unicode != null && excludeFields?.contains("unicode") != true) {
      json.addProperty("unicode", this.unicode)
    }
    if (this.shortcode != null && excludeFields?.contains("shortcode") != true) {
      json.addProperty("shortcode", this.shortcode)
    }
    if (this.shortname != null && excludeFields?.contains("shortname") != true) {
      json.addProperty("shortname", this.shortname)
    }
    if (this.emojiOrder != null && excludeFields?.contains("emojiOrder") != true) {
      json.addProperty("emojiOrder", this.emojiOrder)
    }
    if (this.keywords != null && excludeFields?.contains("keywords") != true) {
      json.addProperty("keywords", this.keywords)
    }
    if (this.category != null && excludeFields?.contains("category") != true) {
      json.addProperty("category", this.category)
    }
    if (this.version != null && excludeFields?.contains("version") != true) {
      json.addProperty("version", this.version)
    }
    return json
  }

  /**
   * Applies the same per-key rules as loadJson, including the partial update when a conversion
   * throws.
   */
  open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
    if (jo.has("unicode") && excludeFields?.contains("unicode") != true) {
      this.unicode = jo.get("unicode")?.asString 
    }
    if (jo.has("shortcode") && excludeFields?.contains("shortcode") != true) {
      this.shortcode = jo.get("shortcode")?.asString 
    }
    if (jo.has("shortname") && excludeFields?.contains("shortname") != true) {
      this.shortname = jo.get("shortname")?.asString 
    }
    if (jo.has("emojiOrder") && excludeFields?.contains("emojiOrder") != true) {
      this.emojiOrder = jo.get("emojiOrder")?.asInt 
    }
    if (jo.has("keywords") && excludeFields?.contains("keywords") != true) {
      this.keywords = jo.get("keywords")?.asString 
    }
    if (jo.has("category") && excludeFields?.contains("category") != true) {
      this.category = jo.get("category")?.asString 
    }
    if (jo.has("version") && excludeFields?.contains("version") != true) {
      this.version = jo.get("version")?.asInt 
    }
  }

  /**
   * Values are cast, not converted: emojiOrder and version must be Int or null. A Long 5 under
   * "emojiOrder" throws ClassCastException, and fields set earlier in the call stay changed.
   */
  open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
    if (map.containsKey("unicode") && excludeFields?.contains("unicode") != true) {
      this.unicode = map["unicode"] as String? 
    }
    if (map.containsKey("shortcode") && excludeFields?.contains("shortcode") != true) {
      this.shortcode = map["shortcode"] as String? 
    }
    if (map.containsKey("shortname") && excludeFields?.contains("shortname") != true) {
      this.shortname = map["shortname"] as String? 
    }
    if (map.containsKey("emojiOrder") && excludeFields?.contains("emojiOrder") != true) {
      this.emojiOrder = map["emojiOrder"] as Int? 
    }
    if (map.containsKey("keywords") && excludeFields?.contains("keywords") != true) {
      this.keywords = map["keywords"] as String? 
    }
    if (map.containsKey("category") && excludeFields?.contains("category") != true) {
      this.category = map["category"] as String? 
    }
    if (map.containsKey("version") && excludeFields?.contains("version") != true) {
      this.version = map["version"] as Int? 
    }
  }

  /**
   * Same casts and key rules as loadMap.
   */
  open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
    if (map.containsKey("unicode") && excludeFields?.contains("unicode") != true) {
      this.unicode = map["unicode"] as String? 
    }
    if (map.containsKey("shortcode") && excludeFields?.contains("shortcode") != true) {
      this.shortcode = map["shortcode"] as String? 
    }
    if (map.containsKey("shortname") && excludeFields?.contains("shortname") != true) {
      this.shortname = map["shortname"] as String? 
    }
    if (map.containsKey("emojiOrder") && excludeFields?.contains("emojiOrder") != true) {
      this.emojiOrder = map["emojiOrder"] as Int? 
    }
    if (map.containsKey("keywords") && excludeFields?.contains("keywords") != true) {
      this.keywords = map["keywords"] as String? 
    }
    if (map.containsKey("category") && excludeFields?.contains("category") != true) {
      this.category = map["category"] as String? 
    }
    if (map.containsKey("version") && excludeFields?.contains("version") != true) {
      this.version = map["version"] as Int? 
    }
  }

  /**
   * Unlike toJson, every non-excluded key is present even when its value is null, so loading this
   * map into another instance through loadMap does clear fields. Keys keep insertion order, from
   * unicode to version.
   */
  open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
    val values = mutableMapOf<String, Any?>()
    if (excludeFields?.contains("unicode") != true) {
      values += "unicode" to this.unicode
    }
    if (excludeFields?.contains("shortcode") != true) {
      values += "shortcode" to this.shortcode
    }
    if (excludeFields?.contains("shortname") != true) {
      values += "shortname" to this.shortname
    }
    if (excludeFields?.contains("emojiOrder") != true) {
      values += "emojiOrder" to this.emojiOrder
    }
    if (excludeFields?.contains("keywords") != true) {
      values += "keywords" to this.keywords
    }
    if (excludeFields?.contains("category") != true) {
      values += "category" to this.category
    }
    if (excludeFields?.contains("version") != true) {
      values += "version" to this.version
    }
    return values
  }

  /**
   * Builds the same map as toMap.
   */
  open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> {
    val values = mutableMapOf<String, Any?>()
    if (excludeFields?.contains("unicode") != true) {
      values += "unicode" to this.unicode
    }
    if (excludeFields?.contains("shortcode") != true) {
      values += "shortcode" to this.shortcode
    }
    if (excludeFields?.contains("shortname") != true) {
      values += "shortname" to this.shortname
    }
    if (excludeFields?.contains("emojiOrder") != true) {
      values += "emojiOrder" to this.emojiOrder
    }
    if (excludeFields?.contains("keywords") != true) {
      values += "keywords" to this.keywords
    }
    if (excludeFields?.contains("category") != true) {
      values += "category" to this.category
    }
    if (excludeFields?.contains("version") != true) {
      values += "version" to this.version
    }
    return values
  }

  open fun delete() {
    val dao = this.dao
    synchronized(dao.writeLock) {
      // A null unicode is bound as SQL NULL, and "unicode = NULL" matches no row, so nothing is
      // deleted.
      dao.writableDb().execSQL("DELETE FROM EmoticonCode WHERE unicode = ?", arrayOf(this.unicode))
    }
  }

  open fun insert() {
    val dao = this.dao
    // Runs without taking writeLock here, unlike save.
    dao.insertCode(this, dao.writableDb(), true)
  }

  open fun save() {
    val dao = this.dao
    // The start time is taken before entering the lock, so the measured duration includes any wait
    // for writeLock.
    val nowMs = System.currentTimeMillis()
    synchronized(dao.writeLock) {
      val database = dao.writableDb()
      // The existence check and the insert or update both run inside the lock, so another writer
      // holding writeLock cannot add or remove the row between the check and the write.
      if (!dao.hasCode(this, database)) {
        dao.insertCode(this, database, false)
      } else {
        dao.updateCode(this, database)
      }
      val durMs = (System.currentTimeMillis() - nowMs)
      // Only saves slower than 500 ms are logged: 620 ms logs a warning, 480 ms does not.
      if (durMs > 500L) {
        Log.w("DbEmoticonCodeDao", "save($this): Duration = ${durMs}ms")
      }
    }
  }

  open fun update() {
    // The single-argument DAO call takes no database or lock from this method.
    dao.updateCode(this)
  }

  /**
   * Only unicode is shown; the other six fields are left out.
   */
  open override fun toString(): String = "${this.javaClass.simpleName}@${hashCode()}(unicode=${this.unicode})"

  companion object {
      /** A plain DbEmoticonCode holding a copy of every field of source. */
      @JvmStatic
      fun provide(source: DbEmoticonCode): DbEmoticonCode = DbEmoticonCode().also { it.copyFrom(source) }


    @Suppress("UNCHECKED_CAST")
    fun <T : DbEmoticonCode?> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
      // Same pattern as cloneCode: the lambda loads jo, and the line after the factory call loads
      // it again, so the returned object reflects jo whichever instance the factory gives.
      val h = BaseModel.modelFactory(DbEmoticonCode::class.java) {
        DbEmoticonCode().apply { this.loadJson(jo, excludeFields) }
      } as DbEmoticonCode? ?: DbEmoticonCode()
      h.loadJson(jo, excludeFields)
      return h as T
    }

    /**
     * An element that is not a JSON object, or one whose values fail to convert, is printed and
     * skipped instead of failing the whole list. Order is kept, so [object, 3, object] yields two
     * records.
     */
    fun <T : DbEmoticonCode?> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): List<T> = (jsonArray.mapNotNull { j ->
          try {
            fromJson<T>(j.asJsonObject, excludeFields)
          } catch (e: Exception) {
            e.printStackTrace()
            null
          } }).filterNotNull()

    @Suppress("UNCHECKED_CAST")
    fun <T : DbEmoticonCode?> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null): T {
      val h = BaseModel.modelFactory(DbEmoticonCode::class.java) {
        DbEmoticonCode().apply { this.loadMap(map, excludeFields) }
      } as DbEmoticonCode? ?: DbEmoticonCode()
      h.loadMap(map, excludeFields)
      return h as T
    }

    /**
     * A map whose emojiOrder or version is not an Int is printed and dropped, so the result can be
     * shorter than maps while keeping the order of the rest.
     */
    fun <T : DbEmoticonCode?> fromMaps(maps: List<Map<String, Any?>>, excludeFields: List<String>? = null): List<T> = (maps.mapNotNull { j ->
          try {
            fromMap<T>(j, excludeFields)
          } catch (e: Exception) {
            e.printStackTrace()
            null
          } }).filterNotNull()

  }

}
