/*
 * Gson model of which notification kinds play a sound. Only messages default to true; new posts,
 * trending, friend requests and activity default to false.
 */
package com.braravo.core.models

import com.google.gson.annotations.SerializedName

class Sound {
    @SerializedName("messages")
    var messages: Boolean = true

    @SerializedName("newPosts")
    var newPosts: Boolean = false

    @SerializedName("trending")
    var trending: Boolean = false

    @SerializedName("friendRequest")
    var friendRequest: Boolean = false

    @SerializedName("activityAboutYou")
    var activityAboutYou: Boolean = false
}
