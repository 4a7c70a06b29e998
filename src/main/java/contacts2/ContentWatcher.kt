package contacts2

import android.database.ContentObserver
import android.os.Handler

/** Tells the observer of each change to the contacts it is registered on. */
class ContentWatcher(private val owner: ContactObserver, handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        owner.onContactsChanged()
    }
}
