/*
 * Filters group-call pushes and queues a CallWakeupTask on CallService's thread pool for
 * start-call commands less than a minute old. handlePush needs dataJson, a non-blank callId and a
 * non-blank cmd, and only wakeupToReceiveOffer and LK_START_CALL go further. Every other command
 * returns false. The companion's wakeLock is shared with CallWakeupTask, which creates, holds and
 * clears it.
 */
package app.push

import android.app.Application
import android.os.PowerManager
import android.util.Log
import app.db.StringUtils
import app.datastore.Prefs
import app.call.CallService
import app.device.DateUtil
import com.braravo.core.services.push.models.PushData

class GroupCallPushHandler : NotificationIntents() {
    companion object {
        @JvmField
        var wakeLock: PowerManager.WakeLock? = null
    }

    fun handlePush(
        data: PushData,
        application: Application
    ): Boolean {
        Log.d("PushService.groupcall", "Received pushData. useNativeExperiments = " + Prefs.getPreferences().getBoolean(Prefs.keyPrefix + "useNativeExperiments", false));

        val dataJson = data.dataJson ?: return false

        val callId = data.data?.callId
        if (callId == null || StringUtils.isBlank(callId)) {
            return false
        }
        val cmd = data.data?.cmd
        if (cmd == null || StringUtils.isBlank(cmd)) {
            return false
        }

        val callerId: Long
        val time: Long
        if (data.data?.cmd == "wakeupToReceiveOffer" || data.data?.cmd == "LK_START_CALL") {
            // pushedAt, when present, is parsed as a timestamp string; otherwise callTime must be
            // present as a number, or the access throws.
            if (dataJson.get("pushedAt") == null || dataJson.get("pushedAt").isJsonNull) {
                time = dataJson.get("callTime").asLong
            } else {
                time = DateUtil.parseTimestamp(dataJson.get("pushedAt").asString)
            }

            val curTime = DateUtil.currentTimeMillisUtc()
            val passedMilliSec = curTime - time
            // If this push is older than 1 min, skip it.
            if (passedMilliSec > 60000) {
                Log.d("PushService.groupcall", "This push is too old. Skip.")
                return true
            }
            callerId = dataJson.get("calleeId").asLong
            CallService.getThreadPool().execute(
                false,
                "callPushHandler.push",
                CallWakeupTask(application, this, dataJson, cmd, callerId, time)
            )
            return true
        }

        return false
    }
}
