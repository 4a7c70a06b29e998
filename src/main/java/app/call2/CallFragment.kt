/*
 * Renders one call as a BaseCallFragment: it binds every view in onViewCreated, then its overrides
 * switch between video and voice layouts, between the waiting and in-call footers, and between
 * initials and a loaded avatar. showIncomingCall does the full setup of names, avatar, animations
 * and footer, while onCallStarted, onCallStopped and onCallEnded only flip footer groups and
 * labels. isConnected reads connection state back from the UI by checking which footer is shown.
 * showOutgoingCall tears the screen down either at once or through a two second timer whose work
 * is posted back to the main thread. Apart from the two renderer getters, the overrides assume
 * onViewCreated has already run.
 */
package app.call2

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.call.Call
import app.call.CallErrorCode
import app.device.DeviceUtils
import app.device.StringFormatter
import app.device.ThreadPool
import app.task2.PendingAction
import app.actions.ActionHandler
import com.braravo.core.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.braravo.core.ui.widget.WaveAnimation
import com.scwang.wave.MultiWaveHeader
import org.webrtc.SurfaceViewRenderer
import java.util.Timer

class CallScreenFragment : BaseCallFragment() {

    /**
     * Holds the pending delayed close set by showOutgoingCall; that method cancels the old timer
     * before storing a new one, so at most one close held here is pending.
     */
    var autoFinishTimer: Timer? = null

