/*
 * Runs one of twenty-one small jobs picked by the integer type, casting target to the class that
 * job needs. The jobs are unrelated: unbinding a call connection, stopping pollers and futures,
 * camera, encoder and capture-session steps, a long-running "events" pull loop, locale syncing,
 * phone-state listener registration, a push proxy-retention setting, and media work. The secondary
 * constructor fixes the type at 8 for a camera callback target. Each branch casts target
 * unchecked, so type and target must match. Branches share no state and depend only on the fields
 * of their own target object.
 */
package app.runner

import actions.ActionHandler
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import androidx.appcompat.widget.Toolbar
import app.call.CallService
import app.call.PhoneStateTracker
import app.braravo.BraraVoApp as AppEnvironment
import app.dispatch.BundleRequest
import app.dispatch.RequestQueue
import app.gateway.ConversationNotFoundException
import app.realtime.HlpClient
import app.support.Assertions
import camera.CameraCallbacks
import camera.CameraSession
import cameralog.Camera2Log
import capture.CameraController
import capture.ProcessingSession
import com.cloudwebrtc.webrtc.record.FrameCapturer
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import contacts2.ContactObserver
import encoder.VideoEncoder
import gallery.media.MediaManager
import com.google.gson.JsonNull as JsonNullValue
import lifecycle.CallbackHolder
import lifecycle.StateCallback
import listeners.TaskSuccessListener
import locale.LocaleListHolder
import locale.LocaleListWrapper
import localedelegate.AppLocaleDelegate
import localestorage.LocaleUtils
import mapdata.MapDataHandler
import polling.PollingClient
import pushconfig.PlayServicesChecker
import pushconfig.PreferencesProvider
import pushconfig.ProxyRetentionListener
import recycler.Adapter
import com.google.android.gms.tasks.Tasks as TaskFailures
import threading.ThreadTask
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.SocketTimeoutException
import java.util.concurrent.FutureTask
import java.util.concurrent.ScheduledFuture

