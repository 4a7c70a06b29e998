/*
 * Packs up to three untyped arguments and an integer kind into one Runnable; run() casts the
 * arguments back by kind and performs one action. Kinds 0 to 12 each serve one target: a request
 * monitor, an analytics collector, a camera request, a scheduler, a view transition, an audio
 * source or stream, Firebase or WebView helpers, an event sink or a gallery reply. Any other kind
 * answers a video-info method call. Arguments must sit in the slots each branch casts, because a
 * wrong type only fails with ClassCastException when run() executes.
 */
package app.glue

import analytics.FormatChangedEvent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.WebView
import androidx.fragment.app.d_2
import audio.AudioRecordSource
import audio.BufferedAudioStream
import audiocompat.AudioRecordCompat
import camera.CaptureSession
import camera.RequestQueue
import app.support.Assertions
import com.google.firebase.FirebaseApp
import completion.CompletionSource
import concurrency.DelegatingFuture
import concurrency.DelegatingScheduler
import decoding.ReuseDecision
import app.callbacks.DispatchRunnable
import events.ErrorEvent
import events.EventSink
import executors.SequentialExecutor
import gallery.GalleryAlbum
import gallery.media.MediaManager
import gallery.media.MediaType
import gallery.VideoProbe
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import platform.DeviceInfo
import playback.TrackFormat
import app.tasks2.ActionRunnable as TaskRunnable
import recorder.VideoRecorder
import requests.RequestHandle
import sourceevents.EventRelay
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Executor

// Runs one of several small deferred actions, chosen by kind.
class ActionRunnable(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?, @JvmField val kind: Int) : Runnable {

