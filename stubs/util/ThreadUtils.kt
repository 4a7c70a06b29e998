// Stands in for the media resizer's main-thread poster under the name the media scanner uses:
// the same poster as util.BitmapScaler.
package util

object ThreadUtils {
    @JvmStatic
    fun post(work: Runnable) {
        BitmapScaler.enqueue(work)
    }
}
