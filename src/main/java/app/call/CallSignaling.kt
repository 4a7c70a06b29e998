/*
 * Sends and receives one-to-one call signaling (offers, answers, ICE candidates, ringing, busy,
 * reject, end and error commands) as JSON bodies of direct messages. Every send method builds a
 * body with "callId" and "cmd" and hands it to MessageService.sendDirectMessage as DMT_ONE2ONE.
 * Some also queue a follow-up task on threadPool. On the receiving side the object registers
 * itself with RealtimeService, unwraps "OnDirectMessage" results in onMessage, stamps a
 * "createdAt" time and dispatches on "cmd" to the shared listeners list. Offer and answer handlers
 * first resolve the sender to a User, locally or through UserService, before notifying listeners.
 */
package app.call

import android.util.Log
import app.callbacks.DispatchHandler
import app.functions.ValueConsumer
import app.chat.ApiService
import app.chat.MessageService
import app.chat.MessageType
import app.chat.UserService
import app.db.CallRejection
import app.device.DateUtil
import app.device.DeviceUtils
import app.glue.GridTask
import app.realtime.RealtimeClient
import app.realtime.RealtimeService
import app.tasks.ConnectedTask
import util.JsonUtils
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.braravo.core.models.User
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription
import java.util.Calendar

/**
 * As a Kotlin object this is a single instance, and its init block runs only on first access, so
 * incoming call messages are handled only after something has touched CallSignaling.
 */
object CallSignaling : ApiService(), RealtimeClient.Listener {
    /**
     * Every incoming event is fanned out to each entry in insertion order. The list is a plain
     * ArrayList with no duplicate check, so a listener added twice is called twice per event.
     */
    @JvmField
    val listeners = ArrayList<CallSignalListener>()

    /** The listeners and the candidate parser under the names the offer handler uses. */
    val callbackListeners get() = listeners

    fun addListener(listener: CallSignalListener) = listeners.add(listener)

    fun asIceCandidate(json: JsonObject): IceCandidate = parseIceCandidate(json)

    /**
     * Registration happens once, for the life of the process; nothing here removes this listener
     * again.
     */
    init {
        RealtimeService.addListener(this)
    }

    /**
     * Builds the full offer: SDP, optional candidates, a sender profile, the video flag and
     * optional TURN credentials. It sends the offer first and only then, if sendWakeUp is set,
     * queues WakeUpPushTask with the same call data.
     */
    fun sendOffer(
        callId: String,
        toUser: User,
        sessionDescription: SessionDescription,
        hasVideo: Boolean,
        callTime: Long,
        iceCandidates: List<IceCandidate>?,
        turnUsername: String?,
        turnPassword: String?,
        sendWakeUp: Boolean = false
    ) {
        // A logged-out state fails here with a plain Exception, before anything is logged or sent.
        val user = getUser() ?: throw Exception("Require login!")
        val nCand = iceCandidates?.size ?: 0
        Log.d("CallSignaling groupcall", "Send Offer: callId = $callId; desc = $sessionDescription; hasVideo = $hasVideo; candidates = $nCand")
        val toUserId = toUser.serverId
        val type = MessageType.DMT_ONE2ONE
        val body = JsonObject()
        body.addProperty("callId", callId)
        body.addProperty("cmd", "offer")
        body.addProperty("callTime", callTime)
        // The SDP type is written in canonical form, so an offer is sent as "offer", and the raw
        // SDP text goes under "description".
        JsonObject().also { desc ->
            desc.addProperty("type", sessionDescription.type.canonicalForm())
            desc.addProperty("description", sessionDescription.description)
        }.also { desc ->
            body.add("desc", desc)
        }
        // A null list omits the "candidates" key entirely, while an empty list sends an empty
        // array.
        if (iceCandidates != null) {
            val candidates = JsonArray()
            // Candidates with a null sdp are skipped, so the array can be shorter than the list
            // passed in.
            iceCandidates.filter { it.sdp != null }.forEach {ice->
                candidates.add(this.toJson(ice))
            }
            body.add("candidates", candidates)
        }
        // All four sender keys are always added, with Gson storing a null value as JsonNull.
        // Because "avatar" is therefore always present, the receiving "offer" branch builds the
        // User locally instead of fetching it.
        val sender = JsonObject()
        sender.addProperty("userId", user.serverId)
        sender.addProperty("name", user.fullName)
        sender.addProperty("username", user.username)
        sender.addProperty("avatar", user.avatarUrl)
        body.add("sender", sender) // include avatar

        body.addProperty("video", hasVideo)

        // TURN server credentials, sent only when both are present
        if (turnPassword != null && turnUsername != null) {
            body.addProperty("turnUsername", turnUsername)
            body.addProperty("turnPassword", turnPassword)
        }

        MessageService.sendDirectMessage(toUserId, body, type)
        // The push task is queued after the direct message, so it never delays or replaces the
        // offer itself.
        if (sendWakeUp) {
            threadPool.execute(true, "CallSignaling.sendWakeUpCmd",
                WakeUpPushTask(toUser, callId, callTime, hasVideo, turnUsername, turnPassword, user)
            )
        }
    }

