/*
 * Carries a task type, a model and a target, and execute performs one action picked by the type.
 * Types 0, 1, 3 and 4 update an existing row, keyed by id, modelId, serverId and postId. Type 2,
 * which the secondary constructor fixes, inserts a Notification row. Any other type checks camera
 * stream use cases and returns a Boolean, while the write branches return Unit. Because instance
 * and db are untyped, the caller must pair each type with the matching objects.
 */
package app.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.hardware.camera2.CameraCharacteristics
import android.os.Build

import app.tasks.ActionHandler
import com.braravo.core.sqliteAutoGen.models.BackgroundCategory
import com.braravo.core.sqliteAutoGen.models.Contact
import com.braravo.core.sqliteAutoGen.models.DbNotification
import com.braravo.core.sqliteAutoGen.models.DbUser
import com.braravo.core.sqliteAutoGen.models.PostViews

import L.W0_2
import x.z0_2
import y.l_2

/**
 * A type that does not match its instance or db makes the cast in its branch throw
 * ClassCastException.
 */
class DbWriteTask(val taskType: Int, val instance: Any?, val db: Any?) : ActionHandler {

    /**
     * The arguments come in the opposite order to the primary constructor, and the task type is
     * always 2.
     */
    constructor(db: SQLiteDatabase, dbNotification: DbNotification) : this(
        2, dbNotification, db
    )

    // taskType selects the write to perform; the last branch yields a Boolean instead of Unit
    override fun execute(): Any? {
        // The write branches fall through to return Unit; only the last branch returns on its own.
        when(taskType){

            0 -> {
                val c = instance as BackgroundCategory
                // The local db shadows the property with the same object cast to SQLiteDatabase.
                val db = db as SQLiteDatabase
                // Only name is written; id serves as the match key and is never changed.
                db.update("BackgroundCategory", ContentValues().apply {
                    put("name", c.name)
                }, "id = ?", arrayOf(c.id?.toString()))
            }

            1 -> {
                val c = instance as Contact
                val db = db as SQLiteDatabase
                // id is written as well, so this update can change the id of the row found by
                // modelId.
                db.update("Contact", ContentValues().apply {
                    put("id", c.id)
                    put("phone", c.phone)
                    put("contactDeviceId", c.contactDeviceId)
                    put("contactDeviceName", c.contactDeviceName)
                    put("contactDevicePhone", c.contactDevicePhone)
                    put("hashData", c.hashData)
                }, "modelId = ?", arrayOf(c.modelId))
            }

            2 -> {
                val db = db as SQLiteDatabase
                val notification = instance as DbNotification
                // String templates turn a null additionId, type or notificationId into the text
                // "null", while a null totalMessage is bound as SQL NULL.
                db.execSQL(
                    "INSERT INTO Notification(additionId,type,notificationId,data,messages,totalMessage) VALUES(?, ?, ?, ?, ?, ?)", arrayOf(
                        "${notification.additionId}", "${notification.type}", "${notification.notificationId}", notification.data, notification.messages, notification.totalMessage?.toString(), )
                )
            }

            3 -> {
                val c = instance as DbUser
                val db = db as SQLiteDatabase
                // serverId selects the row and is not among the written columns.
                db.update("User", ContentValues().apply {
                    put("fullName", c.fullName)
                    put("fullNameNoAccents", c.fullNameNoAccents)
                    put("type", c.type)
                    put("phone", c.phone)
                    put("email", c.email)
                    put("username", c.username)
                    put("dobJson", c.dobJson)
                    put("dayDob", c.dayDob)
                    put("monthDob", c.monthDob)
                    put("yearDob", c.yearDob)
                    put("gender", c.gender)
                    put("isCurrentUser", c.isCurrentUser)
                    put("avatarUrl", c.avatarUrl)
                    put("avatarUuid", c.avatarUuid)
                    put("avatarId", c.avatarId)
                    put("status", c.status)
                    put("friendState", c.friendState)
                    put("isBlocker", c.isBlocker)
                    put("isBlocking", c.isBlocking)
                    put("isFavourite", c.isFavourite)
                    put("isEmailTrusted", c.isEmailTrusted)
                    put("isPhoneTrusted", c.isPhoneTrusted)
                    put("publicKey", c.publicKey)
                    put("about", c.about)
                    put("joinded", c.joinded)
                    put("requestedAt", c.requestedAt)
                    put("expireAt", c.expireAt)
                    put("coverUrl", c.coverUrl)
                    put("coverUuid", c.coverUuid)
                    put("website", c.website)
                    put("hobbies", c.hobbies)
                    put("location", c.location)
                    put("work", c.work)
                    put("education", c.education)
                    put("viewBirthdayPrivacy", c.viewBirthdayPrivacy)
                    put("viewBirthYearPrivacy", c.viewBirthYearPrivacy)
                    put("viewGenderPrivacy", c.viewGenderPrivacy)
                    put("viewStatusPrivacy", c.viewStatusPrivacy)
                    put("viewWorkPrivacy", c.viewWorkPrivacy)
                    put("viewEducationPrivacy", c.viewEducationPrivacy)
                    put("viewLocationPrivacy", c.viewLocationPrivacy)
                    put("viewHobbyPrivacy", c.viewHobbyPrivacy)
                    put("viewAboutPrivacy", c.viewAboutPrivacy)
                    put("viewWebsitePrivacy", c.viewWebsitePrivacy)
                    put("isFollowing", c.isFollowing)
                    put("noDisplay", c.noDisplay)
                    put("isAnon", c.isAnon)
                    put("deleted", c.deleted)
                    put("verified", c.verified)
                    put("lastUpdatedTime", c.lastUpdatedTime)
                    put("sysBlock", c.sysBlock)
                }, "serverId = ?", arrayOf(c.serverId?.toString()))
            }

            4 -> {
                val c = instance as PostViews
                val db = db as SQLiteDatabase
                db.update("PostViews", ContentValues().apply {
                    // A null postId becomes the text "null" through the template and matches only
                    // a row with that text.
                    put("lastTime", c.lastTime)
                }, "postId = ?", arrayOf("${c.postId}"))
            }
            else -> {
                // The cast of db to List<W0_2> is unchecked, so a wrong element type fails only
                // when an element is used.
                val t = instance as z0_2
                val videoParticles = db as List<W0_2>
                val c: l_2 = t.m
                // True only when the camera reports stream use cases and every entry's value is among them
                val q = if (Build.VERSION.SDK_INT >= 33) {
                    // SCALER_AVAILABLE_STREAM_USE_CASES exists only from API 33, so older devices
                    // get null here and the branch returns false.
                    val ids: LongArray? = c.a(CameraCharacteristics.SCALER_AVAILABLE_STREAM_USE_CASES)
                    // An empty array counts as no support, and a hash set keeps each membership
                    // check constant time.
                    if (ids != null && ids.isNotEmpty()) ids.toHashSet() else null
                }else null
                if(q != null) {
                    for (particle in videoParticles) {
                        // With the set {0, 1}, entries whose p values are 1 and 0 give true, and
                        // an entry with 3 returns false at once.
                        if(q.contains(particle.c.p)) continue
                        else return false
                    }
                    // An empty list reaches this line and returns true.
                    return true
                }
                return false
            }
        }
        return Unit
    }
}
