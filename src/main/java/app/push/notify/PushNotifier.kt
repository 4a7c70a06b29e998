/*
 * Routes incoming push payloads through settings and login checks to per-event handlers, and
 * builds, posts and cancels the resulting Android notifications. Shared mutable state lives on the
 * object: groups maps group keys to their pushes and summary ids, activeIds records posted ids,
 * and cachedSetting holds the user's settings once loaded. createNotification derives a channel id
 * from those settings, so a changed toggle yields a fresh channel, and showNotification wraps it
 * with postNotification. Dismissals arrive through cancelNotification or the DismissReceiver
 * registered in init. Both can notify dismissListeners and then call removeNotification, which
 * prunes groups and cancels the summaries of groups that become empty.
 */
package app.push.notify

import app.channels2.ServiceSupplier
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.text.Spanned
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap

import app.chat.AuthService
import app.chatdb.BraraVoDbHelper
import app.dao.SettingDao
import app.datastore.Prefs
import app.device.DateUtil
import app.platform.ChannelHelpers
import app.platform.LedConfig
import app.platform.NotificationChannelUtils
import app.platform.PlatformCompatUtils
import app.push.AppUpdatePushHandler
import app.push.DmPushHandler
import app.push.GroupCallPushHandler
import app.push.GroupCallPushHandler2
import app.push.MessagePushHandler
import app.push.NotificationIntents
import app.push.NotificationPushHandler
import app.braravo.EnvType
import app.braravo.EnvironmentConfig
import app.braravo.BraraVoApp
import app.tasks3.LightConfig

import com.braravo.core.models.NotificationSetting
import com.braravo.core.services.push.models.PushData
import com.braravo.core.sqliteAutoGen.models.DbSetting

import java.util.Calendar

/**
 * Process-wide notification dispatcher for BraraVo.
 *
 * Responsibilities:
 * - dispatches push payloads to the matching handlers,
 * - builds platform notifications and notification channels,
 * - keeps track of posted notification ids and notification groups, and
 * - applies the user's per-category notification settings.
 *
 * User settings are cached in memory for the lifetime of the process.
 *
 * @see NotificationGroup
 * @see NotificationManager
 */
object PushNotifier {
    /**
     * Insertion-ordered map from group key to its group. removeNotification drops pushes by their
     * notificationId and cancels the group's summary notification once no pushes remain.
     */
    val groups: LinkedHashMap<String, NotificationGroup> = LinkedHashMap()
    /**
     * Null until getSetting first runs. After that, every getSetting call returns this object
     * until something assigns the field again.
     */
    var cachedSetting: NotificationSetting? = null
    /**
     * Per-event handlers that onPushReceived dispatches to by event code, each created once
     * together with the object.
     */
    val channelNotifier = GroupCallPushHandler2()
    val chatNotifier = MessagePushHandler()
    val callNotifier = GroupCallPushHandler()
    val friendNotifier = DmPushHandler()
    val personalNotifier = NotificationPushHandler()
    /**
     * Last id handed out. nextNotificationId adds 3 before returning, so the first id is 4.
     */
    var idCounter = 0x01
    val trendingNotifier = AppUpdatePushHandler()
    /**
     * Shared by the channel id, the channel's vibration and the builder's vibrate pattern. Its
     * contentToString form, "[300, 300, 300]", is part of every channel id, so changing these
     * values makes createNotification create new channels.
     */
    val vibratePattern: LongArray = longArrayOf(300, 300, 300)


    /**
     * Receivers of dismissals, called by DismissReceiver and by cancelNotification when invoke is
     * true. The list is created on first use and holds only chatNotifier.
     */
    val dismissListeners: Lazy<ArrayList<NotificationIntents>> =
        lazy {
            ArrayList(
                listOf(
                    chatNotifier
                )
            )
        }

    /**
     * Ids passed to postNotification, appended on each post. An id posted twice appears twice, and
     * one removeNotification call drops only one entry.
     */
    val activeIds: ArrayList<Int> = ArrayList()

