// Stand-in for firebase-messaging's TopicsSubscriber under a second renamed name; topics.PagingOperator
// is the subscriber, sync() runs its queued topic operations.
package app.messaging

import topics.PagingOperator

class FirebaseMessagingResult(sync: TopicSync) : PagingOperator(sync) {
    fun sync() = startSync()
}
