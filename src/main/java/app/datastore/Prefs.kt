/*
 * Holds the app's SharedPreferences behind a lazy built by LazyValueFactory(0), and prefixes keys
 * with keyPrefix on read and write. The alternative accessor and put names all route to
 * getPreferences and putStringPref.
 */
package app.datastore

import android.content.SharedPreferences

object Prefs {
    /**
     * Must be set before the first getPreferences call, because the lazy caches the instance after
     * that.
     */
    var prefsName: String = "Prefs"
    /**
     * Read on every call, so changing it moves later reads and writes to a different key space.
     */
    var keyPrefix: String = ""
    @JvmField
    var preferences: SharedPreferences? = null

    private val lazyPreferences = lazy(LazyValueFactory(0))

    fun getPreferences(): SharedPreferences {
        // create Preferences. if not init throw exc.
        return lazyPreferences.value as SharedPreferences
    }

    fun putStringPref(key: String, value: String?) {
        getPreferences().edit().putString(keyPrefix + key, value)
            .apply()
    }

    fun sharedPreferences(): SharedPreferences = getPreferences()

    fun preferences(): SharedPreferences = getPreferences()

    fun putString(key: String, value: String?) = putStringPref(key, value)

    fun put(key: String, value: String?) = putStringPref(key, value)

    @JvmStatic
    fun getLongPref(key: String, default: Long): Long {
        return getPreferences().getLong(keyPrefix + key, default)
    }

}
