/*
 * Runs on the pool as a Callable: it builds a SubTopic from the first map in Dart's argument list,
 * unsubscribes the current client and replies true, turning any cast failure into an error.
 */
package app.channels2

import app.realtime.RealtimeService
import com.braravo.core.models.SubTopic
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.Callable

class UnsubscribeTask(val call: MethodCall, val result: MethodChannel.Result): Callable<Unit> {
    override fun call() {
        try {
            val iter = call.arguments as List<*>
            val map  = iter[0] as Map<*, *>

            val topic = SubTopic(
                map["key"] as String,
                map["topic"] as String
            )

            // With a null client nothing is unsubscribed, but the reply is still true.
            RealtimeService.client?.unsubscribe(topic)

            RealtimeEvtChannel.sendResult(result, true)

        }catch (e: Exception){
            e.printStackTrace()
            RealtimeEvtChannel.sendError(result, e)
        }
    }
}
