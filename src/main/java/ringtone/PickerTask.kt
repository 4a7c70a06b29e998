/*
 * Runs one of three deferred jobs chosen by `kind`. Kind 0 opens the ringtone picker, kind 1
 * delivers a payload through a scheduler, and any other value forwards a capture failure to a
 * wrapped callback. The four constructor slots are cast back per kind, so callers must pass the
 * types the chosen branch expects.
 */
package ringtone

import android.app.Activity
import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.media.RingtoneManager
import android.net.Uri
import capture.CaptureSessions
import io.flutter.plugin.common.MethodCall
import scheduling.Listener
import scheduling.Payload
import scheduling.Scheduler

class PickerTask(target: Any?, owner: Any?, value: Any?, extra: Any?, kind: Int) : Runnable {

    @JvmField val target: Any? = target
    @JvmField val owner: Any? = owner
    @JvmField val value: Any? = value
    @JvmField val extra: Any? = extra
    @JvmField val kind: Int = kind

    @Suppress("DEPRECATION")
    override fun run() {
        when (this.kind) {
            0 -> {
                val activity = (target as Activity)
                val plugin = (owner as PickRingtone)
                val type = (value as String)
                val call = (extra as MethodCall)
                val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)

                // Uses the same case-insensitive mapping as the other handlers, so an unknown type
                // opens the picker for TYPE_ALL.
                val ringtoneType = when (type.lowercase()) {
                    "ringtone" -> RingtoneManager.TYPE_RINGTONE
                    "notification" -> RingtoneManager.TYPE_NOTIFICATION
                    "alarm" -> RingtoneManager.TYPE_ALARM
                    else -> RingtoneManager.TYPE_ALL
                }
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, ringtoneType)

                // When "existingUri" is absent, a null extra is put.
                val existingUri = call.argument<String>("existingUri")?.let { Uri.parse(it) }
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingUri)

                // The default and silent entries are both offered in the picker.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
                // Uses the request code from PickRingtone, so the result can be routed back to it.
                activity.startActivityForResult(intent, plugin.requestCode)
            }
            1 -> {
                val pending = (target as Scheduler.Pending)
                val scheduler = (owner as Scheduler)
                val payload = (value as Payload)
                val listener = (extra as Listener)
                // The pending pair's two parts are passed separately, along with the payload and
                // listener.
                scheduler.deliver(pending.first, pending.second, payload, listener)
            }
            else -> {
                val wrapper = (target as CaptureSessions.CallbackWrapper)
                val session = (owner as CameraCaptureSession)
                val request = (value as CaptureRequest)
                val failure = (extra as CaptureFailure)
                // Forwards the failure to the callback held by the wrapper.
                wrapper.callback.onCaptureFailed(session, request, failure)
            }
        }
    }

}
