/*
 * Holds one user record as nullable properties and moves it between a database row reached through
 * UserDao, two JSON shapes and two map shapes. Each property setter passes the old and new value
 * to notifyChange unless isDataChangeNotificationEnabled is false. copyFrom and every load method
 * assign through those setters, so a bulk load makes one change call per field it writes. The
 * Dart-named methods key entries by property name, while loadJson, loadMap, toJson and toMap use
 * userId, shortName and avatar for three properties. excludeFields always takes property names.
 * The companion builds instances through BaseModel.modelFactory, falls back to a plain DbUser when
 * that yields null, and then fills them with loadJson or loadMap.
 */
package com.braravo.core.sqliteAutoGen.models

import android.util.Log
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import app.dao.UserDao
import com.google.gson.JsonArray
import util.JsonUtils

/**
 * Every constructor parameter defaults to null, so DbUser() is a user with every field null. Each
 * parameter seeds its property through the property initializer. Initializers write the backing
 * field directly and never run the custom setters, so building an object, even with all values
 * given, makes no notifyChange call. Change notification starts only with the first assignment
 * after construction.
 */
open class DbUser(
        serverId: Long? = null, 
        fullName: String? = null, 
        fullNameNoAccents: String? = null, 
        type: String? = null, 
        phone: String? = null, 
        email: String? = null, 
        username: String? = null, 
        dobJson: String? = null, 
        dayDob: Int? = null, 
        monthDob: Int? = null, 
        yearDob: Int? = null, 
        gender: Int? = null, 
        isCurrentUser: Boolean? = null, 
        avatarUrl: String? = null, 
        avatarUuid: String? = null, 
        avatarId: Long? = null, 
        status: String? = null, 
        friendState: Int? = null, 
        isBlocker: Boolean? = null, 
        isBlocking: Boolean? = null, 
        isFavourite: Boolean? = null, 
        isEmailTrusted: Boolean? = null, 
        isPhoneTrusted: Boolean? = null, 
        publicKey: String? = null, 
        about: String? = null, 
        joinded: Long? = null, 
        requestedAt: Long? = null, 
        expireAt: Long? = null, 
        coverUrl: String? = null, 
        coverUuid: String? = null, 
        website: String? = null, 
        hobbies: String? = null, 
        location: String? = null, 
        work: String? = null, 
        education: String? = null, 
        viewBirthdayPrivacy: Int? = null, 
        viewBirthYearPrivacy: Int? = null, 
        viewGenderPrivacy: Int? = null, 
        viewStatusPrivacy: Int? = null, 
        viewWorkPrivacy: Int? = null, 
        viewEducationPrivacy: Int? = null, 
        viewLocationPrivacy: Int? = null, 
        viewHobbyPrivacy: Int? = null, 
        viewAboutPrivacy: Int? = null, 
        viewWebsitePrivacy: Int? = null, 
        isFollowing: Boolean? = null, 
        noDisplay: Boolean? = null, 
        isAnon: Boolean? = null, 
        deleted: Boolean? = null, 
        verified: Int? = null, 
        lastUpdatedTime: Int? = null, 
        sysBlock: Boolean? = null
) : BaseModel() {

// Read on every single assignment rather than once per operation, so changing it mid-way affects
// only later writes. Example: set it to false, call loadJson, set it back to true, and none of the
// loaded fields produces a change call. copyFrom and the serializers neither copy nor emit it, so
// each new instance, clones included, starts at true.
open var isDataChangeNotificationEnabled: Boolean = true

// Acts as the record's identity throughout the class. delete matches the row by it, save looks the
// row up by it, isDataEqualTo compares only it, and toString prints it. loadJson, loadMap, toJson
// and toMap move it under the key "userId", while the Dart-named methods use "serverId".
open var serverId: Long? = serverId
    get() = field
    set(value) {
        // When notifications are off, the value is stored and the setter returns at once, so the
        // old value is never read and no change call is made.
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        // The previous value has to be read before the backing field is overwritten. If these two
        // steps were swapped, notifyChange would receive the new value as both old and new.
        val oldValue = field
        // The field is written before notifyChange runs, so anything reached from that call that
        // reads serverId already sees the new value.
        field = value
        // The setter does no equality check, so assigning the value the field already holds still
        // calls notifyChange. The string passed here must match the property name. If the property
        // were renamed and this literal left as it is, listeners would keep receiving the old
        // name.
        notifyChange("serverId", oldValue, value)
    }

// The server formats carry this under "shortName". loadJson and loadMap read only "shortName", so
// a "fullName" key in their input is ignored, while loadDartJson and loadDartMap read only
// "fullName". Its setter follows the same guard, capture, write and notify order as serverId.
open var fullName: String? = fullName
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("fullName", oldValue, value)
    }

// No code here derives this from fullName. Assigning fullName leaves it untouched, so the two
// change together only when the caller or a load method sets both.
open var fullNameNoAccents: String? = fullNameNoAccents
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("fullNameNoAccents", oldValue, value)
    }

// Stored as a plain String under the same key "type" in all four formats. No value is checked, so
// any string or null is accepted.
open var type: String? = type
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("type", oldValue, value)
    }

// None of the JSON or map load and export methods reads or writes this field. It moves only
// through the constructor, direct assignment and copyFrom. As a result, toJson followed by
// loadJson into a fresh DbUser() leaves it null.
open var phone: String? = phone
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("phone", oldValue, value)
    }

// Like phone, this field is carried only by the constructor, direct assignment and copyFrom.
// cloneModel and provide keep it, but any path through toDartJson, toJson, toDartMap or toMap
// drops it.
open var email: String? = email
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("email", oldValue, value)
    }

// Carried under the same key "username" in every format. In each load method it is the first field
// read after type, because phone and email sit between them in declaration order but are skipped.
open var username: String? = username
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("username", oldValue, value)
    }

// Kept as an opaque String and never parsed here. No code in this class keeps it in step with
// dayDob, monthDob or yearDob, so they can disagree whenever only some of them are assigned.
open var dobJson: String? = dobJson
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("dobJson", oldValue, value)
    }

// Held as Int. Both map loaders cast with "as Int?", so a map entry boxed as Long (for example 5L)
// throws ClassCastException instead of converting, while 5 is accepted.
open var dayDob: Int? = dayDob
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("dayDob", oldValue, value)
    }

// No range check is done anywhere in this class. A value of 0 or 13 is stored and serialized
// exactly as given.
open var monthDob: Int? = monthDob
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("monthDob", oldValue, value)
    }

// Held as Int and read the same way as dayDob and monthDob. A null here stays null in every
// export, with the key omitted from the JSON forms and written as a null entry in the map forms.
open var yearDob: Int? = yearDob
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("yearDob", oldValue, value)
    }

// Held as an Int code with no mapping to meanings in this class. It is copied and serialized
// unchanged under "gender".
open var gender: Int? = gender
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("gender", oldValue, value)
    }

// Being Boolean?, it has three states, with null distinct from false. toDartJson and toJson omit
// the key when it is null, while toDartMap and toMap write an entry whose value is null.
open var isCurrentUser: Boolean? = isCurrentUser
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("isCurrentUser", oldValue, value)
    }

// The server formats carry this under "avatar". For example, loadJson on {"avatar":"x"} sets
// avatarUrl to "x", and toDartJson writes it back under "avatarUrl".
open var avatarUrl: String? = avatarUrl
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("avatarUrl", oldValue, value)
    }

// Independent of avatarUrl and avatarId. None of the three is derived from the others here, so
// changing one leaves the other two as they were.
open var avatarUuid: String? = avatarUuid
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("avatarUuid", oldValue, value)
    }

// Held as Long. The map loaders cast with "as Long?", so an entry boxed as Integer throws
// ClassCastException. In fromMaps that exception drops the whole map from the result.
open var avatarId: Long? = avatarId
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("avatarId", oldValue, value)
    }

// A free-form String carried under "status" in all formats, with no checks on its value.
open var status: String? = status
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("status", oldValue, value)
    }

// An Int with no interpretation in this class. It is serialized as is and, in map loaders, has to
// arrive boxed as Integer.
open var friendState: Int? = friendState
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("friendState", oldValue, value)
    }

// A separate flag from isBlocking. Nothing here ties the two together, so any combination of true,
// false and null can be stored.
open var isBlocker: Boolean? = isBlocker
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("isBlocker", oldValue, value)
    }

// Assigned and serialized independently of isBlocker. Its setter notifies under the name
// "isBlocking".
open var isBlocking: Boolean? = isBlocking
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("isBlocking", oldValue, value)
    }

// A nullable Boolean carried under "isFavourite". Map loaders need a real Boolean, so a string
// such as "true" throws ClassCastException.
open var isFavourite: Boolean? = isFavourite
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("isFavourite", oldValue, value)
    }

// This flag is serialized by toJson and the other exporters even though email itself is not, so
// the exported object can carry this flag without an email value.
open var isEmailTrusted: Boolean? = isEmailTrusted
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("isEmailTrusted", oldValue, value)
    }

// Serialized while phone is not, in the same way that isEmailTrusted is serialized without email.
open var isPhoneTrusted: Boolean? = isPhoneTrusted
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("isPhoneTrusted", oldValue, value)
    }

// Stored as an opaque String. This class never checks, decodes or transforms it, and only copies
// it under "publicKey".
open var publicKey: String? = publicKey
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("publicKey", oldValue, value)
    }

// A free text String carried under "about" in every format.
open var about: String? = about
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("about", oldValue, value)
    }

// The property name is used as the key "joinded" in all four formats and as the name passed to
// notifyChange. Renaming the property alone would therefore leave these string literals, and so
// the wire key, unchanged. Map loaders need a boxed Long.
open var joinded: Long? = joinded
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("joinded", oldValue, value)
    }

// Held as Long. This class never compares it with the clock; it is only copied and serialized.
open var requestedAt: Long? = requestedAt
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("requestedAt", oldValue, value)
    }

// Held as Long, like requestedAt. Nothing here acts when the stored value is reached or passed.
open var expireAt: Long? = expireAt
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("expireAt", oldValue, value)
    }

// Carried under "coverUrl" in every format. Unlike avatarUrl, its server key is not renamed.
open var coverUrl: String? = coverUrl
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("coverUrl", oldValue, value)
    }

// Stored independently of coverUrl, with no link between the two kept here.
open var coverUuid: String? = coverUuid
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("coverUuid", oldValue, value)
    }

// A String with no format check, carried under "website".
open var website: String? = website
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("website", oldValue, value)
    }

// A single String rather than a list. Any structure inside it is left unparsed by this class.
open var hobbies: String? = hobbies
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("hobbies", oldValue, value)
    }

// A String carried verbatim under "location".
open var location: String? = location
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("location", oldValue, value)
    }

// A String carried verbatim under "work".
open var work: String? = work
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("work", oldValue, value)
    }

// A String carried verbatim under "education".
open var education: String? = education
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("education", oldValue, value)
    }

// The first of ten view...Privacy Ints. Each one uses its property name as the key in all four
// formats and accepts any Int or null without a range check.
open var viewBirthdayPrivacy: Int? = viewBirthdayPrivacy
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("viewBirthdayPrivacy", oldValue, value)
    }

// A separate value from viewBirthdayPrivacy, so each can be set without the other.
open var viewBirthYearPrivacy: Int? = viewBirthYearPrivacy
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("viewBirthYearPrivacy", oldValue, value)
    }

// An Int with no range check. In map loaders it must be boxed as Integer.
open var viewGenderPrivacy: Int? = viewGenderPrivacy
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("viewGenderPrivacy", oldValue, value)
    }

