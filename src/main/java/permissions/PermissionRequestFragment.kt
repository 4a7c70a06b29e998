package permissions

import androidx.fragment.app.Fragment

class PermissionRequestFragment : Fragment() {

    /**
     * Must be assigned before any permission result arrives, or the lateinit access throws.
     */
    lateinit var callback: PermissionResultHandler

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        callback.invoke(requestCode, permissions, grantResults)
    }

    /** Asks for the permissions under the request code the result handler answers (1001). */
    fun requestPermissionsSafely(vararg permissions: String) {
        requestPermissions(arrayOf(*permissions), 1001)
    }
}
