/*
 * Runs one of two handlers chosen by kind, with data cast to match. Kind 0 parses a call offer
 * from a Gson JsonObject and passes the SDP, ICE candidates, video flag, creation time and TURN
 * credentials to every CallSignaling listener. Any other kind turns a list of ContactChange into a
 * JSON array string and posts it to the ContactObserver's handler.
 */
package app.call

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.braravo.core.models.User
import contacts2.ContactChange
import contacts2.ContactObserver
import app.tasks.DispatchTask
import app.device.DateUtil
import util.hasValue
import org.json.JSONArray
import org.json.JSONObject
import org.webrtc.SessionDescription

internal class SignalingHandler(
    private val kind: Int,
    private val data: Any,
) : Transform {

    override fun invoke(value: Any): Any {
        return when (kind) {
            0 -> onCallOffer(value as User)
            else -> onContactsChanged(value)
        }
    }

    private fun onCallOffer(sender: User): Unit {
        val data = (data as JsonObject)
        val user = sender
        // callId and desc.description are read without a presence check, so an absent key fails
        // here.
        val callId = data["callId"].asString
        val sdp = SessionDescription(
            SessionDescription.Type.OFFER,
            data["desc"].asJsonObject["description"].asString
        )
        // Missing optional fields fall back to no candidates, audio only, and the current UTC
        // time.
        val array = if (data.hasValue("candidates")) data["candidates"].asJsonArray else JsonArray()
        val isVideo = if (data.hasValue("video")) (data["video"].asBoolean) else false
        val timeMillis =
            if (data.hasValue("createdAt")) data["createdAt"].asLong else DateUtil.currentTimeMillisUtc()

        var turnUsername: String? = null
        var turnPassword: String? = null
        // turnPassword is read only when turnUsername is present, so both stay null together.
        if (data.hasValue("turnUsername")) {
            turnUsername = data["turnUsername"].asString
            turnPassword = data["turnPassword"].asString
        }
        CallSignaling.callbackListeners.forEach {
            it.onCallOffer(
                callId,
                sdp,
                ArrayList(array.asIterable().map { obj -> CallSignaling.asIceCandidate(obj as JsonObject) }),
                isVideo,
                user,
                timeMillis,
                turnUsername,
                turnPassword
            )
        }
    }

    private fun onContactsChanged(s: Any): Unit {
        val observer = data as ContactObserver
        val list = s as List<ContactChange>
        val json = JSONArray()
        list.forEach {
            // Each change becomes an object such as {"type": type.value, "contactId": id}.
            json.put(JSONObject().apply {
                put("type", it.type.value)
                put("contactId", it.contactId)
            })
        }
        // Posting to the observer's handler moves the dispatch onto that handler's thread.
        observer.handler.post(DispatchTask(19, observer, json.toString()))
    }
}
