/*
 * Bridges the Flutter UI and the native call, notification and lock-screen code through one main
 * method channel and several named channels that it registers when the engine is configured. Call
 * events from CallService are turned into maps and pushed to Dart through the shared companion
 * channel, always on the UI thread. Dart calls arrive in onMethodCall and update settings, auth
 * state, environment or back handling. Back presses go to Dart first while Dart reports it can go
 * back, and otherwise need two presses within four seconds. Lifecycle methods register and remove
 * listeners, clear the shared channel and clean up stale call notifications.
 */
package net.braravo.app

import alerts.AlertNotifications
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.WindowManager.LayoutParams
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import app.chat.AuthService
import app.chat.UpdateActiveStateTask as DeviceActiveStateRequest
import app.chat.TurnInfoTask as EmptyRequest
import app.call.Call
import app.call.CallService
import app.call.CallState
import app.call.CallStateListener
import app.channels2.CallChannelHandler as CallServiceChannel
import app.channels2.MessagesChannelHandler as MessageServiceChannel
import app.channels2.RealtimeEvtChannel as RealtimeChannel
import app.channels2.SecPrefsChannel as SecurePrefsChannel
import com.braravo.core.ui.call.CallActivity
import com.braravo.core.ui.call.CallLauncher
import app.braravo.EnvironmentConfig as AppConfig
import app.braravo.BraraVoApp as AppStateManager
import app.braravo.EnvType as Environment
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.platform.PlatformCompatUtils as KeyguardHelper
import lockscreen.LockScreenHelper
import lockscreen.ScreenHelper
import notifications.CallNotifications
import app.realtime.RealtimeService as RealtimeEvents
import app.datastore.Prefs as AppPrefs
import app.datastore.SecureStore as SecureStorage
import app.tasks.Task as Promise
import app.device.DeviceUtils as DeviceIdProvider
import app.device.StringFormatter as LocalizationService
import java.security.MessageDigest
import java.util.Locale

/**
 * Is the Flutter host activity, and also the handler for the main channel and a CallService
 * listener, so call events and Dart requests both pass through this instance.
 */
class MainActivity : FlutterActivity(), MethodChannel.MethodCallHandler, CallStateListener {

    /**
     * Belongs to this instance only; activeChannel in the companion is what outside callbacks
     * read.
     */
    var methodChannel: MethodChannel? = null
    /**
     * Counts back presses inside the current four-second window when Flutter is not handling back.
     */
    private var backPressCount = 0
    /**
     * Time in milliseconds of the last back press, used to reset backPressCount after four
     * seconds.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Set true in onResume and false in onStop, and reported to Dart by isFlutterVisible.
     */
    private var flutterVisible = true
    /**
     * Updated by the canGoBack call from Dart and chooses which branch of onBackPressed runs.
     */
    private var backHandledByFlutter = true // Flutter handles back from the first

    override fun onStateChanged(call: Call, value: Boolean) {
        // Nothing to do here.
    }

    /**
     * Attaches the duration and action callbacks to a call, whether it starts now or was already
     * running when onCreate ran.
     */
    override fun onStarted(call: Call) {
        // Each timer tick from the call reaches onCallDurationUpdate, which forwards the timer
        // text to Dart.
        call.addMessageHandler(::onCallDurationUpdate)
        val actionListener: (Call, String) -> Unit = ::onCallAction
        // Relies on equality of the function reference so that calling onStarted twice for one
        // call does not add a second listener.
        if (!call.actionListeners.contains(actionListener)) {
            call.actionListeners.add(actionListener)
        }

        Log.d("MainActivity groupcall", "onCallStarted")
    }

