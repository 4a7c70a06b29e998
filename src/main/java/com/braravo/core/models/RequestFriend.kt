/*
 * Gson model holding one friend request notification flag, enabled by default.
 */
package com.braravo.core.models

import com.google.gson.annotations.SerializedName

class RequestFriend {
    @SerializedName("enable")
    var enable: Boolean = true
}