    /**
     * Unlike the offer, the answer carries no candidates and only userId and name for the sender.
     * The ConnectedTask is queued only after the message has gone out.
     */
    fun sendAnswer(callId: String, toUser: User, sessionDescription: SessionDescription, hasVideo: Boolean) {
        Log.d("CallSignaling groupcall", "Send Answer: callId = $callId; desc = $sessionDescription; hasVideo = $hasVideo; candidates = 0")

        val toUserId = toUser.serverId
        val type = MessageType.DMT_ONE2ONE
        val body = JsonObject()
        body.addProperty("callId", callId)
        body.addProperty("cmd", "answer")
        JsonObject().also { desc ->
            desc.addProperty("type", sessionDescription.type.canonicalForm())
            desc.addProperty("description", sessionDescription.description)
        }.also { desc ->
            body.add("desc", desc)
        }
        val sender = JsonObject()
        // getUser()!! throws if logged out, but only after the log line above has run.
        sender.addProperty("userId", getUser()!!.serverId)
        sender.addProperty("name", getUser()!!.fullName)
        body.add("sender", sender)


        body.addProperty("video", hasVideo)

        MessageService.sendDirectMessage(toUserId, body, type)
        threadPool.execute(true, "CallSignaling.sendAnsweredCmd", ConnectedTask(callId=callId))
    }

    /**
     * The recipient is the current user's own serverId, so the command reaches this account's
     * other sessions. The deviceId lets the handlers below ignore a command echoed back to the
     * device that sent it.
     */
    fun sendCommand(callId: String, cmd: String) {
        val userDst = getUser()!!
        val toUserId = userDst.serverId
        val type = MessageType.DMT_ONE2ONE
        val body = JsonObject()
        body.addProperty("callId", callId)
        body.addProperty("cmd", cmd)
        body.addProperty("senderId", getUser()!!.serverId)
        body.addProperty("deviceId", DeviceUtils.getDeviceId()) // so we can differentiate between devices
        MessageService.sendDirectMessage(toUserId, body, type)
    }

    /**
     * Chooses the cmd string from the two flags: wasRejected=true with isMeeting=false gives
     * "reject", the same with isMeeting=true gives "LK_REJECT_CALL", and wasRejected=false gives
     * "endCall" or "LK_END_CALL". The CallRejection instance only carries that reason into
     * CallAction on the reject path.
     */
    fun sendEndCall(callId: String, recipientId: Long, wasRejected: Boolean, isMeeting:Boolean) {
        var mRejectMsg = CallRejection()
        mRejectMsg.reason = if (wasRejected) "reject" else "endCall"
        if(isMeeting) {
            mRejectMsg.reason = if (wasRejected) "LK_REJECT_CALL" else "LK_END_CALL"
        }
        Log.d("CallSignaling groupcall", "Send End call:${mRejectMsg.reason} $callId isMeeting:$isMeeting")
        val toUserId = recipientId
        val type = MessageType.DMT_ONE2ONE
        val body = JsonObject()
        body.addProperty("callId", callId)
        body.addProperty("cmd", mRejectMsg.reason)
        // Both the user and its serverId are force-unwrapped; either being null throws before
        // sending.
        body.addProperty("senderId", getUser()!!.serverId!!)
        MessageService.sendDirectMessage(toUserId, body, type)
        if (wasRejected) {
            threadPool.execute(true, "CallSignaling.sendRejectedCmd", CallAction(1, mRejectMsg, callId, isMeeting))
        }
    }

    /**
     * The receiver answers this through its "offerResend" branch, which looks up this sender and
     * calls onCallEnded.
     */
    fun sendOfferResend(destUserId: Long, callId: String) {
        Log.d("CallSignaling groupcall", "Send offer re-send request: $callId")
        val toUserId = destUserId
        val type = MessageType.DMT_ONE2ONE
        val body = JsonObject()
        body.addProperty("callId", callId)
        body.addProperty("cmd", "offerResend")
        body.addProperty("senderId", getUser()!!.serverId!!)
        MessageService.sendDirectMessage(toUserId, body, type)
    }

