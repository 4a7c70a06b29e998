/*
 * Models one incoming push notification and prepares it for display. The JSONObject constructor
 * reads the plain keys and decodes the nested data, attachments, settings and action strings with
 * the shared Gson. It then reads the group object and derives the body, avatar icon, description
 * flag, action buttons and sound flag, in that order, because each later step reads fields set by
 * the earlier ones. The settings channel and category decide both the sound rule in enableSound
 * and whether the actions getter builds any buttons. replaceCodes is a separate step that
 * substitutes codes in body and androidBody.
 */
package com.braravo.core.services.push.models

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import app.chat.AuthService
import app.device.BitmapLoader
import app.device.StringFormatter
import com.google.gson.Gson
import app.push.NotificationIntents
import app.push.notify.PushNotifier
import app.braravo.BraraVoApp
import com.google.gson.JsonObject
import com.braravo.core.models.BaseModel
import com.braravo.core.models.NotificationSetting
import com.braravo.core.models.Sound
import com.braravo.core.services.push.NotificationActionReceiver
import org.json.JSONObject

class PushData {

    var title: String? = null
    var subtitle: String? = null
    var body: String? = null
    var androidBody: String? = null
    var launchUrl: String? = null
    var data: NotificationData? = null
    /**
     * Holds the same data string as a generic Gson tree next to the typed data, so keys that
     * NotificationData does not map can still be read.
     */
    var dataJson: JsonObject? = null
    var attachments: Attachments? = null
    var settings: Settings? = null
    var action: Action? = null
    var groupId: String? = null
    var channelName: String? = null
    var channelId: String? = null
    var notificationActions: List<NotificationCompat.Action>? = null
    var event: Int? = null
    var groupSummaryArg: String? = null
    var hasDescription = false
    var avatarUrl: String? = null
    /**
     * Stays 0 unless the JSONObject constructor draws a new id from PushNotifier. The actions
     * getter derives its request codes and snooze extra from it.
     */
    var notificationId: Int = 0
    /**
     * Starts as PushNotifier's default bitmap and is replaced only when avatarUrl is non-empty.
     */
    var largeIcon: Bitmap? = PushNotifier.getDefaultBitmap()
    var notificationSetting: NotificationSetting = NotificationSetting()
    var style: NotificationCompat.Style? = null
    var collapseStyle: NotificationCompat.Style? = null
    var subText: String? = null

    /**
     * Reads BaseModel's shared instance on every access instead of keeping its own.
     */
    val gson: Gson
        get() = BaseModel.gson

    /**
     * Builds a bare notification: nothing is parsed, no avatar or buttons are made, and
     * notificationSetting stays a fresh default rather than PushNotifier's setting.
     */
    constructor(title: String?, body: String?, data: NotificationData?) {
        this.title = title
        this.body = body
        this.data = data
    }

