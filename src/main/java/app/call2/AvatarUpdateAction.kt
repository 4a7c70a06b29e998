/*
 * Shows a loaded avatar bitmap on the call screen in place of the name-text placeholder. On a
 * video call, the same swap is applied to the fragment's voice-layout views, and the name is
 * written there too.
 */
package app.call2

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.actions.ActionHandler

class AvatarUpdateAction(
    val avatarImage : ImageView,
    val avatarDrawable: BitmapDrawable,
    val avatarNameText : TextView,
    private val fragment: CallScreenFragment,
    val name : String
) : ActionHandler {
    override fun invoke() {
        avatarImage.setImageDrawable(avatarDrawable)
        avatarImage.visibility = View.VISIBLE
        avatarNameText.visibility = View.GONE
        // The call is read when the action runs, not when it is built, so it reflects the
        // fragment's current call.
        var call = fragment.getCall()
        // The voice layout is updated too only for video calls. A null call skips it.
        if (call != null && call.isVideo == true) {
            fragment.avatarImg_Voice.setImageDrawable(avatarDrawable)
            fragment.avatarImg_Voice.visibility = View.VISIBLE
            fragment.txtAvatarName_Voice.visibility = View.GONE
            fragment.txtAvatarName_Voice.text = name
        }
    }
}