    /**
     * Null-sdp candidates are dropped, but the message is still sent even if that leaves the array
     * empty.
     */
    fun sendIceCandidates(callId: String, targetUserId: Long, iceCandidates: List<IceCandidate>) {
        Log.v("CallSignaling groupcall", "Send ice candidate: $iceCandidates")
        val toUserId = targetUserId
        val type = MessageType.DMT_ONE2ONE
        val body = JsonObject()
        body.addProperty("callId", callId)
        body.addProperty("cmd", "iceCandidate")
        body.addProperty("senderId", getUser()!!.serverId!!)

        JsonArray().also { iceArray ->
            iceCandidates.filter { it.sdp != null }.forEach { ice ->
                iceArray.add(this.toJson(ice))
            }
        }.also {
            body.add("iceCandidate", it)
        }

        MessageService.sendDirectMessage(toUserId, body, type)
    }

    @JvmStatic
    fun sendBusy(destUserId: Long, callId: String) {
        Log.d("CallSignaling groupcall", "Send busy: $callId")
        val toUserId = destUserId
        val type = MessageType.DMT_ONE2ONE
        val body = JsonObject()
        body.addProperty("callId", callId)
        body.addProperty("cmd", "busy")
        body.addProperty("senderId", getUser()!!.serverId!!)
        MessageService.sendDirectMessage(toUserId, body, type)
    }

    /**
     * error.first must be a CallErrorCode and error.second a String or null, or the casts throw.
     * The receiving "error" branch decodes "code" with CallErrorCode.valueOf, so the value written
     * here must match a constant's name for the other side to parse it.
     */
    fun sendError(callId: String, targetUserId: Long, error: GridTask) {
        Log.d("CallSignaling groupcall", "Send busy: $callId")
        val toUserId = targetUserId
        val type = MessageType.DMT_ONE2ONE
        val body = JsonObject()
        body.addProperty("callId", callId)
        body.addProperty("cmd", "error")
        //  error object
        val mError = JsonObject()
        mError.addProperty("code", (error.first as CallErrorCode).code)
        mError.addProperty("message", error.second as String?)
        body.add("error", mError)
        body.addProperty("senderId", getUser()!!.serverId!!)
        MessageService.sendDirectMessage(toUserId, body, type)
    }

    fun sendRinging(destUserId: Long, callId: String) {
        Log.d("CallSignaling groupcall", "sendRinging: $callId $destUserId")
        val toUserId = destUserId
        val type = MessageType.DMT_ONE2ONE
        val body = JsonObject()
        body.addProperty("callId", callId)
        body.addProperty("cmd", "LK_RINGING_CALL")
        body.addProperty("senderId", getUser()!!.serverId!!)
        MessageService.sendDirectMessage(toUserId, body, type)
    }

    /**
     * A body lacking "callId" or "senderId" throws here before any listener is called.
     */
    fun handleBusy(json: JsonObject) {
        val callId = json.get("callId").asString
        val senderId = json.get("senderId").asLong

        listeners.forEach { it.onCallRejected(callId) }
    }

    fun handleCallEnded(json: JsonObject) {
        val callId = json.get("callId").asString
        val senderId = json.get("senderId").asLong

        listeners.forEach { it.onCallCancelled(callId) }
    }

    /**
     * Reacts only when the sender is this same account and the deviceId differs from this device's
     * id. A missing or null deviceId is compared as an empty string.
     */
    fun handleCallRejected(json: JsonObject) {
        val callId = json.get("callId").asString
        val senderId = json.get("senderId").asLong
        val deviceId = getDeviceId(json) ?: ""

        if (senderId == getUser()!!.serverId) {
            if (deviceId != DeviceUtils.getDeviceId() ) {
                listeners.forEach { it.onCallAnswer(callId, deviceId) }
            }
        }
    }

    /**
     * Uses the same same-account, other-device filter as handleCallRejected, but notifies
     * onCallRinging.
     */
    fun handleCallAccepted(json: JsonObject) {
        val callId = json.get("callId").asString
        val senderId = json.get("senderId").asLong
        val deviceId = getDeviceId(json) ?: ""
        if (senderId == getUser()!!.serverId) {
            if (deviceId != DeviceUtils.getDeviceId() ) {
                listeners.forEach { it.onCallRinging(callId, deviceId) }
            }
        }
    }

