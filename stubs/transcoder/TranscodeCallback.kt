// Stands in for android-transcoder's MediaTranscoder.Listener (not served): told of a transcode's
// progress (0 to 1) and how it ended.
package transcoder

interface TranscodeCallback {
    fun onProgress(progress: Double)

    fun onCompleted()

    fun onCanceled()

    fun onFailed(error: Exception)
}
