/*
 * Token data from the server, with an expiry computed from a start time and a lifetime in minutes.
 */
package com.braravo.core.models

import app.device.DateUtil
import com.google.gson.annotations.SerializedName

class TokenInfo : BaseModel() {
    @SerializedName("createdTime")
    var createdTime: Long = 0

    @JvmField
    @SerializedName("value")
    var token: String? = null

    @SerializedName("expireMins")
    var expireMins: Int = 0

    @SerializedName("id")
    var id: Long = 0

    @SerializedName("isAnon")
    var isAnon: Boolean = false

    @SerializedName("refreshAt")
    var refreshAt: String = ""

    /**
     * Starts from refreshAt when it is non-blank, else from createdTime, then adds expireMins in
     * milliseconds. For example, createdTime 1000 and expireMins 2 give 121000.
     */
    val expireTime: Long
        get() {
            val utc: Long
            if (this.refreshAt.isBlank()) {
                utc = this.createdTime
            } else {
                val refreshTime = DateUtil.parseTimestamp(this.refreshAt)
                utc = refreshTime
            }


            // The 60L factor widens the product to Long before it can overflow Int.
            return utc + this.expireMins * 60L * 1000L
        }
}
