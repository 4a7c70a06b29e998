package util

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Key checks for Gson objects: a key counts only when it is present and not JSON null.
 */
object JsonUtils {
    @JvmStatic
    fun hasKey(jo: JsonObject?, key: String): Boolean = jo != null && jo.has(key) && !jo.get(key).isJsonNull

    @JvmStatic
    fun has(jo: JsonObject?, key: String): Boolean = hasKey(jo, key)

    @JvmStatic
    fun hasValue(jo: JsonObject?, key: String): Boolean = hasKey(jo, key)

    /** The value under key, or null when the key is absent or JSON null. */
    @JvmStatic
    fun optElement(jo: JsonObject?, key: String): JsonElement? = if (hasKey(jo, key)) jo!!.get(key) else null
}

fun JsonObject.hasKey(key: String): Boolean = JsonUtils.hasKey(this, key)

fun JsonObject.hasValue(key: String): Boolean = JsonUtils.hasKey(this, key)
