/*
 * Drives the contacts plugin through its Dart channel against an in-memory contacts provider, then
 * checks the rows left behind. Each test registers a fresh provider and builds a fresh engine. It
 * seeds contacts straight through the resolver, then calls the plugin's single and batch updaters,
 * group listing, member adding and change stream. Results are read back with raw resolver queries,
 * so the assertions check what the plugin wrote to the provider, not only what it replied.
 */
package plugins

import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.Groups
import android.provider.ContactsContract.RawContacts
import io.flutter.plugin.common.EventChannel
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/** J27: the contacts plugin updates contacts (one or a batch), lists groups and adds members, streams changes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactsPluginTest {
    private val context = RuntimeEnvironment.getApplication()
    private val resolver = context.contentResolver
    /**
     * Rebuilt before each test, so no engine or plugin state carries from one test to the next.
     */
    private lateinit var dart: Dart

    @Before
    fun setUp() {
        // Routes every ContactsContract uri in this test to ContactsProvider, backed by a new
        // empty database.
        Robolectric.setupContentProvider(ContactsProvider::class.java, ContactsContract.AUTHORITY)
        dart = Dart(context)
    }

    /** A contact with a name and a mobile number in account t/n: its id, raw contact id and phone row id. */
    private fun addContact(given: String, number: String): Triple<Long, Long, Long> {
        // The raw contact is inserted without a contact id, so ContactsProvider creates the
        // contact row itself. That is why the contact id is read back below rather than chosen
        // here.
        val raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, ContentValues().apply {
            put(RawContacts.ACCOUNT_TYPE, "t")
            put(RawContacts.ACCOUNT_NAME, "n")
        })!!)
        // The given name goes in a StructuredName data row, and ContactsProvider rebuilds the
        // contact's display name from such rows after each data write.
        resolver.insert(Data.CONTENT_URI, ContentValues().apply {
            put(Data.RAW_CONTACT_ID, raw)
            put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
            put(StructuredName.GIVEN_NAME, given)
        })
        val phone = ContentUris.parseId(resolver.insert(Data.CONTENT_URI, ContentValues().apply {
            put(Data.RAW_CONTACT_ID, raw)
            put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
            put(Phone.NUMBER, number)
            put(Phone.TYPE, Phone.TYPE_MOBILE)
        })!!)
        val contact = resolver.query(RawContacts.CONTENT_URI, arrayOf(RawContacts.CONTACT_ID), "_id = $raw", null, null)!!
            .use { it.moveToFirst(); it.getLong(0) }
        return Triple(contact, raw, phone)
    }

    /**
     * Returns every phone row of the contact as a number and type pair, in cursor order. The data
     * view joins raw contacts, which is what makes contact_id available to filter on.
     */
    private fun phones(contact: Long): List<Pair<String, Int>> =
        resolver.query(Data.CONTENT_URI, arrayOf(Phone.NUMBER, Phone.TYPE), "contact_id = $contact AND mimetype = ?",
            arrayOf(Phone.CONTENT_ITEM_TYPE), null)!!.use { c -> List(c.count) { c.moveToNext(); c.getString(0) to c.getInt(1) } }

    /**
     * Sends one contact map to the single updater; the reply has a null error code when the update
     * went through.
     */
    private fun update(contact: Map<String, Any?>) = dart.call("contacts", "singleContactUpdater", mapOf("contact" to contact))

    /**
     * Update metadata that names only the phone property and an empty account list.
     */
    private val phoneOnly = mapOf("properties" to listOf("phone"), "accounts" to emptyList<Any>())

    @Test
    fun updatesAContactAndAddsItToAGroup() {
        val (contact, raw, phone) = addContact("Ann", "555-0100")
        val group = ContentUris.parseId(resolver.insert(Groups.CONTENT_URI, ContentValues().apply {
            put(Groups.TITLE, "Friends")
            put(Groups.ACCOUNT_TYPE, "t")
            put(Groups.ACCOUNT_NAME, "n")
        })!!)

        // The changed phone names its existing data row and raw contact by id, both as strings.
        // Its label is a map, and the assertion below expects the label "work" to be stored as
        // Phone.TYPE_WORK.
        val changed = mapOf("number" to "555-0199", "label" to mapOf("label" to "work"),
            "metadata" to mapOf("dataId" to "$phone", "rawContactId" to "$raw"))
        assertNull(update(mapOf("id" to "$contact", "phones" to listOf(changed), "metadata" to phoneOnly)).errorCode)
        // The list still holds a single phone row, so the update rewrote the number in place
        // rather than adding a row.
        assertEquals(listOf("555-0199" to Phone.TYPE_WORK), phones(contact))

        val add = dart.call("contacts", "groupMemberAdd", mapOf("groupId" to "$group", "contactIds" to listOf("$contact")))
        assertNull(add.errorCode)
        // Each listed group reports its id as a string and its account as a type and name map.
        // After the add above, its contact count is 1.
        val groups = dart.call("contacts", "groupList", mapOf("withContactCount" to true)).value
        val account = mapOf("type" to "t", "name" to "n")
        assertEquals(listOf(mapOf("name" to "Friends", "id" to "$group", "account" to account, "contactCount" to 1)), groups)
    }

    private fun displayName(contact: Long) = resolver.query(ContactsContract.Contacts.CONTENT_URI,
        arrayOf(ContactsContract.Contacts.DISPLAY_NAME), "_id = $contact", null, null)!!.use { it.moveToFirst(); it.getString(0) }

    @Test
    fun renamesContactsInOneBatchAndWritesNothingForABadEntry() {
        // Only the contact id is kept from the returned triple.
        val ann = addContact("Ann", "555-0103").first
        val bo = addContact("Bo", "555-0104").first
        val nameOnly = mapOf("properties" to listOf("name"), "accounts" to emptyList<Any>())
        fun renamed(id: Long, first: String) = mapOf("id" to "$id", "name" to mapOf("first" to first), "metadata" to nameOnly)
        fun batch(vararg contacts: Map<String, Any?>) = dart.call("contacts", "batchContactUpdater", mapOf("contacts" to contacts.toList()))

        assertNull(batch(renamed(ann, "Anna"), renamed(bo, "Bob")).errorCode)
        // Display names come from the contacts table, which ContactsProvider recomputes from name
        // rows after each data write.
        assertEquals(listOf("Anna", "Bob"), listOf(ann, bo).map(::displayName))

        // The second entry names contact 99, which has no raw contact, so the whole batch fails.
        val bad = batch(renamed(ann, "Annie"), renamed(99, "Nobody"))
        assertEquals("flutter_contacts_error", bad.errorCode)
        assertEquals("No raw contacts found for contact(s): 99", bad.errorMessage)
        // Ann is still "Anna", so the valid first entry of the failed batch was not written
        // either.
        assertEquals("Anna", displayName(ann))
    }

    @Test
    fun missingIdsUnknownContactsAndGroupsAreErrors() {
        val (contact, _, _) = addContact("Bo", "555-0101")
        // An update with no id is rejected before any lookup.
        assertEquals("Contact ID is required for update", update(mapOf("metadata" to phoneOnly)).errorMessage)
        // Id 99 was never inserted, so no raw contacts belong to it.
        assertEquals("No raw contacts found for contact: 99", update(mapOf("id" to "99", "metadata" to phoneOnly)).errorMessage)

        val noGroup = dart.call("contacts", "groupMemberAdd", mapOf("groupId" to "77", "contactIds" to listOf("$contact")))
        assertEquals("flutter_contacts_error", noGroup.errorCode)
        assertEquals("Group not found: 77", noGroup.errorMessage)
        // A member add with no group id at all is an error as well.
        assertEquals("flutter_contacts_error", dart.call("contacts", "groupMemberAdd", mapOf("contactIds" to listOf("$contact"))).errorCode)
        // None of the failed calls above touched the seeded phone.
        assertEquals(listOf("555-0101" to Phone.TYPE_MOBILE), phones(contact))
    }

    @Test
    fun contactChangesAreStreamed() {
        // A thread-safe list, since events are collected while await runs the main looper and the
        // test reads them.
        val events = CopyOnWriteArrayList<Any?>()
        // Subscribes to the contacts event channel as Dart would, with no arguments. Only
        // successful events are kept.
        dart.engine.dartExecutor.listen("contacts/events", null, object : EventChannel.EventSink {
            override fun success(event: Any?) { events.add(event) }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun endOfStream() {}
        })
        // A call through the plugin's one worker thread: the observer's first reading is done.
        dart.call("contacts", "groupList")
        // Inserting the contact makes ContactsProvider notify observers of the Contacts uri, and
        // the plugin reports that on the stream.
        val (contact, _, _) = addContact("Cy", "555-0102")

        // Runs the main looper until the first event arrives, failing after 10 s.
        await { events.isNotEmpty() }
        // Each event is a JSON array string of changes; the first one here is the added contact,
        // with its id as a string.
        val change = JSONArray(events[0] as String).getJSONObject(0)
        assertEquals("added", change.getString("type"))
        assertEquals("$contact", change.getString("contactId"))
    }
}
