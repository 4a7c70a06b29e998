/*
 * Pairs a user id with a shared key and serializes both into a Gson object.
 */
package com.braravo.core.models

import com.google.gson.JsonObject

class MemberSharedKey(val userId: Long, val sharedKey: String) {

    /**
     * Alias of userId, with no separate storage.
     */
    val memberId: Long get() = userId

    fun toJson(): JsonObject {
        val jo = JsonObject()
        jo.addProperty("userId", this.userId)
        jo.addProperty("sharedKey", this.sharedKey)
        return jo
    }
}
