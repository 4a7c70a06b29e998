/*
 * Runs one of many small callback bodies chosen by kind, and each one casts the two stored
 * arguments f0 and f1 to the types that branch expects. Whoever builds it must pair kind with
 * matching arguments, or run throws ClassCastException. Branches answer Flutter method channels,
 * forward analytics and media events, update camera and recording state, or resolve futures.
 * Branches share no state beyond the objects passed in, and each run executes exactly one branch.
 */
package app.tasks2

import analytics.AnalyticsEvent
import android.graphics.Bitmap
import android.util.Log
import android.view.Surface
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.M_2
import kotlin.jvm.internal.Ref
import app.tasks.DispatchTask
import audio.AudioSource
import audioplayback.PlaybackEventDispatcher
import bridge.BridgeEvent
import camera.Camera2Log
import camera.SurfaceResult
import cameraapi.CameraController
import cameraimpl.CameraUnit
import cameraimpl.ConfigSet
import cameraimpl.FrameInfo
import capture.CaptureNode
import app.runner.FutureHolder
import capture.RequestTracker
import app.support.Assertions
import compat.MainThread
import completion.CompletionSource
import consumers.ResultConsumer
import decoder.DecoderStats
import encoder.VideoEncoder
import extract.SeekIndex
import futures.FutureAdapter
import gallery.media.MediaManager
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.webviewflutter.JavaScriptChannel
import jobs.JobRunner
import lifecycle.MediatorValue
import lifecycle.ObservableValue
import livedata.MergedValue
import livedata.SourceCallback
import livedata.SourceObserver
import mediaperiod.ProgressivePeriod
import notify.ChangeEvent
import notify.ChangeListener
import org.webrtc.EglRenderer
import packets.ImagePacket
import paging.PagingOperator
import player.PlayerEvent
import recording.SourceOutput
import recording.VideoRecorder
import app.replies.SuccessReplier as ReplyRunnable
import results.ResultDispatcher
import results.ResultRequest
import sync.SyncClient
import sync.SyncSession
import sync.SyncStep
import syncmodel.SyncEvent
import videoplayback.VideoEventDispatcher
import java.util.concurrent.CountDownLatch
import java.util.concurrent.FutureTask