    /**
     * Sends every status change of the call to Dart, then removes this activity's callbacks once
     * the call has ended.
     */
    override fun onIceUpdated(
        call: Call,
        oldStatus: CallState,
        newStatus: CallState,
    ) {
        // Dart side will receive the update if the channel is still alive/active
        val stateMap = mapOf(
            "callId" to call.callId,
            "partnerId" to call.remoteServerId(),
            "partnerName" to call.remoteUser().fullName,
            "partnerAvatar" to call.remoteUser().avatarThumbUrl,
            "oldStatus" to oldStatus.name,
            "newStatus" to newStatus.name,
            "isMeeting" to call.isLivekitCall(),
        )
        // Flutter requires invokeMethod on the main thread, and this callback may come from
        // another thread, so the send is posted to the UI thread.
        runOnUiThread { activeChannel?.invokeMethod("onCallStatusUpdate", stateMap) }

        // Only ended calls lose their handlers, so a call that changes state several times keeps
        // sending updates until it ends.
        if (call.isEndedState) {
            call.removeMessageHandler(::onCallDurationUpdate)
            call.actionListeners.remove(::onCallAction)
            Log.d("MainActivity groupcall", "unregisterActionListeners")
        }
    }

    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
        super.cleanUpFlutterEngine(flutterEngine)
    }

    /**
     * Runs once per engine setup and wires every channel to the same messenger; each handler
     * object gets the messenger before its channel is created.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val messenger: BinaryMessenger = flutterEngine.dartExecutor.binaryMessenger

        // This name must match the channel name the Dart side uses, or no calls pass in either
        // direction.
        methodChannel = MethodChannel(messenger, "net.braravo.app.mainMethodChannel")
        methodChannel!!.setMethodCallHandler(this)
        // Publishes this instance's channel as the shared one that call callbacks and other code
        // read.
        activeChannel = methodChannel

        SecurePrefsChannel.messenger = messenger
        MethodChannel(messenger, "com.braraVo.channels.securePrefs").setMethodCallHandler(
            SecurePrefsChannel,
        )
        MessageServiceChannel.messenger = messenger
        MethodChannel(messenger, "com.braravo.channels.messageService").setMethodCallHandler(
            MessageServiceChannel,
        )
        // The realtime handler keeps its own channel reference as well as the messenger, and is
        // also registered as a listener so realtime events reach Dart.
        RealtimeChannel.messenger = messenger
        RealtimeChannel.channel = MethodChannel(messenger, "com.braravo.realtime.methodChannel")
        RealtimeChannel.channel?.setMethodCallHandler(RealtimeChannel)

        RealtimeEvents.addListener(RealtimeChannel)
        CallServiceChannel.messenger = messenger
        MethodChannel(messenger, "com.braravo.channels.callService").setMethodCallHandler(
            CallServiceChannel,
        )
        // The handler here is a separate object from the channel holder, unlike the other channels
        // registered above.
        FirebaseMessaging.messenger = messenger
        FirebaseMessaging.channel =
            MethodChannel(messenger, "com.braravo.channels.firebase-messaging")
        FirebaseMessaging.channel.setMethodCallHandler(FirebaseMessaging.handler)
    }

    /**
     * Forwards a call's timer text to Dart as onCallDuration, with isMeeting telling Dart which
     * kind of call the time belongs to.
     */
    fun onCallDurationUpdate(call: Call, callTimer: String) {
        val timeArguments = mapOf(
            "callId" to call.callId,
            "time" to callTimer,
            "isMeeting" to call.isLivekitCall(),
        )

        runOnUiThread { activeChannel?.invokeMethod("onCallDuration", timeArguments) }
    }

    /**
     * Forwards a call action to Dart together with the caller, video flag, title and token it
     * needs to act, sent on the UI thread like the other call events.
     */
    fun onCallAction(call: Call, action: String) {
        val arg = mapOf(
            "callId" to call.callId,
            "action" to action,
            "callerId" to call.caller.serverId,
            "isOpen" to call.videoEnabled,
            "callTitle" to call.sdpMid,
            "token" to call.lastTag,
        )

        Log.d("MainActivity groupcall", "onCallAction $action call.isEnded:${call.isEndedState}")

        runOnUiThread {
            activeChannel?.invokeMethod("onCallAction", arg)
        }
    }

    /**
     * Registered with the app state tracker in onCreate and removed in onDestroy, so Dart hears
     * every app state change while this activity exists.
     */
    private fun appStateListener(appState: String) {
        activeChannel?.invokeMethod("onAppStateChanged", appState)
    }

    /**
     * On API 27 and above the screen is turned on and the keyguard dismissed whatever show is, and
     * show only controls showing over the lock screen; older versions do the same with window
     * flags.
     */
    fun setShowOverLockScreen(show: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            if (show) {
                LockScreenHelper.showWhenLocked(this)
            }
            ScreenHelper.turnScreenOn(this)
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

            KeyguardHelper.dismissKeyguardForMain(keyguardManager, this)
        } else {
            // Dismissing the keyguard and turning on the screen are always added, and
            // FLAG_SHOW_WHEN_LOCKED is added only when show is true.
            val flags = LayoutParams.FLAG_DISMISS_KEYGUARD or LayoutParams.FLAG_TURN_SCREEN_ON
            window.addFlags(
                if (show) flags or LayoutParams.FLAG_SHOW_WHEN_LOCKED else flags,
            )
        }
    }

    @Suppress("TooGenericExceptionCaught")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // While Dart reports it can go back, it decides first, and the system back runs only when
        // Dart does not answer true.
        if (backHandledByFlutter) {
            // Let Flutter handle back navigation
            try {
                val completionSource: Promise<Any?>
                // Without a channel there is no one to ask, so the result is resolved with null at
                // once and the system back follows.
                if (activeChannel == null) {
                    completionSource = Promise()
                    completionSource.resolve(null) // No channel: complete right away
                } else {
                    completionSource = Promise()
                    // The invocation is posted through the app object, not made directly in this
                    // method.
                    AppStateManager.getSingleton().post {
                        activeChannel?.invokeMethod(
                            "onBackPressed",
                            null,
                            object : MethodChannel.Result {
                                override fun success(result: Any?) {
                                    completionSource.resolve(result)
                                }

                                // Errors and a missing Dart handler both count as not handled, so
                                // the user can still leave the screen.
                                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                                    completionSource.resolve(null)
                                }

                                override fun notImplemented() {
                                    completionSource.resolve(null)
                                }
                            },
                        )
                    }
                }

                // Exit unless Flutter reports that it handled the back press
                completionSource
                    .then { handled ->
                        if (handled != true) {
                            super.onBackPressed()
                        }
                    }
                    .onError { super.onBackPressed() }
            } catch (e: java.lang.Exception) {
                // Any exception while asking Dart also falls back to the system back, so back
                // never does nothing.
                Log.w("MainActivity", "onBackPressed(): error invoking onBackPressed: $e")
                super.onBackPressed()
            }
        } else {
            // Ask user to press back again to exit app (standard Android behavior, with localization)
            val now = System.currentTimeMillis()
            // Example: a press at 0 ms shows the prompt, a second at 3000 ms exits, but a second
            // at 5000 ms resets the count and shows the prompt again.
            if (now - lastBackPressTime >= 4 * 1000) {
                // Reset count if more than 4 seconds since last back press
                backPressCount = 0
            }
            lastBackPressTime = now
            backPressCount++
            if (backPressCount >= 2) {
                // The count is not reset here; the activity is expected to finish on this call.
                super.onBackPressed() // Proceed to exit
            } else {
                // Show prompt to press again to exit
                var confirmMessage = LocalizationService.tr("system.quitConfirm", null)
                // The lookup gives back the key itself when no translation is loaded, and that
                // case uses the English text below.
                if (confirmMessage == "system.quitConfirm") {
                    confirmMessage = "Press Back button one more time to exit" // Fallback English text
                }
                Toast.makeText(this, confirmMessage, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Saves or clears the notification launch URL, registers the app state and call listeners, and
     * opens a call when the intent is a call wake-up.
     */
    @Suppress("LongMethod")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("PushService.groupcall", "====> onCreate")

        // The launch URL is kept in preferences so it can be read after start-up.
        if (intent?.action == "ActionTapNotification") {
            // The intent needed for popup notifications.
            intent?.extras?.let {
                val launchUrl: String? = it.getString("launchUrl")
                AppPrefs.put("launchUrl", launchUrl)
                Log.d("PushService.groupcall", "onCreate - launchUrl: $launchUrl")
            }
        } else {
            // Any other launch stores an empty URL, so a URL saved by an earlier notification tap
            // is not used again.
            AppPrefs.put("launchUrl", "")
        }

        val appStateListeners = AppStateManager.getSingleton().tracker.appStateListeners
        val stateListener: (String) -> Unit = ::appStateListener
        if (!appStateListeners.contains(stateListener)) {
            appStateListeners.add(stateListener)
        }

        CallService.addListener(this)
        // A call that started before this activity existed would otherwise never get its callbacks
        // attached.
        CallService.getCurrentCall()?.let { onStarted(it) }
        AppStateManager.getSingleton().isMainActivityCreated = true

        intent
            ?.extras
            ?.let {
                val wakeUp = it.getString("livekitWakeup")
                // Defaults to true, so a wake-up intent without this extra is shown over the lock
                // screen.
                val showOnLockScreen = it.getBoolean("isShowOverLS", true)

                if (wakeUp == "livekit") {
                    setShowOverLockScreen(showOnLockScreen)
                    Log.d("PushService.groupcall", "openCall() MainActivity onCreate")
                    CallLauncher.openCall()

                    // Zero is passed when the extra is missing; the call notification for this
                    // wake-up is cancelled once the call is opened.
                    val notifyId = it.getInt("notificationId", 0)
                    CallNotifications.cancelNotification(notifyId, false)
                }
            }
    }

    /**
     * Tells Dart the activity is going away, then removes this instance from the shared channel
     * and the app state and call listeners.
     */
    override fun onDestroy() {
        // Sent before methodChannel is set to null, since the message could not be sent
        // afterwards.
        methodChannel?.invokeMethod("onActivityDestroy", null)
        // The companion channel is shared, so it is cleared only while it still belongs to this
        // instance.
        if (activeChannel === methodChannel) {
            activeChannel = null
        }
        methodChannel = null
        Log.d("MainActivity groupcall", "onActivityDestroy")

        AppStateManager
            .getSingleton()
            .tracker
            .appStateListeners
            .remove(::appStateListener)

        // Without this, CallService would keep calling into a destroyed activity.
        CallService.removeListener(this)
        AppStateManager.getSingleton().isMainActivityCreated = false

        super.onDestroy()
    }

    /**
     * Lets the companion helper run the system back press from outside the class.
     */
    @Suppress("DEPRECATION")
    private fun superBackPressed() = super.onBackPressed()

    /**
     * Dispatches each Dart request by method name; every branch replies through result, and
     * unknown names answer true.
     */
    @SuppressLint("PackageManagerGetSignatures")
    @Suppress("CyclomaticComplexMethod")
    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // Arguments are expected as a list; anything else gives null, and the branches that use
        // args!! need a list of the right length.
        val args = call.arguments<Any>() as? ArrayList<*>

        Log.d("flutter.mainAct", "onMethodCall:" + call.method)
        when (call.method) {
            "openCurrentCall" -> {
                CallService.getCurrentCall()?.let { currentCall ->
                    CallActivity.start(applicationContext, currentCall)
                }
                result.success(true)
            }
            "onLanguageChanged" -> {
                // Only index 1 is read; the translations are merged into the existing table, so
                // keys not sent keep their old values.
                @Suppress("UNCHECKED_CAST")
                val languageMap: Map<String, String>? = args!![1] as Map<String, String>?

                if (!languageMap.isNullOrEmpty()) {
                    for ((key, value) in languageMap) {
                        LocalizationService.translations[key] = value
                    }
                }
                result.success(true)
            }
            "onLoggedOut" -> {
                // Logs out on the server, cancels all notifications and ends any current call, in
                // that order, then replies true without waiting for the request.
                AuthService
                    .client()
                    .request(
                        clear = false,
                        "AuthService.logout",
                        EmptyRequest(0),
                    )
                NotificationManagerCompat.from(this).cancelAll()

                val currentCall = CallService.getCurrentCall()
                if (currentCall != null) {
                    CallService.endCall(currentCall, true, false, currentCall.endReason(), null, true)
                }
                result.success(true)
            }
            "onLoggedIn" -> {
                AuthService.startSession()
                AuthService.client().request(
                    clear = false,
                    "AuthService.updateDeviceActiveState",
                    DeviceActiveStateRequest(true),
                )
                result.success(true)
            }

            "canGoBack" -> {
                // Dart sends true while it has its own back stack, which makes onBackPressed ask
                // Dart first.
                backHandledByFlutter = args!![0] as Boolean
                result.success(true)
            }
            "onUpdateSettings" -> {
                @Suppress("UNCHECKED_CAST")
                val settingsMap = args!![0] as Map<String, Any>

                // Preferences are reloaded before the map is applied.
                BraraVoApplication.instance.loadFlutterPrefs()

                // Only keys present in the map change anything, so a partial settings map leaves
                // the other settings as they are.
                if (settingsMap.containsKey("isREEnabled")) {
                    AppConfig.settings.enabled =
                        settingsMap["isREEnabled"] as Boolean
                }
                // A null value removes the stored entry, while true or false is stored encrypted
                // as text.
                if (settingsMap.containsKey("isDFEnabled")) {
                    val useDF = settingsMap["isDFEnabled"] as Boolean?
                    if (useDF == null) {
                        SecureStorage.removeValue("useDF")
                    } else {
                        SecureStorage.putEncrypted("useDF", useDF.toString())
                    }
                }

                if (settingsMap.containsKey("fds")) {
                    val settingsString = settingsMap["fds"] as String?
                    if (settingsString != null) {
                        val split = settingsString.split(",").toTypedArray()
                        SecureStorage.putEncrypted("fds", split.joinToString(","))
                    }
                }

                result.success(true)
            }
            "getUsernames" -> {
                // Reading the pairs runs off the main thread, and the reply is posted back because
                // Flutter results must be sent on the main thread.
                val thread2 = Thread {
                    val usernames = SecurePrefsChannel.getUsernamePairs()
                    runOnUiThread {
                        result.success(usernames)
                    }
                }
                thread2.start()
            }
            "saveUsernames" -> {
                // A null argument is saved as an empty string.
                val usernames: String = args!![0] as String? ?: ""

                val thread1 = Thread {
                    SecurePrefsChannel.saveUsernamePairs(usernames)

                    runOnUiThread {
                        result.success(true)
                    }
                }

                thread1.start()
            }
            "onSettingDeleted" -> {
                // Deleting a setting sets its native value back to its default: the enabled flag
                // goes to true and the stored entry is removed.
                val removedKey = args!![0] as String

                if (removedKey == "isREEnabled") {
                    AppConfig.settings.enabled = true
                }
                if (removedKey == "isDFEnabled") {
                    SecureStorage.removeValue("useDF")
                }

                result.success(true)
            }
            "getCurrentCall" -> {
                // Replies null when there is no call, so Dart can tell an empty state from a call
                // map.
                val currentCall = CallService.getCurrentCall()
                if (currentCall == null) {
                    result.success(null)
                } else {
                    // With no recorded previous status, oldStatus equals newStatus.
                    val oldStatus = currentCall.previousStatus?.name ?: currentCall.status.name
                    val stateMap = mapOf(
                        "callId" to currentCall.callId,
                        "partnerId" to currentCall.remoteServerId(),
                        "callerId" to currentCall.caller.serverId,
                        "partnerName" to currentCall.remoteUser().fullName,
                        "partnerAvatar" to currentCall.remoteUser().avatarThumbUrl,

                        "oldStatus" to oldStatus,
                        "newStatus" to currentCall.status.name,

                        "time" to currentCall.durationText,
                        "isMeeting" to currentCall.isLivekitCall(),
                        "isOpen" to currentCall.videoEnabled,
                        "token" to currentCall.lastTag,
                        "callTitle" to currentCall.sdpMid,

                    )

                    result.success(stateMap)
                }
            }
            "sig" -> {
                // Stays null when anything fails, so Dart receives null and not an error.
                var sigHashKey: String? = null
                try {
                    // API 28 and above read signing certificates; older versions use the older
                    // signatures field.
                    val sigInfo: Array<Signature>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        packageManager
                            .getPackageInfo(
                                packageName,
                                PackageManager.GET_SIGNING_CERTIFICATES,
                            )
                            .signingInfo
                            ?.apkContentsSigners
                    } else {
                        packageManager.getPackageInfo(
                            packageName,
                            PackageManager.GET_SIGNATURES,
                        ).signatures
                    }
                    // Base64 of the SHA-1 digest of the first signer
                    val md: MessageDigest = MessageDigest.getInstance("SHA")
                    // Only the first signer is hashed; a missing or empty array throws and is
                    // caught below.
                    md.update(sigInfo!![0].toByteArray())
                    sigHashKey = String(Base64.encode(md.digest(), Base64.NO_WRAP))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Replies once, after the try, whether hashing succeeded or not.
                result.success(sigHashKey)
            }
            "getDeviceId" -> {
                result.success(DeviceIdProvider.getDeviceId())
            }
            "getRawDeviceId" -> {
                result.success(DeviceIdProvider.getRawDeviceId())
            }
            "initializeDatabase" -> {
                result.success(true)
            }
            "initializeConfigs" -> {
                // Reads index 1 when a list is given; without arguments the value is null.
                val isPEInt: Int? = (if (args != null) {
                    args[1]
                } else {
                    null
                }) as Int?
                Log.i("MainActivity", "initializeConfigs(): isPE = $isPEInt")

                // Example: 1 gives PROD, 2 DEV, 3 UAT, and null or any other number such as 0 or 4
                // gives QA.
                val e = when (isPEInt) {
                    1 -> Environment.PROD
                    2 -> Environment.DEV
                    3 -> Environment.UAT
                    else -> Environment.QA
                }
                // Stored lowercased with Locale.US so the text is the same under any device
                // language.
                SecureStorage
                    .putEncrypted("cenv", e.toString().lowercase(Locale.US))
                Log.i("MainActivity", "initializeConfigs(): ==> Env = " + AppConfig.getEnvironment())

                result.success(true)
            }
            "isAppVisible" -> {
                result.success(AppStateManager.getSingleton().isAppVisible())
            }
            "isFlutterVisible" -> {
                result.success(flutterVisible)
            }
            "getAppState" -> {
                result.success(AppStateManager.getSingleton().tracker.appState)
            }
            "isHighPerformanceDevice" -> {
                // Counts as high performance only when the device is not low-RAM, has at least 8
                // processors and a large memory class of at least 512.
                val activityManager =
                    getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val isLowRam = activityManager.isLowRamDevice
                val processors = Runtime.getRuntime().availableProcessors()
                val heapSize = activityManager.largeMemoryClass

                // Example: 8 cores and a 512 MB class give true, while 6 cores or a 256 MB class
                // give false.
                val isLow = isLowRam || processors < 8 || heapSize < 512
                result.success(!isLow)
            }
            else -> {
                // Unknown method names are answered with true and do nothing else.
                result.success(true)
            }
        }
    }

    /**
     * Handles intents sent to the running activity: notification taps go to Dart, and call
     * wake-ups open the call.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Sets this instance as the shared channel again, since another instance may have taken or
        // cleared it.
        activeChannel = methodChannel

        Log.d("PushService.groupcall", "====> onNewIntent")
        if (intent.action == "ActionTapNotification") {
            // The intent needed for popup notifications.
            val launchUrl: String? = intent.getStringExtra("launchUrl")
            Log.d("PushService.groupcall", "onNewIntent - launchUrl: $launchUrl")

            intent.getExtras()?.let {
                val channel = FirebaseMessaging.channel
                channel.invokeMethod("onTapNotification", launchUrl)
                Log.d("PushService.groupcall", "onNewIntent - launchUrl: $launchUrl")
            }
        }

        // Call wake-ups are handled only for the value livekit with showing over the lock screen
        // still set.
        intent.getStringExtra("livekitWakeup")?.let {
            val isShowOnLockScreen = intent.getBooleanExtra("isShowOverLS", true)
            if (it != "livekit" || isShowOnLockScreen == false) {
                return
            }

            val currentCall = CallService.getCurrentCall()

            // The extra is set to false before the intent is started again, so if it comes back
            // here the check above returns early.
            intent.putExtra("isShowOverLS", false)
            Log.d("PushService.groupcall", "openCall() onNewIntent $flutterVisible isMainActivityCreated:" + AppStateManager.getSingleton().isMainActivityCreated)
            setShowOverLockScreen(false)

            startActivityIfNeeded(intent, 0)

            // Tells Dart to answer the current call, if there is one, before the call screen
            // opens.
            currentCall?.let { onCallAction(it, "NewcallAndAnswer") }
            CallLauncher.openCall()
            val notyId = intent.getIntExtra("notificationId", 0)
            CallNotifications.cancelNotification(notyId, false)
        }
    }

    /**
     * Marks Flutter as visible and, unless the last activity was the call screen, clears
     * notification bookkeeping and cancels call notifications that belong to no active call.
     */
    override fun onResume() {
        super.onResume()
        // Reads getIntent, which onNewIntent here does not replace, so the extras logged are from
        // the launching intent.
        val extras = intent.extras
        val log = extras?.keySet()?.joinToString(
            ", ",
            transform = { key -> "$key=${intent.extras?.get(key)}" },
        )
        Log.d("MainActivity", "onResume(): $log")
        flutterVisible = true

        if (AppStateManager.getSingleton().tracker.lastActivityClass != CallActivity::class.java) {
            // Clean up call notifications that no longer belong to an active call
            CallNotifications.activeNotifications.clear()
            AlertNotifications.pending.clear()
            CallNotifications.currentNotciationId = null

            val calls = CallService.activeCalls
            // Cleanup of unused ids runs only when calls exist and the current one is not
            // connected; in every other case the alternative cleanup below runs.
            if (calls.isNotEmpty() && CallService.getCurrentCall()?.isConnectedState != true) {
                // Zero stands for a call without a notification, so it is removed before
                // comparing.
                val call_ids = calls.values.map { call -> call.notificationId }.filter { id -> id != 0 }

                // Example: with known ids a, b and c and one call using b, only a and c are
                // cancelled.
                val filteredIds = CallNotifications.NOTYIFY_IDS.filterNot { it in call_ids }
                filteredIds.forEach { notificationId ->
                    CallNotifications.cancelNotification(notificationId, true)
                }
            }
            else {
                CallNotifications.cleanupOldMedialaterID()
            }
        }
    }

    /**
     * Tells Dart before the stop is processed, then marks Flutter hidden and clears the created
     * flag.
     */
    override fun onStop() {
        activeChannel?.invokeMethod("onActivityStop", null)
        super.onStop()
        flutterVisible = false
        AppStateManager.getSingleton().isMainActivityCreated = false
    }

    companion object {
        /**
         * Shared by all instances so call callbacks and other code reach whichever activity set it
         * last; null while none is alive.
         */
        var activeChannel: MethodChannel? = null
        /**
         * Gives read-only access to the shared channel.
         */
        val channel: MethodChannel? get() = activeChannel

        /** Dart's answer to onBackPressed: the system's back unless Dart handled it. */
        fun superBackPressedUnlessTrue(activity: MainActivity, handled: Any?) {
            // Only the Boolean true counts as handled; null or any other value runs the system
            // back.
            if (handled != true) {
                activity.superBackPressed()
            }
        }
    }
}
