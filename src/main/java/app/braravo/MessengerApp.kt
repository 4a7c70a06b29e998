/*
 * Holds the single app object that ties the weakly held Application to login state and visibility.
 * The object is created lazily under a lock and reached through several aliases. When the
 * Application reference is lost and recoverable is set, terminate runs: it unregisters the
 * tracker, reports the app as hidden and drops the reference. onLogin and onLogout attach and tear
 * down call handling and the chat, call and realtime caches. onVisibilityChanged records
 * visibility timestamps and schedules device active-state updates.
 */
package app.braravo

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.call.Call
import app.call.CallListenerAdapter
import app.call.CallService
import app.channels.DispatchRunnable
import app.chat.AuthListener
import app.chat.AuthService
import app.chat.ConversationCrypto
import app.chat.ConversationService
import app.chat.MessageService
import app.chat.UpdateActiveStateTask
import app.datastore.Prefs
import app.device.DateUtil
import app.realtime.RealtimeService
import app.channels2.ServiceSupplier
import com.braravo.core.models.SessionInfo
import com.braravo.core.models.User
import java.lang.ref.WeakReference

class BraraVoApp: AuthListener {

    /**
     * Once true, isVisibleToUser stays false whatever the activity count.
     */
    var terminated = false
    var visible = false
    /**
     * When set, getApplication calls terminate on finding the Application gone; terminate resets
     * the flag, so this happens only once.
     */
    var recoverable = false

    // A WeakReference to prevent memory leaks:
    var applicationRef: WeakReference<Application>? = null

    val lifecycleTracker = ActivityLifecycleTracker()
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so that
     * thread must have one.
     */
    val mainHandler = Handler()

    /** Set once the Application has attached itself in onCreate. */
    var initialized = false

    /** True between MainActivity's onCreate and its onDestroy. */
    var isMainActivityCreated = false

    var appRef: WeakReference<Application>?
        get() = applicationRef
        set(value) {
            applicationRef = value
        }

    /**
     * Renamed because the property getter would otherwise clash on the JVM with the
     * getApplication() function.
     */
    @get:JvmName("applicationOrNull")
    val application: Application? get() = getApplication()

    fun getContext(): Context? = getApplication()

    val applicationContext: Application? get() = getApplication()

    val tracker: ActivityLifecycleTracker get() = lifecycleTracker

    val app: ActivityLifecycleTracker get() = lifecycleTracker

    /**
     * The property isVisibleToUser already takes the JVM name isVisibleToUser, so this function
     * needs a different one.
     */
    @JvmName("isVisibleToUserNow")
    fun isVisibleToUser(): Boolean = isVisibleToUser

    fun isAppVisible(): Boolean = isVisibleToUser

    fun post(runnable: Runnable) = runOnMainThread(runnable)

    fun onAppVisibilityChanged(isVisible: Boolean, isFirstCreated: Boolean) =
        onVisibilityChanged(isVisible, isFirstCreated)

    object Provider {
        fun get(): BraraVoApp = BraraVoAppHolder.instance
    }

    object Holder {
        @JvmStatic
        fun getInstance(): BraraVoApp = BraraVoAppHolder.instance
    }


    object BraraVoAppHolder {

        val appName: String get() {
            return try {
                val context: Context? = instance.getApplication()
                // A null context is turned into an exception, so it yields "Messenger" just as a
                // failed resource lookup does.
                context?.getString(appNameLazy.value as Int) ?: throw Exception("NULL!?")
            } catch (e: Exception) {
                "Messenger"
            }
        }


        val instance: MessengerApp get() {
            // Checking and creating inside the lock makes concurrent first calls share one
            // instance.
            synchronized(MessengerApp.instanceLock) {
                if (MessengerApp.created == null)
                    MessengerApp.created = MessengerApp()
                return MessengerApp.created!!
            }
        }
    }


    fun getApplication() =
        (applicationRef?.get()).also { application ->
            if (application == null && recoverable)
                // terminate reads applicationRef directly rather than through this method, so it
                // does not re-enter here.
                terminate()
        }


