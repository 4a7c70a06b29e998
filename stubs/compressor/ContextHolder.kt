// Stands in for MediaResizer's global context holder (MediaResizerGlobal, not served): the
// application context the compressor works in.
package compressor

import android.content.Context

object ContextHolder {
    @JvmStatic
    var context: Context? = null
}
