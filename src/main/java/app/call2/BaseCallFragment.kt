/*
 * Base for call-screen fragments. It exposes the presenter's current call as the view's call,
 * registers itself with the presenter once its view exists, then runs an optional callback. It
 * also offers styling helpers for enabled and disabled buttons. The presenter is lateinit, so it
 * must be assigned before onViewCreated or getCall runs, or reading it throws.
 */
package app.call2

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import app.call.Call
import app.device.DeviceUtils
import com.braravo.core.R
import com.google.android.material.button.MaterialButton
import java.lang.ref.WeakReference

abstract class BaseCallFragment : Fragment(), CallView {

    lateinit var presenter: CallPresenter

    // Run at the end of onViewCreated()
    var presenterAttachCallback: PresenterAttachedCallback? = null

    override fun getCall(): Call? {
        return presenter.getCurrentCall()
    }

    override fun onDestroy() {
        presenterAttachCallback = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        presenter.load()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d("BaseCallScreen", "onViewCreated(): presenterAttachCallback = $presenterAttachCallback")

        // Held weakly, so the presenter's reference does not keep a destroyed fragment in memory.
        presenter.value = WeakReference(this)
        presenter.lazy = false

        // Invoke action safely
        presenterAttachCallback?.invoke()
    }

    companion object {
        fun MaterialButton.styleDisabledButton(@DrawableRes id: Int?) {
            icon = DeviceUtils.getDrawable(id)
            iconTint = ColorStateList.valueOf(DeviceUtils.getColor(R.color.audio))
            backgroundTintList = ColorStateList.valueOf(DeviceUtils.getColor(R.color.glass_panel))
            // Disabled buttons are drawn at 26% opacity, against 70% for enabled ones below.
            alpha = 0.26f
        }

        fun MaterialButton.styleEnabledButton(@DrawableRes id: Int?) {
            icon = DeviceUtils.getDrawable(id)
            iconTint = ColorStateList.valueOf(DeviceUtils.getColor(R.color.bg))
            backgroundTintList = ColorStateList.valueOf(DeviceUtils.getColor(R.color.chat_border))
            alpha = 0.7f
        }

        /**
         * Without its own JVM name, this wrapper would compile to the same signature as the
         * extension above, (MaterialButton, Integer), and the two would clash.
         */
        @JvmName("styleDisabledButtonOf")
        fun styleDisabledButton(button: MaterialButton, @DrawableRes id: Int?) = button.styleDisabledButton(id)

        @JvmName("styleEnabledButtonOf")
        fun styleEnabledButton(button: MaterialButton, @DrawableRes id: Int?) = button.styleEnabledButton(id)
    }
}