    val isVisibleToUser get() = !terminated && (lifecycleTracker.visibleCount.get() > 0)


    // App terminated explicitly or by some runtime mistake:
    fun terminate() {
        Log.w("MessengerApp", "App has been terminated explicitly or the WRef is broken.")

        AuthService.listeners -= this
        lifecycleTracker.visibilityListeners.clear()

        // Must run before the reference is cleared below, since unregistering needs the
        // Application.
        applicationRef?.get()?.unregisterActivityLifecycleCallbacks(lifecycleTracker)

        terminated = true
        // If the Application is already gone, onVisibilityChanged returns at once and records
        // nothing. On an explicit terminate it runs the background branch.
        onVisibilityChanged(false, false)

        applicationRef?.clear()
        applicationRef = null
        recoverable = false
    }


    override fun onLogin(user: User, session: SessionInfo?) {
        CallService.addListener(callListener)
        // Replays a call that was already running at login, so it is dispatched as if it had just
        // started.
        CallService.getCurrentCall()?.let { call ->
            callListener.onStarted(call)
        }
    }


    override fun onLogout() {
        CallService.removeListener(callListener)
        ConversationService.cache.clear()
        MessageService.cache.clear()
        val pendingCalls = CallService.pendingCalls
        val activeCalls = CallService.activeCalls
        // Each active call is ended before its listeners are cleared; pending calls only lose
        // their listeners.
        for (call in activeCalls.values) {
            CallService.endCall(call)
            call.listeners.clear()
        }
        activeCalls.clear()
        for (call in pendingCalls) {
            call.listeners.clear()
        }
        pendingCalls.clear()
        ConversationCrypto.cache.clear()
        RealtimeService.reset()
    }


    fun onVisibilityChanged(isVisible: Boolean, isFirstCreated: Boolean) {
        Log.d("MessengerApp", "Application visibility changed: isVisible = $isVisible; isFirstCreated = $isFirstCreated")
        if (applicationRef?.get() == null) {
            return
        }

        // Foreground mode: when app is visible and in use.
        if (isVisible) {
            if (isFirstCreated)
                // This UTC time is stored only when the app becomes visible through a fresh
                // activity creation.
                Prefs.getPreferences().edit().putLong(Prefs.keyPrefix + "pushedAtInUtc", DateUtil.currentTimeMillisUtc()).apply()
            AuthService.getTaskExecutor().execute(false, "AuthService.updateDeviceActiveState", UpdateActiveStateTask(true))
        }
        // Background mode: when app is in background and no UI is visible.
        else {
            AuthService.getTaskExecutor().execute(false, "AuthService.updateDeviceActiveState", UpdateActiveStateTask(false))
            Prefs.getPreferences().edit().putLong(Prefs.keyPrefix + "lastAppVisibleTime", System.currentTimeMillis()).apply()
        }
    }


    // The call-listener bound when the user logs in.
    val callListener = object :CallListenerAdapter() {
        override fun onStarted(call: Call) {
            // A call that starts after the Application is gone is dropped.
            val application = getApplication() ?: return
            Log.d("MessengerApp", "onCallStarted")

            runOnMainThread(DispatchRunnable(16, application, call))
        }
    }


    fun runOnMainThread(runnable: Runnable) {
        // Just run it if it is already main thread:
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run()
        else mainHandler.post(runnable)
    }


    companion object {
        var created: MessengerApp? = null
        val instanceLock = Any()
        /**
         * Resolved on the first read of appName, not when the class loads.
         */
        val appNameLazy = lazy(ServiceSupplier(1))

        /** The one app object, made on first use. */
        @get:JvmName("instance")
        val instance: BraraVoApp get() = BraraVoAppHolder.instance

        fun getInstance(): BraraVoApp = BraraVoAppHolder.instance

        fun getSingleton(): BraraVoApp = BraraVoAppHolder.instance

        val context: BraraVoApp get() = BraraVoAppHolder.instance
    }

}

/** The app object under the other names its callers use. */
typealias MessengerApp = BraraVoApp

typealias BraraVoAppHolder = BraraVoApp
