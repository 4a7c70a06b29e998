package contacts2

import android.content.Context
import android.os.Handler
import android.provider.ContactsContract
import app.call.SignalingHandler
import app.channel.getIntOrNull
import app.channel.getLongOrNull
import app.runner.TaskRunner
import app.util.ImageResult
import io.flutter.plugin.common.EventChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class ContactObserver(
    private val context: Context,
    private val executor: ExecutorService,
    private val mainHandler: Handler,
    private val scheduler: ScheduledExecutorService?,
    private val enabled: Boolean,
    var eventSink: EventChannel.EventSink?
) : EventChannel.StreamHandler {
    private var contactCounts: Map<String, Int>? = null
    private var scheduledTask: ScheduledFuture<*>? = null
    private var observer: ContentWatcher? = null
    /**
     * Declared last, so ImageResult receives this only after the other fields are initialized.
     */
    private val lazyState = lazy(ImageResult(2, this))

    /** Where change events are posted. */
    val handler: Handler get() = mainHandler

    /**
     * Dart listens: watches the contacts from now on. With enabled, the contacts' versions are
     * read now, so that each change can be told apart as added, updated or deleted.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        eventSink = events
        if (enabled) executor.execute { contactCounts = readVersions() }
        val watcher = lazyState.value as ContentWatcher
        if (observer == null) {
            context.contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, watcher)
            observer = watcher
        }
    }

    override fun onCancel(arguments: Any?) {
        observer?.let { context.contentResolver.unregisterContentObserver(it) }
        observer = null
        scheduledTask?.cancel(false)
        eventSink = null
    }

    /** A change was seen: reported once the changes stop coming for a moment. */
    fun onContactsChanged() {
        scheduledTask?.cancel(false)
        val scheduler = scheduler
        if (scheduler == null) {
            executor.execute { publishChanges() }
        } else {
            scheduledTask = scheduler.schedule({ executor.execute { publishChanges() } }, DEBOUNCE_MS, TimeUnit.MILLISECONDS)
        }
    }

    /** Without enabled, an event with no details; with it, the contacts added, updated and deleted. */
    private fun publishChanges() {
        if (!enabled) {
            mainHandler.post(TaskRunner(16, this))
            return
        }
        val previous = contactCounts.orEmpty()
        val current = readVersions()
        contactCounts = current
        val changes = ArrayList<ContactChange>()
        for ((id, version) in current) {
            val before = previous[id]
            if (before == null) changes += ContactChange(ChangeType.ADDED, id)
            else if (before != version) changes += ContactChange(ChangeType.UPDATED, id)
        }
        for (id in previous.keys - current.keys) changes += ContactChange(ChangeType.DELETED, id)
        if (changes.isNotEmpty()) SignalingHandler(1, this).invoke(changes)
    }

    /** Each contact's id with the sum of its raw contacts' versions, which grows with every edit. */
    private fun readVersions(): Map<String, Int> {
        val versions = HashMap<String, Int>()
        context.contentResolver.query(
            ContactsContract.RawContacts.CONTENT_URI,
            arrayOf(ContactsContract.RawContacts.CONTACT_ID, ContactsContract.RawContacts.VERSION),
            "${ContactsContract.RawContacts.DELETED} = 0",
            null,
            null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getLongOrNull(ContactsContract.RawContacts.CONTACT_ID)?.toString() ?: continue
                versions[id] = (versions[id] ?: 0) + (cursor.getIntOrNull(ContactsContract.RawContacts.VERSION) ?: 0)
            }
        }
        return versions
    }

    companion object {
        private const val DEBOUNCE_MS = 500L
    }
}
