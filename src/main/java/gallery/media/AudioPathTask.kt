/*
 * Starts microphone recording for a startRecorder call. It configures a MediaRecorder from the
 * call's arguments, hands the started recorder to the audio router's shared config, starts the
 * progress loop on the main handler and answers the output path. Any failure releases the
 * half-built recorder and answers ERR_UNKNOWN.
 */
package gallery.media

import android.media.MediaRecorder
import android.os.SystemClock
import android.util.Log
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * startRecorder: records AAC from the microphone into "path" (a new file in the cache when absent)
 * and answers the path; "sampleRate", "numChannels" and "bitRate" are optional.
 */
class AudioPathTask(
    private val plugin: MediaScannerPlugin,
    private val call: MethodCall,
    private val result: MethodChannel.Result,
) : Runnable {
    @Suppress("DEPRECATION")
    override fun run() {
        val router = plugin.audioRouter!!
        var pending: MediaRecorder? = null
        try {
            // With no "path" argument the file goes to the cache directory, named from the current
            // time in milliseconds, for example record_1700000000000.m4a.
            val path = call.argument<String>("path")
                ?: File(plugin.context.cacheDir, "record_${System.currentTimeMillis()}.m4a").path
            val recorder = MediaRecorder()
            // Holds the recorder only while it is being set up, so the catch block releases it if
            // a step before start throws.
            pending = recorder
            // MediaRecorder requires this order: audio source, then output format, then encoder
            // and its settings, then output file, then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // Without arguments the recorder uses 44100 Hz, one channel and 128000 bits per
            // second.
            recorder.setAudioSamplingRate(call.argument<Int>("sampleRate") ?: 44100)
            recorder.setAudioChannels(call.argument<Int>("numChannels") ?: 1)
            recorder.setAudioEncodingBitRate(call.argument<Int>("bitRate") ?: 128000)
            recorder.setOutputFile(path)
            recorder.prepare()
            recorder.start()
            // Once started, the recorder belongs to the router's config, so a later failure must
            // not release it here.
            pending = null
            router.config.mediaRecorder = recorder
            router.config.startTime = SystemClock.elapsedRealtime()
            // Starts the progress loop, which reads config.mediaRecorder and config.startTime, so
            // both must be set first.
            router.mainHandler.post(router.config.progressRunnable)
            router.mainHandler.post { result.success(path) }
        } catch (e: Exception) {
            pending?.release()
            Log.e("FlutterSoundPlugin", "startRecorder exception: " + e.message)
            router.mainHandler.post { result.error("ERR_UNKNOWN", "ERR_UNKNOWN", e.message) }
        }
    }
}
