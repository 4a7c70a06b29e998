/*
 * Packs one deferred action into a Runnable: an integer kind picks a branch in run, and the
 * untyped payload and target are cast to whatever that branch expects. The branches deliver a font
 * result, forward a failure map over a channel, and finish a media resize job. Others call a
 * measurement service about install referrers, conditional properties, flag lookups, pending
 * links, data resets and screen reports. The rest report a disconnected component, complete an API
 * request and report a warmup. Callers must pair each kind with matching payload and target types,
 * because a mismatch only fails as a ClassCastException when run executes.
 */
package app.task

import font.FontLoader.FontRequest
import bridge.ChannelHolder
import transcode.TranscodeJob
import preconditions.Check
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import com.google.android.gms.internal.measurement.J_2
import java.io.File
import java.util.HashMap
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicReference
import measurement.ConditionalEvent
import measurement.ConsentSender
import measurement.DeferredLinkFetcher
import measurement.DeferredLinkManager
import measurement.FlagKey
import measurement.PendingLink
import measurement.PropertyValue
import measurement.ReferrerTask
import measurement.ScreenInfo
import measurement.ServiceConnectionHolder
import measurement.ServiceEvent
import measurement.ServiceStub
import tasks.ApiRequest
import tasks.ApiResult
import mediaresizer.MediaResizerException
import mediaresizer.MediaResizerGlobal
import mediaresizer.ResizeTask
import resize.ResizeOption
import sd.RequestOption
import browser.WarmupHolder
import util.BitmapScaler
import android.content.ComponentName
import android.content.Intent

/**
 * The three values are exposed as plain Java fields through JvmField, and run reads nothing else
 * from this object.
 */
