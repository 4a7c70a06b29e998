/*
 * Gson-mapped summary of a conversation's latest message. messageType travels as "msgType", and
 * the timestamps stay strings that Conversation parses into its columns.
 */
package com.braravo.core.models

import com.google.gson.annotations.SerializedName

class LastMessage {
    @SerializedName("decryptedPreview") var decryptedPreview: String? = null
    @SerializedName("encryptMode") var encryptMode: Int = 0
    @SerializedName("messageId") var messageId: Long = 0
    @SerializedName("preview") var preview: String? = null
    @SerializedName("senderId") var senderId: Long = 0
    @SerializedName("state") var state: Int = 0
    @SerializedName("createdAt") var createdAt: String = ""
    @SerializedName("msgType") var messageType: Int = 1
    @SerializedName("updatedAt") var updatedAt: String? = ""
    @SerializedName("html") var html: Boolean? = false
}
