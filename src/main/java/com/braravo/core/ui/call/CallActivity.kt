package com.braravo.core.ui.call

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.call.Call
import app.call.CallAction
import app.call.CallService
import app.call2.CallPresenter
import app.call2.CallScreenFragment
import app.call2.PresenterAttachedCallback
import app.channels2.DispatchAction
import app.functions.ValueConsumer
import callbacks.FailureCallback
import com.braravo.core.models.User

/**
 * The call screen: hosts the call fragment and its presenter. Its intent either places a call to
 * a user (createCallIntent) or shows the current call (start, the call notifications), with an
 * action ("answer", "decline") from a notification.
 */
class CallActivity : AppCompatActivity() {
    lateinit var fragment: CallScreenFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        supportFragmentManager.fragmentFactory = fragmentFactory
        super.onCreate(savedInstanceState)
        if (intent.getBooleanExtra(EXTRA_SHOW_OVER_LOCK_SCREEN, false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true)
                setTurnScreenOn(true)
            } else {
                @Suppress("DEPRECATION")
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            }
        }
        val shown = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as CallScreenFragment?
        fragment = shown ?: fragmentFactory.instantiate(classLoader, CallScreenFragment::class.java.name) as CallScreenFragment
        // The launch intent is handled once the fragment's view is bound to the presenter.
        fragment.presenterAttachCallback = PresenterAttachedCallback(savedInstanceState == null, this)
        if (shown == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, FRAGMENT_TAG).commitNow()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleInputIntent2(intent)
    }

    /**
     * Places the call the intent asks for, or shows the current call and carries out the
     * notification's action on it.
     */
    fun handleInputIntent2(intent: Intent?) {
        intent ?: return
        CallService.addListener(presenter)
        if (intent.hasExtra(EXTRA_USER_ID)) {
            val user = User().apply {
                serverId = intent.getLongExtra(EXTRA_USER_ID, 0L)
                fullName = intent.getStringExtra(EXTRA_USER_FULL_NAME)
                avatarUrl = intent.getStringExtra(EXTRA_USER_AVATAR_URL)
            }
            val video = intent.getBooleanExtra(EXTRA_HAS_VIDEO, true)
            // Handled once: a later recreation of the screen shows the call placed now.
            intent.removeExtra(EXTRA_USER_ID)
            Log.d("CallActivity groupcall", "handleInputIntent(): call ${user.serverId}, video = $video")
            CallService.threadPool.submit(true, "CallActivity.startCall", CallAction(0, user, this, video))
                .onFailure(FailureCallback { error -> onStartCallFailed(user, video, error) })
            return
        }
        val call = CallService.getCurrentCall()
        if (call == null || (intent.hasExtra(EXTRA_CALL_ID) && intent.getStringExtra(EXTRA_CALL_ID) != call.callId)) {
            finish()
            return
        }
        // The screen takes up the call as if it had just started, then shows its status.
        presenter.onStarted(call)
        presenter.onIceUpdated(call, call.status, call.status)
        when (intent.getStringExtra(EXTRA_ACTION)) {
            CallIntents.ACTION_ANSWER -> presenter.answerCall2()
            CallIntents.ACTION_DECLINE -> CallService.endCall(call, true, false, call.endReason(), null, true)
        }
        intent.removeExtra(EXTRA_ACTION)
    }

    /** The call could not be placed: the screen says why and the start listener learns it. */
    private fun onStartCallFailed(user: User, video: Boolean, error: Throwable): Any? {
        Log.w("CallActivity groupcall", "startCall failed: $error")
        presenter.applyToCached(DispatchAction(1, Exception(error.message, error)))
        for (listener in CallService.listeners.toList()) {
            if (listener is CallStartListener && listener.userId == user.serverId && listener.hasVideo == video) {
                listener.onStartFailed(error)
            }
        }
        return null
    }

    companion object {
        const val FRAGMENT_TAG = "callScreen"
        const val EXTRA_USER_ID = "userId"
        const val EXTRA_USER_FULL_NAME = "userFullName"
        const val EXTRA_USER_AVATAR_URL = "userAvatarUrl"
        const val EXTRA_HAS_VIDEO = "hasVideo"
        const val EXTRA_CALL_ID = "openCurrentCall"
        const val EXTRA_ACTION = "action"
        const val EXTRA_SHOW_OVER_LOCK_SCREEN = "showOverLockScreen"

        /** The call screen's presenter; it outlives the screens (a recreated one takes it up again). */
        @JvmField
        val presenter = CallPresenter()

        /** Makes the call fragments, each with the presenter. */
        @JvmField
        val fragmentFactory: FragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                val fragment = super.instantiate(classLoader, className)
                if (fragment is CallScreenFragment) fragment.presenter = presenter
                return fragment
            }
        }

        /** The intent that places a call to the user; flags are added to the intent's own. */
        @JvmStatic
        fun createCallIntent(userId: Long, userFullName: String?, userAvatarUrl: String?, hasVideo: Boolean, flags: Int, context: Context): Intent =
            Intent(context, CallActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or flags)
                putExtra(EXTRA_USER_ID, userId)
                putExtra(EXTRA_USER_FULL_NAME, userFullName)
                putExtra(EXTRA_USER_AVATAR_URL, userAvatarUrl)
                putExtra(EXTRA_HAS_VIDEO, hasVideo)
            }

        /** Opens the screen on the call. */
        @JvmStatic
        fun start(context: Context, call: Call) {
            context.startActivity(CallIntents.buildIntent(context, call, true, call.isVideo))
        }
    }
}
