package app.support

import contacts.fields.ContactEmail
import contacts.fields.DataLink

/**
 * The same email address as a value of raw contact rawContactId; the Data row id is kept.
 */
fun ContactEmail.copy(rawContactId: Long): ContactEmail = copy(link = DataLink(link?.id, rawContactId.toString()))
