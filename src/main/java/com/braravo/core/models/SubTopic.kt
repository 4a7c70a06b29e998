/*
 * A subscription entry of a key and a topic. getFinalTopic joins them into one path, and
 * finalTopic exposes the same value to Java as finalTopicPath.
 */
package com.braravo.core.models

import com.google.gson.annotations.SerializedName

class SubTopic {
    @SerializedName("key")
    var key: String? = null

    @SerializedName("topic")
    var topic: String? = null

    constructor()

    constructor(key: String, topic: String) {
        this.key = key
        this.topic = topic
    }

    @get:JvmName("finalTopicPath")
    val finalTopic: String get() = getFinalTopic()

    fun getFinalTopic(): String {
        var path = this.topic
        if (path == null) {
            return ""
        }

        // Makes the topic start and end with a slash, so key k with topic a/b gives k/a/b/.
        if (!path.endsWith("/")) {
            path = "$path/"
        }

        if (!path.startsWith("/", false)) {
            path = "/$path"
        }

        return "${this.key}$path"
    }
}
