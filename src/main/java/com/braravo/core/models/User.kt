/*
 * Extends the generated database user with a computed avatar URL and a thumbnail variant. It also
 * maps date of birth between JSON and separate year, month and day fields. loadJson runs the base
 * loader first, then adds serverId, and fills name and avatar only when the base left them null.
 * toJson appends a dob object holding whichever parts are set.
 */
package com.braravo.core.models

import util.JsonUtils
import app.braravo.EnvConfig
import app.braravo.EnvironmentConfig
import com.google.gson.JsonObject
import com.braravo.core.sqliteAutoGen.models.DbUser
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class User : DbUser() {

    override var avatarUrl: String?
        get() {
            // Prefers avatarUuid, then avatarId as text, else "0". The value "0" returns the
            // base's stored URL instead of a media endpoint.
            val avatarId = if (this.avatarUuid != null) this.avatarUuid else (if (this.avatarId != null) this.avatarId.toString() else "0")
            return if (avatarId == "0") {
                super.avatarUrl
            } else {
                val host = EnvironmentConfig.endpoint.environment
                // Fails fast when the active environment has no configuration
                val envConfig: EnvConfig = EnvironmentConfig.configs[EnvironmentConfig.currentEnvironment()]!!
                // For example, avatarId 42 on host h yields h/v3/media/getfile/42.
                host + "/v3/media/getfile/" + avatarId
            }
        }
        set(value) {
            super.avatarUrl = value
        }

    val avatarThumbUrl: String?
        get() {
            // Uses the computed avatarUrl, so URL u becomes u?format=thumbnail. A URL that already
            // has the suffix is kept, and a null or empty URL gives null.
            var url = this.avatarUrl
            if (url != null && url.length != 0) {
                if (!url.endsWith("?format=thumbnail")) {
                    url = "$url?format=thumbnail"
                }

                return url
            } else {
                return null
            }
        }

    public override fun loadJson(jo: JsonObject, fields: List<String>?) {
        super.loadJson(jo, fields)
        try {
            if (JsonUtils.hasKey(jo, "serverId")) {
                this.serverId = jo.get("serverId").asLong
            }

            if (this.fullName == null && JsonUtils.hasKey(jo, "fullName")) {
                this.fullName = jo.get("fullName").asString
            }

            // This goes through the overridden getter, so a set avatar id makes avatarUrl non-null
            // and skips this branch.
            if (this.avatarUrl == null && JsonUtils.hasKey(jo, "avatarUrl")) {
                this.avatarUrl = jo.get("avatarUrl").asString
            }

            if (JsonUtils.hasKey(jo, "dob")) {
                // dob may be an object with optional year, month and day, or a timestamp string.
                if (jo.get("dob").isJsonObject) {
                    val dob = jo.get("dob").asJsonObject
                    if (dob.has("year")) {
                        this.yearDob = dob.get("year").asInt
                    }

                    if (dob.has("month")) {
                        this.monthDob = dob.get("month").asInt
                    }

                    if (dob.has("day")) {
                        this.dayDob = dob.get("day").asInt
                    }
                } else {
                    val dobString = jo.get("dob").asString
                    // The string must match yyyy-MM-dd'T'HH:mm:ss. If parsing fails, it throws,
                    // the catch below handles it, and the remaining steps do not run.
                    val date = Companion.dobFormat.parse(dobString)
                    val cal = if (date != null) java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = date } else null
                    this.yearDob = cal?.get(java.util.Calendar.YEAR)
                    // Calendar months are zero-based, so 1990-03-05T00:00:00 gives year 1990,
                    // month 3, day 5.
                    this.monthDob = if (cal != null) cal.get(java.util.Calendar.MONTH) + 1 else null
                    this.dayDob = cal?.get(java.util.Calendar.DAY_OF_MONTH)
                }
            }

            // Phone and email are only probed; their values are not read here
            jo.has("phone")
            jo.has("email")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    public override fun toJson(fields: List<String>?): JsonObject {
        val jo = super.toJson(fields)
        val dob = JsonObject()
        if (this.yearDob != null) {
            dob.addProperty("year", this.yearDob)
        }

        if (this.monthDob != null) {
            dob.addProperty("month", this.monthDob)
        }

        if (this.dayDob != null) {
            dob.addProperty("day", this.dayDob)
        }

        // dob is always written, as an empty object when no part is set.
        jo.add("dob", dob)
        return jo
    }

    companion object {
        private val dobFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

        init {
            // Fixing the format to UTC matches the UTC calendar above, so parsed dates do not
            // shift with the device time zone.
            dobFormat.setTimeZone(TimeZone.getTimeZone("UTC"))
        }
    }
}
