/*
 * A started service that holds one MediaSession for its lifetime and turns headset-hook and
 * play/pause key releases into actions on CallService's current call. onCreate builds and
 * activates the session, its callback filters key events down to onButtonPressed, and onDestroy
 * releases it.
 */
package com.braravo.core.ui.call

import android.app.Service
import android.content.Intent
import android.media.session.MediaSession
import android.os.IBinder
import android.view.KeyEvent
import app.call.CallService

/**
 * Takes the headset's media button while a call's audio is routed: a press answers the current
 * call while it rings, and hangs it up otherwise.
 */
class MediaButtonService : Service() {
    private var session: MediaSession? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        session = MediaSession(this, "CallMediaButtons").apply {
            setCallback(object : MediaSession.Callback() {
                override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
                    @Suppress("DEPRECATION")
                    val event = mediaButtonIntent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return false
                    // Returning true consumes key-down and every other non-up action without
                    // acting, so one physical press acts once, on release.
                    if (event.action != KeyEvent.ACTION_UP) return true
                    // Keys other than these two return false, leaving them unhandled by this
                    // session.
                    return when (event.keyCode) {
                        KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                            onButtonPressed()
                            true
                        }
                        else -> false
                    }
                }
            })
            // A MediaSession gets media button events only while it is active.
            isActive = true
        }
    }

    fun onButtonPressed() {
        // With no current call, a press does nothing.
        val call = CallService.getCurrentCall() ?: return
        if (call.isRingingIncoming()) {
            CallService.answerCall(CallService.application, call)
        } else {
            CallService.endCall(call, true, false, false, null, true)
        }
    }

    /**
     * START_NOT_STICKY: if the system kills the service, it is not recreated with a null intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onDestroy() {
        // Releasing the session stops its callback from receiving further button events.
        session?.release()
        session = null
        super.onDestroy()
    }
}
