/*
 * Sets up the application process. At creation it points Prefs at Flutter's preference file, ties
 * BraraVoApp to this application and its lifecycle tracker, registers BraraVoApp as an auth
 * observer, starts a local login, logs fixed build settings, copies the flutter.str. preferences
 * into StringFormatter.strings and starts BraraVoService. The application also registers itself
 * for activity lifecycle callbacks and logs each state change of MainActivity. The static instance
 * is assigned first in onCreate, so reading it before then throws for an uninitialised lateinit.
 */
package net.braravo.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.callbacks.CallbackAdapter
import app.chat.AuthService
import app.datastore.Prefs
import app.device.StringFormatter
import app.device.ThreadPool
import app.glue.MiscUtils
import app.braravo.BackgroundTask
import app.braravo.EnvironmentConfig
import app.braravo.BraraVoApp
import app.sequences.Sequencer
import java.lang.ref.WeakReference

class BraraVoApplication : Application(), Application.ActivityLifecycleCallbacks {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Set before loadStringPrefs reads Prefs.sharedPreferences() further down.
        // "FlutterSharedPreferences" and the "flutter." key prefix are the file and prefix used by
        // Flutter's shared_preferences plugin, so native code and Dart read the same values.
        Prefs.prefsName = "FlutterSharedPreferences"
        Prefs.keyPrefix = "flutter."
        val app = BraraVoApp.instance
        Log.d("BraraVoApp", "onCreate()")
        app.initialized = true
        app.appRef = WeakReference(this)
        val tracker = app.lifecycleTracker
        registerActivityLifecycleCallbacks(tracker)
        app.visible = false
        val listener = app::onAppVisibilityChanged
        val listeners = tracker.listeners
        // The visibility listener and, below, the auth observer are each added only when not
        // already present, so neither is listed twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        ThreadPool.shared.execute(false, "SCApp.connectMonitor", BackgroundTask(0))
        val observers = AuthService.observers
        if (!observers.contains(app)) {
            observers.add(app)
        }
        AuthService.localLogin().addOnSuccess(CallbackAdapter(11, Sequencer(2)))
            .addOnFailure(MiscUtils(14))
        Log.d("BraraVoApp", "================= BUILD SETTINGS - START ==================")
        Log.d("BraraVoApp", "ENV = " + EnvironmentConfig.env())
        Log.d("BraraVoApp", "VERSION CODE = 1213")
        Log.d("BraraVoApp", "VERSION NAME = 1.5.6")
        Log.d("BraraVoApp", "IS DIRECT APK = false")
        Log.d("BraraVoApp", "================= BUILD SETTINGS -  END  ==================")
        loadStringPrefs()
        registerActivityLifecycleCallbacks(this)
        // startService can throw, for example when the app may not start a background service; the
        // exception is only printed, so onCreate still completes.
        try {
            this.startService(Intent(this.baseContext, BraraVoService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is MainActivity) Log.d("flutter.DvApp", "CommandReceiver.appState: CREATED")
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity is MainActivity) Log.d("flutter.DvApp", "CommandReceiver.appState: PAUSED")
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is MainActivity) Log.d("flutter.DvApp", "CommandReceiver.appState: RESUMED")
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is MainActivity) Log.d("flutter.DvApp", "CommandReceiver.appState: STARTED")
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity is MainActivity) Log.d("flutter.DvApp", "CommandReceiver.appState: STOPPED")
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is MainActivity) Log.d("flutter.DvApp", "CommandReceiver.appState: DESTROYED")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        if (activity is MainActivity) Log.d("flutter.DvApp", "CommandReceiver.appState: PAUSED")
    }

    /** Reads the Flutter preferences again after Dart has changed them. */
    fun loadFlutterPrefs() = loadStringPrefs()

    /**
     * Android calls onTerminate only in emulated process environments, not on production devices,
     * so BraraVoApp.terminate cannot rely on it.
     */
    override fun onTerminate() {
        super.onTerminate()
        BraraVoApp.instance.terminate()
    }

    companion object {

        lateinit var instance: BraraVoApplication

        // Copies the "flutter.str." preferences into the string table, without the prefix
        @JvmStatic
        fun loadStringPrefs() {
            val all = Prefs.sharedPreferences().all
            for ((key, value) in all.toMap()) {
                if (key.startsWith("flutter.str.")) {
                    // Example: the key "flutter.str.title" loses its 12-character prefix and is
                    // stored as "title". The value is stored through toString(), and a name
                    // already in the table is overwritten.
                    val name = key.substring(12, key.length)
                    StringFormatter.strings[name] = value.toString()
                }
            }
        }
    }
}
