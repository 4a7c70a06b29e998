/*
 * Adapts many callback interfaces onto one class: each callback casts the stored target to the
 * type it expects and hands the call on, either to the target itself or to a static helper that
 * takes the target as its first argument. Several callbacks switch on the stored kind to choose
 * both the cast and the delegate, so the kind and the target must be passed as a matching pair. A
 * mismatched pair is only caught when a callback fires, as a ClassCastException at its cast. Both
 * fields are fixed in the constructor, so one instance serves one purpose for its whole life.
 */
package app.channels

import android.content.Context
import android.location.Location
import app.channels2.StartCallAction
import components.Qualified as CallSignaling
import components.ComponentContainer as CallStatus
import components.SourceFactory
import components.SourceRequest
import app.chat.MapMarker
import app.codec.CallTask
import app.codec.CodecInfo
import app.errors.LocationFailure
import app.format.ApiResult
import app.functions.FailureHandler
import app.functions.ValueConsumer
import app.functions.ValueSupplier
import app.futures.CameraXOutput
import app.host.ApiHost
import app.keys.ApiSetup
import app.keys.MessageRuntimeKeys
import app.location.LocationMapper
import app.platform.ResultHolder
import app.location.ValueListener
import app.braravo.MessengerApp
import app.maps.MapClickHandler
import app.maps.MapDataHandler
import app.mapview.MapEvents
import app.messaging.FirebaseMessagingResult
import app.platform.MessageRuntime
import app.stream.EventStreamHandler
import app.surface.SurfaceOutput
import tasks.TaskResult as CallStateListener
import app.tasks.CompletionListener
import app.tasks.SuccessListener
import app.tasks3.CallMessageTask
import com.google.android.gms.location.LocationSettingsResponse
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.braravo.core.sqliteAutoGen.models.Contact
import com.braravo.core.sqliteAutoGen.models.DbBackgroundCategory
import com.braravo.core.sqliteAutoGen.models.DbConversation
import com.braravo.core.sqliteAutoGen.models.DbEmoticonCategory
import com.braravo.core.sqliteAutoGen.models.DbEmoticonPackage
import com.braravo.core.sqliteAutoGen.models.DbMessage
import com.braravo.core.sqliteAutoGen.models.DbPost
import com.braravo.core.sqliteAutoGen.models.DbSetting
import com.braravo.core.sqliteAutoGen.models.EmoticonCategory
import com.braravo.core.sqliteAutoGen.models.PostClicks
import com.braravo.core.sqliteAutoGen.models.PostViews
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.googlemaps.MapsInitializerApi
import io.flutter.plugins.pathprovider.Messages
import io.flutter.plugins.urllauncher.UrlLauncherApi
import net.braravo.app.MainActivity
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

