/*
 * Runs one of several deferred jobs, chosen by `kind`, so a single Runnable type can be posted to
 * executors and handlers for unrelated subsystems. Each constructor packs its arguments into the
 * same three slots (`target`, `owner`, `value`), and `run()` casts them back according to `kind`.
 * For this to work, the kind and the argument types must match what the chosen branch expects, or
 * a ClassCastException is raised when the task runs. Only the first constructor sets `callback`,
 * and only kind 0 reads it.
 */
package media

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk
import androidx.fragment.app.I_2
import app.channel.BaseMethodHandler
import app.device.ThreadPool
import app.tasks.Task
import app.platform.CallbackDispatcher
import camera.Camera2Log
import camera.VideoSurfaceRequest
import compat.ActivityPermissions
import completion.CompletionSource
import concurrent.FutureAdapter
import editing.EditMediaHandler
import encoder.DataSpaces
import encoder.EncoderConfig
import encoding.DefaultConfigSupplier
import encoding.MimeInfoResolver
import encoding.ProfileConfigSupplier
import errors.ClientException
import events.Destination
import events.Event
import executors.ConditionalRunner
import factories.CloneFactory
import futures.FutureUtils
import futures.ImmediateFuture
import gallery.media.MediaManager
import hooks.FutureCallbackTask
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import logging.LogSink
import messages.Message
import mqtt.CallSignalingQueue
import mqtt.SignalingEvents
import org.webrtc.EglRenderer
import permissions.PermissionHandler
import quirks.VideoQuirks
import recording.CallSignaling
import app.camera.CameraSession
import recording.ConfigureSessionTask
import recording.MessageRuntime
import recording.SessionConfiguredCallback
import replies.ReplyTask
import requests.PublishRequest
import results.ChannelTask
import signaling.OfferHandler
import signaling.PollingClient
import timing.InputTimebase
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.logging.Logger

/**
 * Kinds 0 to 11 have their own branch, and any other value falls through to the media-path lookup
 * at the end of `run()`.
 */
class DispatchTask : Runnable {
    @JvmField val target: Any?
    @JvmField val owner: Any?
    @JvmField val value: Any?
    @JvmField val kind: Int
    /**
     * Stays null unless the event-scheduling constructor was used, so kind 0 reaches it only
     * through safe calls.
     */
    private var callback: LogSink? = null

    /**
     * Fixes `kind` at 0, so this instance schedules `event` to `destination` through `scheduler`
     * and reports the outcome to `callback`.
     */
    constructor(scheduler: EventScheduler, destination: Destination, callback: LogSink, event: Event) {
        target = scheduler
        owner = destination
        value = event
        kind = 0
        this.callback = callback
    }

    /**
     * Generic form: the caller chooses `kind` and must pass objects whose types fit that branch.
     */
    constructor(target: Any?, owner: Any?, value: Any?, kind: Int) {
        this.target = target
        this.owner = owner
        this.value = value
        this.kind = kind
    }

    /**
     * Stores only the name, callable and task, and fixes `kind` at 9, which hands the three to
     * `ThreadPool.runTask`.
     */
    constructor(
        pool: ThreadPool, name: String,
        callable: Callable<*>,
        task: Task<*>,
    ) {
        target = name
        owner = callable
        value = task
        kind = 9
    }