class DispatchTask(
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
    @JvmField val target: Any?
) : Runnable {
    
    override fun run() {
        when (kind) {
            0 -> {
                val request = payload as FontRequest
                val typeface = target as Typeface
                // The typeface is cast before the safe call, so a wrong target type still throws
                // even when the request has no callback.
                request.callback?.onResult(typeface)
            }
            1 -> {
                val channelHolder = target as ChannelHolder
                // The payload must be a HashMap with string keys, and it is passed as the
                // arguments of the method named failureBlock.
                channelHolder.channel.invokeMethod("failureBlock", payload as HashMap<String, Any?>)
            }
            2 -> {
                val transcodeJob = target as TranscodeJob
                val holder = transcodeJob.holder
                // A null payload means the job succeeded, and any non-null exception goes to the
                // cancel or failure path.
                val error = payload as Exception?
                if (error == null) {
                    // Success case
                    val option = holder.value as ResizeOption
                    val outputPath = option.outputPath
                    val videoOption = option.videoResizeOption
                    // A missing video option counts as FALSE, so only an explicit TRUE request
                    // triggers the media scanner.
                    val request = videoOption?.request ?: RequestOption.FALSE
                    if (request == RequestOption.TRUE) {
                        // Without a global context, run throws here instead of skipping the scan,
                        // so no success result is enqueued.
                        val context = MediaResizerGlobal.context 
                            ?: throw MediaResizerException().apply {
                                this.detail = "Not initialized global Context. Please add MediaResizerGlobal.initializeApplication(this) in Application Class"
                            }
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.data = Uri.fromFile(File(outputPath))
                        context.sendBroadcast(intent)
                    }
                    // Status 1 with the output path reports success, while both error paths below
                    // use -1 with a message.
                    val task = ResizeTask(option, 1, outputPath)
                    BitmapScaler.enqueue(task)
                } else {
                    // Error case  
                    val future = transcodeJob.future.get() as Future<*>?
                    if (future?.isCancelled == true) {
                        // A cancelled future takes priority over the exception, so a cancelled job
                        // always reports the fixed text whatever error arrived.
                        val option = holder.value as ResizeOption
                        val task = ResizeTask(option, -1, "Resizer cancel")
                        BitmapScaler.enqueue(task)
                    } else {
                        val option = holder.value as ResizeOption
                        // A null exception message becomes an empty string, giving the text
                        // "Resizer failed: " with nothing after it.
                        val task = ResizeTask(
                            option, 
                            -1, 
                            String.format("Resizer failed: %s", error.message ?: "")
                        )
                        BitmapScaler.enqueue(task)
                    }
                }
            }
            3 -> {
                val referrerTask = target as ReferrerTask
                val manager = referrerTask.connection.manager
                val dispatcher = manager.dispatcher
                // Each shared component is checked for initialization before use, and the other
                // measurement branches follow the same pattern.
                DeferredLinkManager.checkInitialized(dispatcher)
                dispatcher.flush()
                val bundle = Bundle()
                bundle.putString("package_name", referrerTask.packageName)
                val response = payload as J_2
                try {
                    if (response.k1(bundle) == null) {
                        val logger = manager.logger
                        DeferredLinkManager.checkInitialized(logger)
                        // A null response is only logged as a warning and is not raised.
                        logger.errors.warn("Install Referrer Service returned a null response")
                    }
                } catch (e: Exception) {
                    val logger = manager.logger
                    DeferredLinkManager.checkInitialized(logger)
                    // Any exception from the call is caught and logged, so the dispatcher flush
                    // after it still runs.
                    logger.errors.error(
                        e.message,
                        "Exception occurred while retrieving the Install Referrer"
                    )
                }
                val dis = manager.dispatcher
                DeferredLinkManager.checkInitialized(dis)
                dis.flush()
                throw IllegalStateException("Unexpected call on client side")
            }
            4 -> {
                val stub = target as ServiceStub
                // The worker is prepared before it receives the event cast from the payload.
                stub.worker.prepare()
                stub.worker.resetData(payload as ServiceEvent)
            }
            5 -> {
                val fetcher = target as DeferredLinkFetcher
                // Both readiness calls run before the bundle is read or the name is checked.
                fetcher.ensureInitialized()
                fetcher.ensureStarted()
                val bundle = payload as Bundle
                val str = bundle.getString("name")
                Check.notEmpty(str)
                val handler = fetcher.manager as DeferredLinkManager
                // When measurement is disabled, only a warning is logged and no event is built or
                // dispatched.
                if (!handler.isEnabled()) {
                    val logger = handler.logger
                    DeferredLinkManager.checkInitialized(logger)
                    logger.conditional.warn("Conditional property not cleared since app measurement is disabled")
                    return
                } else {
                    val property = PropertyValue(0L, null, str, "")
                    // An IllegalArgumentException while building the expired event ends the branch
                    // with no log and no dispatched conditional event.
                    val expiredEvent = try {
                        val eventService = handler.eventService
                        DeferredLinkManager.checkReady(eventService)
                        bundle.getString("app_id")
                        eventService.createEvent(
                            bundle.getString("expired_event_name"),
                            bundle.getBundle("expired_event_params"),
                            "",
                            bundle.getLong("creation_timestamp"),
                            true
                        )
                    } catch (e: IllegalArgumentException) {
                        return
                    }
                    // A long or boolean key missing from the bundle reads as 0 or false, by the
                    // Bundle defaults.
                    val conditionalEvent = ConditionalEvent(
                        bundle.getString("app_id"),
                        "",
                        property,
                        bundle.getLong("creation_timestamp"),
                        bundle.getBoolean("active"),
                        bundle.getString("trigger_event_name"),
                        null,
                        bundle.getLong("trigger_timeout"),
                        null,
                        bundle.getLong("time_to_live"),
                        expiredEvent
                    )
                    handler.eventBus().dispatch(conditionalEvent)
                }
            }
            6 -> {
                val atomicReference = payload as AtomicReference<Any?>
                synchronized(atomicReference) {
                    try {
                        // The notify sits in finally under the same monitor, so a thread waiting
                        // on the reference wakes even if the lookup throws; in that case the
                        // reference keeps its earlier value.
                        val callback = (target as DeferredLinkFetcher).manager as DeferredLinkManager
                        val storeCallback = callback.configStore
                        val value = 
                            storeCallback.lookup(callback.appInfo().id(), FlagKey.DEFAULT_VALUE)
                        atomicReference.set(value)
                    } finally {
                        (atomicReference as java.lang.Object).notify()
                    }
                }
            }
            7 -> {
                val fetcher = payload as DeferredLinkFetcher
                fetcher.ensureInitialized()
                // On SDK levels below 30, nothing happens after initialization, and publish is not
                // called either.
                if (Build.VERSION.SDK_INT >= 30) {
                    val list = target as List<PendingLink>
                    val inputManager = fetcher.manager as DeferredLinkManager
                    val input = inputManager.config
                    DeferredLinkManager.checkReady(input)
                    val data = input.entries()
                    for (pendingLink in list) {
                        val id = pendingLink.id
                        // A link is queued when its id has no stored entry or the stored value is
                        // older. For example, a stored 100 against a link timestamp of 150 queues
                        // it, while a stored 150 or 200 does not.
                        if (!data.contains(id) || (data.get(id) as Long) < pendingLink.timestamp) {
                            fetcher.pendingList().add(pendingLink)
                        }
                    }
                    // Publish runs once after the loop, even when no link was added.
                    fetcher.publish()
                }
            }
            8 -> {
                val consentSender = target as ConsentSender
                val c2dm = consentSender.service
                val token = consentSender.manager as DeferredLinkManager
                // A null service means no connection, so the branch only warns and skips
                // onDataReset.
                if (c2dm == null) {
                    val logger = token.logger
                    DeferredLinkManager.checkInitialized(logger)
                    logger.errors.warn("Failed to reset data on the service: not connected to service")
                } else {
                    try {
                        c2dm.resetData(payload as ServiceEvent)
                    } catch (e: RemoteException) {
                        val logger = token.logger
                        DeferredLinkManager.checkInitialized(logger)
                        logger.errors.error(e, "Failed to reset data on the service: remote exception")
                    }
                    // This sits after the catch, so onDataReset runs even when the remote call
                    // failed.
                    consentSender.onDataReset()
                }
            }
            9 -> {
                val consentSender = target as ConsentSender
                val async = consentSender.service
                val token = consentSender.manager as DeferredLinkManager
                if (async == null) {
                    val logger = token.logger
                    DeferredLinkManager.checkInitialized(logger)
                    logger.errors.warn("Failed to send current screen to service")
                } else {
                    try {
                        val screen = payload as ScreenInfo?
                        if (screen == null) {
                            // A null screen is sent as time 0 with null names, but still carries
                            // the package name from the manager's context.
                            async.sendCurrentScreen(
                                0L, null, null, token.context.packageName
                            )
                        } else {
                            async.sendCurrentScreen(
                                screen.time, screen.screenName, screen.className, token.context.packageName
                            )
                        }
                        // Unlike the reset branch, onDataReset is inside the try here, so it is
                        // skipped when sending throws.
                        consentSender.onDataReset()
                    } catch (e: RemoteException) {
                        val logger = (consentSender.manager as DeferredLinkManager).logger
                        DeferredLinkManager.checkInitialized(logger)
                        logger.errors.error(e, "Failed to send current screen to the service")
                    }
                }
            }
            10 -> {
                val connector = target as ServiceConnectionHolder
                val name = payload as ComponentName
                connector.connector.onDisconnected(name)
            }
            11 -> {
                val apiRequest = target as ApiRequest
                // The setup is read and used while holding the request's lock, and a null setup
                // drops the result without any call.
                synchronized(apiRequest.lock) {
                    val setup = apiRequest.setup
                    if (setup != null) {
                        val result = payload as ApiResult<*>
                        setup.onSuccess(result.value())
                    }
                }
            }
            else -> {
                // Every kind not matched above, including negative values and values over 11,
                // lands here and must carry a WarmupHolder and a Bundle.
                val holder = target as WarmupHolder
                val result = payload as Bundle
                holder.listener.onWarmupCompleted(result)
            }
        }
    }

    // Takes the target before the payload; the flag only tells this overload apart.
    constructor(kind: Int, target: Any?, payload: Any?, swapped: Boolean) : this(kind, payload, target)

    /**
     * Fixes kind 3, with the first referrer task as the target and the service as the payload.
     */
    constructor(task: ReferrerTask?, service: J_2?, other: ReferrerTask?) : this(3, service, task)

    /**
     * Fixes kind 6, with the reference as the payload and the fetcher as the target.
     */
    constructor(fetcher: DeferredLinkFetcher, reference: AtomicReference<*>?) : this(6, reference, fetcher)

    /**
     * Fixes kind 9, where a null screen is allowed and is sent by run with zero and null values.
     */
    constructor(sender: ConsentSender, screen: ScreenInfo?) : this(9, screen, sender)
}
