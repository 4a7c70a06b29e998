package com.braravo.core.services.push.models

/** The media URLs a push carries. */
class Attachments {
    var image: String? = null
    var audio: String? = null
    var video: String? = null

    override fun toString(): String {
        return "Attachments(image=$image, audio=$audio, video=$video)"
    }
}
