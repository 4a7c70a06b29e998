/*
 * Sorts each permission of a matching request into the owner's requester granted or denied list,
 * then calls onPermissionsDenied when any was denied or no results came, else
 * onPermissionsGranted.
 */
package gallery.media

import android.content.pm.PackageManager
import io.flutter.plugin.common.PluginRegistry

class PermissionResultListener(val owner: MediaScannerPlugin) : PluginRegistry.RequestPermissionsResultListener {

	override fun onRequestPermissionsResult(
			requestCode: Int,
			permissions: Array<String>,
			grantResults: IntArray
	): Boolean {
		val permissionsRequester = owner.permissionRequester
		val granted = permissionsRequester.granted
		val denied = permissionsRequester.denied

		// Only this requester's code is handled, yet requesting is reset for any code. Empty
		// result arrays are reported through onPermissionsDenied.
		if (requestCode == permissionsRequester.requestCode) {
			for (index in permissions.indices) {
				// Results are matched to permissions by position; a value other than granted or
				// denied goes in neither list.
				val grantResult = grantResults[index]
				if (grantResult == PackageManager.PERMISSION_DENIED) {
					denied.add(permissions[index])
				} else if (grantResult == PackageManager.PERMISSION_GRANTED) {
					granted.add(permissions[index])
				}
			}
			if (denied.isNotEmpty() || grantResults.isEmpty()) {
				permissionsRequester.callback.onPermissionsDenied(denied, granted)
			} else {
				permissionsRequester.callback.onPermissionsGranted()
			}
		}

		permissionsRequester.requesting = false
		// false reports the event as not consumed.
		return false
	}
}
