package app.ui

import android.view.View
import android.widget.ProgressBar
import app.actions.ActionHandler

/** Posted to the call screen when its avatar has loaded or failed (kind 3): hides the spinner. */
class ImageResult(val kind: Int, private val progress: ProgressBar) : ActionHandler {
    override fun invoke() {
        progress.visibility = View.GONE
    }
}
