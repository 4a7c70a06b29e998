package plugins

import android.content.ContentValues
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract

/**
 * The contacts provider: contacts, raw contacts (each raw contact inserted without a contact gets
 * its own), data rows (read joined with their raw contact) and groups. A data write bumps its raw
 * contact's version and tells the Contacts uri's observers. No account is the default one.
 */
class ContactsProvider : SqlProvider() {
    override val schema = listOf(
        "CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, starred INTEGER DEFAULT 0, " +
            "custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0, contact_last_updated_timestamp INTEGER, lookup TEXT)",
        "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_type TEXT, account_name TEXT, " +
            "sourceid TEXT, version INTEGER DEFAULT 1, deleted INTEGER DEFAULT 0)",
        "CREATE TABLE data_rows (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, is_primary INTEGER DEFAULT 0, " +
            (1..14).joinToString("") { "data$it TEXT, " } + "data15 BLOB)",
        "CREATE VIEW data AS SELECT d.*, r.contact_id AS contact_id, r.account_type AS account_type, " +
            "r.account_name AS account_name FROM data_rows d JOIN raw_contacts r ON d.raw_contact_id = r._id",
        "CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, account_type TEXT, account_name TEXT, " +
            "auto_add INTEGER DEFAULT 0, favorites INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, group_visible INTEGER DEFAULT 1)",
    )

    override fun tableOf(uri: Uri, write: Boolean) = when (uri.pathSegments[0]) {
        "data" -> if (write) "data_rows" else "data"
        else -> uri.pathSegments[0]
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = values ?: ContentValues()
        if (uri.pathSegments[0] == "raw_contacts" && !row.containsKey("contact_id")) {
            row.put("contact_id", db.insert("contacts", null, ContentValues().apply { put("lookup", "lookup-${System.nanoTime()}") }))
        }
        if (uri.pathSegments[0] == "data") bump("_id = ?", arrayOf(row.getAsString("raw_contact_id")))
        return super.insert(uri, row)
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        if (uri.pathSegments[0] == "data") bump("_id IN (SELECT raw_contact_id FROM data WHERE ${selection ?: "1"})", args)
        return super.delete(uri, selection, args)
    }

    /** The platform answers the default-account query with a bundle, here one without an account. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? =
        if (method == "queryDefaultAccount") Bundle() else super.call(method, arg, extras)

    /** An edit of a raw contact's data raises its version. */
    private fun bump(where: String, args: Array<String>?) =
        db.execSQL("UPDATE raw_contacts SET version = version + 1 WHERE $where", args.orEmpty())

    override fun changed(uri: Uri) {
        if (uri.pathSegments[0] == "data") {
            db.execSQL("UPDATE contacts SET display_name = (SELECT trim(coalesce(data2, '') || ' ' || coalesce(data3, '')) " +
                "FROM data WHERE data.contact_id = contacts._id AND mimetype = '${ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE}')")
        }
        context!!.contentResolver.notifyChange(ContactsContract.Contacts.CONTENT_URI, null)
    }
}