    /**
     * These views are all bound in onViewCreated; reading any of them earlier throws
     * UninitializedPropertyAccessException, and only the two renderers are exposed through
     * isInitialized checks.
     */
    lateinit var btnAnswer: MaterialButton
    lateinit var btnHangup: MaterialButton
    lateinit var btnReject: MaterialButton
    lateinit var btnMicToggle: MaterialButton
    lateinit var btnSpeakerToggle: MaterialButton
    lateinit var btnBack: MaterialButton
    lateinit var btnCameraRotate: ImageView
    lateinit var localVideoView: SurfaceViewRenderer
    lateinit var remoteVideoView: SurfaceViewRenderer
    lateinit var waveAnimation: MultiWaveHeader
    lateinit var txtFullName_Video: TextView
    lateinit var txtFullName_Voice: TextView
    lateinit var footerView: View
    lateinit var pulseAnimation_Video: WaveAnimation
    lateinit var pulseAnimation_Voice: WaveAnimation
    lateinit var marginBottomFooter: View
    lateinit var answerTxt: TextView
    lateinit var declineTxt: TextView
    lateinit var bodyVideoView: View
    lateinit var btnCameraRotateContainer: View
    lateinit var avatarProgressBar_Video: ProgressBar
    lateinit var avatarProgressBar_Voice: ProgressBar
    lateinit var footerWaitingButtons: View
    lateinit var footerIncallButtons: View
    lateinit var txtVideoDuration: TextView
    lateinit var txtStatus_Video: TextView
    lateinit var txtStatus_Voice: TextView
    lateinit var touchBarrier: View
    lateinit var videoView: View
    lateinit var voiceView: View
    lateinit var cameraRotateLoading: ProgressBar
    lateinit var avatarName_Video: TextView
    lateinit var avatarImg_Video: ImageView
    lateinit var avatarView_Video: MaterialCardView
    lateinit var txtAvatarName_Voice: TextView
    lateinit var avatarImg_Voice: ImageView
    lateinit var avatarView_Voice: MaterialCardView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_call, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binding comes before super.onViewCreated, so if the base class calls the overrides below
        // during its own setup, their views are already set.
        btnAnswer = view.findViewById(R.id.btnAnswer)
        btnHangup = view.findViewById(R.id.btnHangup)
        btnReject = view.findViewById(R.id.btnReject)
        btnMicToggle = view.findViewById(R.id.btnMicToggle)
        btnSpeakerToggle = view.findViewById(R.id.btnSpeakerToggle)
        btnBack = view.findViewById(R.id.btnBack)
        btnCameraRotate = view.findViewById(R.id.btnCameraRotate)
        localVideoView = view.findViewById(R.id.localVideoView)
        remoteVideoView = view.findViewById(R.id.remoteVideoView)
        waveAnimation = view.findViewById(R.id.waveAnimation)
        txtFullName_Video = view.findViewById(R.id.txtFullName_Video)
        txtFullName_Voice = view.findViewById(R.id.txtFullName_Voice)
        footerView = view.findViewById(R.id.footerView)
        pulseAnimation_Video = view.findViewById(R.id.pulseAnimation_Video)
        pulseAnimation_Voice = view.findViewById(R.id.pulseAnimation_Voice)
        marginBottomFooter = view.findViewById(R.id.marginBottomFooter)
        answerTxt = view.findViewById(R.id.answerTxt)
        declineTxt = view.findViewById(R.id.declineTxt)
        bodyVideoView = view.findViewById(R.id.bodyVideoView)
        btnCameraRotateContainer = view.findViewById(R.id.btnCameraRotateContainer)
        avatarProgressBar_Video = view.findViewById(R.id.avatarProgressBar_Video)
        avatarProgressBar_Voice = view.findViewById(R.id.avatarProgressBar_Voice)
        footerWaitingButtons = view.findViewById(R.id.footerWaitingButtons)
        footerIncallButtons = view.findViewById(R.id.footerIncallButtons)
        txtVideoDuration = view.findViewById(R.id.txtVideoDuration)
        txtStatus_Video = view.findViewById(R.id.txtStatus_Video)
        txtStatus_Voice = view.findViewById(R.id.txtStatus_Voice)
        touchBarrier = view.findViewById(R.id.touchBarrier)
        videoView = view.findViewById(R.id.videoView)
        voiceView = view.findViewById(R.id.voiceView)
        cameraRotateLoading = view.findViewById(R.id.cameraRotateLoading)
        avatarName_Video = view.findViewById(R.id.avatarName_Video)
        avatarImg_Video = view.findViewById(R.id.avatarImg_Video)
        avatarView_Video = view.findViewById(R.id.avatarView_Video)
        txtAvatarName_Voice = view.findViewById(R.id.txtAvatarName_Voice)
        avatarImg_Voice = view.findViewById(R.id.avatarImg_Voice)
        avatarView_Voice = view.findViewById(R.id.avatarView_Voice)
        super.onViewCreated(view, savedInstanceState)
        // The integer picks the action within a shared listener class: CallButtonClickListener
        // gets 0 for answer, 1 for reject and 2 for back, and CallViewClickListener gets 0 for
        // hangup and 1 for the remote view.
        btnAnswer.setOnClickListener(CallButtonClickListener(this, 0))
        btnHangup.setOnClickListener(CallViewClickListener(this, 0))
        btnReject.setOnClickListener(CallButtonClickListener(this, 1))
        btnMicToggle.setOnClickListener(MicToggleClickListener(this))
        btnSpeakerToggle.setOnClickListener(SpeakerToggleClickListener(this))
        btnCameraRotate.setOnClickListener(CameraRotateClickListener(this))
        // The getters return non-null here because both renderers were bound above; the ?. only
        // matches their nullable return type.
        getLocalView()?.setOnClickListener(LocalViewClickListener(this))
        getRemoteView()?.setOnClickListener(CallViewClickListener(this, 1))
        btnBack.setOnClickListener(CallButtonClickListener(this, 2))
        btnBack.text = StringFormatter.formatPlaceholders("Back", null)
    }

    override fun getLocalView(): SurfaceViewRenderer? {
        // Returns null until onViewCreated has bound the renderer, so callers can ask for it at
        // any point in the lifecycle without throwing.
        return if (::localVideoView.isInitialized) localVideoView else null
    }

    override fun getRemoteView(): SurfaceViewRenderer? {
        return if (::remoteVideoView.isInitialized) remoteVideoView else null
    }

    override fun isConnected(): Boolean
        {
            // Footer visibility is the only connection flag: onCallStarted shows the in-call
            // buttons and onCallEnded hides them, so this follows those calls rather than the call
            // object, and throws if used before onViewCreated.
            return footerIncallButtons.visibility == View.VISIBLE
        }

    override fun setStatus(msg: String) {
        // For video calls the status goes to the video labels, and the duration label mirrors
        // it only while connected. Every other call uses the voice status label.
        if (getCall()?.isVideo == true) {
            txtStatus_Video.text = msg
            if (getCall()?.isConnectedState() == true) {
                txtVideoDuration.text = msg
            }

        } else {
            txtStatus_Voice.text = msg
        }
    }

    override fun setSpeakerOn(on: Boolean) {
        if (on) {
            styleEnabledButton(btnSpeakerToggle, R.drawable.speaker_on)
        } else {
            styleDisabledButton(btnSpeakerToggle, R.drawable.speaker_off)
        }
    }

    override fun setVideoOn(isOn: Boolean) {
        if (isOn) {
            videoView.visibility = View.VISIBLE
            voiceView.visibility = View.GONE
            btnAnswer.icon = DeviceUtils.getDrawable(R.drawable.ico_video)
            waveAnimation.setProgress(0.2F)
        } else {
            videoView.visibility = View.GONE
            voiceView.visibility = View.VISIBLE
            btnAnswer.icon = DeviceUtils.getDrawable(R.drawable.ico_phone)
            // In the voice layout the footer sits 120 dp above the bottom. The video-call and
            // dismiss paths shrink it to 20 dp.
            marginBottomFooter.layoutParams.height = DeviceUtils.dpToPx(120)
            waveAnimation.setProgress(0.25F)
        }
    }


    override fun setRinging(isOn: Boolean?) {
        // Null means the camera is still switching, so the rotate button is disabled and its
        // spinner shown; true and false both re-enable it, and INVISIBLE keeps the spinner's space
        // in the layout.
        if (isOn == null) {
            btnCameraRotate.isEnabled = false
            cameraRotateLoading.visibility = View.VISIBLE
        } else {
            cameraRotateLoading.visibility = View.INVISIBLE
            btnCameraRotate.isEnabled = true

        }
    }

    override fun onCallEnded() {
        // Hides the back button, the in-call buttons and the duration; the waiting buttons are
        // left as they are, and isConnected reports false afterwards.
        btnBack.visibility = View.GONE
        footerIncallButtons.visibility = View.GONE
        txtVideoDuration.visibility = View.GONE
    }

    override fun setOnHold(isOn: Boolean) {

        // The flag works against the barrier: on hold removes it and makes it unclickable, off
        // hold shows it and makes it clickable.
        if (isOn) {
            touchBarrier.isClickable = false
            touchBarrier.visibility = View.GONE
        } else {
            touchBarrier.isClickable = true
            touchBarrier.visibility = View.VISIBLE
        }
    }

    override fun dismiss() {
        Log.d("flutter =========", "onInCallConnected 1")
        // For a video call it stops the animations, hides the body and calls onCallStopped, which
        // shows back and the in-call buttons, plus the duration when connected; the footer then
        // drops to 20 dp and the rotate control appears.
        if (getCall()?.isVideo == true) {
            waveAnimation.z = false
            pulseAnimation_Video.stop()
            waveAnimation.visibility = View.GONE
            bodyVideoView.visibility = View.GONE
            onCallStopped()
            marginBottomFooter.layoutParams.height = DeviceUtils.dpToPx(20)
            btnCameraRotateContainer.visibility = View.VISIBLE
            Log.d("flutter =========", "onInCallConnected 2")
        } else {
            Log.d("flutter =========", "onInCallConnected 3")
            pulseAnimation_Voice.stop()
            pulseAnimation_Voice.visibility = View.GONE
            // A voice call switches to the in-call buttons only while the call is ongoing, and
            // INVISIBLE hides the rotate control while keeping its space.
            if (getCall()?.isOngoing() == true) {
                onCallStarted()
            }
            btnCameraRotateContainer.visibility = View.INVISIBLE
        }
    }

    override fun showOutgoingCall(call: Call) {
        // A video call is moved to the voice layout, which also sets the footer margin to 120 dp;
        // both renderers and the footer are then hidden whatever the call type.
        if (call.isVideo) {
            setVideoOn(false)
        }
        getLocalView()?.visibility = View.GONE
        getRemoteView()?.visibility = View.GONE
        footerView.visibility = View.GONE
        // A null error falls to the else branch. When another device answered or rejected the
        // call, the activity closes immediately with no delay.
        when(call.error?.first) {
            CallErrorCode.AnsweredByOtherDevice,
            CallErrorCode.RejectedByOtherDevice -> {
                activity?.finish()
            }
            else -> {
                // Cancelling first stops an earlier timer from also running its close when this
                // method is reached twice within two seconds.
                autoFinishTimer?.cancel()
                autoFinishTimer = DeviceUtils.scheduleTask(2000, { _, _ ->
                    // After the delay, a video call closes the whole activity. Otherwise the
                    // screen switches to the ended layout and stays open. The views are touched
                    // on the main thread, which owns them, not on the timer's.
                    activity?.runOnUiThread {
                        if (call.isVideo) {
                            requireActivity().finish()
                        } else {
                            onCallStopped()
                            dismiss()
                        }
                    }
                })
            }
        }
    }

    override fun showIncomingCall(call: Call) {
        val currentCall = getCall()
        val callerName = call.remoteUser.fullName
        Log.d("...flutter.call", "==========>initView currentCall: $currentCall /// $callerName")

        // The guard keeps a repeated call from overwriting F with a new time. On the video
        // path, dismiss sets z back to false.
        if (!waveAnimation.z) {
            waveAnimation.z = true
            waveAnimation.F = System.currentTimeMillis()
            waveAnimation.invalidate()
        }
        // Falls back from full name to username to Unknown; only null triggers a fallback, so an
        // empty full name stays empty.
        val fullName = call.remoteUser.fullName ?: call.remoteUser.username ?: "Unknown"

        val avatarView: TextView; val avatarNameView: ImageView; val avatarContainer: MaterialCardView; val avatarLoadingView: ProgressBar
        // The avatar views are chosen from getCall(), while the name labels, layout and footer
        // further down follow the call argument.
        if (getCall()?.isVideo == true) {
            avatarView = avatarName_Video; avatarNameView = avatarImg_Video; avatarContainer = avatarView_Video; avatarLoadingView = avatarProgressBar_Video
        } else {
            avatarView = txtAvatarName_Voice; avatarNameView = avatarImg_Voice; avatarContainer = avatarView_Voice; avatarLoadingView = avatarProgressBar_Voice
        }

        val name = getCall()?.remoteUser?.fullName ?: getCall()?.remoteUser?.username ?: "Unknown"
        // Single word: its first two letters; otherwise the first letters of the first two words
        val initials = (if (!name.contains(" ") && name.isNotEmpty() && name.length > 1) {
            name.substring(0, 2)
        } else {
            name.split(" ").filter { it.isNotEmpty() }
                .joinToString("") { it.first().toString() }
                .take(2)
        }).uppercase()

        val avatarUrl = getCall()?.remoteUser?.avatarUrl
        Log.d("...flutter.call", "==========>initView avatarUrl: $avatarUrl")


        avatarContainer.setCardBackgroundColor(DeviceUtils.getColor(R.color.purple_500))
        // Initials are shown first and the image view hidden, so they remain the avatar whenever
        // the URL is null or blank, or the image has not loaded.
        avatarNameView.visibility = View.GONE
        avatarView.visibility = View.VISIBLE
        avatarView.text = initials

        // Derive a background color from the initials using HSV
        var hue = 0F
        // Each character folds into the running hue modulo 360: for AL, A (65) gives 1105 % 360 =
        // 25, then L (76) gives (1292 + 75) % 360 = 287. Empty initials keep hue 0.
        initials.forEach { ch ->
            hue = (ch.code * 17 + hue * 3) % 360
        }
        avatarView.setBackgroundColor(Color.HSVToColor(floatArrayOf(hue, 0.5F, 0.9F)))

        // Load avatar async from URL
        if (!avatarUrl.isNullOrBlank()) {
            // The spinner is shown only when a load is started; DeferredTask receives the image
            // view, the initials view, the initials and the spinner.
            avatarLoadingView.visibility = View.VISIBLE
            ThreadPool.quadPool.execute(false, "callScreen.LoadAvatar", DeferredTask(avatarUrl, this@CallScreenFragment, avatarNameView, avatarView, initials, avatarLoadingView))
        }

        txtFullName_Video.text = fullName
        txtFullName_Voice.text = fullName

        footerView.visibility = View.VISIBLE
        // A video call starts the video pulse and lowers the footer to 20 dp when the local user
        // placed the call, whereas the voice path gets 120 dp from setVideoOn(false).
        if (call.isVideo) {
            setVideoOn(true)
            pulseAnimation_Video.start()
            if (call.isLocalUserCaller) {
                marginBottomFooter.layoutParams.height = DeviceUtils.dpToPx(20)
            }
        } else {
            setVideoOn(false)
            pulseAnimation_Voice.start()
        }

        answerTxt.text = StringFormatter.formatPlaceholders("Answer", null)
        declineTxt.text = StringFormatter.formatPlaceholders("Decline", null)


        // The in-call footer is shown at once when the call is already connected or the local user
        // is the caller; otherwise the answer and decline buttons stay up.
        if (call.isConnectedState() || call.isLocalUserCaller) onCallStarted() else {
            footerWaitingButtons.visibility = View.VISIBLE
            footerIncallButtons.visibility = View.GONE
        }
    }

    override fun setMicEnabled(enabled: Boolean) {
        if (enabled) {
            styleDisabledButton(btnMicToggle, R.drawable.mic_off)
        } else {
            styleEnabledButton(btnMicToggle, R.drawable.mic_on)
        }
    }

    override fun onCallStarted() {
        // After this swap isConnected reports true.
        footerWaitingButtons.visibility = View.GONE
        footerIncallButtons.visibility = View.VISIBLE
    }

    override fun onCallStopped() {
        // Reuses onCallStarted to show the in-call buttons beside back, and shows the duration
        // label only while the call is connected.
        btnBack.visibility = View.VISIBLE
        onCallStarted()
        if (getCall()?.isConnectedState() == true) {
            txtVideoDuration.visibility = View.VISIBLE
        }
    }

    /** Runs the action on the UI thread, once the screen is attached. */
    fun postResult(action: ActionHandler) {
        // When the fragment is not attached, activity is null and the action is dropped rather
        // than queued.
        activity?.runOnUiThread { action.invoke() }
    }

    override fun showError(error: Throwable) {
        // The error is wrapped with this screen in CallAcceptFailed and passed to runOnUiThread
        // instead of being shown here.
        runOnUiThread(PendingAction.CallAcceptFailed(error, this))
    }
}