// Serialized under the same name as the property in both the Dart-named and the server formats.
open var viewStatusPrivacy: Int? = viewStatusPrivacy
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("viewStatusPrivacy", oldValue, value)
    }

// Handled the same way as the other privacy Ints in every load and export method.
open var viewWorkPrivacy: Int? = viewWorkPrivacy
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("viewWorkPrivacy", oldValue, value)
    }

// An Int. A null value is left out of the JSON output and written as a null entry in map output.
open var viewEducationPrivacy: Int? = viewEducationPrivacy
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("viewEducationPrivacy", oldValue, value)
    }

// Copied by copyFrom unless the list passed to it names "viewLocationPrivacy".
open var viewLocationPrivacy: Int? = viewLocationPrivacy
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("viewLocationPrivacy", oldValue, value)
    }

// Note the singular "Hobby" in the key, unlike the property hobbies. Both spellings are used as
// they stand in every format.
open var viewHobbyPrivacy: Int? = viewHobbyPrivacy
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("viewHobbyPrivacy", oldValue, value)
    }

// An Int carried under "viewAboutPrivacy".
open var viewAboutPrivacy: Int? = viewAboutPrivacy
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("viewAboutPrivacy", oldValue, value)
    }

// The last of the privacy Ints. It is read and written under its own property name.
open var viewWebsitePrivacy: Int? = viewWebsitePrivacy
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("viewWebsitePrivacy", oldValue, value)
    }

// A nullable Boolean carried under "isFollowing". Null is kept distinct from false.
open var isFollowing: Boolean? = isFollowing
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("isFollowing", oldValue, value)
    }

// A plain Boolean value. This class does nothing different when it is set; it is only stored and
// serialized.
open var noDisplay: Boolean? = noDisplay
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("noDisplay", oldValue, value)
    }

// Stored and serialized only. No method here branches on it.
open var isAnon: Boolean? = isAnon
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("isAnon", oldValue, value)
    }

// Only a stored value. delete() removes the database row without setting this, and setting this
// removes nothing.
open var deleted: Boolean? = deleted
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("deleted", oldValue, value)
    }

// Held as Int, not Boolean. The map loaders cast with "as Int?", so a Boolean true in the map
// throws ClassCastException.
open var verified: Int? = verified
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("verified", oldValue, value)
    }

// Held as Int, while requestedAt and expireAt are Long. A map entry for it must therefore be boxed
// as Integer, and a Long value throws.
open var lastUpdatedTime: Int? = lastUpdatedTime
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("lastUpdatedTime", oldValue, value)
    }