    /**
     * Any exception while parsing is logged and swallowed, so the object keeps the fields set
     * before the failure and the rest stay at their defaults.
     */
    constructor(pushData: JSONObject) {
        try {
            // Assigned first because the actions getter, run near the end, uses it for request
            // codes.
            notificationId = PushNotifier.nextNotificationId()
            // optString yields an empty string for a missing key, which is why the later checks
            // compare with "" rather than with null.
            title = pushData.optString("title")
            subtitle = pushData.optString("subtitle")
            body = pushData.optString("body")
            androidBody = pushData.optString("androidBody")
            event = pushData.optInt("event", 0)
            launchUrl = pushData.optString("launchUrl")
            avatarUrl = pushData.optString("avatarUrl")
            Log.d("PushService.groupcall", "===========>PushNotification avatarUrl: $avatarUrl")

            // Decoded twice from the same string, once into the typed model and once into a
            // generic tree.
            val dataString = pushData.optString("data")
            if (dataString.isNotEmpty()) {
                data = gson.fromJson(dataString, NotificationData::class.java)
                dataJson = gson.fromJson(dataString, JsonObject::class.java)
            }
            val attachmentsString = pushData.optString("attachments", "")
            Log.d("PushService.groupcall", "===========>PushNotification attachmentsString: $attachmentsString")
            if (attachmentsString.isNotEmpty()) {
                attachments = gson.fromJson(attachmentsString, Attachments::class.java)
            }
            val settingsString = pushData.optString("settings", "")
            if (settingsString.isNotEmpty()) {
                settings = gson.fromJson(settingsString, Settings::class.java)
            }
            val actionString = pushData.optString("action", "")
            if (actionString.isNotEmpty()) {
                action = gson.fromJson(actionString, Action::class.java)
            }
            // The group arrives as a nested JSON string, and its channelIdAndroid key fills
            // channelName.
            val groupString = pushData.optString("group")
            if (groupString.isNotEmpty()) {
                val groupObj = JSONObject(groupString)
                groupId = groupObj.optString("groupId")
                groupSummaryArg = groupObj.optString("groupSummaryArg")
                channelName = groupObj.optString("channelIdAndroid")
            }
            // A subtitle without a body is shown as the body
            if (subtitle != "" && body == "") {
                // Example: with title "A", subtitle "B" and body "", body becomes "B" and subtitle
                // "", so hasDescription below comes out false.
                body = subtitle
                subtitle = ""
            }
            if (avatarUrl != null && avatarUrl!!.equals("").not()) {
                largeIcon = buildAvatar()
            }
            // True only when all three texts are non-empty after the swap above.
            hasDescription = title != "" && subtitle != "" && body != ""
            // Must run after settings, data and launchUrl are parsed, since the getter reads them.
            notificationActions = actions
            configSetting()
        } catch (err: Exception) {
            Log.e("PushService.groupcall", "====>constructor error: $err")
        }
    }

    /**
     * Returns the circular bitmap from BitmapLoader, or the default bitmap if loading throws.
     */
    private fun buildAvatar(): Bitmap? {
        try {
            if (avatarUrl == null) return null
            return BitmapLoader.instance.makeCircle(avatarUrl!!)
        } catch (e: Exception) {
            return PushNotifier.getDefaultBitmap()
        }
    }

    /**
     * Replaces notificationSetting with PushNotifier's current setting and stores whether this
     * push may play a sound. A missing sound block falls back to a fresh Sound.
     */
    private fun configSetting() {
        notificationSetting = PushNotifier.getSetting()
        val pushDevice = notificationSetting.pushDevice
        var sound = pushDevice?.setting?.sound
        if (sound == null) {
            sound = Sound()
        }
        if (notificationSetting != null)
            notificationSetting.enableSound = enableSound(sound)
        Log.d(
            "PushService.groupcall", "===========>PushNotification enableSound: "
                    + notificationSetting.enableSound
        )
    }

    /**
     * Checks the channel and category pairs in order and returns false at the first pair whose
     * Sound toggle is off. For example, channel "social" with category "friend" and newPosts false
     * gives false. A null settings object or any unlisted pair gives true.
     */
    private fun enableSound(sound: Sound): Boolean {

        if (settings?.channel == "chat" && !sound.messages) {
            return false
        }
        if (settings?.channel == "requestFriend" && !sound.friendRequest) {
            return false
        }
        if (settings?.channel == "social" && settings?.category == "ownerChannel" && !sound.activityAboutYou) {
            return false
        }
        if (settings?.channel == "social" && settings?.category == "channel" && !sound.newPosts) {
            return false
        }
        if (settings?.channel == "social" && settings?.category == "friend" && !sound.newPosts) {
            return false
        }
        if (settings?.channel == "social" && settings?.category == "personal" && !sound.activityAboutYou) {
            return false
        }
        if (settings?.channel == "social" && (settings?.category ?: "") == "trending" && !sound.trending) {
            return false
        }
        return true
    }

