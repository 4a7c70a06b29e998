/*
 * Stops the ringtone held by the shared PlayRingtone and clears it. With nothing playing, it just
 * replies success.
 */
package ringtone

import android.content.Context
import app.channel.BaseMethodHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class StopRingtone(
    context: Context,
    executor: ExecutorService,
    val player: PlayRingtone
) : BaseMethodHandler(context, executor) {

    override fun handle(call: MethodCall, result: MethodChannel.Result) {
        player.playing?.stop()
        player.playing = null
        postSuccess(result, null)
    }
}