    /**
     * Runs on first access to PushNotifier. The application must already exist, or the !! throws
     * and the object fails to initialise.
     */
    init {
        val context = BraraVoApp.getInstance().application!!
        // Receives the delete intents of the posted notifications
        val filter = IntentFilter(context.packageName + ".push.actions.dismiss")
        // On API 33 and above the receiver is registered through
        // PlatformCompatUtils.registerReceiverNotExported; older releases use the plain
        // registerReceiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            PlatformCompatUtils.registerReceiverNotExported(
                context,
                DismissReceiver.instance,
                filter
            )
        } else {
            context.registerReceiver(DismissReceiver.instance, filter)
        }
    }

    /**
     * Builds a notification for `channelName` from the given content and the user's `pushSetting`.
     *
     * Behavior:
     * - The channel id is derived from the channel name, importance and the light, vibration
     *   and sound settings.
     * - On Android O and above, when no channel with that id exists yet, a new channel is created
     *   and the channel id previously stored for this name is deleted.
     *
     * Side effects:
     * - Creates a NotificationChannel via [NotificationManager.createNotificationChannel].
     * - Updates SharedPreferences key `android.notification.channel.{channelName}`.
     */
    fun createNotification(
        context: Context,
        id: Int,
        title: CharSequence?,
        text: CharSequence?,
        subText: CharSequence? = null,
        intent: PendingIntent?,
        fullScreenIntent: PendingIntent? = null,
        autoCancel: Boolean,
        ongoing: Boolean,
        alertOnce: Boolean = false,
        showWhenTimeStamp: Boolean,
        channelName: String?,
        channelImportance: Int,
        priority: Int,
        style: NotificationCompat.Style? = null,
        groupId: String? = null,
        isGroup: Boolean = false,
        color: Int?,
        largeIcon: Bitmap? = null,
        defaultLargeIcon: Boolean = true,
        flagsOverride: Int?,
        pushSetting: NotificationSetting,
        actions: List<NotificationCompat.Action?>? = null
    ): Notification {

        Log.v(
            "PushService.groupcall",
            "====>createNotification START with channelName = $channelName, channelImportance = $channelImportance, priority = $priority"
        )

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 1. Get settings
        // The channel id includes all toggle states
        val enableLed = pushSetting.enableLight
        val enableVibration = pushSetting.enableVibration
        val enableSound = pushSetting.enableSound
        // On Android O and above a channel's settings are fixed once it exists, so every setting
        // that shapes the channel is built into the id. For example, "chat" with importance 4 and
        // all three toggles on gives "chat__4_true_true_true_[300, 300, 300]}". Turning sound off
        // yields a different id and therefore a new channel.
        val newChannelId = channelName + "__${channelImportance}_${enableLed}_${enableVibration}_${enableSound}_${vibratePattern.contentToString()}}"
        Log.v("PushService.groupcall","====>createNotification START with channelName = $channelName, newChannelId = $newChannelId")


        // The builder is bound to the derived id from the start, so the notification targets the
        // channel that is created or reused below.
        val nb = NotificationCompat.Builder(context, newChannelId)
        nb.setOnlyAlertOnce(alertOnce)


        // The color argument, when given, is used as the small icon resource; otherwise
        // defaultColor supplies the application's icon id.
        val publicColor = color ?: this.defaultColor.value
        nb.setSmallIcon(publicColor)
        nb.setColor(-0x6800)
        nb.setContentTitle(title)
        nb.setContentText(text)
        nb.setSubText(subText)
        nb.setChannelId(newChannelId)
        nb.setAutoCancel(autoCancel)
        nb.setPriority(priority)
        nb.setOngoing(ongoing)
        nb.setContentIntent(intent)

        // Matches the action DismissReceiver was registered for in init, and carries the id so the
        // receiver knows which notification went away.
        val dismissIntent = Intent().apply {
            action = context.packageName + ".push.actions.dismiss"
            putExtra("notificationId", id)
        }
        // Using the notification id as the request code keeps one PendingIntent per id. Intents
        // that differ only in extras would otherwise share a PendingIntent and its extra. Below
        // API 31, FLAG_UPDATE_CURRENT refreshes the extra of an existing PendingIntent.
        val pendingDismiss = PendingIntent.getBroadcast(
            context,
            id,
            dismissIntent,
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )
        nb.setDeleteIntent(pendingDismiss)

        nb.setShowWhen(showWhenTimeStamp)
        nb.setWhen(DateUtil.currentTimeMillisUtc())
        nb.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        nb.setColor(-0x6800)
        // With defaultLargeIcon false, no large icon is set even when largeIcon is given.
        if (defaultLargeIcon) {
            nb.setLargeIcon(largeIcon ?: defaultBitmap.value)
        }
        if (showWhenTimeStamp) {
            nb.setShowWhen(showWhenTimeStamp)

            nb.setWhen(DateUtil.currentTimeMillisUtc())

        }
        if (style != null) {
            nb.setStyle(style)
        }

        // A null or empty groupId leaves the notification ungrouped, and isGroup then has no
        // effect.
        if (groupId != null && groupId != "") {
            nb.setGroup(groupId)
            nb.setGroupSummary(isGroup)
        }
        if (actions != null) {
            for (action in actions) {
                if (action != null) {
                    nb.addAction(action)
                }
            }
        }

        // 4. Handle Channel Creation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An existing channel is reused unchanged, so its light, sound and vibration stay as
            // they were when it was created, whatever pushSetting now says.
            var channel = notificationManager.getNotificationChannel(newChannelId)
            Log.v("PushService.groupcall","====>createNotification channel = $channel")

            if (channel == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val appContext = BraraVoApp.getInstance().application
                    // If the application instance is gone, no channel is created, yet the
                    // notification still names the new id.
                    if (appContext != null) {
                        PlatformCompatUtils.doNothing()
                        channel = NotificationChannel(newChannelId, channelName, channelImportance)

                        // Replace the channel previously stored for this channel name
                        val channelKey = "android.notification.channel." + channelName
                        // The id stored under this channel name is the channel the name used last.
                        // It is deleted once the new id is stored, so one stored channel id per
                        // name is kept.
                        val oldChannelId = Prefs.preferences().getString(Prefs.keyPrefix + channelKey, "")
                        Prefs.putString("android.notification.channel." + channelName, newChannelId)
                        notificationManager.deleteNotificationChannel(oldChannelId)
                        Log.d("PushService.groupcall", "====>configSettingAndChannel create new Channel: $newChannelId")
                        Log.d("PushService.groupcall", "====>configSettingAndChannel delete old Channel: $oldChannelId")

                        channel.apply {

                            // 1. Configure Light
                            if (!pushSetting.enableLight) {
                                LightConfig.disableLights(this)
                            } else {
                                PlatformCompatUtils.enableLights(this)
                                LedConfig.configureLights(this)
                            }

                            // 2. Configure Sound

                            if (!pushSetting.enableSound) {
                                NotificationChannelUtils.disableSound(this)
                            } else {
                                val audioAttributes = AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build()

                                val soundName = pushSetting.sound;
                                Log.d("PushService.groupcall","====>createNotification soundName = $soundName")

                                // With sound enabled but no sound name, the channel keeps the
                                // default sound a new NotificationChannel carries.
                                if (!soundName.isNullOrEmpty()) {
                                    val soundUri = Uri.parse("android.resource://${appContext.packageName}/raw/$soundName");
                                    setSound(soundUri, audioAttributes)
                                }
                            }

                            // 3. Configure Vibration
                            if (pushSetting.pushDevice?.setting != null && pushSetting.pushDevice?.setting?.enableVibration == false) {
                                LedConfig.disableVibration(this)
                                vibrationPattern = longArrayOf(0)
                            } else {
                                // Explicitly enable vibration and set the pattern
                                ChannelHelpers.enableVibration(this)
                                vibrationPattern = vibratePattern
                            }

                        }
                        ChannelHelpers.enableBadge(channel)

                        // Registration happens after every option is set, because a channel's
                        // settings are taken when it is registered.
                        notificationManager.createNotificationChannel(channel)
                    }
                }
                nb.setChannelId(newChannelId)
            }
        }

        // 5. Builder properties

        if (pushSetting.enableLight) {
            // Builder lights and vibration take effect on releases below Android O; on newer
            // releases the channel configured above governs them.
            nb.setLights(0xFFFD8A26.toInt(), 1000, 500)
        }

        // 6. Sound
        if (pushSetting.enableSound) {
            val soundName = pushSetting.sound
            if (!soundName.isNullOrEmpty()) {
                val soundUri = Uri.parse("android.resource://${context.packageName}/raw/$soundName");

                nb.setSound(soundUri) // Used before API 26; newer versions use the channel's sound
            }
        } else {
            // Explicitly clears the builder's sound when sound is disabled.
            nb.setSound(null)
        }

        // 7. Vibration
        if (pushSetting.enableVibration) {
            nb.setVibrate(vibratePattern)
        }



        if (fullScreenIntent != null) {
            // The second argument marks the full-screen intent as high priority.
            nb.setFullScreenIntent(fullScreenIntent, true)
        }
        val built = nb.build()

        // Apply raw flags if needed
        if (flagsOverride != null) {
            // Assigns rather than combines, so flags the builder set, such as those from
            // autoCancel and ongoing, are replaced entirely.
            built.flags = flagsOverride
        }

        return built
    }
    /**
     * Cancels the system notification and optionally tells dismissListeners, then removes the id
     * from activeIds and groups. removeNotification may call back into this method for the
     * summaries of emptied groups.
     */
    fun cancelNotification(id: Int, invoke: Boolean) {
        val context = BraraVoApp.getInstance().application ?: return
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(id)
        if (invoke) {
            for (listener in dismissListeners.value) {
                listener.onNotification(context, id)
            }
        }

        removeNotification(id)
    }

    // Clear all active notifications
    fun cancelAll() {
        // Clears groups, activeIds and every posted notification without calling dismissListeners.
        val context = BraraVoApp.getInstance().application ?: return
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        groups.clear()
        notificationManager.cancelAll()
        activeIds.clear()
    }

    // Returns true if the current category list allows the push to be processed
     fun isAllowedBySetting(data: PushData, pushSetting: NotificationSetting): Boolean {

        // Checks run in order, and the first disabled match returns false. A push with null
        // settings, or with a channel and category not listed here, passes. For example, channel
        // "chat" with chat disabled is rejected whatever its category.
        if (data.settings?.channel == "chat" && !pushSetting.pushDevice.chat.enable) {
            Log.d("PushService.groupcall","====>push - Error: Chat is disable by setting");
            return false
        }
        if (data.settings?.channel == "requestFriend" && !pushSetting.pushDevice.requestFriend.enable) {
            Log.d("PushService.groupcall","====>push - Error: Request Friend is disable by setting");
            return false
        }

        if (data.settings?.category == "ownerChannel" && !pushSetting.pushDevice.social.ownerChannelNotification) {
            Log.d("PushService.groupcall","====>push - Error: OwnerChannel is disable by setting");
            return false
        }
        if (data.settings?.category == "channel" && !pushSetting.pushDevice.social.followedChannelNotification) {
            Log.d("PushService.groupcall","====>push - Error: Channel is disable by setting");
            return false
        }
        if (data.settings?.category == "friend" && !pushSetting.pushDevice.social.friendNotification) {
            Log.d("PushService.groupcall","====>push - Error: friend is disable by setting");
            return false
        }
        if (data.settings?.category == "personal" && !pushSetting.pushDevice.social.personalNotification) {
            Log.d("PushService.groupcall","====>push - Error: personal is disable by setting");
            return false
        }
        if (data.settings?.category == "trending" && !pushSetting.pushDevice.social.trendingNotification) {
            Log.d("PushService.groupcall","====>push - Error: trending is disable by setting");
            return false
        }

        return true
    }


    /**
     * Returns the next notification ID; the counter advances by 3 on each call
     */
    fun nextNotificationId(): Int {
        // Starting from 1, successive calls return 4, 7, 10 and so on. There is no range check, so
        // the Int wraps after enough calls.
        idCounter += 3
        return idCounter
    }

    /**
     * Alias that advances the same counter.
     */
    fun getNextNotificationId(): Int = nextNotificationId()

    /**
     * Return the default bitmap used in the notification
     */
    fun getDefaultBitmap(): Bitmap {
        return this.defaultBitmap.value
    }

    /**
     * Returns the cached notification setting, loading it from the database on first use,
     * or a new default setting when none is stored
     */
    @SuppressLint("SuspiciousIndentation")
    fun getSetting(): NotificationSetting {
        val cache = cachedSetting

        return if (cache != null) {
            cache

        } else {
            // Reached only while nothing is cached: reads the "notificationSetting" row from the
            // readable database.
            val settingDao = SettingDao.getInstance()
            val sqliteDb = BraraVoDbHelper.getInstance().readableDatabase
            val setting: DbSetting? = settingDao.getSetting("notificationSetting", sqliteDb)

            val settingStr = setting?.value ?: null
            Log.d("PushService.groupcall","========getSetting setting: ${settingStr}")

            if (settingStr != null) {
                // A row that fails to parse falls back to defaults, and those defaults are cached,
                // so the row is not read again in this process.
                try {
                    cachedSetting = NotificationSetting(settingStr)

                } catch ( e: Exception) {
                    Log.e("PushService.groupcall", ">>>>" + e.message ?: "Unknown error")
                    e.printStackTrace()
                    cachedSetting = NotificationSetting()
                }
            } else {
                cachedSetting = NotificationSetting();
            }

            // Non-null here because every branch above assigned it.
            cachedSetting!!
        }
    }


    // Try to remove the notification by notification ID
    fun removeNotification(id: Int) {
        activeIds.remove(id)

        // Iterate over a copy: cancelling an emptied group re-enters this method
        for ((key, value) in groups.entries.toList()) {
            var removed = false
            // Walks backwards so removals do not shift the indices still to be visited.
            for (i in value.pushes.size - 1 downTo 0) {
                val push = value.pushes.get(i)
                if (push.notificationId == id) {
                    value.pushes.remove(push)
                    removed = true
                }
            }

            // A group left with no pushes is removed before its summary is cancelled. The nested
            // removeNotification therefore no longer finds it, and the recursion ends once no
            // empty group remains.
            if (value.pushes.isEmpty()) {
                val removedP = groups.get(key) ?: return
                groups.remove(key)
                cancelNotification(removedP.notificationId, true)
            } else if (removed) groups.put(key, value)
        }

    }

    // Call this method when receive new Notification
     fun onPushReceived(
        pushData: PushData
    ) {
        // Every failure below, including a blocked or logged-out push, ends in the catch and is
        // only logged; nothing is rethrown to the caller.
        try {
            // 0. Check Null
            val data = pushData.data ?: throw Exception("pushData.data is null!?")
            Log.d("PushService.groupcall","===========>push Receive Notification: $pushData")

            val context = BraraVoApp.getInstance().application ?: throw Exception("context is null!?");

            // 1. Check Env
            val event = pushData.event ?: throw Exception("event notifcation is null!?")
             data.env ?:  EnvType.QA
            EnvironmentConfig.env()

            // 2. Check Setting
             val pushSetting  = getSetting()

            // 3. Check login
            AuthService.syncLocalLogin()
           // The push is dropped unless a user is logged in after the local login sync.
           if (!AuthService.isLoggedIn()) { throw Exception("Require login!?") }


            // 4. Check User Setting
            if (!isAllowedBySetting(pushData, pushSetting)) { throw Exception("User setting disable this push") }
            // 5. Dispatch events
            when(event) {
                // The event code selects the handler. Codes 7, 8 and 11 all go to chatNotifier,
                // and any code not listed is logged and ignored.
                13 -> {
                    channelNotifier.showPush(
                        pushData,
                        context
                    )
                }

                7 -> {
                    chatNotifier.handlePushEvent(pushData, context)
                }
                11 -> {
                    chatNotifier.handlePushEvent(pushData, context)
                }
                8 -> {
                    chatNotifier.handlePushEvent(pushData, context)
                }
                20 -> {
                    callNotifier.handlePush(
                        pushData,
                        context
                    )
                }

                12 -> {
                    friendNotifier.handleDmPush(
                        pushData,
                        context,
                    )
                }

                31 -> {
                    personalNotifier.handleNotificationPush(
                        pushData,
                        context,
                    )
                }

                30 -> {
                    trendingNotifier.handle(
                        pushData,
                        context
                    )
                }
                else -> {
                    Log.d("PushService.groupcall","====>push - Error: NotificationEvent = ${event} is not support");

                }
            }

        } catch (e: Exception) {
            Log.e("PushService.groupcall","====>push - Error: " + e.message + ":");
            e.printStackTrace();

        }

    }


    /**
     * Holds the application's icon resource id, read once, whatever the name says.
     * createNotification uses it as the fallback small icon.
     */
    val defaultColor: Lazy<Int> = lazy {
        BraraVoApp.getInstance().application!!.applicationInfo.icon
    }


    /** The large notification icon's drawable id. */
    val defaultList: Int get() = ServiceSupplier(4).get() as Int

    val defaultListLazy: Lazy<ArrayList<String>> = lazy {
        ArrayList()
    }

    /**
     * The application icon, rendered to a bitmap on first use and reused as the default large
     * icon.
     */
    val defaultBitmap: Lazy<Bitmap> = lazy {
        val app = BraraVoApp.getInstance().application!!
        app.packageManager.getApplicationIcon(app.applicationInfo).toBitmap()
    }

    val cutoffTimeMillis: Long = run {
        val calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, 2020)
            set(Calendar.MONTH, 6)  // Month is 0-based, 6 = July
            set(Calendar.DAY_OF_MONTH, 13)
            set(Calendar.HOUR_OF_DAY, 17)  // 24-hour format: 17 = 5 PM
            set(Calendar.MINUTE, 47)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        calendar.timeInMillis
    }

    // Show Local Notification
    fun showNotification(
        id: Int,
        title: CharSequence? = null,
        text: CharSequence? = null,
        subText: Spanned? = null,
        intent: PendingIntent?,
        fullScreenIntent: PendingIntent? = null,
        autoCancel: Boolean = true,
        ongoing: Boolean = false,
          alertOnce: Boolean = false,
        channelName: String?,
        channelImportance: Int = NotificationManager.IMPORTANCE_MAX,
        priority: Int = NotificationCompat.PRIORITY_MAX,
        style: NotificationCompat.Style? = null,
        groupId: String? = null,
        isGroup: Boolean = false,
        color: Int? =  null,
        largeIcon: Bitmap? = null,
        flagsOverride: Int? = null,
        pushSetting: NotificationSetting,
        actions: List<NotificationCompat.Action?>? = null,
        defaultLargeIcon: Boolean = true,
    )  {
        // Does nothing when the application is gone. The timestamp flag is always passed as false
        // here, so these notifications do not show their time.
        val context = BraraVoApp.getInstance().application ?: return
        val notification =
            createNotification(
                context,
                id, title, text, subText,  intent,fullScreenIntent, autoCancel, ongoing, alertOnce,  false, channelName,  channelImportance,  priority,  style,  groupId, isGroup,
                color, largeIcon, defaultLargeIcon, flagsOverride, pushSetting, actions  )
        postNotification(id, notification)
    }

    // Post the Remote Notification to the Android System
    fun postNotification(id: Int, notification: Notification) {
        val context = BraraVoApp.getInstance().application ?: return
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(id, notification)
        // Recorded only after notify is called. The id stays in activeIds until removeNotification
        // or cancelAll removes it.
        activeIds.add(id)
    }

    // BroadcastReceiver to detect user dismissing the notification
    class DismissReceiver : BroadcastReceiver() {
        companion object {
            /**
             * The single instance that init registers, so the same receiver serves every dismissal
             * for the life of the process.
             */
            val instance = DismissReceiver()
        }

        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            if (intent.action == context.packageName + ".push.actions.dismiss") {
                // A missing extra gives 0, which is still passed to the listeners and to
                // removeNotification.
                val id = intent.getIntExtra("notificationId", 0)

                // Same steps as cancelNotification with invoke true, minus the system cancel,
                // since the user already dismissed the notification.
                for (listener in dismissListeners.value) {
                    listener.onNotification(context, id)
                }

                removeNotification(id)
            }
        }
    }
}
