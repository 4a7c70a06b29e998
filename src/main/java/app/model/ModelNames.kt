package app.model

// The contacts model under the names this package's readers use; the classes are in contacts.fields.

typealias ContactEntry = contacts.fields.ContactEntry
typealias PhoneData = contacts.fields.PhoneData