// The last property in every list, so it is the last key in the LinkedHashMaps built by toDartMap
// and toMap.
open var sysBlock: Boolean? = sysBlock
    get() = field
    set(value) {
        if (!isDataChangeNotificationEnabled) {
            field = value
            return
        }
        val oldValue = field
        field = value
        notifyChange("sysBlock", oldValue, value)
    }

    // The getter calls UserDao.getInstance() on every access. delete, insert and save copy it into
    // a local first, so the lock and the database they use come from one reference.
    open val dao: UserDao
        get() = UserDao.getInstance()

    // Builds a copy typed as T. The factory's result is used when it is a DbUser; a null result
    // falls back to a new DbUser(). A non-null result of another type fails the cast with
    // ClassCastException.
    open fun <T : DbUser> cloneModel(): T {
        // The registered factory may supply a subclass; otherwise a plain DbUser is used
        val clone = BaseModel.modelFactory(DbUser::class.java) { cloneUser(this@DbUser) } as DbUser? ?: DbUser()
        // Fields are copied from this object again whatever the factory returned, so the clone's
        // data always matches this object, even if the factory built it some other way. The copy
        // goes through the clone's setters, which start enabled, so each field makes a change call
        // on the clone.
        clone.copyFrom(this)
        // An unchecked cast. Because of type erasure, asking for a subclass T when a plain DbUser
        // was built fails only where the caller uses the result as T.
        return clone as T
    }

    // Copies fields from other into this one by one through this object's setters, so each copied
    // field calls notifyChange on this unless notifications are off. A null list and an empty list
    // both copy everything. Names are property names, so listOf("serverId") keeps this object's
    // own id while taking all the other data. Unlike the JSON and map paths, this copies phone and
    // email too.
    open fun copyFrom(other: DbUser, excludeFields: List<String>? = null) {
        // Each check scans the list. A name that matches no property, such as "userId", excludes
        // nothing here.
        if (excludeFields == null || !excludeFields.contains("serverId")) { serverId = other.serverId }
        if (excludeFields == null || !excludeFields.contains("fullName")) { fullName = other.fullName }
        if (excludeFields == null || !excludeFields.contains("fullNameNoAccents")) { fullNameNoAccents = other.fullNameNoAccents }
        if (excludeFields == null || !excludeFields.contains("type")) { type = other.type }
        // phone, and email below it, are copied only by this method and never by any load or
        // export method.
        if (excludeFields == null || !excludeFields.contains("phone")) { phone = other.phone }
        if (excludeFields == null || !excludeFields.contains("email")) { email = other.email }
        if (excludeFields == null || !excludeFields.contains("username")) { username = other.username }
        if (excludeFields == null || !excludeFields.contains("dobJson")) { dobJson = other.dobJson }
        if (excludeFields == null || !excludeFields.contains("dayDob")) { dayDob = other.dayDob }
        if (excludeFields == null || !excludeFields.contains("monthDob")) { monthDob = other.monthDob }
        if (excludeFields == null || !excludeFields.contains("yearDob")) { yearDob = other.yearDob }
        if (excludeFields == null || !excludeFields.contains("gender")) { gender = other.gender }
        if (excludeFields == null || !excludeFields.contains("isCurrentUser")) { isCurrentUser = other.isCurrentUser }
        if (excludeFields == null || !excludeFields.contains("avatarUrl")) { avatarUrl = other.avatarUrl }
        if (excludeFields == null || !excludeFields.contains("avatarUuid")) { avatarUuid = other.avatarUuid }
        if (excludeFields == null || !excludeFields.contains("avatarId")) { avatarId = other.avatarId }
        if (excludeFields == null || !excludeFields.contains("status")) { status = other.status }
        if (excludeFields == null || !excludeFields.contains("friendState")) { friendState = other.friendState }
        if (excludeFields == null || !excludeFields.contains("isBlocker")) { isBlocker = other.isBlocker }
        if (excludeFields == null || !excludeFields.contains("isBlocking")) { isBlocking = other.isBlocking }
        if (excludeFields == null || !excludeFields.contains("isFavourite")) { isFavourite = other.isFavourite }
        if (excludeFields == null || !excludeFields.contains("isEmailTrusted")) { isEmailTrusted = other.isEmailTrusted }
        if (excludeFields == null || !excludeFields.contains("isPhoneTrusted")) { isPhoneTrusted = other.isPhoneTrusted }
        if (excludeFields == null || !excludeFields.contains("publicKey")) { publicKey = other.publicKey }
        if (excludeFields == null || !excludeFields.contains("about")) { about = other.about }
        if (excludeFields == null || !excludeFields.contains("joinded")) { joinded = other.joinded }
        if (excludeFields == null || !excludeFields.contains("requestedAt")) { requestedAt = other.requestedAt }
        if (excludeFields == null || !excludeFields.contains("expireAt")) { expireAt = other.expireAt }
        if (excludeFields == null || !excludeFields.contains("coverUrl")) { coverUrl = other.coverUrl }
        if (excludeFields == null || !excludeFields.contains("coverUuid")) { coverUuid = other.coverUuid }
        if (excludeFields == null || !excludeFields.contains("website")) { website = other.website }
        if (excludeFields == null || !excludeFields.contains("hobbies")) { hobbies = other.hobbies }
        if (excludeFields == null || !excludeFields.contains("location")) { location = other.location }
        if (excludeFields == null || !excludeFields.contains("work")) { work = other.work }
        if (excludeFields == null || !excludeFields.contains("education")) { education = other.education }
        if (excludeFields == null || !excludeFields.contains("viewBirthdayPrivacy")) { viewBirthdayPrivacy = other.viewBirthdayPrivacy }
        if (excludeFields == null || !excludeFields.contains("viewBirthYearPrivacy")) { viewBirthYearPrivacy = other.viewBirthYearPrivacy }
        if (excludeFields == null || !excludeFields.contains("viewGenderPrivacy")) { viewGenderPrivacy = other.viewGenderPrivacy }
        if (excludeFields == null || !excludeFields.contains("viewStatusPrivacy")) { viewStatusPrivacy = other.viewStatusPrivacy }
        if (excludeFields == null || !excludeFields.contains("viewWorkPrivacy")) { viewWorkPrivacy = other.viewWorkPrivacy }
        if (excludeFields == null || !excludeFields.contains("viewEducationPrivacy")) { viewEducationPrivacy = other.viewEducationPrivacy }
        if (excludeFields == null || !excludeFields.contains("viewLocationPrivacy")) { viewLocationPrivacy = other.viewLocationPrivacy }
        if (excludeFields == null || !excludeFields.contains("viewHobbyPrivacy")) { viewHobbyPrivacy = other.viewHobbyPrivacy }
        if (excludeFields == null || !excludeFields.contains("viewAboutPrivacy")) { viewAboutPrivacy = other.viewAboutPrivacy }
        if (excludeFields == null || !excludeFields.contains("viewWebsitePrivacy")) { viewWebsitePrivacy = other.viewWebsitePrivacy }
        if (excludeFields == null || !excludeFields.contains("isFollowing")) { isFollowing = other.isFollowing }
        if (excludeFields == null || !excludeFields.contains("noDisplay")) { noDisplay = other.noDisplay }
        if (excludeFields == null || !excludeFields.contains("isAnon")) { isAnon = other.isAnon }
        if (excludeFields == null || !excludeFields.contains("deleted")) { deleted = other.deleted }
        if (excludeFields == null || !excludeFields.contains("verified")) { verified = other.verified }
        if (excludeFields == null || !excludeFields.contains("lastUpdatedTime")) { lastUpdatedTime = other.lastUpdatedTime }
        if (excludeFields == null || !excludeFields.contains("sysBlock")) { sysBlock = other.sysBlock }
    }

    // Deletes the row whose serverId equals this object's serverId. The in-memory object keeps all
    // its values, including deleted and serverId, and no change call is made.
    open fun delete() {
        val dao = this.dao
        // Holds dao.lock, the same lock save uses, so a delete cannot run between save's lookup
        // and its insert or update.
        synchronized(dao.lock) {
            val db = dao.writableDatabase()
            // The id is bound as a string argument. If serverId is null, the bound value is NULL,
            // and in SQL "serverId = NULL" is never true, so no row is removed.
            db.execSQL("DELETE FROM User WHERE serverId = ?", arrayOf(serverId?.toString()))
        }
    }

    // Compares only serverId, ignoring every other field. Two users with different names but id 5
    // compare equal, two users that both have a null id also compare equal, and a null argument
    // gives false.
    open fun isDataEqualTo(other: DbUser?): Boolean { return other != null && serverId == other.serverId }

    // Inserts without taking dao.lock and without checking for an existing row, unlike save. It
    // passes true where save passes false.
    open fun insert() {
        val dao = this.dao
        dao.insertUser(this, dao.writableDatabase(), true)
    }

    // A merge, not a reset. Only keys that JsonUtils.hasKey reports present and that are not
    // excluded overwrite fields, so keys absent from jo leave the current values in place. Keys
    // equal the property names. If any read throws part way, the fields assigned before it stay
    // changed.
    open fun loadDartJson(jo: JsonObject, excludeFields: List<String>? = null) {
        // Because of the safe-call chain, a null from p yields null without calling i, and the
        // field is then set to null rather than left alone.
        if (JsonUtils.hasKey(jo, "serverId")) { if (excludeFields == null || !excludeFields.contains("serverId")) { this.serverId = jo.p("serverId")?.i() } }
        if (JsonUtils.hasKey(jo, "fullName")) { if (excludeFields == null || !excludeFields.contains("fullName")) { this.fullName = jo.p("fullName")?.j() } }
        if (JsonUtils.hasKey(jo, "fullNameNoAccents")) { if (excludeFields == null || !excludeFields.contains("fullNameNoAccents")) { this.fullNameNoAccents = jo.p("fullNameNoAccents")?.j() } }
        if (JsonUtils.hasKey(jo, "type")) { if (excludeFields == null || !excludeFields.contains("type")) { this.type = jo.p("type")?.j() } }
        // Reading goes straight from type to username, so phone and email in jo are ignored.
        if (JsonUtils.hasKey(jo, "username")) { if (excludeFields == null || !excludeFields.contains("username")) { this.username = jo.p("username")?.j() } }
        if (JsonUtils.hasKey(jo, "dobJson")) { if (excludeFields == null || !excludeFields.contains("dobJson")) { this.dobJson = jo.p("dobJson")?.j() } }
        if (JsonUtils.hasKey(jo, "dayDob")) { if (excludeFields == null || !excludeFields.contains("dayDob")) { this.dayDob = jo.p("dayDob")?.e() } }
        if (JsonUtils.hasKey(jo, "monthDob")) { if (excludeFields == null || !excludeFields.contains("monthDob")) { this.monthDob = jo.p("monthDob")?.e() } }
        if (JsonUtils.hasKey(jo, "yearDob")) { if (excludeFields == null || !excludeFields.contains("yearDob")) { this.yearDob = jo.p("yearDob")?.e() } }
        if (JsonUtils.hasKey(jo, "gender")) { if (excludeFields == null || !excludeFields.contains("gender")) { this.gender = jo.p("gender")?.e() } }
        if (JsonUtils.hasKey(jo, "isCurrentUser")) { if (excludeFields == null || !excludeFields.contains("isCurrentUser")) { this.isCurrentUser = jo.p("isCurrentUser")?.b() } }
        if (JsonUtils.hasKey(jo, "avatarUrl")) { if (excludeFields == null || !excludeFields.contains("avatarUrl")) { this.avatarUrl = jo.p("avatarUrl")?.j() } }
        if (JsonUtils.hasKey(jo, "avatarUuid")) { if (excludeFields == null || !excludeFields.contains("avatarUuid")) { this.avatarUuid = jo.p("avatarUuid")?.j() } }
        if (JsonUtils.hasKey(jo, "avatarId")) { if (excludeFields == null || !excludeFields.contains("avatarId")) { this.avatarId = jo.p("avatarId")?.i() } }
        if (JsonUtils.hasKey(jo, "status")) { if (excludeFields == null || !excludeFields.contains("status")) { this.status = jo.p("status")?.j() } }
        if (JsonUtils.hasKey(jo, "friendState")) { if (excludeFields == null || !excludeFields.contains("friendState")) { this.friendState = jo.p("friendState")?.e() } }
        if (JsonUtils.hasKey(jo, "isBlocker")) { if (excludeFields == null || !excludeFields.contains("isBlocker")) { this.isBlocker = jo.p("isBlocker")?.b() } }
        if (JsonUtils.hasKey(jo, "isBlocking")) { if (excludeFields == null || !excludeFields.contains("isBlocking")) { this.isBlocking = jo.p("isBlocking")?.b() } }
        if (JsonUtils.hasKey(jo, "isFavourite")) { if (excludeFields == null || !excludeFields.contains("isFavourite")) { this.isFavourite = jo.p("isFavourite")?.b() } }
        if (JsonUtils.hasKey(jo, "isEmailTrusted")) { if (excludeFields == null || !excludeFields.contains("isEmailTrusted")) { this.isEmailTrusted = jo.p("isEmailTrusted")?.b() } }
        if (JsonUtils.hasKey(jo, "isPhoneTrusted")) { if (excludeFields == null || !excludeFields.contains("isPhoneTrusted")) { this.isPhoneTrusted = jo.p("isPhoneTrusted")?.b() } }
        if (JsonUtils.hasKey(jo, "publicKey")) { if (excludeFields == null || !excludeFields.contains("publicKey")) { this.publicKey = jo.p("publicKey")?.j() } }
        if (JsonUtils.hasKey(jo, "about")) { if (excludeFields == null || !excludeFields.contains("about")) { this.about = jo.p("about")?.j() } }
        if (JsonUtils.hasKey(jo, "joinded")) { if (excludeFields == null || !excludeFields.contains("joinded")) { this.joinded = jo.p("joinded")?.i() } }
        if (JsonUtils.hasKey(jo, "requestedAt")) { if (excludeFields == null || !excludeFields.contains("requestedAt")) { this.requestedAt = jo.p("requestedAt")?.i() } }
        if (JsonUtils.hasKey(jo, "expireAt")) { if (excludeFields == null || !excludeFields.contains("expireAt")) { this.expireAt = jo.p("expireAt")?.i() } }
        if (JsonUtils.hasKey(jo, "coverUrl")) { if (excludeFields == null || !excludeFields.contains("coverUrl")) { this.coverUrl = jo.p("coverUrl")?.j() } }
        if (JsonUtils.hasKey(jo, "coverUuid")) { if (excludeFields == null || !excludeFields.contains("coverUuid")) { this.coverUuid = jo.p("coverUuid")?.j() } }
        if (JsonUtils.hasKey(jo, "website")) { if (excludeFields == null || !excludeFields.contains("website")) { this.website = jo.p("website")?.j() } }
        if (JsonUtils.hasKey(jo, "hobbies")) { if (excludeFields == null || !excludeFields.contains("hobbies")) { this.hobbies = jo.p("hobbies")?.j() } }
        if (JsonUtils.hasKey(jo, "location")) { if (excludeFields == null || !excludeFields.contains("location")) { this.location = jo.p("location")?.j() } }
        if (JsonUtils.hasKey(jo, "work")) { if (excludeFields == null || !excludeFields.contains("work")) { this.work = jo.p("work")?.j() } }
        if (JsonUtils.hasKey(jo, "education")) { if (excludeFields == null || !excludeFields.contains("education")) { this.education = jo.p("education")?.j() } }
        if (JsonUtils.hasKey(jo, "viewBirthdayPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewBirthdayPrivacy")) { this.viewBirthdayPrivacy = jo.p("viewBirthdayPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewBirthYearPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewBirthYearPrivacy")) { this.viewBirthYearPrivacy = jo.p("viewBirthYearPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewGenderPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewGenderPrivacy")) { this.viewGenderPrivacy = jo.p("viewGenderPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewStatusPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewStatusPrivacy")) { this.viewStatusPrivacy = jo.p("viewStatusPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewWorkPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewWorkPrivacy")) { this.viewWorkPrivacy = jo.p("viewWorkPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewEducationPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewEducationPrivacy")) { this.viewEducationPrivacy = jo.p("viewEducationPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewLocationPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewLocationPrivacy")) { this.viewLocationPrivacy = jo.p("viewLocationPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewHobbyPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewHobbyPrivacy")) { this.viewHobbyPrivacy = jo.p("viewHobbyPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewAboutPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewAboutPrivacy")) { this.viewAboutPrivacy = jo.p("viewAboutPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewWebsitePrivacy")) { if (excludeFields == null || !excludeFields.contains("viewWebsitePrivacy")) { this.viewWebsitePrivacy = jo.p("viewWebsitePrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "isFollowing")) { if (excludeFields == null || !excludeFields.contains("isFollowing")) { this.isFollowing = jo.p("isFollowing")?.b() } }
        if (JsonUtils.hasKey(jo, "noDisplay")) { if (excludeFields == null || !excludeFields.contains("noDisplay")) { this.noDisplay = jo.p("noDisplay")?.b() } }
        if (JsonUtils.hasKey(jo, "isAnon")) { if (excludeFields == null || !excludeFields.contains("isAnon")) { this.isAnon = jo.p("isAnon")?.b() } }
        if (JsonUtils.hasKey(jo, "deleted")) { if (excludeFields == null || !excludeFields.contains("deleted")) { this.deleted = jo.p("deleted")?.b() } }
        if (JsonUtils.hasKey(jo, "verified")) { if (excludeFields == null || !excludeFields.contains("verified")) { this.verified = jo.p("verified")?.e() } }
        if (JsonUtils.hasKey(jo, "lastUpdatedTime")) { if (excludeFields == null || !excludeFields.contains("lastUpdatedTime")) { this.lastUpdatedTime = jo.p("lastUpdatedTime")?.e() } }
        if (JsonUtils.hasKey(jo, "sysBlock")) { if (excludeFields == null || !excludeFields.contains("sysBlock")) { this.sysBlock = jo.p("sysBlock")?.b() } }
    }

    // Forwards with no exclusions. The call dispatches virtually, so a subclass that overrides the
    // two-argument form changes this path too.
    open fun loadJson(jo: JsonObject) {
        loadJson(jo, null)
    }

    // Server JSON uses "userId", "shortName" and "avatar" for serverId, fullName and avatarUrl
    open fun loadJson(jo: JsonObject, excludeFields: List<String>?) {
        // The JSON key is "userId" but the exclusion name is "serverId". So excludeFields =
        // listOf("userId") still loads it, while listOf("serverId") skips it.
        if (JsonUtils.hasKey(jo, "userId")) { if (excludeFields == null || !excludeFields.contains("serverId")) { this.serverId = jo.p("userId")?.i() } }
        // Reads "shortName" only. A "fullName" key in the same object is not read by this method.
        if (JsonUtils.hasKey(jo, "shortName")) { if (excludeFields == null || !excludeFields.contains("fullName")) { this.fullName = jo.p("shortName")?.j() } }
        if (JsonUtils.hasKey(jo, "fullNameNoAccents")) { if (excludeFields == null || !excludeFields.contains("fullNameNoAccents")) { this.fullNameNoAccents = jo.p("fullNameNoAccents")?.j() } }
        if (JsonUtils.hasKey(jo, "type")) { if (excludeFields == null || !excludeFields.contains("type")) { this.type = jo.p("type")?.j() } }
        if (JsonUtils.hasKey(jo, "username")) { if (excludeFields == null || !excludeFields.contains("username")) { this.username = jo.p("username")?.j() } }
        if (JsonUtils.hasKey(jo, "dobJson")) { if (excludeFields == null || !excludeFields.contains("dobJson")) { this.dobJson = jo.p("dobJson")?.j() } }
        if (JsonUtils.hasKey(jo, "dayDob")) { if (excludeFields == null || !excludeFields.contains("dayDob")) { this.dayDob = jo.p("dayDob")?.e() } }
        if (JsonUtils.hasKey(jo, "monthDob")) { if (excludeFields == null || !excludeFields.contains("monthDob")) { this.monthDob = jo.p("monthDob")?.e() } }
        if (JsonUtils.hasKey(jo, "yearDob")) { if (excludeFields == null || !excludeFields.contains("yearDob")) { this.yearDob = jo.p("yearDob")?.e() } }
        if (JsonUtils.hasKey(jo, "gender")) { if (excludeFields == null || !excludeFields.contains("gender")) { this.gender = jo.p("gender")?.e() } }
        if (JsonUtils.hasKey(jo, "isCurrentUser")) { if (excludeFields == null || !excludeFields.contains("isCurrentUser")) { this.isCurrentUser = jo.p("isCurrentUser")?.b() } }
        // Reads "avatar" into avatarUrl. An "avatarUrl" key is ignored here, although loadDartJson
        // reads it.
        if (JsonUtils.hasKey(jo, "avatar")) { if (excludeFields == null || !excludeFields.contains("avatarUrl")) { this.avatarUrl = jo.p("avatar")?.j() } }
        if (JsonUtils.hasKey(jo, "avatarUuid")) { if (excludeFields == null || !excludeFields.contains("avatarUuid")) { this.avatarUuid = jo.p("avatarUuid")?.j() } }
        if (JsonUtils.hasKey(jo, "avatarId")) { if (excludeFields == null || !excludeFields.contains("avatarId")) { this.avatarId = jo.p("avatarId")?.i() } }
        if (JsonUtils.hasKey(jo, "status")) { if (excludeFields == null || !excludeFields.contains("status")) { this.status = jo.p("status")?.j() } }
        if (JsonUtils.hasKey(jo, "friendState")) { if (excludeFields == null || !excludeFields.contains("friendState")) { this.friendState = jo.p("friendState")?.e() } }
        if (JsonUtils.hasKey(jo, "isBlocker")) { if (excludeFields == null || !excludeFields.contains("isBlocker")) { this.isBlocker = jo.p("isBlocker")?.b() } }
        if (JsonUtils.hasKey(jo, "isBlocking")) { if (excludeFields == null || !excludeFields.contains("isBlocking")) { this.isBlocking = jo.p("isBlocking")?.b() } }
        if (JsonUtils.hasKey(jo, "isFavourite")) { if (excludeFields == null || !excludeFields.contains("isFavourite")) { this.isFavourite = jo.p("isFavourite")?.b() } }
        if (JsonUtils.hasKey(jo, "isEmailTrusted")) { if (excludeFields == null || !excludeFields.contains("isEmailTrusted")) { this.isEmailTrusted = jo.p("isEmailTrusted")?.b() } }
        if (JsonUtils.hasKey(jo, "isPhoneTrusted")) { if (excludeFields == null || !excludeFields.contains("isPhoneTrusted")) { this.isPhoneTrusted = jo.p("isPhoneTrusted")?.b() } }
        if (JsonUtils.hasKey(jo, "publicKey")) { if (excludeFields == null || !excludeFields.contains("publicKey")) { this.publicKey = jo.p("publicKey")?.j() } }
        if (JsonUtils.hasKey(jo, "about")) { if (excludeFields == null || !excludeFields.contains("about")) { this.about = jo.p("about")?.j() } }
        if (JsonUtils.hasKey(jo, "joinded")) { if (excludeFields == null || !excludeFields.contains("joinded")) { this.joinded = jo.p("joinded")?.i() } }
        if (JsonUtils.hasKey(jo, "requestedAt")) { if (excludeFields == null || !excludeFields.contains("requestedAt")) { this.requestedAt = jo.p("requestedAt")?.i() } }
        if (JsonUtils.hasKey(jo, "expireAt")) { if (excludeFields == null || !excludeFields.contains("expireAt")) { this.expireAt = jo.p("expireAt")?.i() } }
        if (JsonUtils.hasKey(jo, "coverUrl")) { if (excludeFields == null || !excludeFields.contains("coverUrl")) { this.coverUrl = jo.p("coverUrl")?.j() } }
        if (JsonUtils.hasKey(jo, "coverUuid")) { if (excludeFields == null || !excludeFields.contains("coverUuid")) { this.coverUuid = jo.p("coverUuid")?.j() } }
        if (JsonUtils.hasKey(jo, "website")) { if (excludeFields == null || !excludeFields.contains("website")) { this.website = jo.p("website")?.j() } }
        if (JsonUtils.hasKey(jo, "hobbies")) { if (excludeFields == null || !excludeFields.contains("hobbies")) { this.hobbies = jo.p("hobbies")?.j() } }
        if (JsonUtils.hasKey(jo, "location")) { if (excludeFields == null || !excludeFields.contains("location")) { this.location = jo.p("location")?.j() } }
        if (JsonUtils.hasKey(jo, "work")) { if (excludeFields == null || !excludeFields.contains("work")) { this.work = jo.p("work")?.j() } }
        if (JsonUtils.hasKey(jo, "education")) { if (excludeFields == null || !excludeFields.contains("education")) { this.education = jo.p("education")?.j() } }
        if (JsonUtils.hasKey(jo, "viewBirthdayPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewBirthdayPrivacy")) { this.viewBirthdayPrivacy = jo.p("viewBirthdayPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewBirthYearPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewBirthYearPrivacy")) { this.viewBirthYearPrivacy = jo.p("viewBirthYearPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewGenderPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewGenderPrivacy")) { this.viewGenderPrivacy = jo.p("viewGenderPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewStatusPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewStatusPrivacy")) { this.viewStatusPrivacy = jo.p("viewStatusPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewWorkPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewWorkPrivacy")) { this.viewWorkPrivacy = jo.p("viewWorkPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewEducationPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewEducationPrivacy")) { this.viewEducationPrivacy = jo.p("viewEducationPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewLocationPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewLocationPrivacy")) { this.viewLocationPrivacy = jo.p("viewLocationPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewHobbyPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewHobbyPrivacy")) { this.viewHobbyPrivacy = jo.p("viewHobbyPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewAboutPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewAboutPrivacy")) { this.viewAboutPrivacy = jo.p("viewAboutPrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "viewWebsitePrivacy")) { if (excludeFields == null || !excludeFields.contains("viewWebsitePrivacy")) { this.viewWebsitePrivacy = jo.p("viewWebsitePrivacy")?.e() } }
        if (JsonUtils.hasKey(jo, "isFollowing")) { if (excludeFields == null || !excludeFields.contains("isFollowing")) { this.isFollowing = jo.p("isFollowing")?.b() } }
        if (JsonUtils.hasKey(jo, "noDisplay")) { if (excludeFields == null || !excludeFields.contains("noDisplay")) { this.noDisplay = jo.p("noDisplay")?.b() } }
        if (JsonUtils.hasKey(jo, "isAnon")) { if (excludeFields == null || !excludeFields.contains("isAnon")) { this.isAnon = jo.p("isAnon")?.b() } }
        if (JsonUtils.hasKey(jo, "deleted")) { if (excludeFields == null || !excludeFields.contains("deleted")) { this.deleted = jo.p("deleted")?.b() } }
        if (JsonUtils.hasKey(jo, "verified")) { if (excludeFields == null || !excludeFields.contains("verified")) { this.verified = jo.p("verified")?.e() } }
        if (JsonUtils.hasKey(jo, "lastUpdatedTime")) { if (excludeFields == null || !excludeFields.contains("lastUpdatedTime")) { this.lastUpdatedTime = jo.p("lastUpdatedTime")?.e() } }
        if (JsonUtils.hasKey(jo, "sysBlock")) { if (excludeFields == null || !excludeFields.contains("sysBlock")) { this.sysBlock = jo.p("sysBlock")?.b() } }
    }

    // Like loadDartJson but reads a map. containsKey is true for a key mapped to null, so such an
    // entry clears the field. Each value must already have the property's boxed type, because "as"
    // casts do not convert. A failing cast throws ClassCastException and leaves the fields before
    // it already assigned.
    open fun loadDartMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        // Needs a boxed Long. A value of 7 as Int throws, while 7L loads.
        if (map.containsKey("serverId")) { if (excludeFields == null || !excludeFields.contains("serverId")) { this.serverId = map["serverId"] as Long? } }
        if (map.containsKey("fullName")) { if (excludeFields == null || !excludeFields.contains("fullName")) { this.fullName = map["fullName"] as String? } }
        if (map.containsKey("fullNameNoAccents")) { if (excludeFields == null || !excludeFields.contains("fullNameNoAccents")) { this.fullNameNoAccents = map["fullNameNoAccents"] as String? } }
        if (map.containsKey("type")) { if (excludeFields == null || !excludeFields.contains("type")) { this.type = map["type"] as String? } }
        if (map.containsKey("username")) { if (excludeFields == null || !excludeFields.contains("username")) { this.username = map["username"] as String? } }
        if (map.containsKey("dobJson")) { if (excludeFields == null || !excludeFields.contains("dobJson")) { this.dobJson = map["dobJson"] as String? } }
        // Needs a boxed Integer. A Long or Double value throws instead of being narrowed.
        if (map.containsKey("dayDob")) { if (excludeFields == null || !excludeFields.contains("dayDob")) { this.dayDob = map["dayDob"] as Int? } }
        if (map.containsKey("monthDob")) { if (excludeFields == null || !excludeFields.contains("monthDob")) { this.monthDob = map["monthDob"] as Int? } }
        if (map.containsKey("yearDob")) { if (excludeFields == null || !excludeFields.contains("yearDob")) { this.yearDob = map["yearDob"] as Int? } }
        if (map.containsKey("gender")) { if (excludeFields == null || !excludeFields.contains("gender")) { this.gender = map["gender"] as Int? } }
        // Needs a real Boolean. The string "true" or the number 1 throws ClassCastException.
        if (map.containsKey("isCurrentUser")) { if (excludeFields == null || !excludeFields.contains("isCurrentUser")) { this.isCurrentUser = map["isCurrentUser"] as Boolean? } }
        if (map.containsKey("avatarUrl")) { if (excludeFields == null || !excludeFields.contains("avatarUrl")) { this.avatarUrl = map["avatarUrl"] as String? } }
        if (map.containsKey("avatarUuid")) { if (excludeFields == null || !excludeFields.contains("avatarUuid")) { this.avatarUuid = map["avatarUuid"] as String? } }
        if (map.containsKey("avatarId")) { if (excludeFields == null || !excludeFields.contains("avatarId")) { this.avatarId = map["avatarId"] as Long? } }
        if (map.containsKey("status")) { if (excludeFields == null || !excludeFields.contains("status")) { this.status = map["status"] as String? } }
        if (map.containsKey("friendState")) { if (excludeFields == null || !excludeFields.contains("friendState")) { this.friendState = map["friendState"] as Int? } }
        if (map.containsKey("isBlocker")) { if (excludeFields == null || !excludeFields.contains("isBlocker")) { this.isBlocker = map["isBlocker"] as Boolean? } }
        if (map.containsKey("isBlocking")) { if (excludeFields == null || !excludeFields.contains("isBlocking")) { this.isBlocking = map["isBlocking"] as Boolean? } }
        if (map.containsKey("isFavourite")) { if (excludeFields == null || !excludeFields.contains("isFavourite")) { this.isFavourite = map["isFavourite"] as Boolean? } }
        if (map.containsKey("isEmailTrusted")) { if (excludeFields == null || !excludeFields.contains("isEmailTrusted")) { this.isEmailTrusted = map["isEmailTrusted"] as Boolean? } }
        if (map.containsKey("isPhoneTrusted")) { if (excludeFields == null || !excludeFields.contains("isPhoneTrusted")) { this.isPhoneTrusted = map["isPhoneTrusted"] as Boolean? } }
        if (map.containsKey("publicKey")) { if (excludeFields == null || !excludeFields.contains("publicKey")) { this.publicKey = map["publicKey"] as String? } }
        if (map.containsKey("about")) { if (excludeFields == null || !excludeFields.contains("about")) { this.about = map["about"] as String? } }
        if (map.containsKey("joinded")) { if (excludeFields == null || !excludeFields.contains("joinded")) { this.joinded = map["joinded"] as Long? } }
        if (map.containsKey("requestedAt")) { if (excludeFields == null || !excludeFields.contains("requestedAt")) { this.requestedAt = map["requestedAt"] as Long? } }
        if (map.containsKey("expireAt")) { if (excludeFields == null || !excludeFields.contains("expireAt")) { this.expireAt = map["expireAt"] as Long? } }
        if (map.containsKey("coverUrl")) { if (excludeFields == null || !excludeFields.contains("coverUrl")) { this.coverUrl = map["coverUrl"] as String? } }
        if (map.containsKey("coverUuid")) { if (excludeFields == null || !excludeFields.contains("coverUuid")) { this.coverUuid = map["coverUuid"] as String? } }
        if (map.containsKey("website")) { if (excludeFields == null || !excludeFields.contains("website")) { this.website = map["website"] as String? } }
        if (map.containsKey("hobbies")) { if (excludeFields == null || !excludeFields.contains("hobbies")) { this.hobbies = map["hobbies"] as String? } }
        if (map.containsKey("location")) { if (excludeFields == null || !excludeFields.contains("location")) { this.location = map["location"] as String? } }
        if (map.containsKey("work")) { if (excludeFields == null || !excludeFields.contains("work")) { this.work = map["work"] as String? } }
        if (map.containsKey("education")) { if (excludeFields == null || !excludeFields.contains("education")) { this.education = map["education"] as String? } }
        if (map.containsKey("viewBirthdayPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewBirthdayPrivacy")) { this.viewBirthdayPrivacy = map["viewBirthdayPrivacy"] as Int? } }
        if (map.containsKey("viewBirthYearPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewBirthYearPrivacy")) { this.viewBirthYearPrivacy = map["viewBirthYearPrivacy"] as Int? } }
        if (map.containsKey("viewGenderPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewGenderPrivacy")) { this.viewGenderPrivacy = map["viewGenderPrivacy"] as Int? } }
        if (map.containsKey("viewStatusPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewStatusPrivacy")) { this.viewStatusPrivacy = map["viewStatusPrivacy"] as Int? } }
        if (map.containsKey("viewWorkPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewWorkPrivacy")) { this.viewWorkPrivacy = map["viewWorkPrivacy"] as Int? } }
        if (map.containsKey("viewEducationPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewEducationPrivacy")) { this.viewEducationPrivacy = map["viewEducationPrivacy"] as Int? } }
        if (map.containsKey("viewLocationPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewLocationPrivacy")) { this.viewLocationPrivacy = map["viewLocationPrivacy"] as Int? } }
        if (map.containsKey("viewHobbyPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewHobbyPrivacy")) { this.viewHobbyPrivacy = map["viewHobbyPrivacy"] as Int? } }
        if (map.containsKey("viewAboutPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewAboutPrivacy")) { this.viewAboutPrivacy = map["viewAboutPrivacy"] as Int? } }
        if (map.containsKey("viewWebsitePrivacy")) { if (excludeFields == null || !excludeFields.contains("viewWebsitePrivacy")) { this.viewWebsitePrivacy = map["viewWebsitePrivacy"] as Int? } }
        if (map.containsKey("isFollowing")) { if (excludeFields == null || !excludeFields.contains("isFollowing")) { this.isFollowing = map["isFollowing"] as Boolean? } }
        if (map.containsKey("noDisplay")) { if (excludeFields == null || !excludeFields.contains("noDisplay")) { this.noDisplay = map["noDisplay"] as Boolean? } }
        if (map.containsKey("isAnon")) { if (excludeFields == null || !excludeFields.contains("isAnon")) { this.isAnon = map["isAnon"] as Boolean? } }
        if (map.containsKey("deleted")) { if (excludeFields == null || !excludeFields.contains("deleted")) { this.deleted = map["deleted"] as Boolean? } }
        if (map.containsKey("verified")) { if (excludeFields == null || !excludeFields.contains("verified")) { this.verified = map["verified"] as Int? } }
        if (map.containsKey("lastUpdatedTime")) { if (excludeFields == null || !excludeFields.contains("lastUpdatedTime")) { this.lastUpdatedTime = map["lastUpdatedTime"] as Int? } }
        if (map.containsKey("sysBlock")) { if (excludeFields == null || !excludeFields.contains("sysBlock")) { this.sysBlock = map["sysBlock"] as Boolean? } }
    }

    // Server maps use "userId", "shortName" and "avatar" for serverId, fullName and avatarUrl
    open fun loadMap(map: Map<String, Any?>, excludeFields: List<String>? = null) {
        // Same rules as loadDartMap, but the id is read from "userId" and excluded by "serverId".
        // With the Long cast, a map holding "userId" boxed as Integer throws, and fromMaps then
        // drops that map.
        if (map.containsKey("userId")) { if (excludeFields == null || !excludeFields.contains("serverId")) { this.serverId = map["userId"] as Long? } }
        if (map.containsKey("shortName")) { if (excludeFields == null || !excludeFields.contains("fullName")) { this.fullName = map["shortName"] as String? } }
        if (map.containsKey("fullNameNoAccents")) { if (excludeFields == null || !excludeFields.contains("fullNameNoAccents")) { this.fullNameNoAccents = map["fullNameNoAccents"] as String? } }
        if (map.containsKey("type")) { if (excludeFields == null || !excludeFields.contains("type")) { this.type = map["type"] as String? } }
        if (map.containsKey("username")) { if (excludeFields == null || !excludeFields.contains("username")) { this.username = map["username"] as String? } }
        if (map.containsKey("dobJson")) { if (excludeFields == null || !excludeFields.contains("dobJson")) { this.dobJson = map["dobJson"] as String? } }
        if (map.containsKey("dayDob")) { if (excludeFields == null || !excludeFields.contains("dayDob")) { this.dayDob = map["dayDob"] as Int? } }
        if (map.containsKey("monthDob")) { if (excludeFields == null || !excludeFields.contains("monthDob")) { this.monthDob = map["monthDob"] as Int? } }
        if (map.containsKey("yearDob")) { if (excludeFields == null || !excludeFields.contains("yearDob")) { this.yearDob = map["yearDob"] as Int? } }
        if (map.containsKey("gender")) { if (excludeFields == null || !excludeFields.contains("gender")) { this.gender = map["gender"] as Int? } }
        if (map.containsKey("isCurrentUser")) { if (excludeFields == null || !excludeFields.contains("isCurrentUser")) { this.isCurrentUser = map["isCurrentUser"] as Boolean? } }
        // Reads "avatar" into avatarUrl, and the exclusion name stays "avatarUrl".
        if (map.containsKey("avatar")) { if (excludeFields == null || !excludeFields.contains("avatarUrl")) { this.avatarUrl = map["avatar"] as String? } }
        if (map.containsKey("avatarUuid")) { if (excludeFields == null || !excludeFields.contains("avatarUuid")) { this.avatarUuid = map["avatarUuid"] as String? } }
        if (map.containsKey("avatarId")) { if (excludeFields == null || !excludeFields.contains("avatarId")) { this.avatarId = map["avatarId"] as Long? } }
        if (map.containsKey("status")) { if (excludeFields == null || !excludeFields.contains("status")) { this.status = map["status"] as String? } }
        if (map.containsKey("friendState")) { if (excludeFields == null || !excludeFields.contains("friendState")) { this.friendState = map["friendState"] as Int? } }
        if (map.containsKey("isBlocker")) { if (excludeFields == null || !excludeFields.contains("isBlocker")) { this.isBlocker = map["isBlocker"] as Boolean? } }
        if (map.containsKey("isBlocking")) { if (excludeFields == null || !excludeFields.contains("isBlocking")) { this.isBlocking = map["isBlocking"] as Boolean? } }
        if (map.containsKey("isFavourite")) { if (excludeFields == null || !excludeFields.contains("isFavourite")) { this.isFavourite = map["isFavourite"] as Boolean? } }
        if (map.containsKey("isEmailTrusted")) { if (excludeFields == null || !excludeFields.contains("isEmailTrusted")) { this.isEmailTrusted = map["isEmailTrusted"] as Boolean? } }
        if (map.containsKey("isPhoneTrusted")) { if (excludeFields == null || !excludeFields.contains("isPhoneTrusted")) { this.isPhoneTrusted = map["isPhoneTrusted"] as Boolean? } }
        if (map.containsKey("publicKey")) { if (excludeFields == null || !excludeFields.contains("publicKey")) { this.publicKey = map["publicKey"] as String? } }
        if (map.containsKey("about")) { if (excludeFields == null || !excludeFields.contains("about")) { this.about = map["about"] as String? } }
        if (map.containsKey("joinded")) { if (excludeFields == null || !excludeFields.contains("joinded")) { this.joinded = map["joinded"] as Long? } }
        if (map.containsKey("requestedAt")) { if (excludeFields == null || !excludeFields.contains("requestedAt")) { this.requestedAt = map["requestedAt"] as Long? } }
        if (map.containsKey("expireAt")) { if (excludeFields == null || !excludeFields.contains("expireAt")) { this.expireAt = map["expireAt"] as Long? } }
        if (map.containsKey("coverUrl")) { if (excludeFields == null || !excludeFields.contains("coverUrl")) { this.coverUrl = map["coverUrl"] as String? } }
        if (map.containsKey("coverUuid")) { if (excludeFields == null || !excludeFields.contains("coverUuid")) { this.coverUuid = map["coverUuid"] as String? } }
        if (map.containsKey("website")) { if (excludeFields == null || !excludeFields.contains("website")) { this.website = map["website"] as String? } }
        if (map.containsKey("hobbies")) { if (excludeFields == null || !excludeFields.contains("hobbies")) { this.hobbies = map["hobbies"] as String? } }
        if (map.containsKey("location")) { if (excludeFields == null || !excludeFields.contains("location")) { this.location = map["location"] as String? } }
        if (map.containsKey("work")) { if (excludeFields == null || !excludeFields.contains("work")) { this.work = map["work"] as String? } }
        if (map.containsKey("education")) { if (excludeFields == null || !excludeFields.contains("education")) { this.education = map["education"] as String? } }
        if (map.containsKey("viewBirthdayPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewBirthdayPrivacy")) { this.viewBirthdayPrivacy = map["viewBirthdayPrivacy"] as Int? } }
        if (map.containsKey("viewBirthYearPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewBirthYearPrivacy")) { this.viewBirthYearPrivacy = map["viewBirthYearPrivacy"] as Int? } }
        if (map.containsKey("viewGenderPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewGenderPrivacy")) { this.viewGenderPrivacy = map["viewGenderPrivacy"] as Int? } }
        if (map.containsKey("viewStatusPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewStatusPrivacy")) { this.viewStatusPrivacy = map["viewStatusPrivacy"] as Int? } }
        if (map.containsKey("viewWorkPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewWorkPrivacy")) { this.viewWorkPrivacy = map["viewWorkPrivacy"] as Int? } }
        if (map.containsKey("viewEducationPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewEducationPrivacy")) { this.viewEducationPrivacy = map["viewEducationPrivacy"] as Int? } }
        if (map.containsKey("viewLocationPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewLocationPrivacy")) { this.viewLocationPrivacy = map["viewLocationPrivacy"] as Int? } }
        if (map.containsKey("viewHobbyPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewHobbyPrivacy")) { this.viewHobbyPrivacy = map["viewHobbyPrivacy"] as Int? } }
        if (map.containsKey("viewAboutPrivacy")) { if (excludeFields == null || !excludeFields.contains("viewAboutPrivacy")) { this.viewAboutPrivacy = map["viewAboutPrivacy"] as Int? } }
        if (map.containsKey("viewWebsitePrivacy")) { if (excludeFields == null || !excludeFields.contains("viewWebsitePrivacy")) { this.viewWebsitePrivacy = map["viewWebsitePrivacy"] as Int? } }
        if (map.containsKey("isFollowing")) { if (excludeFields == null || !excludeFields.contains("isFollowing")) { this.isFollowing = map["isFollowing"] as Boolean? } }
        if (map.containsKey("noDisplay")) { if (excludeFields == null || !excludeFields.contains("noDisplay")) { this.noDisplay = map["noDisplay"] as Boolean? } }
        if (map.containsKey("isAnon")) { if (excludeFields == null || !excludeFields.contains("isAnon")) { this.isAnon = map["isAnon"] as Boolean? } }
        if (map.containsKey("deleted")) { if (excludeFields == null || !excludeFields.contains("deleted")) { this.deleted = map["deleted"] as Boolean? } }
        if (map.containsKey("verified")) { if (excludeFields == null || !excludeFields.contains("verified")) { this.verified = map["verified"] as Int? } }
        if (map.containsKey("lastUpdatedTime")) { if (excludeFields == null || !excludeFields.contains("lastUpdatedTime")) { this.lastUpdatedTime = map["lastUpdatedTime"] as Int? } }
        if (map.containsKey("sysBlock")) { if (excludeFields == null || !excludeFields.contains("sysBlock")) { this.sysBlock = map["sysBlock"] as Boolean? } }
    }

    // Writes this object to the database: it updates the row if getUser finds one for serverId,
    // and otherwise inserts one. The whole step runs under dao.lock.
    open fun save() {
        val dao = this.dao
        // Taken before the lock is acquired, so the measured time includes any wait for the lock
        // as well as the database work.
        val startTime = System.currentTimeMillis()
        // Lookup and write happen under one lock, so a save or delete using the same lock cannot
        // change the row between the existence check and the write.
        synchronized(dao.lock) {
            val db = dao.writableDatabase()
            // A null result from getUser leads to insert, passing false. Any other result leads to
            // update.
            if (dao.getUser<DbUser>(serverId, db) != null) { dao.updateUser(this, db) } else { dao.insertUser(this, db, false) }
            val duration = System.currentTimeMillis() - startTime
            // Warns only above 500 ms. For example, a 400 ms wait for the lock plus 150 ms of work
            // gives 550 and logs, while 300 plus 150 stays silent. The message includes toString,
            // so it shows the serverId.
            if (duration > 500) { Log.w("DbUserDao", "save($this): Duration = ${duration}ms") }
        }
    }

    // Not open, unlike the other exporters, so subclasses cannot override it. Keys are property
    // names. Null fields and excluded fields are left out, so loadDartJson on the result leaves
    // those fields unchanged on the target rather than clearing them. phone and email are never
    // written.
    fun toDartJson(excludeFields: List<String>? = null): JsonObject {
        val jo = JsonObject()
        // The null check sits before the exclusion check. A null field is left out even when it is
        // not excluded.
        if (serverId != null && (excludeFields == null || !excludeFields.contains("serverId"))) { jo.addProperty("serverId", serverId) }
        if (fullName != null && (excludeFields == null || !excludeFields.contains("fullName"))) { jo.addProperty("fullName", fullName) }
        if (fullNameNoAccents != null && (excludeFields == null || !excludeFields.contains("fullNameNoAccents"))) { jo.addProperty("fullNameNoAccents", fullNameNoAccents) }
        if (type != null && (excludeFields == null || !excludeFields.contains("type"))) { jo.addProperty("type", type) }
        if (username != null && (excludeFields == null || !excludeFields.contains("username"))) { jo.addProperty("username", username) }
        if (dobJson != null && (excludeFields == null || !excludeFields.contains("dobJson"))) { jo.addProperty("dobJson", dobJson) }
        if (dayDob != null && (excludeFields == null || !excludeFields.contains("dayDob"))) { jo.addProperty("dayDob", dayDob) }
        if (monthDob != null && (excludeFields == null || !excludeFields.contains("monthDob"))) { jo.addProperty("monthDob", monthDob) }
        if (yearDob != null && (excludeFields == null || !excludeFields.contains("yearDob"))) { jo.addProperty("yearDob", yearDob) }
        if (gender != null && (excludeFields == null || !excludeFields.contains("gender"))) { jo.addProperty("gender", gender) }
        if (isCurrentUser != null && (excludeFields == null || !excludeFields.contains("isCurrentUser"))) { jo.addProperty("isCurrentUser", isCurrentUser) }
        if (avatarUrl != null && (excludeFields == null || !excludeFields.contains("avatarUrl"))) { jo.addProperty("avatarUrl", avatarUrl) }
        if (avatarUuid != null && (excludeFields == null || !excludeFields.contains("avatarUuid"))) { jo.addProperty("avatarUuid", avatarUuid) }
        if (avatarId != null && (excludeFields == null || !excludeFields.contains("avatarId"))) { jo.addProperty("avatarId", avatarId) }
        if (status != null && (excludeFields == null || !excludeFields.contains("status"))) { jo.addProperty("status", status) }
        if (friendState != null && (excludeFields == null || !excludeFields.contains("friendState"))) { jo.addProperty("friendState", friendState) }
        if (isBlocker != null && (excludeFields == null || !excludeFields.contains("isBlocker"))) { jo.addProperty("isBlocker", isBlocker) }
        if (isBlocking != null && (excludeFields == null || !excludeFields.contains("isBlocking"))) { jo.addProperty("isBlocking", isBlocking) }
        if (isFavourite != null && (excludeFields == null || !excludeFields.contains("isFavourite"))) { jo.addProperty("isFavourite", isFavourite) }
        if (isEmailTrusted != null && (excludeFields == null || !excludeFields.contains("isEmailTrusted"))) { jo.addProperty("isEmailTrusted", isEmailTrusted) }
        if (isPhoneTrusted != null && (excludeFields == null || !excludeFields.contains("isPhoneTrusted"))) { jo.addProperty("isPhoneTrusted", isPhoneTrusted) }
        if (publicKey != null && (excludeFields == null || !excludeFields.contains("publicKey"))) { jo.addProperty("publicKey", publicKey) }
        if (about != null && (excludeFields == null || !excludeFields.contains("about"))) { jo.addProperty("about", about) }
        if (joinded != null && (excludeFields == null || !excludeFields.contains("joinded"))) { jo.addProperty("joinded", joinded) }
        if (requestedAt != null && (excludeFields == null || !excludeFields.contains("requestedAt"))) { jo.addProperty("requestedAt", requestedAt) }
        if (expireAt != null && (excludeFields == null || !excludeFields.contains("expireAt"))) { jo.addProperty("expireAt", expireAt) }
        if (coverUrl != null && (excludeFields == null || !excludeFields.contains("coverUrl"))) { jo.addProperty("coverUrl", coverUrl) }
        if (coverUuid != null && (excludeFields == null || !excludeFields.contains("coverUuid"))) { jo.addProperty("coverUuid", coverUuid) }
        if (website != null && (excludeFields == null || !excludeFields.contains("website"))) { jo.addProperty("website", website) }
        if (hobbies != null && (excludeFields == null || !excludeFields.contains("hobbies"))) { jo.addProperty("hobbies", hobbies) }
        if (location != null && (excludeFields == null || !excludeFields.contains("location"))) { jo.addProperty("location", location) }
        if (work != null && (excludeFields == null || !excludeFields.contains("work"))) { jo.addProperty("work", work) }
        if (education != null && (excludeFields == null || !excludeFields.contains("education"))) { jo.addProperty("education", education) }
        if (viewBirthdayPrivacy != null && (excludeFields == null || !excludeFields.contains("viewBirthdayPrivacy"))) { jo.addProperty("viewBirthdayPrivacy", viewBirthdayPrivacy) }
        if (viewBirthYearPrivacy != null && (excludeFields == null || !excludeFields.contains("viewBirthYearPrivacy"))) { jo.addProperty("viewBirthYearPrivacy", viewBirthYearPrivacy) }
        if (viewGenderPrivacy != null && (excludeFields == null || !excludeFields.contains("viewGenderPrivacy"))) { jo.addProperty("viewGenderPrivacy", viewGenderPrivacy) }
        if (viewStatusPrivacy != null && (excludeFields == null || !excludeFields.contains("viewStatusPrivacy"))) { jo.addProperty("viewStatusPrivacy", viewStatusPrivacy) }
        if (viewWorkPrivacy != null && (excludeFields == null || !excludeFields.contains("viewWorkPrivacy"))) { jo.addProperty("viewWorkPrivacy", viewWorkPrivacy) }
        if (viewEducationPrivacy != null && (excludeFields == null || !excludeFields.contains("viewEducationPrivacy"))) { jo.addProperty("viewEducationPrivacy", viewEducationPrivacy) }
        if (viewLocationPrivacy != null && (excludeFields == null || !excludeFields.contains("viewLocationPrivacy"))) { jo.addProperty("viewLocationPrivacy", viewLocationPrivacy) }
        if (viewHobbyPrivacy != null && (excludeFields == null || !excludeFields.contains("viewHobbyPrivacy"))) { jo.addProperty("viewHobbyPrivacy", viewHobbyPrivacy) }
        if (viewAboutPrivacy != null && (excludeFields == null || !excludeFields.contains("viewAboutPrivacy"))) { jo.addProperty("viewAboutPrivacy", viewAboutPrivacy) }
        if (viewWebsitePrivacy != null && (excludeFields == null || !excludeFields.contains("viewWebsitePrivacy"))) { jo.addProperty("viewWebsitePrivacy", viewWebsitePrivacy) }
        if (isFollowing != null && (excludeFields == null || !excludeFields.contains("isFollowing"))) { jo.addProperty("isFollowing", isFollowing) }
        if (noDisplay != null && (excludeFields == null || !excludeFields.contains("noDisplay"))) { jo.addProperty("noDisplay", noDisplay) }
        if (isAnon != null && (excludeFields == null || !excludeFields.contains("isAnon"))) { jo.addProperty("isAnon", isAnon) }
        if (deleted != null && (excludeFields == null || !excludeFields.contains("deleted"))) { jo.addProperty("deleted", deleted) }
        if (verified != null && (excludeFields == null || !excludeFields.contains("verified"))) { jo.addProperty("verified", verified) }
        if (lastUpdatedTime != null && (excludeFields == null || !excludeFields.contains("lastUpdatedTime"))) { jo.addProperty("lastUpdatedTime", lastUpdatedTime) }
        if (sysBlock != null && (excludeFields == null || !excludeFields.contains("sysBlock"))) { jo.addProperty("sysBlock", sysBlock) }
        return jo
    }

    // Every field not excluded gets an entry, even when its value is null. Passing this map to
    // loadDartMap therefore clears fields that are null here, unlike the JSON round trip, which
    // leaves them alone.
    open fun toDartMap(excludeFields: List<String>? = null): Map<String, Any?> {
        // LinkedHashMap keeps insertion order, so the entries follow the order of the puts below,
        // from serverId down to sysBlock.
        return LinkedHashMap<String, Any?>().apply {
            // The value goes in as its boxed type (Long, Int, Boolean or String), which is exactly
            // what loadDartMap's casts expect.
            if (excludeFields == null || !excludeFields.contains("serverId")) { put("serverId", serverId) }
            if (excludeFields == null || !excludeFields.contains("fullName")) { put("fullName", fullName) }
            if (excludeFields == null || !excludeFields.contains("fullNameNoAccents")) { put("fullNameNoAccents", fullNameNoAccents) }
            if (excludeFields == null || !excludeFields.contains("type")) { put("type", type) }
            if (excludeFields == null || !excludeFields.contains("username")) { put("username", username) }
            if (excludeFields == null || !excludeFields.contains("dobJson")) { put("dobJson", dobJson) }
            if (excludeFields == null || !excludeFields.contains("dayDob")) { put("dayDob", dayDob) }
            if (excludeFields == null || !excludeFields.contains("monthDob")) { put("monthDob", monthDob) }
            if (excludeFields == null || !excludeFields.contains("yearDob")) { put("yearDob", yearDob) }
            if (excludeFields == null || !excludeFields.contains("gender")) { put("gender", gender) }
            if (excludeFields == null || !excludeFields.contains("isCurrentUser")) { put("isCurrentUser", isCurrentUser) }
            if (excludeFields == null || !excludeFields.contains("avatarUrl")) { put("avatarUrl", avatarUrl) }
            if (excludeFields == null || !excludeFields.contains("avatarUuid")) { put("avatarUuid", avatarUuid) }
            if (excludeFields == null || !excludeFields.contains("avatarId")) { put("avatarId", avatarId) }
            if (excludeFields == null || !excludeFields.contains("status")) { put("status", status) }
            if (excludeFields == null || !excludeFields.contains("friendState")) { put("friendState", friendState) }
            if (excludeFields == null || !excludeFields.contains("isBlocker")) { put("isBlocker", isBlocker) }
            if (excludeFields == null || !excludeFields.contains("isBlocking")) { put("isBlocking", isBlocking) }
            if (excludeFields == null || !excludeFields.contains("isFavourite")) { put("isFavourite", isFavourite) }
            if (excludeFields == null || !excludeFields.contains("isEmailTrusted")) { put("isEmailTrusted", isEmailTrusted) }
            if (excludeFields == null || !excludeFields.contains("isPhoneTrusted")) { put("isPhoneTrusted", isPhoneTrusted) }
            if (excludeFields == null || !excludeFields.contains("publicKey")) { put("publicKey", publicKey) }
            if (excludeFields == null || !excludeFields.contains("about")) { put("about", about) }
            if (excludeFields == null || !excludeFields.contains("joinded")) { put("joinded", joinded) }
            if (excludeFields == null || !excludeFields.contains("requestedAt")) { put("requestedAt", requestedAt) }
            if (excludeFields == null || !excludeFields.contains("expireAt")) { put("expireAt", expireAt) }
            if (excludeFields == null || !excludeFields.contains("coverUrl")) { put("coverUrl", coverUrl) }
            if (excludeFields == null || !excludeFields.contains("coverUuid")) { put("coverUuid", coverUuid) }
            if (excludeFields == null || !excludeFields.contains("website")) { put("website", website) }
            if (excludeFields == null || !excludeFields.contains("hobbies")) { put("hobbies", hobbies) }
            if (excludeFields == null || !excludeFields.contains("location")) { put("location", location) }
            if (excludeFields == null || !excludeFields.contains("work")) { put("work", work) }
            if (excludeFields == null || !excludeFields.contains("education")) { put("education", education) }
            if (excludeFields == null || !excludeFields.contains("viewBirthdayPrivacy")) { put("viewBirthdayPrivacy", viewBirthdayPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewBirthYearPrivacy")) { put("viewBirthYearPrivacy", viewBirthYearPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewGenderPrivacy")) { put("viewGenderPrivacy", viewGenderPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewStatusPrivacy")) { put("viewStatusPrivacy", viewStatusPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewWorkPrivacy")) { put("viewWorkPrivacy", viewWorkPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewEducationPrivacy")) { put("viewEducationPrivacy", viewEducationPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewLocationPrivacy")) { put("viewLocationPrivacy", viewLocationPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewHobbyPrivacy")) { put("viewHobbyPrivacy", viewHobbyPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewAboutPrivacy")) { put("viewAboutPrivacy", viewAboutPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewWebsitePrivacy")) { put("viewWebsitePrivacy", viewWebsitePrivacy) }
            if (excludeFields == null || !excludeFields.contains("isFollowing")) { put("isFollowing", isFollowing) }
            if (excludeFields == null || !excludeFields.contains("noDisplay")) { put("noDisplay", noDisplay) }
            if (excludeFields == null || !excludeFields.contains("isAnon")) { put("isAnon", isAnon) }
            if (excludeFields == null || !excludeFields.contains("deleted")) { put("deleted", deleted) }
            if (excludeFields == null || !excludeFields.contains("verified")) { put("verified", verified) }
            if (excludeFields == null || !excludeFields.contains("lastUpdatedTime")) { put("lastUpdatedTime", lastUpdatedTime) }
            if (excludeFields == null || !excludeFields.contains("sysBlock")) { put("sysBlock", sysBlock) }
        }
    }

    // Server-shaped counterpart of toDartJson: it writes serverId as "userId", fullName as
    // "shortName" and avatarUrl as "avatar", and leaves out null and excluded fields.
    // excludeFields has no default here and still takes property names.
    open override fun toJson(excludeFields: List<String>?): JsonObject {
        val jo = JsonObject()
        // Example: serverId 42 with excludeFields = listOf("userId") still writes "userId": 42,
        // because only "serverId" excludes it.
        if (serverId != null && (excludeFields == null || !excludeFields.contains("serverId"))) { jo.addProperty("userId", serverId) }
        if (fullName != null && (excludeFields == null || !excludeFields.contains("fullName"))) { jo.addProperty("shortName", fullName) }
        if (fullNameNoAccents != null && (excludeFields == null || !excludeFields.contains("fullNameNoAccents"))) { jo.addProperty("fullNameNoAccents", fullNameNoAccents) }
        if (type != null && (excludeFields == null || !excludeFields.contains("type"))) { jo.addProperty("type", type) }
        if (username != null && (excludeFields == null || !excludeFields.contains("username"))) { jo.addProperty("username", username) }
        if (dobJson != null && (excludeFields == null || !excludeFields.contains("dobJson"))) { jo.addProperty("dobJson", dobJson) }
        if (dayDob != null && (excludeFields == null || !excludeFields.contains("dayDob"))) { jo.addProperty("dayDob", dayDob) }
        if (monthDob != null && (excludeFields == null || !excludeFields.contains("monthDob"))) { jo.addProperty("monthDob", monthDob) }
        if (yearDob != null && (excludeFields == null || !excludeFields.contains("yearDob"))) { jo.addProperty("yearDob", yearDob) }
        if (gender != null && (excludeFields == null || !excludeFields.contains("gender"))) { jo.addProperty("gender", gender) }
        if (isCurrentUser != null && (excludeFields == null || !excludeFields.contains("isCurrentUser"))) { jo.addProperty("isCurrentUser", isCurrentUser) }
        if (avatarUrl != null && (excludeFields == null || !excludeFields.contains("avatarUrl"))) { jo.addProperty("avatar", avatarUrl) }
        if (avatarUuid != null && (excludeFields == null || !excludeFields.contains("avatarUuid"))) { jo.addProperty("avatarUuid", avatarUuid) }
        if (avatarId != null && (excludeFields == null || !excludeFields.contains("avatarId"))) { jo.addProperty("avatarId", avatarId) }
        if (status != null && (excludeFields == null || !excludeFields.contains("status"))) { jo.addProperty("status", status) }
        if (friendState != null && (excludeFields == null || !excludeFields.contains("friendState"))) { jo.addProperty("friendState", friendState) }
        if (isBlocker != null && (excludeFields == null || !excludeFields.contains("isBlocker"))) { jo.addProperty("isBlocker", isBlocker) }
        if (isBlocking != null && (excludeFields == null || !excludeFields.contains("isBlocking"))) { jo.addProperty("isBlocking", isBlocking) }
        if (isFavourite != null && (excludeFields == null || !excludeFields.contains("isFavourite"))) { jo.addProperty("isFavourite", isFavourite) }
        if (isEmailTrusted != null && (excludeFields == null || !excludeFields.contains("isEmailTrusted"))) { jo.addProperty("isEmailTrusted", isEmailTrusted) }
        if (isPhoneTrusted != null && (excludeFields == null || !excludeFields.contains("isPhoneTrusted"))) { jo.addProperty("isPhoneTrusted", isPhoneTrusted) }
        if (publicKey != null && (excludeFields == null || !excludeFields.contains("publicKey"))) { jo.addProperty("publicKey", publicKey) }
        if (about != null && (excludeFields == null || !excludeFields.contains("about"))) { jo.addProperty("about", about) }
        if (joinded != null && (excludeFields == null || !excludeFields.contains("joinded"))) { jo.addProperty("joinded", joinded) }
        if (requestedAt != null && (excludeFields == null || !excludeFields.contains("requestedAt"))) { jo.addProperty("requestedAt", requestedAt) }
        if (expireAt != null && (excludeFields == null || !excludeFields.contains("expireAt"))) { jo.addProperty("expireAt", expireAt) }
        if (coverUrl != null && (excludeFields == null || !excludeFields.contains("coverUrl"))) { jo.addProperty("coverUrl", coverUrl) }
        if (coverUuid != null && (excludeFields == null || !excludeFields.contains("coverUuid"))) { jo.addProperty("coverUuid", coverUuid) }
        if (website != null && (excludeFields == null || !excludeFields.contains("website"))) { jo.addProperty("website", website) }
        if (hobbies != null && (excludeFields == null || !excludeFields.contains("hobbies"))) { jo.addProperty("hobbies", hobbies) }
        if (location != null && (excludeFields == null || !excludeFields.contains("location"))) { jo.addProperty("location", location) }
        if (work != null && (excludeFields == null || !excludeFields.contains("work"))) { jo.addProperty("work", work) }
        if (education != null && (excludeFields == null || !excludeFields.contains("education"))) { jo.addProperty("education", education) }
        if (viewBirthdayPrivacy != null && (excludeFields == null || !excludeFields.contains("viewBirthdayPrivacy"))) { jo.addProperty("viewBirthdayPrivacy", viewBirthdayPrivacy) }
        if (viewBirthYearPrivacy != null && (excludeFields == null || !excludeFields.contains("viewBirthYearPrivacy"))) { jo.addProperty("viewBirthYearPrivacy", viewBirthYearPrivacy) }
        if (viewGenderPrivacy != null && (excludeFields == null || !excludeFields.contains("viewGenderPrivacy"))) { jo.addProperty("viewGenderPrivacy", viewGenderPrivacy) }
        if (viewStatusPrivacy != null && (excludeFields == null || !excludeFields.contains("viewStatusPrivacy"))) { jo.addProperty("viewStatusPrivacy", viewStatusPrivacy) }
        if (viewWorkPrivacy != null && (excludeFields == null || !excludeFields.contains("viewWorkPrivacy"))) { jo.addProperty("viewWorkPrivacy", viewWorkPrivacy) }
        if (viewEducationPrivacy != null && (excludeFields == null || !excludeFields.contains("viewEducationPrivacy"))) { jo.addProperty("viewEducationPrivacy", viewEducationPrivacy) }
        if (viewLocationPrivacy != null && (excludeFields == null || !excludeFields.contains("viewLocationPrivacy"))) { jo.addProperty("viewLocationPrivacy", viewLocationPrivacy) }
        if (viewHobbyPrivacy != null && (excludeFields == null || !excludeFields.contains("viewHobbyPrivacy"))) { jo.addProperty("viewHobbyPrivacy", viewHobbyPrivacy) }
        if (viewAboutPrivacy != null && (excludeFields == null || !excludeFields.contains("viewAboutPrivacy"))) { jo.addProperty("viewAboutPrivacy", viewAboutPrivacy) }
        if (viewWebsitePrivacy != null && (excludeFields == null || !excludeFields.contains("viewWebsitePrivacy"))) { jo.addProperty("viewWebsitePrivacy", viewWebsitePrivacy) }
        if (isFollowing != null && (excludeFields == null || !excludeFields.contains("isFollowing"))) { jo.addProperty("isFollowing", isFollowing) }
        if (noDisplay != null && (excludeFields == null || !excludeFields.contains("noDisplay"))) { jo.addProperty("noDisplay", noDisplay) }
        if (isAnon != null && (excludeFields == null || !excludeFields.contains("isAnon"))) { jo.addProperty("isAnon", isAnon) }
        if (deleted != null && (excludeFields == null || !excludeFields.contains("deleted"))) { jo.addProperty("deleted", deleted) }
        if (verified != null && (excludeFields == null || !excludeFields.contains("verified"))) { jo.addProperty("verified", verified) }
        if (lastUpdatedTime != null && (excludeFields == null || !excludeFields.contains("lastUpdatedTime"))) { jo.addProperty("lastUpdatedTime", lastUpdatedTime) }
        if (sysBlock != null && (excludeFields == null || !excludeFields.contains("sysBlock"))) { jo.addProperty("sysBlock", sysBlock) }
        return jo
    }

    // Server-shaped counterpart of toDartMap, built in an insertion-ordered map. It writes null
    // entries, so loadMap on the result clears those fields on the target. The id goes in as a
    // Long, matching loadMap's cast.
    open fun toMap(excludeFields: List<String>? = null): Map<String, Any?> {
        return LinkedHashMap<String, Any?>().apply {
            // The exclusion name is "serverId" even though the key written is "userId".
            if (excludeFields == null || !excludeFields.contains("serverId")) { put("userId", serverId) }
            if (excludeFields == null || !excludeFields.contains("fullName")) { put("shortName", fullName) }
            if (excludeFields == null || !excludeFields.contains("fullNameNoAccents")) { put("fullNameNoAccents", fullNameNoAccents) }
            if (excludeFields == null || !excludeFields.contains("type")) { put("type", type) }
            if (excludeFields == null || !excludeFields.contains("username")) { put("username", username) }
            if (excludeFields == null || !excludeFields.contains("dobJson")) { put("dobJson", dobJson) }
            if (excludeFields == null || !excludeFields.contains("dayDob")) { put("dayDob", dayDob) }
            if (excludeFields == null || !excludeFields.contains("monthDob")) { put("monthDob", monthDob) }
            if (excludeFields == null || !excludeFields.contains("yearDob")) { put("yearDob", yearDob) }
            if (excludeFields == null || !excludeFields.contains("gender")) { put("gender", gender) }
            if (excludeFields == null || !excludeFields.contains("isCurrentUser")) { put("isCurrentUser", isCurrentUser) }
            if (excludeFields == null || !excludeFields.contains("avatarUrl")) { put("avatar", avatarUrl) }
            if (excludeFields == null || !excludeFields.contains("avatarUuid")) { put("avatarUuid", avatarUuid) }
            if (excludeFields == null || !excludeFields.contains("avatarId")) { put("avatarId", avatarId) }
            if (excludeFields == null || !excludeFields.contains("status")) { put("status", status) }
            if (excludeFields == null || !excludeFields.contains("friendState")) { put("friendState", friendState) }
            if (excludeFields == null || !excludeFields.contains("isBlocker")) { put("isBlocker", isBlocker) }
            if (excludeFields == null || !excludeFields.contains("isBlocking")) { put("isBlocking", isBlocking) }
            if (excludeFields == null || !excludeFields.contains("isFavourite")) { put("isFavourite", isFavourite) }
            if (excludeFields == null || !excludeFields.contains("isEmailTrusted")) { put("isEmailTrusted", isEmailTrusted) }
            if (excludeFields == null || !excludeFields.contains("isPhoneTrusted")) { put("isPhoneTrusted", isPhoneTrusted) }
            if (excludeFields == null || !excludeFields.contains("publicKey")) { put("publicKey", publicKey) }
            if (excludeFields == null || !excludeFields.contains("about")) { put("about", about) }
            if (excludeFields == null || !excludeFields.contains("joinded")) { put("joinded", joinded) }
            if (excludeFields == null || !excludeFields.contains("requestedAt")) { put("requestedAt", requestedAt) }
            if (excludeFields == null || !excludeFields.contains("expireAt")) { put("expireAt", expireAt) }
            if (excludeFields == null || !excludeFields.contains("coverUrl")) { put("coverUrl", coverUrl) }
            if (excludeFields == null || !excludeFields.contains("coverUuid")) { put("coverUuid", coverUuid) }
            if (excludeFields == null || !excludeFields.contains("website")) { put("website", website) }
            if (excludeFields == null || !excludeFields.contains("hobbies")) { put("hobbies", hobbies) }
            if (excludeFields == null || !excludeFields.contains("location")) { put("location", location) }
            if (excludeFields == null || !excludeFields.contains("work")) { put("work", work) }
            if (excludeFields == null || !excludeFields.contains("education")) { put("education", education) }
            if (excludeFields == null || !excludeFields.contains("viewBirthdayPrivacy")) { put("viewBirthdayPrivacy", viewBirthdayPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewBirthYearPrivacy")) { put("viewBirthYearPrivacy", viewBirthYearPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewGenderPrivacy")) { put("viewGenderPrivacy", viewGenderPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewStatusPrivacy")) { put("viewStatusPrivacy", viewStatusPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewWorkPrivacy")) { put("viewWorkPrivacy", viewWorkPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewEducationPrivacy")) { put("viewEducationPrivacy", viewEducationPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewLocationPrivacy")) { put("viewLocationPrivacy", viewLocationPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewHobbyPrivacy")) { put("viewHobbyPrivacy", viewHobbyPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewAboutPrivacy")) { put("viewAboutPrivacy", viewAboutPrivacy) }
            if (excludeFields == null || !excludeFields.contains("viewWebsitePrivacy")) { put("viewWebsitePrivacy", viewWebsitePrivacy) }
            if (excludeFields == null || !excludeFields.contains("isFollowing")) { put("isFollowing", isFollowing) }
            if (excludeFields == null || !excludeFields.contains("noDisplay")) { put("noDisplay", noDisplay) }
            if (excludeFields == null || !excludeFields.contains("isAnon")) { put("isAnon", isAnon) }
            if (excludeFields == null || !excludeFields.contains("deleted")) { put("deleted", deleted) }
            if (excludeFields == null || !excludeFields.contains("verified")) { put("verified", verified) }
            if (excludeFields == null || !excludeFields.contains("lastUpdatedTime")) { put("lastUpdatedTime", lastUpdatedTime) }
            if (excludeFields == null || !excludeFields.contains("sysBlock")) { put("sysBlock", sysBlock) }
        }
    }

    // Prints the runtime class name, the identity-style hashCode and serverId only. Other fields
    // never appear, which keeps save's slow-save warning short.
    override fun toString(): String { return "${javaClass.simpleName}@${hashCode()}(serverId=$serverId)" }

    // Calls the one-argument updateUser without taking dao.lock and without checking that a row
    // exists, unlike save.
    open fun update() { dao.updateUser(this) }

// Factory helpers. The private builders supply the fallback lambdas passed to
// BaseModel.modelFactory, and the public fromJson and fromMap functions then fill whatever object
// that returns.
companion object {
    /** A plain DbUser holding a copy of every field of source. */
    @JvmStatic
    fun provide(source: DbUser): DbUser = DbUser().also { it.copyFrom(source) }


        /**
         * Always builds a plain DbUser, whatever the class of source. It is passed as cloneModel's
         * factory lambda.
         */
        private fun cloneUser(source: DbUser): DbUser {
            val clone = DbUser()
            clone.copyFrom(source, null)
            return clone
        }

        /**
         * Builds a fresh DbUser filled by the server-shaped loadJson. It is used as fromJson's
         * factory lambda.
         */
        private fun createFromJson(jo: JsonObject, excludeFields: List<String>? = null): DbUser {
            val entity = DbUser()
            entity.loadJson(jo, excludeFields)
            return entity
        }

        /**
         * Builds a fresh DbUser filled by loadMap. It is used as fromMap's factory lambda.
         */
        private fun createFromMap(map: Map<String, Any>, excludeFields: List<String>? = null): DbUser {
            val entity = DbUser()
            entity.loadMap(map, excludeFields)
            return entity
        }

        /**
         * Builds a DbUser, or whatever the factory supplies, from server-shaped JSON. A null from
         * the factory falls back to an empty DbUser, and a non-DbUser result throws
         * ClassCastException.
         */
        fun <T : DbUser> fromJson(jo: JsonObject, excludeFields: List<String>? = null): T {
            // The registered factory may supply a subclass; otherwise a plain DbUser is used
            val clone = BaseModel.modelFactory(DbUser::class.java) { createFromJson(jo, excludeFields) } as DbUser? ?: DbUser()
            // Loads again whatever the factory returned. If the factory ran createFromJson, the
            // same values are assigned a second time, and each assignment calls notifyChange
            // again.
            clone.loadJson(jo, excludeFields)
            // An unchecked cast. A mismatch with the caller's T surfaces only where the result is
            // used as T.
            return clone as T
        }

        /**
         * Converts each element in order and skips any that throw, for example on a missing or
         * mistyped value. The result can therefore be shorter than the array, with no sign of
         * which elements were dropped.
         */
        fun <T : DbUser> fromJsonArray(jsonArray: JsonArray, excludeFields: List<String>? = null): List<T> {
            val results = ArrayList<T>()
            // Iterates in array order, so the results keep the relative order of the elements that
            // succeed.
            for (jsonValue in jsonArray) {
                // The try covers each element on its own, so one bad element does not stop the
                // rest.
                try {
                    val jo = jsonValue.g()
                    val dbUser = fromJson<T>(jo, excludeFields)
                    results.add(dbUser)
                } catch (e: Exception) {
                    // The exception is printed and not rethrown, so the loop goes on with the next
                    // element.
                    e.printStackTrace()
                }
            }
            // Example: three elements where the second throws give a list of two, holding the
            // first and third results.
            return results
        }

        /**
         * Map counterpart of fromJson. The factory result is filled by loadMap, and a null result
         * falls back to an empty DbUser. Values must carry the boxed types loadMap casts to.
         */
        fun <T : DbUser> fromMap(map: Map<String, Any>, excludeFields: List<String>? = null): T {
            val clone = BaseModel.modelFactory(DbUser::class.java) { createFromMap(map, excludeFields) } as DbUser? ?: DbUser()
            // As in fromJson, a factory that ran createFromMap sees the same map loaded twice,
            // with change calls on both passes.
            clone.loadMap(map, excludeFields)
            return clone as T
        }

        /**
         * Converts each map in list order. A map whose value has the wrong boxed type throws
         * inside fromMap and is left out of the result.
         */
        fun <T : DbUser> fromMaps(maps: List<Map<String, Any>>, excludeFields: List<String>? = null): List<T> {
            val results = ArrayList<T>()
            for (map in maps) {
                // Per-map try: a failure drops only that map, and the maps after it are still
                // converted.
                try {
                    val dbUser = fromMap<T>(map, excludeFields)
                    results.add(dbUser)
                } catch (e: Exception) {
                    // Printed and swallowed, so callers learn of dropped maps only by comparing
                    // sizes.
                    e.printStackTrace()
                }
            }
            return results
        }

    }

}
