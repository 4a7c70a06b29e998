package app.realtime

import com.braravo.core.models.SubTopic
import java.util.concurrent.Callable

/** Subscribes a list of topics over the long-poll (kind 0), the list form of ClientCallable(0). */
class ClientListCallable(val kind: Int, val client: HlpClient, val topics: List<SubTopic>) : Callable<Any> {
    override fun call(): Any {
        client.subscribeTopics(topics)
        return Unit
    }
}
