/*
 * Turns a permission result for request code 1001 into a map from permission to grant code,
 * removes the request fragment, and resolves the waiting task with that map.
 */
package permissions

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import app.actions.CallStatusListener
import app.tasks.Task

class PermissionResultHandler(
    private val fragment: FragmentActivity,
    private val callback: PermissionRequestFragment,
    private val pendingPermissions: List<String>,
    private val resultListener: Task<Map<String, Int>>,

) : CallStatusListener {
    override fun invoke(
        requestCode: Int,
        perms: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode != 1001) return

        fragment.supportFragmentManager.beginTransaction().apply {
            remove(callback)
            // Allowing state loss keeps the removal from throwing if the activity has already
            // saved its state.
            commitAllowingStateLoss()
        }

        val results = mutableMapOf<String, Int>()


            // Each permission takes the grant at its first index; for example, [CAMERA,
            // RECORD_AUDIO] with [0, -1] maps CAMERA to 0 and RECORD_AUDIO to -1.
            perms.forEach { permission ->
                val index = perms.indexOf(permission)
                results[permission] = grantResults[index]
            }


        // Pending permissions already held are forced to GRANTED even when absent from the result,
        // so an empty result still reports them.
        val alreadyGranted = pendingPermissions.filter {
            fragment.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
        }
        alreadyGranted.forEach {
            results[it] = PackageManager.PERMISSION_GRANTED
        }
        val callOnUI = results.toMap()
        resultListener.resolve(callOnUI)
    }
}
