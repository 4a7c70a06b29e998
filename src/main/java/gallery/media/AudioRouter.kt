package gallery.media

import android.app.Activity
import android.media.AudioManager
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import kotlin.math.log10

/**
 * The audio recorder's state and output routing. While recording, the recorder's position and
 * peak level go to Dart ("updateRecorderProgress") every subscription interval.
 */
class AudioRouter(val channel: MethodChannel) {
    lateinit var activity: Activity
    val mainHandler = Handler(Looper.getMainLooper())
    val config = RecorderConfig()

    inner class RecorderConfig {
        var mediaRecorder: MediaRecorder? = null
        var startTime = 0L
        var subscriptionMillis = 10L

        /** Reports the recorder's progress and comes back after the subscription interval. */
        val progressRunnable: Runnable = object : Runnable {
            override fun run() {
                val recorder = mediaRecorder ?: return
                val amplitude = runCatching { recorder.maxAmplitude }.getOrDefault(0)
                val db = if (amplitude > 0) 20 * log10(amplitude.toDouble()) else 0.0
                val progress = JSONObject()
                    .put("current_position", (SystemClock.elapsedRealtime() - startTime).toString())
                    .put("dbPeakLevel", db)
                channel.invokeMethod("updateRecorderProgress", progress.toString())
                mainHandler.postDelayed(this, subscriptionMillis)
            }
        }
    }

    /** Mode 1 plays through the earpiece (in-call mode), any other mode through the loudspeaker. */
    fun setUseFrontSpeaker(mode: Int) {
        if (mode == 1) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.isSpeakerphoneOn = false
        } else {
            audioManager.mode = AudioManager.MODE_NORMAL
            audioManager.isSpeakerphoneOn = true
        }
    }

    /** The progress interval, in seconds (the list's first value). */
    fun setSubscriptionDuration(duration: List<Double>, result: MethodChannel.Result) {
        config.subscriptionMillis = (duration[0] * 1000).toLong()
        result.success("setSubscriptionDuration: ${config.subscriptionMillis}")
    }

    companion object {
        lateinit var audioManager: AudioManager
    }
}
