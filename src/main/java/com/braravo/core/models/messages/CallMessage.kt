/*
 * Holds one call record (call id, video flag, caller, callee, end reason and duration in seconds)
 * and converts it to and from a flat JSON object. sendingJson writes the six fields under their
 * own names, and loadSendingJson reads back the same keys, so the two must change together. The
 * end reason holds one of the REASON_ constants declared here.
 */
package com.braravo.core.models.messages

import com.google.gson.JsonObject

class CallMessage : Message() {
    companion object {
        /**
         * Default end reason, used when a call finished without rejection, cancellation or a busy
         * callee.
         */
        const val REASON_NORMAL = 0

        /** Dùng cho người nghe  */
        const val REASON_CALLEE_REJECTED = 1

        const val REASON_CALLER_CANCELLED = 2
        const val REASON_CALLEE_BUSY = 3
    }

    ////////////////////////////////////////////////////////////
    /// For sending
    ////////////////////////////////////////////////////////////
    ///region For sending

    /**
     * ID của cuộc gọi
     */
    var callId: String = ""

    /**
     * Cuộc gọi video?
     */
    var isVideoCall: Boolean = true

    /**
     * Người gọi
     */
    var callerId: Long = 0

    /**
     * Người nhận
     */
    var calleeId: Long = 0

    /**
     * Lý do kết thúc cuộc gọi
     */
    var endCallReason: Int = REASON_NORMAL

    /**
     * Độ dài cuộc gọi, tính bằng giây
     */
    var durationInSeconds: Long = 0

    /**
     * [messageType] = [Message.TYPE_CALL];
     */
    init {
        // Setting the type here means every CallMessage reports TYPE_CALL as soon as it is
        // constructed.
        messageType = Message.TYPE_CALL
        isVideoCall = true
        callId = ""
    }

    override val sendingJson: JsonObject
        get() {
            val json = JsonObject()
            json.addProperty("callId", callId)
            json.addProperty("isVideoCall", isVideoCall)
            json.addProperty("callerId", callerId)
            json.addProperty("calleeId", calleeId)
            json.addProperty("endCallReason", endCallReason)
            json.addProperty("durationInSeconds", durationInSeconds)
            return json
        }

    /**
     * Each key is read without a null check. If any of the six keys is missing, the lookup yields
     * null and the as* call throws, and the fields read before it have already been overwritten.
     */
    override fun loadSendingJson(sendingJson: JsonObject) {
        callId = sendingJson["callId"].asString
        isVideoCall = sendingJson["isVideoCall"].asBoolean
        callerId = sendingJson["callerId"].asLong
        calleeId = sendingJson["calleeId"].asLong
        endCallReason = sendingJson["endCallReason"].asInt
        durationInSeconds = sendingJson["durationInSeconds"].asLong
    }
}
