package app.util

import contacts2.ContactObserver
import contacts2.ContentWatcher

/** Makes one value on demand, chosen by kind: 2, the content watcher of a ContactObserver. */
class ImageResult(private val kind: Int, private val owner: Any?) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        2 -> {
            val observer = owner as ContactObserver
            ContentWatcher(observer, observer.handler)
        }
        else -> throw IllegalArgumentException("No value of kind $kind")
    }
}
