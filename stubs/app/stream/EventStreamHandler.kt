// Stand-in for a plugin's event stream (renamed): its sink and the listener given the sink.
package app.stream

class EventStreamHandler private constructor() {
    fun interface EventSink {
        fun success(event: Any?)
    }

    fun interface SinkListener {
        fun onSink(u: EventSink)
    }
}
