/*
 * Gson model of five social notification flags: trending, friend, personal, followed channel and
 * owner channel. Each is enabled by default.
 */
package com.braravo.core.models

import com.google.gson.annotations.SerializedName

class Social {
    @SerializedName("trendingNotification")
    var trendingNotification: Boolean = true

    @SerializedName("friendNotification")
    var friendNotification: Boolean = true

    @SerializedName("personalNotification")
    var personalNotification: Boolean = true

    @SerializedName("followedChannelNotification")
    var followedChannelNotification: Boolean = true

    @SerializedName("ownerChannelNotification")
    var ownerChannelNotification: Boolean = true
}
