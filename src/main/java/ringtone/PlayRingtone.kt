/*
 * Plays the ringtone at the given URI and keeps it in a shared field, so that StopRingtone can
 * stop it later.
 */
package ringtone

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri
import app.channel.BaseMethodHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class PlayRingtone(
    context: Context,
    executor: ExecutorService
) : BaseMethodHandler(context, executor) {

    /**
     * Shared with StopRingtone, which stops it and clears it.
     */
    var playing: Ringtone? = null

    override fun handle(call: MethodCall, result: MethodChannel.Result) {
        val ringtoneUriStr = call.argument<String>("ringtoneUri")!!
        val ringtoneUri = Uri.parse(ringtoneUriStr)

        val ringtone = RingtoneManager.getRingtone(context, ringtoneUri)

        // The previous ringtone is stopped before it is replaced, so this handler keeps at most
        // one ringtone playing.
        if (ringtone != null) {
            playing?.stop()
            playing = ringtone
            ringtone.play()
            postSuccess(result, null)
            return
        }
        // When the URI cannot be loaded, the call gets an error and any ringtone already playing
        // keeps going.
        postError("Failed to load ringtone", result)
    }

}
