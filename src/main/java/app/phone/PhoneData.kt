package app.phone

/** A blocked number as stored: the number as entered and its E.164 form, when known. */
data class PhoneData(val number: String, val e164: String?)
