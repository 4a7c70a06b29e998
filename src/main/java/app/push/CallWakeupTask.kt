/*
 * Runs on a worker thread to pass a group-call push to CallService while the CPU is kept awake.
 * GroupCallPushHandler builds it with the push JSON, command, caller id and call time. call()
 * first takes or creates the partial wake lock shared through GroupCallPushHandler.wakeLock. It
 * then reads the sender and call fields from the JSON and calls CallService.wakeupToReceiveCall2,
 * and it releases the lock and clears the shared field whether that call succeeds or throws.
 */
package app.push

import android.app.Application
import android.content.Context
import android.os.PowerManager
import android.util.Log
import util.JsonUtils
import app.call.CallService
import com.google.gson.JsonObject
import java.util.concurrent.Callable

class CallWakeupTask(
    val application: Application,
    handler: GroupCallPushHandler,
    val dataJson: JsonObject,
    val cmd: String,
    val callerId: Long,
    val time: Long
) : Callable<Unit?> {


    override fun call() {
        val currentLock = GroupCallPushHandler.wakeLock
        // A lock that exists and is still held is reused; only a missing or already released lock
        // is replaced by a new partial wake lock.
        if (currentLock == null || !currentLock.isHeld) {
            val pm = application.getSystemService(Context.POWER_SERVICE) as PowerManager
            GroupCallPushHandler.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.braravo.core:CallPushHandler")
        }

        // The 60000 ms timeout lets the lock lapse on its own if the work below never returns.
        GroupCallPushHandler.wakeLock?.acquire(60000L)

        try {
            Log.d("PushService.groupcall", "invoke wakeupToReceiveCall1...")
            val owner = dataJson.get("sender").asJsonObject
            val username = JsonUtils.optElement(owner,"username")?.asString
            val name = JsonUtils.optElement(owner,"name")?.asString
            val avatar = JsonUtils.optElement(owner,"avatar")?.asString

            val callTitle = JsonUtils.optElement(owner,"callTitle")?.asString

            val turnUsername = JsonUtils.optElement(dataJson,"turnUsername")?.asString
            val turnPassword = JsonUtils.optElement(dataJson,"turnPassword")?.asString

            Log.d("PushService.groupcall", "invoke wakeupToReceiveCall2...")
            // callId, video and sender.userId are required: a missing key gives a null element,
            // the access throws, and the catch logs and rethrows it.
            val callId = dataJson.get("callId").asString
            val video = dataJson.get("video").asBoolean
            val ownerId = owner.get("userId").asLong

            CallService.wakeupToReceiveCall2(
                callId, video, ownerId, name, username, avatar, callerId, time,
                turnUsername, turnPassword, cmd, dataJson.get("isOpen")?.asBoolean, callTitle
            )

        } catch (e: java.lang.Exception) {
            Log.d("PushService.groupcall", "error $e")
            throw e
        } finally {
            // Clearing the field after release makes the next task create a fresh lock instead of
            // reusing this one.
            GroupCallPushHandler.wakeLock?.release()
            GroupCallPushHandler.wakeLock = null
        }
        return
    }
}
