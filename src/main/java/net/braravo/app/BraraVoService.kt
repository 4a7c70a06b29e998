/*
 * Runs a started service that binding cannot reach and that BraraVoApplication launches at
 * creation. It logs its starts, and when the app's task is removed it tells Dart through
 * MainActivity's channel, when that channel is set, clears all notifications and stops itself.
 */
package net.braravo.app

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import app.glue.MiscUtils
import app.push.notify.PushNotifier

class BraraVoService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("flutter.BraraVoService", "====>onStartCommand with flags = $flags - startId: $startId")
        val ret = super.onStartCommand(intent, flags, startId)
        MiscUtils.logFromCode(ret, "====>onStartCommand ret = ", "flutter.BraraVoService")
        // An intent that carries any action returns START_NOT_STICKY. The intent from
        // BraraVoApplication has no action, so that start keeps the default value from Service.
        intent?.action?.let { action ->
            Log.d("flutter.BraraVoService", "====>onStartCommand action: $action")
            return START_NOT_STICKY
        }

        return ret
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        Log.d("flutter.BraraVoService", "CommandReceiver.appState: TASK REMOVED")
        MainActivity.channel?.invokeMethod("onActivityDestroy", null)
        PushNotifier.cancelAll()
        this.stopSelf()
    }
}
