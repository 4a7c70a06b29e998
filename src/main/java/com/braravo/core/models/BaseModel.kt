/*
 * Base for models that Gson converts to and from JSON through one shared Gson instance in the
 * companion. Instances serialize with toJson, are rebuilt by fromJsonObject or fromJsonString, and
 * modelFactory maps a database row class to the model subclass that should hold it.
 */
package com.braravo.core.models

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.braravo.core.models.messages.Message
import com.braravo.core.sqliteAutoGen.models.DbConversation
import com.braravo.core.sqliteAutoGen.models.DbEmoticon
import com.braravo.core.sqliteAutoGen.models.DbMessage
import com.braravo.core.sqliteAutoGen.models.DbUser
import callback.ErrorListener

abstract class BaseModel {
    /**
     * Gson serializes this map along with the other fields unless toJson is told to exclude
     * "temp".
     */
    var temp: MutableMap<String, Any> = LinkedHashMap()

    fun notifyChange(fieldName: String, oldValue: Any?, newValue: Any?) {
        // Intentionally does nothing.
    }

    open fun toJson(excludeFields: List<String>? = null): JsonObject? {
        // Builds the tree from every serializable field, then drops each excluded top-level key;
        // names that are not present are ignored.
        val jsonElement = gson.toJsonTree(this) ?: return null
        val result = jsonElement.asJsonObject
        if(excludeFields != null) {
            for(f in excludeFields) {
                result.remove(f)
            }
        }
        return result
    }

    companion object {
        val gson = Gson()

        @JvmName("gsonInstance")
        fun getGson(): Gson = gson

        fun <T : BaseModel> fromJsonObject(json: JsonObject, tClass: Class<T>): T {
            val result = gson.fromJson(json, tClass)
            return result
        }

        fun <T : BaseModel> fromJsonString(json: String, tClass: Class<T>): T {
            val result = gson.fromJson(json, tClass)
            return result
        }

        /**
         * Returns null for any class outside the four listed. For DbMessage, the supplier's get()
         * result is cast to DbMessage and its messageType picks the Message subtype, so the
         * supplier must yield a DbMessage.
         */
        fun <T : BaseModel?> modelFactory(modelClass: Class<out T>, defaultInstanceSupplier: ErrorListener<*>): T? {
            val result = when(modelClass) {
                DbUser::class.java -> User()
                DbConversation::class.java -> Conversation()
                DbEmoticon::class.java -> Emoticon()
                DbMessage::class.java -> {
                    val message: DbMessage = defaultInstanceSupplier.get() as DbMessage
                    Message.create(message.messageType)
                }
                else -> null
            }
            return result as T
        }
    }
}
