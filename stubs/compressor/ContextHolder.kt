// Stands in for the media resizer's global context under the name the media scanner sets it by:
// the same context as MediaResizerGlobal's.
package compressor

import android.content.Context
import mediaresizer.MediaResizerGlobal

object ContextHolder {
    @JvmStatic
    var context: Context?
        get() = MediaResizerGlobal.context
        set(value) {
            MediaResizerGlobal.context = value
        }
}