@Suppress("UNCHECKED_CAST")
class ActionRunnable(@JvmField val kind: Int, @JvmField val f0: Any?, @JvmField val f1: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val payload = (f1 as BridgeEvent).payload
                // this path always fails
                throw NullPointerException()
            }
            1 -> {
                (f0 as ResultConsumer<Any?>).accept(SurfaceResult(2, f1 as Surface))
            }
            2 -> {
                val dispatcher = f0 as VideoEventDispatcher
                val holder = f1 as DecoderStats
                // acquires and releases the counters' lock
                synchronized(holder) {}
                val callback = dispatcher.listener
                val version = PagingOperator.version
                val player = callback.outer
                val analytics = player.analytics
                val eventTime = analytics.eventTime(analytics.periodTracker.playingPeriod)
                // Reports the decoder counters under event id 1025 against the currently playing
                // period, then drops the player's reference to them.
                analytics.sendEvent(eventTime, 1025, AnalyticsEvent(eventTime, 1, holder))
                player.videoCounters = null
            }
            3 -> {
                val dispatcher = f0 as PlaybackEventDispatcher
                val error = f1 as Exception?
                val callback = dispatcher.listener
                val version = PagingOperator.version
                val analytics = callback.outer.analytics
                val eventTime = analytics.currentEventTime()
                // Unlike the video branch, the event time comes from currentEventTime rather than
                // from the playing period, and the error passed along may be null.
                analytics.sendEvent(eventTime, 1018, PlayerEvent(2, eventTime, error))
            }
            4 -> {
                val res = f0 as CaptureNode
                val node = f1 as CaptureNode.Input
                // node.callback() is read before processing so its value can be sent with the
                // bitmap to DispatchTask on the main thread.
                val ts = node.callback()
                try {
                    var planeProvider = res.postviewOperation.process(node) as ImagePacket
                    val format = planeProvider.format()
                    // The format check runs before conversion and accepts the codes 35, 256 and
                    // 4101, which the message names as YUV, JPEG and JPEG_R.
                    Assertions.check("Postview only supports to convert YUV, JPEG and JPEG_R format image to the postview output bitmap. Image format: $format", format == 35 || format == 256 || format == 4101)
                    val b = res.bitmapConverter.convert(planeProvider) as Bitmap
                    MainThread.executor().execute(DispatchTask(4, ts, b))
                } catch (e: Exception) {
                    // On failure the input image is closed here because no bitmap gets posted, and
                    // the error is logged rather than rethrown.
                    node.image().close()
                    Camera2Log.error("ProcessingNode", "process postview input packet failed.", e)
                }
            }
            5 -> {
                (f0 as RequestTracker).requests.remove(f1 as FutureHolder)
            }
            6 -> {
                (f0 as CameraUnit).control().addConfig(f1 as ConfigSet)
            }
            7 -> {
                val liveData = f0 as MergedValue
                val source = f1 as ObservableValue<Any>?
                val observer = SourceObserver(SourceCallback(0, liveData))
                if (source == null) throw NullPointerException("source cannot be null")
                val wrapped = MediatorValue.Source(source, observer)
                val existing = liveData.sources.putIfAbsent(source, wrapped) as MediatorValue.Source<*>?
                if (existing != null && existing.observer !== observer) throw IllegalArgumentException("This source was already added with the different observer")
                // The source is observed only when it was newly added and the merged value has at
                // least one active observer; otherwise it is just recorded in sources.
                if (existing != null || liveData.activeCount <= 0) Unit else source.observeForever(wrapped)
            }
            8 -> {
                val entry = f0 as Map.Entry<ChangeListener, *>
                val event = f1 as ChangeEvent
                entry.key.onChange(event)
            }
            9 -> {
                val task = f0 as Runnable
                val jobCompleter = f1 as JobRunner.Worker
                try {
                    // Any Exception from the task goes to the worker's owner as a failure instead
                    // of propagating, while Errors still propagate.
                    task.run()
                } catch (e: Exception) {
                    jobCompleter.outer.fail(e)
                }
            }
            10 -> {
                val operation = f0 as M_2.c_2
                val cancelSignal = f1 as androidx.fragment.app.d_2.g_2
                // Level 2 is Log.VERBOSE, so this message appears only when verbose fragment
                // logging is on.
                if (FragmentManager.isLoggingEnabled(2)) Log.v("FragmentManager", "Transition for operation $operation has completed")
                operation.c(cancelSignal)
            }
            11 -> {
                val res = f0 as MethodChannel.Result
                val exception = f1 as Throwable
                // The Flutter error code is the exception's simple class name, and the details are
                // the stack frames joined by contentToString, for example "[a.b(C.java:1), ...]".
                res.error(exception.javaClass.simpleName, exception.message, exception.stackTrace.contentToString())
            }
            12 -> {
                val node = f0 as VideoRecorder
                val state = f1 as SourceOutput.SourceState
                // newState holds the previous state. The new one is stored before the comparison,
                // so it is recorded even when no transition follows.
                val newState = node.sourceState
                node.sourceState = state
                if (newState != state) {
                    Camera2Log.debug("Recorder", "Video source has transitioned to state: $state")
                    if (state == SourceOutput.SourceState.INACTIVE) {
                        // With a recording active, the stop is deferred through sourceStopPending,
                        // and an unfinished in-progress recording is finished with code 4.
                        // Otherwise any pending stop is cancelled and the recorder is reset.
                        if (node.activeRecording != null) {
                            node.sourceStopPending = true
                            val recording = node.inProgress
                            if (recording != null && !recording.isFinished()) {
                                node.finish(node.inProgress, 4, null)
                            }
                        } else {
                            node.pendingStop?.let { item ->
                                if (!item.cancelled) {
                                    item.cancelled = true
                                    // cancel(false) does not interrupt a stop already running, and
                                    // the cancelled flag keeps a later INACTIVE transition from
                                    // cancelling it again.
                                    item.future?.let { it.cancel(false); item.future = null }
                                }
                                node.pendingStop = null
                            }
                            node.reset(false)
                        }
                    } else if (state == SourceOutput.SourceState.ACTIVE_NON_STREAMING) {
                        val fallback = node.sourceTimeout
                        // cancel returns true only if the timeout had not already run or been
                        // cancelled, so this branch signals the encoder stopped at most once per
                        // timeout.
                        if (fallback != null && fallback.cancel(false)) {
                            val recording = node.encoder
                            recording?.let { VideoRecorder.signalStopped(it) }
                        }
                    }
                } else {
                    Camera2Log.debug("Recorder", "Video source transitions to the same state: $state")
                }
            }
            13 -> {
                ResultDispatcher.dispatch(f0 as ResultDispatcher, f1 as ResultRequest)
            }
            14 -> {
                val listener = f0 as AudioSource
                val holder = f1 as AudioSource.Callback
                val amplitude = listener.amplitude
                (holder as VideoRecorder.AudioCallback).recorder.audioAmplitude = amplitude
            }
            15 -> {
                FlutterFirebaseCorePlugin.l(f0 as FlutterFirebaseCorePlugin, f1 as CompletionSource)
            }
            16 -> {
                JavaScriptChannel.a(f0 as JavaScriptChannel, f1 as String)
            }
            17 -> {
                (f0 as VideoEncoder).pendingResolvers.remove(f1 as FutureAdapter.Resolver<*>)
            }
            18 -> {
                val output = f0 as VideoEncoder.Output
                (f1 as FutureAdapter.Resolver<Any?>).set(output.result)
            }
            19 -> {
                val period = f0 as ProgressivePeriod
                val seekIndex = f1 as SeekIndex
                // When metadata is present, the parsed index is replaced by an unseekable one that
                // carries the same sentinel tested below, yet the duration is still read from the
                // parsed index.
                period.seekIndex = if (period.metadata == null) seekIndex else SeekIndex.Unseekable(-9223372036854775807L)
                period.durationUs = seekIndex.durationUs()
                // The period counts as live only when its length is -1 and the index reports that
                // sentinel duration; dataType then becomes 7, otherwise 1.
                val unbounded = period.length == -1L && seekIndex.durationUs() == -9223372036854775807L
                period.isLive = unbounded
                period.dataType = if (unbounded) 7 else 1
                period.callback.onInfoRefreshed(period.durationUs, seekIndex.isSeekable(), period.isLive)
                // Preparation finishes only while the period is not released, and only after the
                // callback has received the refreshed info.
                if (!period.released) {
                    period.finishPrepare()
                }
            }
            20 -> {
                EglRenderer.c(f0 as EglRenderer, f1 as CountDownLatch)
            }
            21 -> {
                (f0 as SyncClient).handle(f1 as SyncEvent)
            }
            22 -> {
                val account = f0 as SyncSession
                val dashboard = f1 as SyncStep
                // The step's action runs before current is updated and onChanged fires, so if the
                // action throws, current keeps the previous step and no change is signalled.
                dashboard.action.run()
                account.current = dashboard
                account.onChanged.run()
            }
            23 -> {
                (f0 as MethodChannel.Result).success((f1 as Ref.ObjectRef<*>).element)
            }
            24 -> {
                (f0 as MethodChannel.Result).success(f1 as HashMap<*, *>)
            }
            25 -> {
                (f0 as MethodChannel.Result).success(f1 as ArrayList<*>)
            }
            26 -> {
                val task = f0 as FutureTask<Boolean>
                val res = f1 as MethodChannel.Result
                // get blocks this thread until the task completes and rethrows any task failure as
                // ExecutionException; only a Boolean result is posted back through the main
                // handler.
                val success = task.get()
                MediaManager.mainHandler.post(ReplyRunnable(res, success, 1))
            }
            27 -> {
                (f0 as FrameInfo.Listener).onFrame(f1 as FrameInfo)
            }
            else -> {
                val controller = f0 as CameraController
                val comp = f1 as FutureAdapter.Resolver<Any?>
                var remoteVideoDepth = false
                val linkRetry = controller.retryState
                // Without retry state the resolver gets false. Otherwise it gets whether the
                // registry already holds the description of that retry state.
                if (linkRetry != null) {
                    val data = CameraController.describe(linkRetry)
                    remoteVideoDepth = controller.registry.contains(data)
                }
                comp.set(remoteVideoDepth)
            }
        }
    }
}
