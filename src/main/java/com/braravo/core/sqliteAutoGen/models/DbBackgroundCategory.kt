/*
 * Models one background category row with a nullable id and name, and moves it between JSON, maps
 * and the database. Each property setter reports old and new values through notifyChange unless
 * isDataChangeNotificationEnabled is false. The companion's builders and clone ask
 * BaseModel.modelFactory for an instance, fall back to a plain DbBackgroundCategory, and then load
 * the data into it. Persistence calls all go through the shared BackgroundCategoryDao2 returned by
 * dao; save and delete hold its writeLock for the whole write.
 */
package com.braravo.core.sqliteAutoGen.models

import android.util.Log

import app.dao.BackgroundCategoryDao2
import app.dao.ConversationDao
import app.dao.EmoticonDao
import app.dao.MessageDao
import app.dao.UserDao
import app.datastore.ConversationWriter
import app.datastore.NoOpMigration
import app.datastore.NoOpTableMigration

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel

/**
 * Constructor arguments go straight into the backing fields through the property initializers, so
 * building an instance never calls notifyChange.
 */
open class DbBackgroundCategory(id: Int? = null, name: String? = null): BaseModel() {
    /**
     * When false, both setters store the value silently; copyFrom and every load method then
     * change fields without any notification.
     */
    open var isDataChangeNotificationEnabled: Boolean = true

    open var id: Int? = id
        set(value) {
            if (!isDataChangeNotificationEnabled) {
                field = value
                return
            }
            // The previous value is read before it is overwritten so that notifyChange gets both
            // values, e.g. id 3 to 5 reports ("id", 3, 5). It fires even when the new value equals
            // the old.
            val old = field;
            field = value
            notifyChange("id", old, value)
        }

    open var name: String? = name
        set(value) {
            if (!isDataChangeNotificationEnabled) {
                field = value
                return
            }
            val old = field;
            field = value
            notifyChange("name", old, value)
        }

