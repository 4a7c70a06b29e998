/*
 * Runs one of several deferred operations chosen by an integer kind, casting payload and target to
 * the types that kind expects. The operations are: invoking a callback; inserting or updating
 * SQLite rows for channels, emoticons, group members, notifications and phone contacts; showing a
 * call failure on the call screen; or stopping an audio recorder and answering a Flutter result.
 * The database sits in payload for some kinds and in target for others, so a caller must build the
 * matching pair. A mismatched pair makes run throw ClassCastException.
 */
package app.task2

import actions.ActionHandler
import app.call.AlreadyInCallException
import app.call.SignalingException
import app.call2.CallFragment as CallScreenFragment
import app.db.OfferHandler
import app.device.DeviceUtils
import app.device.StringFormatter
import android.app.AlertDialog
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.View
import com.braravo.core.sqliteAutoGen.models.DbChannel
import com.braravo.core.sqliteAutoGen.models.DbEmoticon
import com.braravo.core.sqliteAutoGen.models.DbEmoticonCategory
import com.braravo.core.sqliteAutoGen.models.DbGroupMember
import com.braravo.core.sqliteAutoGen.models.DbNotification
import com.braravo.core.sqliteAutoGen.models.PBContact
import gallery.media.MediaScannerPlugin
import io.flutter.plugin.common.MethodChannel

/**
 * Deferred action selected by [kind]; [payload] and [target] are its operands.
 */
