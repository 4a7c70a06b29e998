package gallery.media

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Told how a permission request ended. */
interface PermissionCallback {
    fun onGranted()

    fun onDenied(deniedPermissions: ArrayList<String>, grantedPermissions: ArrayList<String>)

    fun onPermissionsGranted() = onGranted()

    fun onPermissionsDenied(deniedPermissions: ArrayList<String>, grantedPermissions: ArrayList<String>) =
        onDenied(deniedPermissions, grantedPermissions)
}

/**
 * Asks the activity for runtime permissions; the answer comes back through
 * PermissionResultListener, which fills granted and denied and tells the callback.
 */
class PermissionRequester {
    private var host: Activity? = null
    private var current: PermissionCallback? = null
    val granted = ArrayList<String>()
    val denied = ArrayList<String>()
    val requestCode = REQUEST_CODE
    var requesting = false

    val callback: PermissionCallback get() = current!!

    fun setActivity(activity: Activity) {
        host = activity
    }

    fun setCallback(callback: PermissionCallback) {
        current = callback
    }

    /** Asks for the permissions not yet held; when all are held, the callback is told at once. */
    fun requestPermissions(permissions: Array<String>) {
        val activity = host!!
        granted.clear()
        denied.clear()
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        granted.addAll(permissions.filterNot { it in missing })
        if (missing.isEmpty()) {
            callback.onPermissionsGranted()
            return
        }
        requesting = true
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
    }

    companion object {
        private const val REQUEST_CODE = 0x4D53

        fun openAppSettings(context: Context) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
