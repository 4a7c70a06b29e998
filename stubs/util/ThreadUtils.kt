// Stands in for MediaResizer's thread helpers (not served): runs work on the main thread.
package util

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(work: Runnable) {
        mainHandler.post(work)
    }
}
