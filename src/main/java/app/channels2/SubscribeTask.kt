package app.channels2

/** The realtime channel's subscribe and subscribeAll tasks under the names the channel uses. */
typealias SubscribeTask = SendMessageTask

typealias SubscribeAllTask = TopicBatchTask