    /**
     * Treats both an absent key and an explicit JSON null as no device id.
     */
    fun getDeviceId(json: JsonObject): String? {
        val deviceId = json.get("deviceId")
        if (deviceId == null || deviceId is JsonNull) {
            return null
        }
        return deviceId.asString
    }

    /**
     * All three fields are required; a missing one makes get() return null and the accessor
     * throws.
     */
    fun parseIceCandidate(json: JsonObject): IceCandidate {
        return IceCandidate(
            json.get("sdpMid").asString,
            json.get("sdpMLineIndex").asInt,
            json.get("sdp").asString
        )
    }

    /**
     * Also writes serverUrl and the adapter type's bitMask, which parseIceCandidate does not read
     * back.
     */
    fun toJson(candidate: IceCandidate): JsonObject {
        return JsonObject().apply {
            addProperty("sdp", candidate.sdp)
            addProperty("sdpMLineIndex", candidate.sdpMLineIndex)
            addProperty("sdpMid", candidate.sdpMid)
            addProperty("serverUrl", candidate.serverUrl)
            addProperty("adapterType", candidate.adapterType.bitMask)
        }
    }

    override val serviceName: String get() {
        return "call"
    }

    /**
     * Connection changes are deliberately ignored; signaling state is driven only by messages.
     */
    override fun onConnectionChanged(connected: Boolean) {

    }

