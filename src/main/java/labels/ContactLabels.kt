/*
 * Pairs the contacts provider's type constants with the label names sent to Dart, one map per kind
 * of value. Reading a row turns its TYPE (or PROTOCOL) into a name with a direct key lookup.
 * Writing searches the entries by name with TypeLabel.typeIn, which depends on each name appearing
 * only once in a map. Types left out of a map, such as the custom type, have no name, so "custom"
 * and unknown names fall back to typeIn's customType.
 */
package labels

import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Event
import android.provider.ContactsContract.CommonDataKinds.Im
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.Relation
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.CommonDataKinds.Website

// The contacts provider's TYPE values and the label names Dart uses for them.

object PhoneLabels {
    /**
     * typeIn on this map turns "work" back into Phone.TYPE_WORK, while "custom" finds no entry and
     * gives the default customType of 0.
     */
    val phoneTypeToLabelMap = mapOf(
        Phone.TYPE_HOME to "home", Phone.TYPE_MOBILE to "mobile", Phone.TYPE_WORK to "work",
        Phone.TYPE_FAX_WORK to "faxWork", Phone.TYPE_FAX_HOME to "faxHome", Phone.TYPE_PAGER to "pager",
        Phone.TYPE_OTHER to "other", Phone.TYPE_CALLBACK to "callback", Phone.TYPE_CAR to "car",
        Phone.TYPE_COMPANY_MAIN to "companyMain", Phone.TYPE_ISDN to "isdn", Phone.TYPE_MAIN to "main",
        Phone.TYPE_OTHER_FAX to "otherFax", Phone.TYPE_RADIO to "radio", Phone.TYPE_TELEX to "telex",
        Phone.TYPE_TTY_TDD to "ttyTtd", Phone.TYPE_WORK_MOBILE to "workMobile",
        Phone.TYPE_WORK_PAGER to "workPager", Phone.TYPE_ASSISTANT to "assistant", Phone.TYPE_MMS to "mms",
    )
}

/**
 * Email TYPE values and their label names.
 */
object EmailLabels {
    val emailTypeToLabelMap = mapOf(
        Email.TYPE_HOME to "home", Email.TYPE_WORK to "work", Email.TYPE_OTHER to "other",
        Email.TYPE_MOBILE to "mobile",
    )
}

/**
 * Postal address TYPE values and their label names.
 */
object AddressLabels {
    val addressTypeToLabelMap = mapOf(
        StructuredPostal.TYPE_HOME to "home", StructuredPostal.TYPE_WORK to "work",
        StructuredPostal.TYPE_OTHER to "other",
    )
}

/**
 * Website TYPE values; TYPE_HOMEPAGE and TYPE_HOME are separate constants with separate names.
 */
object WebsiteLabels {
    val websiteTypeToLabelMap = mapOf(
        Website.TYPE_HOMEPAGE to "homepage", Website.TYPE_BLOG to "blog", Website.TYPE_PROFILE to "profile",
        Website.TYPE_HOME to "home", Website.TYPE_WORK to "work", Website.TYPE_FTP to "ftp",
        Website.TYPE_OTHER to "other",
    )
}

/**
 * Instant messaging values are keyed by the Im PROTOCOL constants rather than by TYPE, so the
 * names here describe the messaging service and not home or work.
 */
object ImLabels {
    val imTypeToLabelMap = mapOf(
        Im.PROTOCOL_AIM to "aim", Im.PROTOCOL_MSN to "msn", Im.PROTOCOL_YAHOO to "yahoo",
        Im.PROTOCOL_SKYPE to "skype", Im.PROTOCOL_QQ to "qq", Im.PROTOCOL_GOOGLE_TALK to "googleTalk",
        Im.PROTOCOL_ICQ to "icq", Im.PROTOCOL_JABBER to "jabber", Im.PROTOCOL_NETMEETING to "netMeeting",
    )
}

/**
 * Event TYPE values; the map leaves out a custom type, so its events fall back to "custom".
 */
object EventLabels {
    val eventTypeToLabelMap = mapOf(
        Event.TYPE_ANNIVERSARY to "anniversary", Event.TYPE_OTHER to "other", Event.TYPE_BIRTHDAY to "birthday",
    )
}

/**
 * Relation TYPE values and the names Dart uses for them.
 */
object RelationLabels {
    val relationTypeToLabelMap = mapOf(
        Relation.TYPE_ASSISTANT to "assistant", Relation.TYPE_BROTHER to "brother", Relation.TYPE_CHILD to "child",
        Relation.TYPE_DOMESTIC_PARTNER to "domesticPartner", Relation.TYPE_FATHER to "father",
        Relation.TYPE_FRIEND to "friend", Relation.TYPE_MANAGER to "manager", Relation.TYPE_MOTHER to "mother",
        Relation.TYPE_PARENT to "parent", Relation.TYPE_PARTNER to "partner",
        Relation.TYPE_REFERRED_BY to "referredBy", Relation.TYPE_RELATIVE to "relative",
        Relation.TYPE_SISTER to "sister", Relation.TYPE_SPOUSE to "spouse",
    )
}
