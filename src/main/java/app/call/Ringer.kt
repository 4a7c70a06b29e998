/*
 * Plays a ringtone resource through MediaPlayer on a chosen legacy stream and, when enabled,
 * vibrates alongside it. play builds the player, prepares it asynchronously and then starts
 * vibration. stop releases the player and tears down vibration, including the ringer-mode
 * receiver. That receiver is registered by the first vibration start. It pauses vibration in
 * silent mode and starts it again when the mode changes back, checking the shared vibrating flag
 * first.
 */
package app.call

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Vibrator
import android.util.Log
import app.platform.createWaveform

class Ringer(
    private val application:Application,
    private val streamType: Int = AudioManager.STREAM_RING,
    val ringtoneResId: Int = 2131689476,
    private val vibrateEnabled: Boolean = false,
    private val looping: Boolean = true){

    /**
     * Read by RingerModeReceiver to decide whether a ringer mode change needs to start vibration
     * again.
     */
    private var vibrating = false
    private var mPlayer: MediaPlayer? = null
    private var mReceiver: RingerModeReceiver? = null

    fun startVibration() {
        if (!vibrateEnabled) return

        val audioManager = application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // In silent mode this returns before any receiver is registered, so a later mode change
        // does not start vibration for this ring.
        if (audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT) return

        val vibrator = application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        vibrating = true
        // On older releases this is the legacy vibrate pattern: wait 300 ms, vibrate 300 ms, pause
        // 300 ms. Repeat index 0 loops the whole pattern until cancel is called.
        val pattern = longArrayOf(300, 300, 300)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            vibrator.vibrate(pattern.createWaveform())
        else
            vibrator.vibrate(pattern, 0)
        if (mReceiver == null) {
            mReceiver = RingerModeReceiver(audioManager, this)
            application.registerReceiver(
                mReceiver,
                IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION)
            )
        }
    }

    fun play() {
        Log.e("groupcall Ringer","====> start(): streamType = $streamType")
        // A second play while a player exists is ignored. prepareAsync returns before preparation
        // completes, so playback relies on the prepared listener set just before it.
        if (mPlayer != null) return
        val uri = Uri.parse("android.resource://${application.packageName}/$ringtoneResId")
        val mp = MediaPlayer()
        mp.setDataSource(application, uri)
        mp.setVolume(1F, 1F)
        mp.isLooping = looping
        mp.setAudioAttributes(
            AudioAttributes.Builder()
                .setLegacyStreamType(streamType)
                .build()
        )
        mp.setOnPreparedListener(PlayerStartListener(mp))
        mp.prepareAsync()
        mPlayer = mp
        startVibration()
    }

    @Suppress("DEPRECATION")
    fun stop() {

        // Without a player this returns at once, so vibration is not stopped here. Callers can use
        // stopVibration directly in that case.
        val mp = mPlayer ?: return
        mp.stop()
        mp.reset()
        mp.release()
        mPlayer = null

        stopVibration(true)

        Log.d("groupcall Ringer","stop Ringer")
    }

    fun stopVibration(teardown: Boolean) {
        if (!vibrateEnabled) return

        val vibrator = application.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator?.cancel()
        vibrating = false

        // Passing teardown false keeps the receiver registered, which is how RingerModeReceiver
        // pauses vibration in silent mode yet can start it again. stop passes true, which drops
        // the receiver.
        if (!teardown) return
        val receiver = mReceiver
        if (receiver != null) {
            // Unregister errors, such as for a receiver already unregistered, are swallowed so the
            // reference is still cleared.
            try { application.unregisterReceiver(receiver) } catch (ex: Exception) {}
            mReceiver = null
        }
    }

    class RingerModeReceiver(
        private val mAudioManager: AudioManager,
        private val mRinger: Ringer
    ) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val ringerMode = mAudioManager.ringerMode
            if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                mRinger.stopVibration(false)
                return
            }

            if (!mRinger.vibrating) {
                mRinger.startVibration()
            }
        }
    }
}