    /**
     * Only "OnDirectMessage" envelopes that carry a "result" are processed, and inside them only
     * bodies with a "callId". Everything else is dropped silently.
     */
    override fun onMessage(json: JsonObject) {
        val cmd = json.get("command").asString
        if (cmd == "OnDirectMessage" && JsonUtils.has(json, "result")) {
            val outer = json.get("result").asJsonObject
            val body = outer.get("body").asJsonObject
            // createdAt precedence is the envelope's "createdAt" parsed by DateUtil, then the
            // body's "callTime", then the current time. For example, an offer with no envelope
            // timestamp and callTime 1000 ends up with createdAt 1000.
            if(JsonUtils.has(json,"createdAt")){
                val createdAt = json.get("createdAt").asString
                body.addProperty("createdAt", DateUtil.parseTimestamp(createdAt))
            } else if(JsonUtils.has(body,"callTime"))
                body.addProperty("createdAt", body.get("callTime").asLong)
            else body.addProperty("createdAt", Calendar.getInstance().timeInMillis)

            if (JsonUtils.has(body, "callId")) {
                // Once a callId is present, "cmd" is required, and a missing one throws here.
                val callCmd = body.get("cmd").asString
                // ICE messages are logged at verbose level and all other call commands at debug.
                if (callCmd == "iceCandidate") {
                    Log.v("CallSignaling groupcall", "callsignaling onMessageReceived(): $body")
                } else {
                    Log.d("CallSignaling groupcall", "callsignaling onMessageReceived(): $body")
                }
                when (callCmd) {
                    "offer" -> {
                        Log.d("CallSignaling groupcall", "onOfferReceived(): $body")
                        // The handler is built before the sender is known and is invoked with the
                        // User once it has been resolved by one of the two paths below.
                        val onOfferReceived = SignalingHandler(0, body)
                        val senderObj = body.get("sender").asJsonObject
                        // Offers whose sender object has an "avatar" key get a User built from the
                        // message itself; others are resolved asynchronously through UserService.
                        if (senderObj.has("avatar")) {
                            val sender = User().also { user ->
                                user.serverId = senderObj.get("userId").asLong
                                user.fullName = senderObj.get("name").asString ?: "Unknown"

                                // username and avatarUrl are set only when the key is present and
                                // not JSON null; otherwise they keep the User's defaults.
                                if (senderObj.get("username") != null && senderObj.get("username") !is JsonNull) {
                                    user.username = senderObj.get("username").asString ?: "UnknownUser"
                                }
                                if (senderObj.get("avatar") != null && senderObj.get("avatar") !is JsonNull) {
                                    user.avatarUrl = body.get("sender").asJsonObject.get("avatar").asString
                                }
                            }
                            onOfferReceived(sender)
                        } else {
                            // If the lookup fails, the failure is only logged and the offer never
                            // reaches a listener.
                            val senderId = body.get("sender").asJsonObject.get("userId").asLong
                            UserService.getUser(senderId)
                                .onSuccess(DispatchHandler(18, onOfferReceived))
                                .onError { Log.d("CallSignaling groupcall", "getUser failed") }
                        }
                    }
                    "wakeupToReceiveOffer" -> Log.d("CallSignaling groupcall", "onOfferWakeupReceived(): Realtime channel is alive. callId: ${body.get("callId").asString}")
                    "offerResend" -> {
                        // The sender id is resolved to a User before onCallEnded is called, and a
                        // failed lookup produces no callback or log.
                        val callId = body.get("callId").asString
                        val from = body.get("senderId").asLong
                        UserService.getUser(from)
                            .onSuccess(ValueConsumer { sender -> listeners.forEach { it.onCallEnded(callId, sender as User) } })
                    }
                    "offerAck" -> {
                        Log.d("CallSignaling groupcall", "onOfferAckReceived(): $body")
                        val callId = body.get("callId").asString
                        val from = body.get("senderId").asLong
                        listeners.forEach { it.onCallStarted(from, callId) }
                    }
                    "answer" -> {
                        Log.d("CallSignaling groupcall", "onAnswerReceived(): $body")
                        // The SDP is always typed ANSWER regardless of the "type" field in "desc",
                        // and "candidates" is optional.
                        val fromId = body.get("sender").asJsonObject.get("userId").asLong
                        val sdp = SessionDescription(SessionDescription.Type.ANSWER, body.get("desc").asJsonObject.get("description").asString)
                        val candidates = ArrayList<IceCandidate>()
                        if (JsonUtils.has(body, "candidates")) body.get("candidates").asJsonArray.forEach { candidates.add(parseIceCandidate(it as JsonObject)) }
                        // Listeners are called with onCallReconnect only after the user lookup
                        // succeeds, and "callId" is read from the body inside that callback.
                        UserService.getUser(fromId)
                            .onSuccess(ValueConsumer { sender -> listeners.forEach { callListener -> callListener.onCallReconnect(body.get("callId").asString, sdp, candidates, sender as User) } })
                            .onError { Log.d("CallSignaling groupcall", "getUser failed") }
                    }
                    "iceCandidate" -> {
                        // Unlike "candidates" in an answer, "iceCandidate" is required here and
                        // every element must be an object, or the cast throws.
                        val iceCandidates = body
                            .get("iceCandidate").asJsonArray
                            .map { parseIceCandidate((it as JsonObject)) }
                        Log.v("CallSignaling groupcall", "onRemoteIceCandidatesReceived(${iceCandidates.size}): ${
                            iceCandidates.joinToString(", ")
                        }")
                        val callId = body.get("callId").asString
                        val senderId = body.get("senderId").asLong
                        // Each listener receives its own ArrayList copy, so one listener changing
                        // its list does not affect the others.
                        listeners.forEach { it.onIceCandidates(callId, ArrayList(iceCandidates)) }
                    }
                    "reject" ->{
                        val callId = body.get("callId").asString
                        val senderId = body.get("senderId").asLong
                        // A "reject" command is passed to listeners as onCallTimeout.
                        listeners.forEach { it.onCallTimeout(callId) }
                    }
                    // ignores a rejection sent from this same device
                    "rejected", "LK_REJECT_CALL" -> {
                        handleCallRejected(body)

                    }
                    "busy","LK_BUSY_CALL" -> {
                        handleBusy(body)
                    }
                    "endCall", "LK_CANCEL_CALL" -> {
                        handleCallEnded(body)
                    }
                    "error" -> {
                        val callId = body.get("callId").asString
                        val senderId = body.get("senderId").asLong
                        val error = body.get("error").asJsonObject
                        // parse error from JSON to class
                        val errorCode = error.get("code").asString
                        // valueOf throws IllegalArgumentException for a code that names no
                        // CallErrorCode constant. The message is optional, with absent or null
                        // giving a null message.
                        val e = CallErrorCode.valueOf(errorCode)
                        val errorMsg = error.get("message")?.takeIf { it !is JsonNull }?.asString
                        val err =  GridTask(e, errorMsg)
                        listeners.forEach { it.onCallStatus(callId, err ) }
                    }
                    // ignores an acceptance sent from this same device
                    "answered", "LK_ACCEPT_CALL" -> {
                        handleCallAccepted(body)
                    }
                    "connected" -> {
                        val callId = body.get("callId").asString
                        val senderId = body.get("senderId").asLong
                        var deviceId : String = getDeviceId(body) ?: ""
                        if (senderId == getUser()!!.serverId) {
                            if (deviceId != DeviceUtils.getDeviceId() ) {
                                listeners.forEach { it.onCallBusy(callId, deviceId) }
                            }
                        }

                    }
                    else -> Log.d("CallSignaling groupcall", "Unknown call message: $body")
                }
            }
        }
    }
}
