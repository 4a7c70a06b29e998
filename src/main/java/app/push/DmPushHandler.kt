/*
 * Decides whether a direct-message push carries a key command and, if so, queues the matching key
 * task on ApiService.THREAD_POOL. It reads the nested "data" object and rejects pushes without a
 * type or publicKey. It leaves the push to the realtime connection while that is up and the app's
 * MainActivity is listed. It checks that the body's senderId equals the push sender, then queues a
 * ShareKeyTask for type 1 or a StoreKeyTask for type 2. False means the push was not handled; true
 * is returned once the command is recognised, even when the user or session is missing and nothing
 * is queued.
 */
package app.push

import android.app.Application
import android.util.Log
import util.JsonUtils
import app.chat.AuthService
import app.chat.ShareKeyTask
import app.chat.StoreKeyTask
import app.realtime.RealtimeService
import app.braravo.BraraVoAppHolder
import app.chat.ApiService
import com.google.gson.JsonObject
import com.braravo.core.services.push.models.PushData
import java.util.Arrays

class DmPushHandler : NotificationIntents() {

    fun handleDmPush(data: PushData, application: Application): Boolean {
        val dataJson = data.dataJson ?: return false

        val senderId = data.data?.sender?.id ?: return false

        // The cast throws if "data" is absent or not a JSON object, so such a push ends in an
        // exception instead of a false result.
        val body = dataJson.get("data") as JsonObject

        if (body.get("type") == null || body.get("type").isJsonNull) {
            return false
        }

        if (body.get("publicKey") == null || body.get("publicKey").isJsonNull) {
            return false
        }

        //
        //  リアルタイム接続中でアプリが動いている場合はSKEコマンドをそちらで処理するので、ここでは何もしない。
        //
        if (RealtimeService.isConnected
            && BraraVoAppHolder.getInstance().app.appNames.contains(application.packageName + ".MainActivity")
        ) {
            Log.i("DMPushHandler", "RealtimeService is connected and Drt env is available. This SKE command should be handled so do nothing here.")
            return false
        }

        // handlerされなかった
        val type = JsonUtils.optElement(body, "type")?.asInt ?: return false

        // handlerされなかった
        val conversationId = JsonUtils.optElement(body, "convId")?.asLong ?: return false

        // handlerされなかった
        val publicKey = JsonUtils.optElement(body, "publicKey")?.asString ?: return false


        // handlerされなかった
        if (!Arrays.asList(1, 2).contains(type)) {
            return false
        }

        val bodySenderId = JsonUtils.optElement(body, "senderId")?.asLong
        // A body without senderId counts as a mismatch, so both ids must be present and equal
        // before any key task is queued.
        if (bodySenderId == null || bodySenderId != senderId) {
            Log.w(
                "DMPushHandler", "The actual senderId does not match with the body senderId!? ($senderId vs ${bodySenderId})"
            )
            return false
        }

        // Type 1 queues ShareKeyTask with the received publicKey and the push sender's id; type 2
        // also needs sharedKey and queues StoreKeyTask instead.
        if (type == 1) {
            val user = AuthService.currentUser
            if (user == null) {
                Log.w("ConversationService", "sendShareKeyToFriend(): currentUser is null!?")
                // True is returned although nothing is queued: the command was recognised, and
                // only the local user state is missing.
                return true
            }

            val meUserId = user.serverId
            if (meUserId == null) {
                return true
            }
            val seedUser = AuthService.currentSession?.seedUser
            if (seedUser == null) {
                Log.w("ConversationService", "sendShareKeyToFriend(): seedUser or session is null!?")
                return true
            }

            ApiService.THREAD_POOL.execute(
                false,
                "sendShareKeyToFriend",
                ShareKeyTask(meUserId, conversationId, seedUser, publicKey, senderId)
            )

        } else {
            // A type-2 body without sharedKey returns false before any user or session check runs.
            val sharedKey = JsonUtils.optElement(body, "sharedKey")?.asString ?: return false

            val user = AuthService.currentUser
            if (user == null) {
                Log.w("ConversationService", "sendShareKeyToFriend(): currentUser is null!?")
                return true
            }

            val meUserId = user.serverId
            if (meUserId == null) {
                return true
            }
            val seedUser = AuthService.currentSession?.seedUser
            if (seedUser == null) {
                Log.w("ConversationService", "sendShareKeyToFriend(): seedUser or session is null!?")
                return true
            }

            ApiService.THREAD_POOL.execute(
                false,
                "storeSharedKeyFromFriend",
                StoreKeyTask(meUserId, conversationId, seedUser, publicKey, sharedKey)
            )
        }
        return true
    }
}