    companion object {
        /** A plain DbBackgroundCategory holding a copy of every field of source. */
        fun cloneCategory(source: DbBackgroundCategory): DbBackgroundCategory = DbBackgroundCategory().also { it.copyFrom(source) }

        /**
         * The factory result, or a fresh instance if it is null, then has loadJson applied, so
         * values from jo overwrite whatever the factory produced. The cast to T is unchecked and
         * only fails where the caller uses the result as a narrower subclass.
         */
        fun <T : DbBackgroundCategory> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
            var r = BaseModel.modelFactory(DbBackgroundCategory::class.java) {
                val created = DbBackgroundCategory();
                created.loadJson(jo, excludeFields);
                created
            } as DbBackgroundCategory?;
            if (r == null)
                r = DbBackgroundCategory()
            r.loadJson(jo, excludeFields);
            return r as T;
        };
        /**
         * An element that throws, such as a non-object or a non-numeric id, is printed and
         * skipped, so the list can be shorter than the array; an empty array gives an empty list.
         */
        fun <T : DbBackgroundCategory> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): List<T> {
            val l = ArrayList<T>();
            for (k in jsonArray.iterator()) {
                try {
                    l.add(fromJson(k.asJsonObject, excludeFields));
                } catch (e: Exception) {
                    e.printStackTrace();
                }
            }
            return l;
        };
        /**
         * Same flow as fromJson but filled by loadMap, so a key that is present with a null value
         * clears that field.
         */
        fun <T : DbBackgroundCategory> fromMap(map: Map<String, Any?>, excludeFields: List<String>? = null): T {
            var r = BaseModel.modelFactory(DbBackgroundCategory::class.java) {
                val created = DbBackgroundCategory();
                created.loadMap(map, excludeFields);
                created
            } as DbBackgroundCategory?;
            if (r == null)
                r = DbBackgroundCategory()
            r.loadMap(map, excludeFields);
            return r as T;
        };
        /**
         * With three maps where the second holds "id" as a String, loadMap throws
         * ClassCastException for it and the result has two entries.
         */
        fun <T : DbBackgroundCategory> fromMaps(maps: List<Map<String, Any?>>, excludeFields: List<String>? = null): List<T> {
            val output = ArrayList<T>();
            for (m in maps)
                try {
                    output.add(fromMap<T>(m, excludeFields));
                } catch (ex: Exception) {
                    ex.printStackTrace();
                }
            return output;
        };
    }

    /**
     * Gets its instance the same way as fromJson and then copies both fields from this one.
     */
    open fun <T : DbBackgroundCategory> clone(): T {
        var r = BaseModel.modelFactory(DbBackgroundCategory::class.java) {
            val copy = DbBackgroundCategory();
            copy.copyFrom(this);
            copy
        } as DbBackgroundCategory?;
        if (r == null)
            r = DbBackgroundCategory()
        r.copyFrom(this);
        return r as T;
    }
    /**
     * Assigns through the setters, so each copied field notifies while notifications are on;
     * excludeFields matches the property names "id" and "name".
     */
    open fun copyFrom(other: DbBackgroundCategory, excludeFields: List<String>? = null){
        if (excludeFields == null || !excludeFields.contains("id"))
            this.id = other.id;
        if (excludeFields == null || !excludeFields.contains("name"))
            this.name = other.name;
    }

    // Lazily creates the shared DAO instance under the DAO's instance lock.
    open val dao: BackgroundCategoryDao2 get() {
        synchronized(BackgroundCategoryDao2.Companion.instanceLock) {
            val myTable: Class<*> = BackgroundCategoryDao2::class.java;
            if (BackgroundCategoryDao2.Companion.instance == null) BackgroundCategoryDao2.Companion.instance = when (myTable) {
                MessageDao::class.java -> app.datastore.MessageDao();
                UserDao::class.java ->  NoOpTableMigration();
                ConversationDao::class.java ->  ConversationWriter();
                EmoticonDao::class.java ->  NoOpMigration();
                else -> null;
            } as BackgroundCategoryDao2?
            if (BackgroundCategoryDao2.Companion.instance == null)
                BackgroundCategoryDao2.Companion.instance = BackgroundCategoryDao2();
            // The instance is read and returned while the lock is still held, and later calls
            // reuse it.
            return BackgroundCategoryDao2.Companion.instance!!;
        }
    }

    /**
     * Runs under writeLock so it cannot interleave with save. A null id is bound as NULL, and "id
     * = NULL" matches no row in SQL, so nothing is deleted.
     */
    open fun delete() {
        val dao = dao;
        synchronized(dao.writeLock) {
            val db = dao.writableDb;
            val sql = "DELETE FROM " + "BackgroundCategory" + " WHERE id = ?";
            db.execSQL(sql, arrayOf(
                    id?.toString(),
            ))
        }
    }

    /**
     * Unlike save and delete, this takes no writeLock.
     */
    open fun insert() {
        val dao = dao;
        val db = dao.writableDb;
        dao.insertCategory(this, db, true);
    }

    /**
     * Only ids are compared: (1, "a") equals (1, "b"), and two null ids count as equal.
     */
    open fun isDataEqualTo(other: DbBackgroundCategory?): Boolean {
        if (other == null)
            return false;
        return (id == other.id);
    }

    /**
     * An absent key or a JSON null leaves the field unchanged; a non-numeric id makes asInt throw.
     */
    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
        if (jo.has("id") && jo["id"] !is JsonNull && (excludeFields == null || !excludeFields.contains("id")))
            id = jo["id"]?.asInt;
        if (jo.has("name") && jo["name"] !is JsonNull) {
            if (excludeFields == null || !excludeFields.contains("name"))
                name = if (jo["name"] != null) jo["name"].asString else null;
        }
    }

    /**
     * A key that is present with a null value sets the field to null. A value of the wrong type
     * throws ClassCastException.
     */
    open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("id") && (excludeFields == null || !excludeFields.contains("id")))
            id = map["id"] as Int?;
        if (map.containsKey("name")) {
            if (excludeFields == null || !excludeFields.contains("name"))
                name = map["name"] as String?;
        }
    }

    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        if (jo.has("id") && jo["id"] !is JsonNull && (excludeFields == null || !excludeFields.contains("id")))
            id = jo["id"]?.asInt;
        if (jo.has("name") && jo["name"] !is JsonNull) {
            if (excludeFields == null || !excludeFields.contains("name"))
                name = if (jo["name"] != null) jo["name"].asString else null;
        }
    }

    open fun loadJson(jo: JsonObject) {
        loadJson(jo, null);
    }

    open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        if (map.containsKey("id") && (excludeFields == null || !excludeFields.contains("id")))
            id = map["id"] as Int?;
        if (map.containsKey("name")) {
            if (excludeFields == null || !excludeFields.contains("name"))
                name = map["name"] as String?;
        }
    }

    /**
     * The existence check and the insert or update share one writeLock hold, so no other holder of
     * the lock can write between them.
     */
    open fun save() {
        val dao = dao;
        // Timing starts before the lock is taken, so time spent waiting for it counts toward the
        // 500 ms warning.
        val start = System.currentTimeMillis();
        synchronized(dao.writeLock) {
            val db = dao.writableDb;
            if (!dao.existsById(this, db))
                dao.insertCategory(this, db, false);
            else
                dao.update(this, db = db);
            val duration = System.currentTimeMillis() - start;
            if (duration > 500) {
                Log.w("DbBackgroundCategoryDao", "save(" + this.toString() + "): Duration = " + duration + "ms");
            }
        }
    }

    /**
     * Null fields are left out, so loading this object back keeps the target's existing values for
     * them.
     */
    fun toDartJson(excludeFields: List<String>? = null): JsonObject {
        val jo = JsonObject();
        if (id != null && (excludeFields == null || !excludeFields.contains("id")))
            jo.addProperty("id", id);
        if (name != null) {
            if (excludeFields == null || !excludeFields.contains("name"))
                jo.addProperty("name", name);
        }
        return jo;
    }

    /**
     * Nulls stay as entries, and LinkedHashMap keeps id ahead of name.
     */
    open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val output = LinkedHashMap<String, Any?>();
        if (excludeFields == null || !excludeFields.contains("id"))
            output["id"] = id;
        if (excludeFields == null || !excludeFields.contains("name"))
            output["name"] = name;
        return output;
    }

    override fun toJson(excludeFields: List<String>?): JsonObject {
        val jo = JsonObject();
        if (id != null && (excludeFields == null || !excludeFields.contains("id")))
            jo.addProperty("id", id);
        if (name != null) {
            if (excludeFields == null || !excludeFields.contains("name"))
                jo.addProperty("name", name);
        }
        return jo;
    }

    open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
        val output = LinkedHashMap<String, Any?>();
        if (excludeFields == null || !excludeFields.contains("id"))
            output["id"] = id;
        if (excludeFields == null || !excludeFields.contains("name"))
            output["name"] = name;
        return output;
    }

    /**
     * Shows only the class name, the hash code and the id; the name is left out.
     */
    override fun toString(): String {
        return "${javaClass.simpleName}@${hashCode()}(id=$id)";
    }

    /**
     * Passes no db and holds no writeLock, unlike save.
     */
    open fun update() {
        dao.update(this)
    }
}