    /**
     * Shortcut for kind 11: sink, message and error fill first, second and third, and index is not
     * kept.
     */
    constructor(sink: EventSink, index: Int, message: String?, error: Throwable?) : this(sink, message, error, 11)

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 drops the finished request handle from the monitor's pending set. The
                // listener appears only in the debug log.
                val monitor = this.first as RequestMonitor
                val listener = this.second as RequestMonitor.Listener?
                val handle = this.third as RequestHandle?
                Log.d("RequestMonitor", "RequestListener $listener done $monitor")
                monitor.pendingRequests.remove(handle)
            }

            1 -> {
                // Kind 1 reports a format change to the owner's analytics collector under event
                // code 1010.
                val relay = this.first as EventRelay
                val format = this.second as TrackFormat?
                val decision = this.third as ReuseDecision?
                val listener = relay.listener
                val sdkLevel = DeviceInfo.SDK_LEVEL
                val collector = listener.owner.analyticsCollector
                // The time is read once, so the send call and the FormatChangedEvent carry the
                // same timestamp.
                val eventTime = collector.currentEventTime()
                collector.sendEvent(eventTime, 1010, FormatChangedEvent(eventTime, format, decision))
            }

            2 -> {
                // Kind 2 finishes a queued camera request. A non-null error wins and goes to
                // onError. Otherwise the callback must be a CaptureSession.ResultListener, or the
                // cast throws, and it receives the result list, which may be null.
                val error = this.first as Throwable?
                val pending = this.second as RequestQueue.Pending
                val results = this.third as List<*>?
                if (error != null) {
                    pending.callback.onError(error)
                } else {
                    (pending.callback as CaptureSession.ResultListener).onResults(results)
                }
            }

            3 -> {
                // Kind 3 wraps the runnable and its completer as DispatchRunnable kind 13. It then
                // hands them to the scheduler's delegate, so the work runs on whatever thread that
                // executor uses.
                val scheduler = this.first as DelegatingScheduler
                val runnable = this.second as Runnable?
                val completer = this.third as DelegatingFuture.Completer?
                scheduler.delegate.execute(DispatchRunnable(13, runnable, completer))
            }

            4 -> {
                val viewGroup = this.first as ViewGroup
                val view = this.second as View?
                val effect = this.third as d_2.a_2
                // Kind 4 ends the view's transition in its parent group before the effect call
                // that follows.
                viewGroup.endViewTransition(view)
                effect.c.a.c(effect)
            }

            5 -> {
                val source = this.first as AudioRecordSource
                val executor = this.second as Executor
                val callback = this.third as VideoRecorder.AudioCallback
                // Kind 5 stores the executor and callback only while the source state ordinal is
                // 0. Ordinals 1 and 2 raise an AssertionError. Any higher ordinal leaves the
                // source unchanged and raises nothing.
                val ordinal = source.state.ordinal
                if (ordinal != 0) {
                    if (ordinal == 1 || ordinal == 2) {
                        throw AssertionError("The audio recording callback must be registered before the audio source is started.")
                    }
                } else {
                    source.callbackExecutor = executor
                    source.callback = callback
                }
            }

            6 -> {
                val bufferedStream = this.first as BufferedAudioStream
                val streamCallback = this.second as AudioRecordSource.StreamCallback
                val executor = this.third as SequentialExecutor
                val stream = bufferedStream.stream
                // Kind 6 needs a stream that is neither started nor released. Both checks throw
                // before any field is set.
                Assertions.checkState("AudioStream can not be started when setCallback.", !stream.started.get())
                stream.checkNotReleased()
                stream.callback = streamCallback
                stream.callbackExecutor = executor
                // From API 29 the platform recording callback is tied to the new executor. An
                // existing callback is unregistered and then registered again. A new callback is
                // created only when none exists yet.
                if (Build.VERSION.SDK_INT >= 29) {
                    val existing = stream.recordingCallback
                    if (existing != null) {
                        AudioRecordCompat.unregisterCallback(stream.audioRecord, existing)
                    }
                    if (stream.recordingCallback == null) {
                        stream.recordingCallback = stream.RecordingCallback()
                    }
                    AudioRecordCompat.registerCallback(stream.audioRecord, executor, stream.recordingCallback)
                }
            }

            7 -> {
                // Kinds 7 to 10 forward their three slots, in order and cast to the parameter
                // types, to static plugin helpers. Where a CompletionSource is passed, it is the
                // last argument.
                FlutterFirebaseAnalyticsPlugin.v(
                    this.first as FlutterFirebaseAnalyticsPlugin,
                    this.second as String,
                    this.third as CompletionSource
                )
            }

            8 -> {
                FlutterFirebaseCorePlugin.i(
                    this.first as String,
                    this.second as Boolean,
                    this.third as CompletionSource
                )
            }

            9 -> {
                FlutterFirebaseCorePlugin.n(
                    this.first as FlutterFirebaseCorePlugin,
                    this.second as FirebaseApp,
                    this.third as CompletionSource
                )
            }

            10 -> {
                WebViewClientProxyApi.WebViewClientImpl.s(
                    this.first as WebViewClientProxyApi.WebViewClientImpl,
                    this.second as WebView,
                    this.third as ClientCertRequest
                )
            }

            11 -> {
                // Kind 11 wraps the message and the error, either of which may be null, in one
                // ErrorEvent and emits it to the sink.
                val sink = this.first as EventSink
                val message = this.second as String?
                val error = this.third as Throwable?
                sink.emit(ErrorEvent(message, error))
            }

            12 -> {
                // Kind 12 answers a gallery-list request. It logs the album count even when result
                // is null, and sends nothing in that case.
                val albums = this.first as ArrayList<GalleryAlbum>
                val result = this.second as MethodChannel.Result?
                Log.i("MediaStore", "getGalleryList num = " + albums.size)
                if (result != null) {
                    val data = ArrayList<Map<String, Any?>>()
                    val iterator = albums.iterator()
                    while (iterator.hasNext()) {
                        val album = iterator.next()
                        val entries = arrayOf<Pair<String, Any?>>(
                            Pair("id", album.id),
                            Pair("name", album.name),
                            Pair("length", album.count),
                            Pair("isAll", false)
                        )
                        val map = mapOf(*entries)
                        // Only albums with a positive count are kept, so albums counting 5, 0 and
                        // 2 give two entries. Each entry's isAll is always false.
                        if (album.count > 0) {
                            data.add(map)
                        }
                    }
                    // The reply is a single map whose data key holds the list, and it is sent even
                    // when the list is empty.
                    result.success(mapOf(Pair("data", data)))
                }
            }

            else -> {
                // Any other kind answers a video-info call whose argument is the path. This cast
                // sits outside the try, so a non-String argument throws out of run().
                val methodCall = this.first as MethodCall
                val manager = this.second as MediaManager
                val result = this.third as MethodChannel.Result
                val path = methodCall.arguments as String
                // An empty path index counts as not loaded, so the media store is read before the
                // lookup.
                if (manager.itemsByPath.isEmpty()) {
                    manager.reloadMediaStore()
                }
                try {
                    // A path missing from videos fails in this block. The catch logs it and
                    // answers result with an error.
                    val item = manager.itemsByPath[path]
                    var dateTaken: String? = null
                    val length = File(item?.path).length()
                    val orientation: String
                    val width: String
                    val height: String
                    val duration: String
                    val androidQ: String
                    // On the Android Q branch, date and orientation come from the indexed item,
                    // while size and duration come from probing its video content URI. The !!
                    // assertions throw into the catch if the item or its date is null.
                    if (manager.isAndroidQ) {
                        dateTaken = item?.dateTaken!!
                        orientation = item!!.orientation
                        val uri: Uri = MediaManager.contentUriFor(item.id.toString(), MediaType.Video)
                        val details = VideoProbe.read(manager.context, uri)
                        width = details.width.toString()
                        height = details.height.toString()
                        duration = details.duration.toString()
                        androidQ = "Yes"
                    } else {
                        // Otherwise metadata is read straight from the path. Missing keys become
                        // empty strings, except rotation, which defaults to "0". The finally block
                        // releases the retriever even when setDataSource throws.
                        val mediaMetadataRetriever = MediaMetadataRetriever()
                        try {
                            mediaMetadataRetriever.setDataSource(path)
                            width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) ?: ""
                            height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) ?: ""
                            orientation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION) ?: "0"
                            dateTaken = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE) ?: ""
                            duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: ""
                        } finally {
                            mediaMetadataRetriever.release()
                        }
                        androidQ = "No"
                    }
                    Log.i("VideoInfo", "video: $width, $path")
                    // All values are strings. id and realPath both carry the requested path, and
                    // androidQ records which branch ran, as Yes or No.
                    val info = HashMap<String, String?>()
                    info["id"] = path
                    info["width"] = width
                    info["height"] = height
                    info["orientation"] = orientation
                    info["datetk"] = dateTaken
                    info["realPath"] = path
                    info["duration"] = duration
                    info["fileSize"] = length.toString()
                    info["androidQ"] = androidQ
                    // The reply is posted to MediaManager.mainHandler rather than answered on the
                    // current thread. TaskRunnable kind 24 gets the result and the map.
                    MediaManager.mainHandler.post(TaskRunnable(24, result, info))
                } catch (e: Exception) {
                    Log.e(
                        "MediaScanner",
                        "Error setting data source for video: " + e.message
                    )
                    // Failures go through the same handler, with error code VideoInfo and the
                    // exception message.
                    MediaManager.mainHandler.post { result.error("VideoInfo", e.message, null) }
                }
            }
        }
    }
}
