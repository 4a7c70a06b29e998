package contacts

// The contacts model under the names this package's readers use; the classes are in contacts.fields.

typealias ContactAddress = contacts.fields.ContactAddress
typealias ContactEmail = contacts.fields.ContactEmail
typealias ContactEntry = contacts.fields.ContactEntry
typealias ContactNote = contacts.fields.ContactNote
typealias ContactOrganization = contacts.fields.ContactOrganization
typealias ContactRelation = contacts.fields.ContactRelation
typealias PhoneData = contacts.fields.PhoneData
typealias DataLink = contacts.fields.DataLink
typealias Label = labels.TypeLabel
