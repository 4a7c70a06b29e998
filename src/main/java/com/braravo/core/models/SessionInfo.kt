/*
 * Holds a login session and converts it to and from a nested JSON layout. The session covers token
 * info, client info, topic subscriptions and two credential strings. toJson writes client, token
 * info, subs, duration and end time inside a session object, and puts token, seedUser and
 * hashedPassword at the top level. loadJson reads client and subs from session and the rest from
 * the top level. The token and isValid properties derive from tokenInfo.
 */
package com.braravo.core.models

import app.device.DateUtil
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class SessionInfo : BaseModel() {
    @SerializedName("token")
    var tokenInfo: TokenInfo? = null

    @JvmField
    @SerializedName("client")
    var client: ClientInfo? = null

    @JvmField
    @SerializedName("subs")
    var subs: MutableList<SubTopic>? = null

    @JvmField
    @SerializedName("seedUser")
    var seedUser: String? = null

    @JvmField
    @SerializedName("hashedPassword")
    var hashedPassword: String? = null

    public override fun toJson(excludeFields: List<String>?): JsonObject {
        val jo = JsonObject()
        val session = JsonObject()
        session.add("client", if (this.client != null) gson.toJsonTree(this.client) else null)
        session.add("tokenInfo", if (this.tokenInfo != null) gson.toJsonTree(this.tokenInfo) else null)
        // router is always written as an explicit JSON null.
        session.addProperty("router", null as String?)
        // subs stays null when the list is null, so the session carries a JSON null rather than an
        // empty array.
        var subs: JsonArray? = null
        if (this.subs != null) {
            subs = JsonArray()
            val subIterator: Iterator<*> = this.subs!!.iterator()

            while (subIterator.hasNext()) {
                val st = subIterator.next() as SubTopic?
                subs.add(gson.toJsonTree(st))
            }
        }

        session.add("subs", subs)
        // durationMins and sessionEnd both come from tokenInfo; sessionEnd formats expireTime,
        // which counts from refreshAt or createdTime.
        session.addProperty(
            "durationMins",
            if (this.tokenInfo != null) Integer.valueOf(this.tokenInfo!!.expireMins) else null
        )
        session.addProperty(
            "sessionEnd",
            if (this.tokenInfo != null) DateUtil.formatTimestamp(this.tokenInfo!!.expireTime) else null
        )
        jo.add("session", session)
        jo.addProperty("seedUser", this.seedUser)
        jo.addProperty("hashedPassword", this.hashedPassword)
        var tokenTree: JsonElement? = null
        if (this.tokenInfo != null) {
            tokenTree = gson.toJsonTree(this.tokenInfo)
        }

        // Token info is written twice, as tokenInfo inside session and as token at the top level;
        // loadJson reads only the top-level copy.
        jo.add("token", tokenTree)
        return jo
    }

    fun loadJson(jo: JsonObject) {
        // A missing or null session returns early and leaves every field unchanged, including the
        // top-level token and credentials.
        if (jo.get("session") == null || jo.get("session") is JsonNull) {
            return
        }

        val session = jo.get("session").asJsonObject
        // Keys that are absent or null in the input keep the current values instead of clearing
        // them.
        if (session.get("client") != null && !(session.get("client") is JsonNull)) {
            this.client = gson.fromJson(
                session.get("client").asJsonObject,
                ClientInfo::class.java
            )
        }

        if (session.get("subs") != null && !(session.get("subs") is JsonNull)) {
            val subs = ArrayList<SubTopic>()
            if (session.get("subs") != null) {
                val jsonArray = session
                    .get("subs").asJsonArray

                for (element in jsonArray) {
                    subs.add(gson.fromJson(element.asJsonObject, SubTopic::class.java))
                }
            }

            // An empty array yields an empty list, not null.
            this.subs = subs
        }

        if (jo.get("token") != null && !(jo.get("token") is JsonNull)) {
            this.tokenInfo = gson.fromJson(
                jo.get("token").asJsonObject,
                TokenInfo::class.java
            )
        }

        if (jo.get("seedUser") != null && !(jo.get("seedUser") is JsonNull)) {
            this.seedUser = jo.get("seedUser").asString
        }

        if (jo.get("hashedPassword") != null && !(jo.get("hashedPassword") is JsonNull)) {
            this.hashedPassword = jo.get("hashedPassword").asString
        }
    }

    val token: String?
        get() = if (this.tokenInfo != null) this.tokenInfo!!.token else null

    val isValid: Boolean
        get() = if (this.tokenInfo == null) {
            false
        } else this.tokenInfo!!.expireTime > DateUtil.currentTimeMillisUtc()
}