class PendingAction(
    val kind: Int,
    val payload: Any?,
    val target: Any?
) : ActionHandler {

    /**
     * Every branch ends in Unit, so callers get no data back from run.
     */
    override fun run(): Any = when (kind) {

        // Kind 0 passes target to the payload function and discards whatever that function
        // returns.
        0 -> {
            payload as Function1<Any?, Any?>
            target as CallObserver
            payload.invoke(target)
            Unit
        }

        1 -> {
            payload as SQLiteDatabase
            target as DbChannel
            val sql = "INSERT INTO Channel(channelId,ownerId,name,avatar,avatarId,avatarUuid,coverImage,layoutType,coverUuid,language,description,website,phone,email,address,totalSubscriber,createdAt,pinnedPostId,isSubscribe,stringOfTags,stringOfCategoryIds,featured,suggested,isRegisterNoti,verified,lastUpdatedTime) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            // Values are bound as strings in the column order of the SQL above, and nullable
            // fields become SQL NULL through ?.toString(). Only isSubscribe and isRegisterNoti are
            // turned from "true"/"false" into "1"/"0"; featured, suggested and verified are bound
            // as their plain toString() text. This is a plain INSERT, so execSQL throws
            // SQLException if the row breaks a table constraint.
            payload.execSQL(sql, arrayOf<String?>(target.channelId.toString(), target.ownerId.toString(), target.name, target.avatar, target.avatarId?.toString(), target.avatarUuid, target.coverImage, target.layoutType, target.coverUuid, target.language, target.description, target.website, target.phone, target.email, target.address, target.totalSubscriber?.toString(), target.createdAt?.toString(), target.pinnedPostId?.toString(), target.isSubscribe?.toString()?.let { it.replace("true", "1").replace("false", "0") }, target.stringOfTags, target.stringOfCategoryIds, target.featured?.toString(), target.suggested?.toString(), target.isRegisterNoti?.toString()?.let { it.replace("true", "1").replace("false", "0") }, target.verified?.toString(), target.lastUpdatedTime?.toString()))
            Unit
        }

        2 -> {
            payload as DbEmoticonCategory
            target as SQLiteDatabase
            val cv = ContentValues().apply {
                put("name", payload.name)
                put("icon", payload.icon)
            }
            // Only name and icon change. The affected-row count that update returns is discarded,
            // so a missing row is silently ignored.
            target.update("EmoticonCategory", cv, "id = ?", arrayOf<String?>(payload.id?.toString()))
            Unit
        }

        3 -> {
            payload as DbEmoticon
            target as SQLiteDatabase
            val cv = ContentValues().apply {
                put("catId", payload.catId)
                put("extension", payload.extension)
                put("runConfig", payload.runConfig)
                put("lastUsedDate", payload.lastUsedDate)
                put("isDelete", payload.isDelete)
                put("version", payload.version)
            }
            // The row must match on id, unicode and packageId together. All six listed columns,
            // including isDelete and version, are overwritten with whatever the payload holds.
            target.update("Emoticon", cv, "id = ? AND unicode = ? AND packageId = ?", arrayOf<String?>(payload.id?.toString(), payload.unicode, payload.packageId?.toString()))
            Unit
        }

        4 -> {
            payload as SQLiteDatabase
            target as DbGroupMember
            val sql = "INSERT INTO GroupMember(userId,conversationId,userRole) VALUES(?, ?, ?)"
            // userId and conversationId are always bound as text, while userRole may be bound as
            // NULL.
            payload.execSQL(sql, arrayOf<String?>(target.userId.toString(), target.conversationId.toString(), target.userRole?.toString()))
            Unit
        }

        5 -> {
            payload as DbNotification
            target as SQLiteDatabase
            val cv = ContentValues().apply {
                put("type", payload.type)
                put("notificationId", payload.notificationId)
                put("data", payload.data)
                put("messages", payload.messages)
                put("totalMessage", payload.totalMessage)
            }
            // The row is found by additionId, which itself is left unchanged. Type,
            // notificationId, data, messages and totalMessage are replaced.
            target.update("Notification", cv, "additionId = ?", arrayOf<String?>(payload.additionId.toString()))
            Unit
        }

        6 -> {
            payload as PBContact
            target as SQLiteDatabase
            val cv = ContentValues().apply {
                put("hashData", payload.hashData)
                put("fullName", payload.fullName)
                put("fullNameNoAccents", payload.fullNameNoAccents)
                put("phones", payload.phones)
                put("emails", payload.emails)
            }
            // The id is already a string and is bound as given; the hash, name, phone and email
            // columns are replaced.
            target.update("PBContact", cv, "id = ?", arrayOf<String?>(payload.id))
            Unit
        }

        7 -> {
            payload as Throwable
            target as CallScreenFragment
            // Only the cause picks the message, and the wrapping Throwable itself is ignored. A
            // null cause, or any other type, falls through to the "call.error.registerSipFail"
            // text.
            val nosel = payload.cause
            val msg = when {
                nosel is SignalingException -> StringFormatter.tr("call.selfCallingError", null)
                nosel is AlreadyInCallException -> StringFormatter.tr("call.alreadyHasOtherActiveCallError", null)
                else -> StringFormatter.tr("call.error.registerSipFail", null)
            }
            // With no call object yet, the screen shows the failure inline and schedules its
            // auto-finish. When a call exists, the message goes to an alert dialog instead and
            // nothing is scheduled.
            if (target.getCall() == null) {
                target.avatarProgressBar_Video.visibility = View.GONE
                target.avatarProgressBar_Voice.visibility = View.GONE
                target.setStatus(msg)
                // Cancelling the old timer first keeps it from firing after its reference has been
                // replaced.
                if (target.autoFinishTimer != null) target.autoFinishTimer!!.cancel()
                // The new timer runs OfferHandler(1, target) after DeviceUtils.scheduleTask's
                // 2000L delay.
                target.autoFinishTimer = (DeviceUtils.scheduleTask(2000L, OfferHandler(1, target)))
            } else {
                AlertDialog.Builder(target.context).setMessage(msg).setPositiveButton("OK", null).show()
            }
            Unit
        }

        else -> {
            // The default branch covers every kind outside 0 to 7.
            payload as MediaScannerPlugin
            target as MethodChannel.Result
            // Stop and release the recorder
            val mainHandler = payload.audioRouter!!.mainHandler
            val config = payload.audioRouter!!.config
            // Progress callbacks are removed before the recorder is examined, so they stop even
            // when the recorder turns out to be null.
            mainHandler.removeCallbacks(config.progressRunnable)

            val mediaRecorder = config.mediaRecorder
            if (mediaRecorder == null) {
                Log.d("FlutterSoundPlugin", "mediaRecorder is null")
                // A null recorder is reported with "ERR_RECORDER_IS_NULL" as the code, the message
                // and the details.
                target.error(
                    "ERR_RECORDER_IS_NULL",
                    "ERR_RECORDER_IS_NULL", "ERR_RECORDER_IS_NULL"
                )
            } else {
                try {
                    // Resume is attempted before stop and any exception is swallowed, so a
                    // recorder that was not paused still goes on to stop.
                    mediaRecorder.resume()
                } catch (e: Exception) {
                    // Failure to resume is ignored
                }

                try {
                    // stop, reset and release run in that order, and the field is cleared only
                    // after all three succeed. If any of them throws, the result gets
                    // "ERR_UNKNOWN" with the exception message, and config.mediaRecorder keeps its
                    // reference.
                    config.mediaRecorder!!.stop()
                    config.mediaRecorder!!.reset()
                    config.mediaRecorder!!.release()
                    config.mediaRecorder = null
                    target.success("recorder stopped.")
                } catch (e: Exception) {
                    Log.e("FlutterSoundPlugin", "stopPlay exception: " + e.message)
                    target.error(
                        "ERR_UNKNOWN",
                        "ERR_UNKNOWN", e.message
                    )
                }
            }
            Unit
        }
    }

    companion object {
        /** Shows on the call screen why accepting or placing its call failed (kind 7). */
        @JvmStatic
        fun CallAcceptFailed(error: Throwable, fragment: CallScreenFragment) = PendingAction(7, error, fragment)
    }
}