    // Buttons are only offered for trending social posts: "View" plus a snooze for the channel or user
    private val actions: List<NotificationCompat.Action>?
        private get() {
            // The nullable equals returns false when settings or channel is null, so such a push
            // gets no buttons.
            if (settings?.channel.equals("social", ignoreCase = false)) {
                if (settings?.category.equals("trending", ignoreCase = false)) {
                    val dataChannelId = data?.channelId
                    val dataOwnerChannelId = data?.ownerChannelId
                    val dataUserId = data?.userId
                    // Without data nothing is built, not even the View button.
                    if (data != null) {
                        var buttonText = ""
                        if (dataChannelId != null) {
                            // No snooze for the current user's own channel
                            if (dataOwnerChannelId != null && AuthService.currentUser?.serverId == dataOwnerChannelId) {
                                // Returning null here drops the View button as well, not only the
                                // snooze.
                                return null
                            }
                            buttonText = "snoozeChannel.button"
                        } else if (dataUserId != null) buttonText = "snoozeUser.button"
                        val toolbarContext =
                            BraraVoApp.getInstance().applicationContext
                        if (toolbarContext != null) {
                            val actions: MutableList<NotificationCompat.Action> = ArrayList()
                            val viewLink = StringFormatter.formatPlaceholders(
                                "View", null
                            )
                            // Opens launchUrl, using notificationId + 1 as the request code.
                            val pendingIntent =
                                NotificationIntents.IntentFactory.createContentIntent(
                                    notificationId + 1,
                                    launchUrl, toolbarContext
                                )
                            val action = NotificationCompat.Action.Builder(
                                null,
                                viewLink, pendingIntent
                            ).build()
                            actions.add(action)
                            if (buttonText != "") {
                                val btnText =
                                    StringFormatter.formatPlaceholders(buttonText, null)
                                // The receiver gets the channel or user id to snooze plus
                                // notificationId; either id extra may be null.
                                val intent = Intent(
                                    toolbarContext,
                                    NotificationActionReceiver::class.java
                                )
                                    .setAction("setSnooze")
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    .putExtra("channelId", dataChannelId)
                                    .putExtra("userId", dataUserId)
                                    .putExtra("notificationId", notificationId)
                                // From Android 12 (S) a PendingIntent must declare its mutability,
                                // so FLAG_IMMUTABLE is added there.
                                val flags =
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                                    } else PendingIntent.FLAG_UPDATE_CURRENT
                                // FLAG_UPDATE_CURRENT makes a matching PendingIntent with the same
                                // request code take these new extras instead of keeping the old
                                // ones.
                                val snoozeIntent = PendingIntent.getBroadcast(
                                    toolbarContext,
                                    notificationId + 1, intent, flags
                                )
                                val snoozeAction =
                                    NotificationCompat.Action.Builder(null, btnText, snoozeIntent)
                                        .build()
                                actions.add(snoozeAction)
                            }
                            return actions
                        }
                    }
                }
            }
            return null
        }

    /**
     * Neither constructor calls this, so body and androidBody keep their codes until something
     * runs it. Each replacement map gives type, code and replace; a missing value counts as empty
     * and a blank code is skipped.
     */
    fun replaceCodes() {
        if (data != null && data!!.replacements != null) {
            for (m in data!!.replacements!!) {
                // The cast throws if a value is present but is not a String.
                var type = m["type"] as String?
                if (type == null) {
                    type = ""
                }
                var code = m["code"] as String?
                if (code == null) {
                    code = ""
                }
                if (code.isBlank()) {
                    continue
                }
                var replace = m["replace"] as String?
                if (replace == null) {
                    replace = ""
                }
                // Example: type "mention", code "{u}" and replace "user" turn "hi {u}" into "hi
                // <font color='#3073e6'>@user</font>". A replace that already starts with "@" is
                // not prefixed again.
                if (type == "mention") {
                    if (!replace.startsWith("@")) {
                        replace = "@$replace"
                    }
                    replace = "<font color='#3073e6'>$replace</font>"
                }
                // Every occurrence is replaced in both bodies, and a null body stays null.
                body = body?.replace(code, replace)
                androidBody = androidBody?.replace(code, replace)
            }
        }
    }

    /**
     * Leaves out androidBody, event, avatarUrl, notificationId and several other fields.
     */
    override fun toString(): String {
        return ("PushNotification(title=" + title + ", subtitle=" + subtitle
                + ", body=" + body + ", launchUrl=" + launchUrl
                + ", groupId=" + groupId + ", channelName=" + channelName
                + ", channelId=" + channelId + ", data=" + data
                + ", dataJson=" + dataJson + ", attachments=" + attachments
                + ", settings=" + settings + ", action=" + action
                + ", isHasDescription=" + hasDescription + ", largeIcon=" + largeIcon + ")")
    }

}