class TaskRunner(
    val type: Int,
    val target: Any
) : Runnable {

    constructor(callback: CameraCallbacks.CameraCallback, unused: Boolean) : this(
        8,
        callback
    )

    override fun run() {
        when (type) {

            0 -> {
                val binder = (target as CallFragment).binderHolder.binder
                // A missing binder makes this a no-op instead of failing.
                if (binder != null) binder.connection.unbind()
            }

            1 -> {
                val h = target as MapDataHandler.MessageHandler
                h.sendEmptyMessage(1)
            }

            2 -> {
                val holder = target as CallbackHolder
                // The StateCallback is created only on the first run for this holder and reused
                // after that. register is still called on every run.
                if (holder.callback == null) holder.callback = StateCallback(holder)
                holder.owner.register(holder.callback)
            }

            3 -> {
                val future = target as ScheduledFuture<*>
                // Passing true lets cancel interrupt the task if it is already running.
                future.cancel(true)
            }

            4 -> {
                val manager = target as PollingClient
                // The stopRequested check skips stop when a stop is already underway.
                if (!manager.stopRequested) manager.stop()
            }

            5 -> {
                val session = target as CameraSession
                session.callbacks.onEvent(null)
            }

            6 -> {
                val capturer = target as FrameCapturer
                FrameCapturer.a(capturer)
            }

            7 -> {
                val controller = target as ActionHandler
                controller.handle()
            }

            8 -> {
                target as Adapter.ViewHolder
            }

            // Pulls "events" in a loop while the client stays connected, pacing each pull to timeoutMillis.
            9 -> {
                val client = target as HlpClient
                // The thread is renamed before the start message so that the message shows the new
                // name.
                Thread.currentThread().name = "HLPThread"
                Log.i(
                    "HLPClient",
                    "HLPClient thread (${Thread.currentThread().name}@${Thread.currentThread().id}) has started."
                )
                while (client.isConnected()) {
                    val pullStart = System.currentTimeMillis()
                    try {
                        val eventsJson = client.sendSubscribe("events")
                        val response = client.gson.fromJson(eventsJson, JsonObject::class.java)
                        val events = response.get("events")
                        // The "events" key may be missing or hold JSON null, and both are skipped.
                        // Each array element must be a JSON object, or asJsonObject throws inside
                        // the try.
                        if (events != null && events !is JsonNullValue) {
                            for (element in response.get("events").asJsonArray) {
                                client.handleMessage(element.asJsonObject)
                            }
                        }
                    } catch (e: Exception) {
                        // A ConversationNotFoundException with code "NoSubsError" resubscribes
                        // with the stored subscriptions, if there are any, and the loop continues.
                        // Other codes of that exception are logged but do not stop the loop.
                        val isConversationError = e is ConversationNotFoundException
                        if (isConversationError && (e as ConversationNotFoundException).code == "NoSubsError") {
                            val sessionInfo = client.sessionStore.current()
                            if (sessionInfo?.subs != null) {
                                client.resubscribe(sessionInfo.subs!!)
                            }
                        } else {
                            // A socket timeout counts as a normal empty pull. Any other exception
                            // clears started, goes to handleError and ends the loop.
                            when (e) {
                                is SocketTimeoutException ->
                                    Log.d("HLPClient", "Pull timeout. This is fine.")
                                else -> {
                                    Log.w("HLPClient", "Pull error: ${e.message}")
                                    e.printStackTrace()
                                    if (!isConversationError) {
                                        client.started = false
                                        client.handleError(e)
                                        break
                                    }
                                }
                            }
                        }
                    }
                    // Pulls are paced to start about timeoutMillis apart. With timeoutMillis 1000,
                    // a 300 ms pull sleeps 700 ms, while a 1200 ms pull gives a negative wait and
                    // starts the next pull at once.
                    val elapsed = System.currentTimeMillis() - pullStart
                    val waitMs = client.timeoutMillis - elapsed
                    if (waitMs > 0) {
                        try {
                            // An interrupt only cuts the sleep short. The loop ends only when
                            // isConnected is false or after the break above.
                            Thread.sleep(waitMs)
                        } catch (_: InterruptedException) {
                        }
                    }
                }
                Log.i(
                    "HLPClient",
                    "HLPClient thread (${Thread.currentThread().name}@${Thread.currentThread().id}) has stopped."
                )
            }

            // On API 33+, copies the stored locales to the platform locale service when no
            // application locales are set, then enables the metadata holder service.
            10 -> {
                val context = target as Context
                if (android.os.Build.VERSION.SDK_INT >= 33) {
                    val metaHolderService = ComponentName(
                        context,
                        "androidx.appcompat.app.AppLocalesMetadataHolderService"
                    )
                    // The sync runs only while the metadata holder service is not enabled.
                    // Enabling it below means later runs skip the sync.
                    if (context.packageManager
                            .getComponentEnabledSetting(metaHolderService) !=
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    ) {
                        val currentLocales: LocaleListHolder
                        if (android.os.Build.VERSION.SDK_INT >= 33) {
                            var localeManager: Any? = null
                            // The locale system service comes from the first delegate that is
                            // still referenced and has a context. Cleared weak references are
                            // skipped.
                            val delegates = AppLocaleDelegate.activeDelegates.ElementIterator()
                            while (delegates.hasNext()) {
                                val delegate =
                                    (delegates.next() as WeakReference<*>).get() as AppLocaleDelegate? ?: continue
                                val delegateContext = delegate.context
                                if (delegateContext != null) {
                                    localeManager = delegateContext.getSystemService("locale")
                                    break
                                }
                            }
                            currentLocales = if (localeManager != null) {
                                val currentLocalesList =
                                    AppLocaleDelegate.LocaleManagerApi.getLocales(localeManager)
                                LocaleListHolder(LocaleListWrapper(currentLocalesList))
                            } else {
                                LocaleListHolder.EMPTY
                            }
                        } else {
                            currentLocales =
                                AppLocaleDelegate.localeList ?: LocaleListHolder.EMPTY
                        }
                        // The stored tag is pushed to the platform only when it reports no
                        // application locales, so locales that are already set are never
                        // overwritten.
                        if (currentLocales.wrapper.localeList.isEmpty()) {
                            val app = LocaleUtils.getLocaleTag(context)
                            val manager =
                                context.getSystemService("locale")
                            if (manager != null) {
                                AppLocaleDelegate.LocaleManagerApi.setLocales(
                                    manager,
                                    AppLocaleDelegate.LocaleTagConverter.toLocaleList(app)
                                )
                            }
                        }
                        // DONT_KILL_APP keeps the process running while the component state
                        // changes.
                        context.packageManager.setComponentEnabledSetting(
                            metaHolderService,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP
                        )
                    }
                }
                // applied is set on every run, including below API 33 where nothing else happens.
                AppLocaleDelegate.applied = true
            }

            11 -> {
                val encoder = target as VideoEncoder
                // The branch is chosen by ordinal position in the state enum, so reordering its
                // constants changes which states drain, throw or do nothing.
                when (encoder.state.ordinal) {
                    1 -> encoder.drain()
                    6, 8 -> throw IllegalStateException("Encoder is released")
                    else -> Unit
                }
            }

            12 -> {
                val task = target as ThreadTask
                task.execute()
            }

            13 -> {
                val service = target as CallService
                try {
                    val listener = PhoneStateTracker(service)
                    // The listener is stored in the registry before listen is called. If listen
                    // throws, the entry stays in the registry.
                    CallService.registry["phoneStateListener"] = listener
                    val environment = AppEnvironment.getInstance()
                    // A null application makes the TelephonyManager cast throw. That failure lands
                    // in the catch below, like any other registration error.
                    val ctx = environment.application
                    (ctx?.getSystemService("phone") as TelephonyManager)
                        .listen(listener, PhoneStateListener.LISTEN_CALL_STATE)
                } catch (_: Exception) {
                    // Registration failures are ignored.
                }
            }

            14 -> {
                val toolbar = target as Toolbar
                val menu = toolbar.e0?.q
                // The safe calls make this a no-op when either reference is null.
                menu?.collapseActionView()
            }

            15 -> {
                val manager = target as FirebaseMessaging
                val context = manager.c
                PlayServicesChecker.checkAvailability(context)
                val tokenStore = manager.d
                val enabled = manager.g()
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    val prefs = PreferencesProvider.get(context)
                    // The request is sent only when the "proxy_retention" preference is missing or
                    // differs from enabled, so repeated runs with the same value send nothing.
                    val alreadySet =
                        prefs.contains("proxy_retention") && prefs.getBoolean("proxy_retention", false) == enabled
                    if (!alreadySet) {
                        val serviceClient = tokenStore.serviceClient
                        // Clients below the version threshold get an already-failed task with
                        // SERVICE_NOT_AVAILABLE. The success listener attached below then never
                        // fires for them.
                        val pendingTask = if (serviceClient.versionInfo.versionCode >= 241100000) {
                            val bundle = Bundle()
                            bundle.putBoolean("proxy_retention", enabled)
                            val queue = RequestQueue.getInstance(serviceClient.context)
                            // The id is taken and incremented under the queue's monitor, so
                            // concurrent senders get distinct ids. The post-increment returns the
                            // value from before the increment.
                            val requestId = synchronized(queue) { queue.nextRequestId++ }
                            queue.send(BundleRequest(requestId, 4, bundle))
                        } else {
                            TaskFailures.forException(IOException("SERVICE_NOT_AVAILABLE"))
                        }
                        // The listener is attached on both paths but fires only when the request
                        // succeeds.
                        pendingTask.addOnSuccessListener(TaskSuccessListener(), ProxyRetentionListener(context, enabled))
                    }
                }
                if (manager.g()) manager.f()
            }

            16 -> {
                val observer = target as ContactObserver
                // A null sink drops the event. success(null) sends an event with no payload.
                observer.eventSink?.success(null)
            }

            17 -> {
                // The FutureTask runs on the shared worker pool, not on this thread.
                MediaManager.workerPool.execute(target as FutureTask<*>)
            }

            18 -> {
                val calls = target as CameraController
                // Both flags are cleared before the state is examined, so every branch below sees
                // the open-config step as finished.
                calls.configOpen = false
                calls.reopenPending = false
                calls.log("OpenCameraConfigAndClose is done, state: ${calls.state}", null as Exception?)
                // The branch is chosen by ordinal: 1 and 5 finish closing, and 7 reopens or closes
                // depending on errorCode. Other states are only logged.
                when (calls.state.ordinal) {
                    1, 5 -> {
                        // Closing requires that no pending requests remain. checkState enforces
                        // this before finishClose runs.
                        Assertions.checkState(null, calls.pendingRequests.isEmpty())
                        calls.finishClose()
                    }
                    7 ->
                        if (calls.errorCode == 0)
                            calls.reopen(false)
                        else {
                            calls.log("OpenCameraConfigAndClose in error: ${CameraController.errorName(calls.errorCode)}", null as Exception?)
                            calls.errorHandler.close()
                        }
                    else ->
                        calls.log("OpenCameraConfigAndClose finished while in state: ${calls.state}", null as Exception?)
                }
            }

            19 -> {
                val task = target as CameraController.Reopening.ReopenTask
                // A cancelled task returns before the state assertion, so cancellation is allowed
                // to arrive after the state has changed.
                if (task.cancelled) return
                Assertions.checkState(
                    null,
                    task.reopening.controller.state == CameraController.CameraState.REOPENING ||
                        task.reopening.controller.state == CameraController.CameraState.REOPENING_QUIRK
                )
                // shouldRetry decides between a deferred reopen and an immediate one. Both calls
                // pass true.
                if (task.reopening.shouldRetry())
                    task.reopening.controller.reopenDeferred(true)
                else
                    task.reopening.controller.reopen(true)
            }

            else -> {
                val session = target as ProcessingSession
                // The session id is logged before release, so the log entry appears even if
                // release throws.
                Camera2Log.log("ProcessingCaptureSession", "== deInitSession (id=${session.id})")
                session.captureSession.release()
            }
        }
    }
}
