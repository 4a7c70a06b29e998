package contacts2

import android.content.Context
import android.os.Handler
import app.lazy.LazyValue
import app.util.ImageResult
import io.flutter.plugin.common.EventChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

class ContactObserver(
    private val context: Context,
    private val executor: ExecutorService,
    private val mainHandler: Handler,
    private val scheduler: ScheduledExecutorService?,
    private val enabled: Boolean,
    var eventSink: EventChannel.EventSink?
) {
    private var contactCounts: Map<String, Int>? = null
    private var scheduledTask: ScheduledFuture<*>? = null
    private var observer: ContentWatcher? = null
    /**
     * Declared last, so ImageResult receives this only after the other fields are initialized.
     */
    private val lazyState = LazyValue(ImageResult(2, this))

}
