/*
 * Runs one of three background jobs chosen by taskType. Each job reads its inputs from firstArg
 * and secondArg by unchecked casts, so pairing a type with the wrong argument kinds fails with a
 * ClassCastException from call(). Type 0 sends a single-topic subscribe through HlpClient's
 * long-poll request, and type 1 asks LivekitService for a room token. Any other value answers an
 * incoming call through CallService. HlpClient.subscribe submits type 0 instances to a pool, whose
 * future carries the returned value or the thrown exception.
 */
package app.realtime

import android.content.Context
import android.util.Log
import app.call.Call
import app.call.CallErrorCode
import app.call.CallService
import app.call.CallSignaling
import app.call.CallState
import app.call.CallService.CreateAnswerObserver
import app.chat.ApiService
import app.chat.LivekitService
import app.glue.GridTask
import callback.SdpObserver
import com.google.gson.JsonObject
import com.braravo.core.models.SubTopic
import java.util.concurrent.Callable
import com.google.gson.JsonArray
import org.webrtc.MediaConstraints

class ClientCallable(val taskType: Int, val firstArg: Any?, val secondArg: Any?) : Callable<Any> {
    override fun call(): Any? {
        when (this.taskType) {
            0 -> {
                val hlpClient = this.firstArg as HlpClient
                val only = this.secondArg as SubTopic
                val jsonObject = JsonObject()
                val jsonArray = JsonArray()
                val jsonObject1 = JsonObject()
                jsonObject1.addProperty("key", only.key)
                jsonObject1.addProperty("topic", only.topic)
                jsonArray.add(jsonObject1)
                jsonObject.add("subs", jsonArray)
                // Mask 108 has bits 4, 8, 32 and 64 set but not 2 or 16, so the subscribe body and
                // the retry limit 3 are kept while the HTTP timeout argument becomes 0.
                return HlpClient.requestWithDefaults(
                    hlpClient, "subscribe", jsonObject, 3, 108
                )
            }
            1 -> {
                val first = this.firstArg as String
                val second = this.secondArg as String
                val jsonObject2 = JsonObject()
                jsonObject2.addProperty("room", first)
                jsonObject2.addProperty("displayName", second)
                jsonObject2.addProperty("returnAll", true)
                val hashMapPost1 =
                    LivekitService.INSTANCE.safePost("genTokenLiveKit", jsonObject2)
                // The token is returned only when a response came back and its error field is
                // absent, JSON null or an empty string; any other error value, including a
                // non-primitive one, yields the empty string.
                return if (hashMapPost1 != null && hashMapPost1.get("error").let { it == null || it.isJsonNull || (it.isJsonPrimitive && it.asString.isEmpty()) }) {
                    hashMapPost1.get("token").asString
                } else ""
            }
            else -> {
                val call = this.firstArg as Call
                val context = this.secondArg as Context
                val callService1 = CallService.instance
                callService1.checkPermissionsOrRequest(
                    context, call
                )
                val callId2 = call.callId
                Log.d(
                    "CallService groupcall",
                    "groupcall answer(): callId = " + callId2 + ", status = " + call.getStatus()
                )
                // For a LiveKit call, answering stops at marking it Connecting; no peer connection
                // or SDP answer is created.
                if (call.isLivekitCall()) {
                    call.setStatus2(CallState.Connecting)
                    return kotlin.Unit
                }
                try {
                    // Without a stored offer there is nothing to answer yet, so the call is marked
                    // Connecting and the remote side is asked through CallSignaling to resend its
                    // offer for this callId.
                    if (call.pendingOffer == null) {
                        call.setStatus2(CallState.Connecting)
                        CallSignaling.sendOfferResend(
                            call.getRemoteServerId(), callId2
                        )
                        return kotlin.Unit
                    }
                    val create1 =
                        CallService.createPeerConnection(call)
                    // A null peer connection fails on this assertion and is handled by the catch
                    // below like any other error.
                    create1!!.setRemoteDescription(
                        SdpObserver(
                            14
                        ), call.pendingOffer!!
                    )
                    val jVar = MediaConstraints()
                    // Video is requested only when call.incoming is true, since the flag's text
                    // becomes the constraint value; audio is always requested.
                    jVar.mandatory.add(
                        MediaConstraints.KeyValuePair(
                            "OfferToReceiveVideo",
                            call.incoming.toString()
                        )
                    )
                    jVar.mandatory.add(
                        MediaConstraints.KeyValuePair(
                            "OfferToReceiveAudio", "true"
                        )
                    )
                    create1.createAnswer(
                        CreateAnswerObserver(
                            call, create1
                        ), jVar
                    )
                    return kotlin.Unit
                } catch (th1: Exception) {
                    // Any failure ends the call with a CannotCreateAnswer error carrying the
                    // message, then is rethrown so the pool's future also reports it.
                    CallService.endCall(
                        call,
                        true,
                        false,
                        false,
                        GridTask(
                            CallErrorCode.CannotCreateAnswer,
                            "Cannot create answer: " + th1.message
                        )
                    )
                    throw th1
                }
            }
        }
    }
}
