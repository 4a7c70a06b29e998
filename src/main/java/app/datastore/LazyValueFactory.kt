/*
 * Supplies the value for a Kotlin lazy according to kind. Kind 0 yields the SharedPreferences
 * named by Prefs.prefsName and stores it in Prefs.preferences. Any other kind yields the bitmap
 * resource PushNotifier.defaultList.
 */
package app.datastore

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.braravo.BraraVoApp as MainApplication
import app.push.notify.PushNotifier

internal class LazyValueFactory(private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // create Preferences. if not init throw exc.
                if (Prefs.preferences == null) {
                    val context = MainApplication.instance.application
                    // The !! throws if the application has not been set yet.
                    val prefs = context!!.getSharedPreferences(Prefs.prefsName, Context.MODE_PRIVATE)
                    Prefs.preferences = prefs
                }
                // A Prefs.preferences assigned before first access is reused as is, so it takes
                // precedence over prefsName.
                Prefs.preferences
                    ?: throw UninitializedPropertyAccessException("lateinit property preferences has not been initialized")
            }

            else -> {
                val context = MainApplication.instance.application
                if (context == null) {
                    // Without an application context, a 1x1 bitmap is returned instead of failing.
                    Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)
                } else {
                    val resId = PushNotifier.defaultList
                    BitmapFactory.decodeResource(context.resources, resId)
                }
            }
        }
    }
}
