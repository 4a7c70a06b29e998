// Stand-in for a plugin's event stream holder (renamed into this package): the sink its events go to.
package app.platform

import app.stream.EventStreamHandler

class MessageRuntime {
    var sink: EventStreamHandler.EventSink? = null
}