class ChannelDispatcher : CameraXOutput.CompleterHandler, ValueListener,
    CompletionListener, MapEvents.MarkerListener, MapEvents.InfoWindowListener,
    ValueConsumer, CallTask.CallListener,
    FailureHandler, EventStreamHandler.SinkListener,
    SourceFactory, BasicMessageChannel.MessageHandler<Any?>,
    ValueSupplier, SuccessListener {
    /**
     * Branch selector read only by create, attach, accept, onMessage and get; the other callbacks
     * ignore it.
     */
    val kind: Int
    /**
     * Receiver of every callback, stored untyped and cast on each call to the type the chosen
     * branch needs.
     */
    val target: Any

    constructor(kind: Int, target: Any) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds a MessageRuntimeKeys from five lookups on the request: the Context, the FirebaseApp
     * persistence key, every ApiSetup entry, a provider of ApiHost, and the instance keyed by
     * target, cast to Executor. The when has only an else branch, so kind is ignored here, and
     * target is cast before the request, so a wrong target fails first.
     */
    override fun create(request: SourceRequest): Any {
        val t = target as CallSignaling
        return when (kind) {
            else -> {
                val u = request as CallStatus
                MessageRuntimeKeys(
                    u.get(Context::class.java),
                    u!!.get(FirebaseApp::class.java).persistenceKey,
                    u.allOf(CallSignaling.of(ApiSetup::class.java)),
                    u!!.providerOf(ApiHost::class.java),
                    u!!.instanceOf(t) as Executor
                )
            }
        }
    }

    /**
     * Hands the completer to the target and returns a label string: kind 6 stores it on a
     * SurfaceOutput, kind 0 passes it to a task on the CallRejection's executor, and every other
     * kind stores it in an AtomicReference.
     */
    override fun attach(a: CameraXOutput.Completer): Any {
        return when (kind) {
            6 -> {
                val q = target as SurfaceOutput
                q.closeCompleter = a
                "SurfaceOutputImpl close future complete"
            }

            0 -> {
                val q = target as CallRejection
                // Runs through the target's executor, so the label may be returned before the
                // runnable has used the completer.
                q.executor.execute(ResponseCallbackRunnable(0, q, a))
                "addCaptureRequestOptions"
            }

            else -> {
                // Unchecked cast: generics are erased, so any AtomicReference target passes at
                // runtime.
                val q = target as AtomicReference<Any>
                q.set(a)
                "Terminate InputBuffer"
            }
        }
    }

    override fun onSink(u: EventStreamHandler.EventSink) {
        val q = target as MessageRuntime
        q.sink = u
    }

    override fun onInfoWindowClick(o: MapMarker) {
        MapClickHandler.handleInfoWindowClick(target as MapClickHandler, o)
    }

    override fun onMarker(o: MapMarker) {
        MapDataHandler.handleMarker(target as MapDataHandler, o)
    }

    /**
     * Answers the pending handler once per call: an error when the task failed or gave a null
     * response, and otherwise success with whether any location source is usable.
     */
    override fun onComplete(j: CallStateListener) {
        val q = target as ResultHolder
        if (!j.isSuccessful) {
            q.pendingHandler.error(
                LocationFailure.locationServicesDisabled.toString(),
                LocationFailure.locationServicesDisabled.description(),
                null
            )
            return
        }
        val response = j.result as LocationSettingsResponse?
        if (response != null) {
            val locationSettingsStates = response.locationSettingsStates
            // Null settings states count as unusable. Example: GPS unusable and network usable
            // give i = 0 and i1 = 1, so z is true.
            val i =
                if (locationSettingsStates != null && locationSettingsStates.isGpsUsable) 1 else 0
            val i1 =
                if (locationSettingsStates != null && locationSettingsStates.isNetworkLocationUsable) 1 else 0
            val z = i == 1 || i1 == 1
            q.pendingHandler.success(z)
        } else {
            q.pendingHandler.error(
                LocationFailure.locationServicesDisabled.toString(),
                LocationFailure.locationServicesDisabled.description(),
                null
            )
        }
    }

    /**
     * Kind 5 routes to MainActivity, kind 8 needs a Boolean value and fails at the cast on null or
     * any other type, and every other kind goes to CallMessageTask.
     */
    override fun accept(o: Any?) {
        when (kind) {
            5 -> MainActivity.superBackPressedUnlessTrue(target as MainActivity, o)
            8 -> (target as StartCallAction).invoke(o as Boolean)

            else -> (target as CallMessageTask).invoke(o)
        }
    }

    /**
     * Routes a message and its reply by kind: 12 Firebase core, 13 maps initializer, 14 path
     * provider, any other kind URL launcher.
     */
    override fun onMessage(o: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            12 -> GeneratedAndroidFirebaseCore.FirebaseCoreHostApi.f(target as GeneratedAndroidFirebaseCore.FirebaseCoreHostApi,
                o,
                reply)

            13 -> MapsInitializerApi.Companion.c(target as MapsInitializerApi, o, reply)

            14 -> Messages.PathProviderApi.d(target as Messages.PathProviderApi, o, reply)

            else -> UrlLauncherApi.Companion.b(target as UrlLauncherApi, o, reply)
        }
    }

    /**
     * The result is posted to the main thread because Flutter method channel replies must be sent
     * from the platform thread. The null return carries nothing.
     */
    override fun handle(e: Throwable): Any? {
        val q = target as MethodChannel.Result
        MessengerApp.getInstance().runOnMainThread(ResponseCallbackRunnable(13, q, e))
        return null
    }

    /**
     * A null location is passed unchecked to the mapper.
     */
    override fun onLocation(location: Location?) {
        (target as EventChannel.EventSink).success(LocationMapper.toMap(location))
    }

    /**
     * Returns a copy of the target, with the copy helper chosen by kind 18 to 27; any other kind
     * is treated as PostViews.
     */
    override fun get(): Any {
        return when (kind) {
            21 -> DbEmoticonCategory.duplicate(target as DbEmoticonCategory)

            19 -> DbBackgroundCategory.cloneCategory(target as DbBackgroundCategory)

            18 -> Contact.copyOf(target as Contact)

            26 -> EmoticonCategory.cloneOf(target as EmoticonCategory)

            25 -> DbSetting.duplicate(target as DbSetting)

            20 -> DbConversation.cloneOf(target as DbConversation)

            22 -> DbEmoticonPackage.copy(target as DbEmoticonPackage)

            23 -> DbMessage.cloneMessage(target as DbMessage)

            24 -> DbPost.duplicate(target as DbPost)

            27 -> PostClicks.copy(target as PostClicks)

            else -> PostViews.duplicate(target as PostViews)
        }
    }

    /**
     * Scores a codec against the target: 1 if it supports it, 0 if not, and -1 if the check throws
     * CallException. Any other exception propagates.
     */
    override fun score(o: Any?): Int {
        val q = target as ApiResult
        val e = o as CodecInfo
        try {
            if (e.supports(q)) {
                return 1
            }
            return 0
        } catch (consumed: CallTask.CallException) {
            return -1
        }
    }

    override fun onSuccess(o: Any?) {
        val q = target as FirebaseMessaging
        val f = o as FirebaseMessagingResult
        // The result is synced only when auto-init is enabled; otherwise it is ignored.
        if (q.isAutoInitEnabled) {
            f.sync()
        }
    }
}
