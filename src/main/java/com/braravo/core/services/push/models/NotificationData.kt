package com.braravo.core.services.push.models

import app.braravo.EnvType

/**
 * The "data" object of a push, as Gson reads it. Each handler reads the fields of its event; the
 * rest stay null.
 */
class NotificationData {
    var message: String? = null
    var cmd: String? = null
    var callId: String? = null
    var sender: Sender? = null
    var encryptType: Int? = null
    var convType: Int? = null
    var conversationId: Long? = null
    var messageId: Long? = null
    var messageIds: List<Long?>? = null
    var channelId: Long? = null
    var ownerChannelId: Long? = null
    var userId: Long? = null
    var env: EnvType? = null
    var androidAppDirectLink: String? = null
    var androidAppVersion: String? = null
    var androidAppId: String? = null
    /** Codes to replace in the text: each map has "type", "code" and "replace". */
    var replacements: List<Map<String, Any?>>? = null

    override fun toString(): String {
        return "NotificationData(message=$message, cmd=$cmd, callId=$callId, sender=$sender, " +
            "encryptType=$encryptType, convType=$convType, conversationId=$conversationId, " +
            "messageId=$messageId, messageIds=$messageIds, channelId=$channelId, " +
            "ownerChannelId=$ownerChannelId, userId=$userId, env=$env)"
    }
}
