/*
 * Applies batches of realtime and message-list updates on worker threads. TopicBatchTask turns
 * every map in the channel call's argument list into a SubTopic, resubscribes the realtime client
 * to the whole list and replies through RealtimeEvtChannel. TopicBatchTask_1 fetches one page of
 * server messages and copies status, likes and liked state onto the matching in-memory messages,
 * logging any failure rather than propagating it.
 */
package app.channels2

import app.chat.ServerMessagesTask
import app.realtime.RealtimeService
import app.utils.ListUtils
import com.braravo.core.models.SubTopic
import com.braravo.core.models.messages.Message
import android.util.Log
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.Callable

class TopicBatchTask(
    private val call: MethodCall,
    private val result: MethodChannel.Result,
) : Callable<Any> {

    /** Kind 0: subscribing every topic the call lists. */
    constructor(kind: Int, call: MethodCall, result: MethodChannel.Result) : this(call, result)

    override fun call(): Any {
        try {
            var argsList = call.arguments as List<*>
            // Each element must be a map with string "key" and "topic" entries; one malformed
            // element fails the whole batch, and the failure is reported through sendError.
            val list = argsList.map { (it as Map<*, *>).let {
                val key = it["key"] as String
                val topic = it["topic"] as String
                SubTopic(key, topic)
            }}

            // With no client the resubscribe is skipped, but true is still sent.
            RealtimeService.client?.resubscribe(list)
            RealtimeEvtChannel.sendResult(result, true)

        } catch (e1: Exception) {
            e1.printStackTrace()
            RealtimeEvtChannel.sendError(result, e1)
        }
        return Unit
    }

}

class TopicBatchTask_1(
    private val messages: List<Message>,
    private val callback: ServerMessagesTask,
) : Callable<Any> {
    override fun call(): Any {
        try {
            // Nothing is fetched unless at least one message has a serverId to match against.
            if (ListUtils.find(messages) { it.serverId != null } == null)
                return Unit

            val page = callback.fetchPage().get()
                ?: return Unit


            if(page.items.isNullOrEmpty())
                return Unit

            // Matches by serverId. Status is copied only when the server reports 5, while likes
            // and isLiked are always copied. For example, a local message 42 with status 4 and a
            // server copy 42 with status 5 and 3 likes ends with status 5 and 3 likes.
            page.items.forEach{ dataItem ->
                for(idx in messages.indices.reversed()){
                    val message = messages[idx]
                    if(message.serverId == (dataItem as Message).serverId) {
                        if (dataItem.status == 5)
                            message.status = dataItem.status
                        message.likes = dataItem.likes
                        message.isLiked = dataItem.isLiked
                    }
                }
            }

        } catch (e: Exception) {
            Log.d("MessageService",
                "_correctMessageStatuses(): Failed to correct messages. Error: $e")
            e.printStackTrace()
        }
        return Unit
    }
}