    override fun run() {
        when (kind) {
            0 -> {
                val scheduler = target as EventScheduler
                val destination = owner as Destination
                val backendName = destination.backendName
                val event = value as Event
                val logger: Logger = EventScheduler.LOGGER
                // The callback hears the outcome: null once stored, else the failure.
                try {
                    // The backend is found by the destination's backend name. When it is missing,
                    // nothing is stored and the callback gets an IllegalArgumentException that
                    // carries the same message as the warning.
                    val backend = scheduler.backends.get(backendName)
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        callback?.onSchedule(IllegalArgumentException(message))
                    } else {
                        // The backend decorates the event first, and only the decorated copy is
                        // stored, with the store step run under `scheduler.guard`.
                        val decorated = backend.decorate(event)
                        scheduler.guard.runLocked(StoreEventTask(scheduler, destination, decorated))
                        // Success is reported only after `runLocked` returns, so an exception from
                        // decorating or storing reaches the catch below instead.
                        callback?.onSchedule(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    callback?.onSchedule(e)
                }
                return
            }

            1 -> {
                val q = target as CallSignalingQueue
                val message = owner as Message
                val request = value as PublishRequest
                val client = q.context

                // With no client, or with a publish already marked in flight, the request's
                // observer gets a ClientException and nothing is sent.
                if (client == null || q.inFlight != null) {
                    val error = ClientException("MQTT client is not connected.", null)
                    request.observer.onError(error)
                    return
                }

                // The in-flight marker is set before the publish event fires, so a second publish
                // in the meantime is turned away by the check above.
                q.inFlight = CallSignalingQueue.IN_FLIGHT
                val ctx = client.channel()
                // The message and request travel down the client channel's pipeline as a user
                // event, not as a direct write.
                ctx.pipeline().fireUserEventTriggered(SignalingEvents.Publish(message, request))

                return
            }

            2 -> {
                val eventProcessor = target as OfferHandler
                val inboundTask = owner as PollingClient
                val entry = value as kotlin.collections.MutableMap.MutableEntry<Any?, Any?>
                eventProcessor.onEntry(inboundTask, entry)
            }

            3 -> {
                val runner = target as ConditionalRunner
                val whenEnabled = owner as Runnable
                val otherwise = value as Runnable
                // `runner.enabled` is read when the task runs, not when it was built, so it picks
                // whichever of the two runnables fits the state at that moment.
                if (runner.enabled) {
                    whenEnabled.run()
                } else {
                    otherwise.run()
                }
            }

            4 -> {
                val executor = target as I_2
                val view = owner as View
                val canvas = value as Rect
                // Passes the view and rect straight through to `I_2.g`.
                I_2.g(view, canvas)
            }

            5 -> {
                val task = target as MessageRuntime.CallTask
                val surfaceRequest = owner as VideoSurfaceRequest
                val sessionConfig = value as InputTimebase

                // A request that is already serviced is skipped outright, and the session state is
                // checked only for requests that are not yet serviced.
                var ignored = surfaceRequest.isServiced()
                if (!ignored) {
                    val currentSession = task.outer.encoderSession
                    when (currentSession.state.ordinal) {
                        0, 2, 4 -> {}
                        // In states with ordinal 1 or 3, the request is skipped only when the
                        // current session already holds this same request and the outer object
                        // reports that no reconfiguration is needed.
                        1, 3 -> ignored = currentSession.surfaceRequest === surfaceRequest && !task.outer.shouldReconfigure()
                        else -> throw IllegalStateException("State ${currentSession.state} is not handled")
                    }
                }
                if (ignored) {
                    Camera2Log.warn(
                        "Recorder",
                        "Ignore the SurfaceRequest $surfaceRequest isServiced: ${surfaceRequest.isServiced()} VideoEncoderSession: ${task.outer.encoderSession} has been configured with a persistent in-progress recording."
                    )
                    return
                }

                // A new session is built for every request that is not skipped, using the outer
                // object's factory and executors.
                val encoderSession = CameraSession(task.outer.encoderFactory, task.outer.sequentialExecutor, task.outer.executor)
                val videoProvider = MessageRuntime.currentValue(task.outer.mediaSpecSource) as CallSignaling
                val cameraInfoInternal = surfaceRequest.dynamicRange
                // The MIME type and optional profile are resolved from the current media spec, the
                // request's dynamic range and the encoder profiles.
                val requestedCfg = MimeInfoResolver.resolve(videoProvider, cameraInfoInternal, task.outer.encoderProfiles)
                val inputTimebase = videoProvider.videoSpec()
                val format = surfaceRequest.resolution
                val mirrorer = surfaceRequest.frameRateRange
                val videoProfile = requestedCfg.videoProfile

                // When the resolved config carries a video profile, the profile-based supplier is
                // used. Otherwise the default supplier builds the config without one.
                val specificEncoderTask = if (videoProfile != null) {
                    ProfileConfigSupplier(
                        requestedCfg.mimeType,
                        sessionConfig,
                        inputTimebase,
                        format,
                        videoProfile,
                        cameraInfoInternal,
                        mirrorer
                    )
                } else {
                    DefaultConfigSupplier(requestedCfg.mimeType, sessionConfig, inputTimebase, format, cameraInfoInternal, mirrorer)
                }

                var finalEncoderConfig = specificEncoderTask.get() as EncoderConfig
                val dataSpaceFixEnabled = task.outer.dataSpaceFixEnabled

                // Devices whose codecs mishandle the default data space get an explicit one
                if (finalEncoderConfig.dataSpace() === DataSpaces.UNSPECIFIED) {
                    val quirk = VideoQuirks.instance.get(MediaCodecDefaultDataSpaceQuirk::class.java) as MediaCodecDefaultDataSpaceQuirk?
                    if (dataSpaceFixEnabled && quirk != null) {
                        val fallback = DataSpaces.FALLBACK
                        val modifiedConfigBuilder = finalEncoderConfig.toBuilder()
                        // The fallback data space is required here, so a null fallback aborts this
                        // task with a NullPointerException.
                        if (fallback == null) {
                            throw NullPointerException("Null dataSpace")
                        }
                        modifiedConfigBuilder.dataSpace = fallback
                        finalEncoderConfig = modifiedConfigBuilder.build()
                    }
                }

                // The config is stored on the outer object before configuration starts, so it is
                // recorded whether or not configuring succeeds.
                task.outer.videoEncoderConfig = finalEncoderConfig

                // A session that is not in its first state gets a failed future instead of a
                // second configuration.
                val future = if (encoderSession.state.ordinal != 0) {
                    val exception = IllegalStateException("configure() shouldn't be called in ${encoderSession.state}")
                    ImmediateFuture.Failed<Any>(exception)
                } else {
                    encoderSession.state = CameraSession.State.INITIALIZING
                    encoderSession.surfaceRequest = surfaceRequest

                    Camera2Log.debug("VideoEncoderSession", "Create VideoEncoderSession: $encoderSession")
                    // The release futures are created on the session before configuration starts.
                    encoderSession.releasedFuture = FutureAdapter.create(CloneFactory(8, encoderSession))
                    encoderSession.readyToReleaseFuture = FutureAdapter.create(CallbackDispatcher(10, encoderSession))

                    val configurationTask = FutureAdapter.create(ConfigureSessionTask(encoderSession, surfaceRequest, finalEncoderConfig))

                    // The session's own callback runs on the session executor, and the wrapped
                    // future becomes this branch's result.
                    FutureUtils.addCallback(configurationTask, FutureCallbackTask(16, encoderSession), encoderSession.executor)
                    FutureUtils.wrap(configurationTask)
                }

                // The outer object's session is replaced even when `future` has already failed.
                task.outer.encoderSession = encoderSession

                // The configured or failed outcome is delivered to `SessionConfiguredCallback` on
                // the outer object's sequential executor.
                FutureUtils.addCallback(future, SessionConfiguredCallback(task, encoderSession), task.outer.sequentialExecutor)
            }

            6 -> {
                val handler = this.target as BaseMethodHandler
                val call = this.owner as MethodCall
                val result = this.value as MethodChannel.Result
                // Any Throwable from the handler is caught and posted to the main handler with the
                // call and result, so this worker does not rethrow it.
                try {
                    handler.handle(call, result)
                } catch (ex: Throwable) {
                    handler.mainHandler.post(ChannelTask(result, call, ex, 2))
                }
            }

            7 -> {
                val plugin = owner as FlutterFirebaseAnalyticsPlugin
                @Suppress("UNCHECKED_CAST")
                val arguments = target as Map<String, Any>
                val completionSource = value as CompletionSource
                // Passes the plugin, the argument map and the completion source through to
                // `FlutterFirebaseAnalyticsPlugin.u`.
                FlutterFirebaseAnalyticsPlugin.u(plugin, arguments, completionSource)
            }

            8 -> {
                val renderer = target as EglRenderer
                val latch = owner as CountDownLatch
                val listener = value as EglRenderer.FrameListener
                // Passes the renderer, latch and listener through to `EglRenderer.e`.
                EglRenderer.e(renderer, latch, listener)
            }

            9 -> {
                val name = target as String
                val callable = owner as Callable<Any?>
                val task = value as Task<Any?>
                ThreadPool.runTask(name, callable, task)
            }

            10 -> {
                val activity = target as Activity
                val uri = owner as Uri
                val request = value as EditMediaHandler
                val intent = Intent(Intent.ACTION_EDIT, uri)
                // Opens an ACTION_EDIT intent for the URI, so its result comes back to the
                // activity under the handler's request code.
                activity.startActivityForResult(intent, request.requestCode)
            }

            11 -> {
                val activity = target as Activity
                @Suppress("UNCHECKED_CAST")
                val list = owner as Array<String>
                val req = value as PermissionHandler
                // The permission result comes back to the activity under the handler's request
                // code.
                ActivityPermissions.request(activity, list, req.requestCode)
            }

            else -> {
                val call = target as MethodCall
                val manager = owner as MediaManager
                val result = value as MethodChannel.Result
                // This cast happens outside the try, so non-string arguments throw instead of
                // getting a reply.
                val filePath = call.arguments as String
                // A path missing from the index triggers a media store reload first, so a lookup on
                // an unloaded index, or of an item added since, can still find it.
                if (manager.itemsByPath[filePath] == null) manager.reloadMediaStore()
                try {
                    // The index is read again after the possible reload. The path is null when the
                    // item is still missing or it has no cached file.
                    val fileFd = manager.itemsByPath[filePath]?.let {
                        manager.getCachedFile(it.id, it.mediaType)?.path
                    }
                    // The reply, path or null, is posted to the main handler.
                    MediaManager.mainHandler.post(ReplyTask(2, result, fileFd))
                } catch (e: Exception) {
                    // A failure in the lookup still answers the call, with null.
                    Log.e("MediaScanner", "Error setting data source for video: ${e.message}")
                    MediaManager.mainHandler.post(ReplyTask(2, result, null))
                }
                return
            }
        }
    }
}
