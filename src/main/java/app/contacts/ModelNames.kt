package app.contacts

// The contacts model under the names this package's readers use; the classes are in contacts.fields.

typealias ContactAddress = contacts.fields.ContactAddress
typealias ContactEmail = contacts.fields.ContactEmail
typealias ContactName = contacts.fields.ContactName
typealias ContactNote = contacts.fields.ContactNote
typealias ContactOrganization = contacts.fields.ContactOrganization
typealias ContactSocialMedia = contacts.fields.ContactSocialMedia
typealias ContactWebsite = contacts.fields.ContactWebsite
typealias PhoneData = contacts.fields.PhoneData
typealias PropertyMetadata = contacts.fields.DataLink
