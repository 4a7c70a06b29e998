/*
 * ContactsPlugin wires the contacts code into a Flutter engine. onAttachedToEngine builds the
 * method-name table, whose handlers all share MediaQuery's executor. It then registers the
 * "contacts" method channel and installs a ContactObserver as the stream handler of
 * "contacts/events". That observer is given a main-looper Handler and a single-thread scheduler
 * owned by this plugin. onDetachedFromEngine takes these pieces apart again.
 */
package contacts

import android.os.Handler
import android.os.Looper
import app.channel.BaseMethodHandler
import app.contacts.ops.MediaQuery
import app.contacts.update.BatchContactUpdater
import app.contacts.update.SingleContactUpdater
import contacts.groups.GroupListHandler
import contacts.groups.GroupMemberAddHandler
import contacts2.ContactObserver
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * The contacts plugin: "contacts" answers each method with its handler, on MediaQuery's executor;
 * "contacts/events" streams the contacts that are added, updated or deleted.
 */
class ContactsPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private lateinit var events: EventChannel
    /**
     * This table is keyed by MethodCall.method and is rebuilt on each attach.
     */
    private var handlers: Map<String, BaseMethodHandler> = emptyMap()
    private var observer: ContactObserver? = null
    /**
     * The scheduler is created on attach and shut down on detach. It is held here only so that it
     * can be shut down.
     */
    private var scheduler: ScheduledExecutorService? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val context = binding.applicationContext
        val executor = MediaQuery.executor
        handlers = mapOf(
            "groupList" to GroupListHandler(context, executor),
            "groupMemberAdd" to GroupMemberAddHandler(context, executor),
            "singleContactUpdater" to SingleContactUpdater(context, executor),
            "batchContactUpdater" to BatchContactUpdater(context, executor),
        )
        channel = MethodChannel(binding.binaryMessenger, "contacts")
        channel.setMethodCallHandler(this)
        events = EventChannel(binding.binaryMessenger, "contacts/events")
        // A new single-thread scheduler is created per attach, so scheduled observer work runs one
        // task at a time.
        val scheduler = Executors.newSingleThreadScheduledExecutor().also { this.scheduler = it }
        val observer = ContactObserver(
            context, executor, Handler(Looper.getMainLooper()), scheduler, true, null
        ).also { this.observer = it }
        // Making the observer the stream handler routes Dart's listen and cancel on
        // "contacts/events" to it.
        events.setStreamHandler(observer)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val handler = handlers[call.method]
        // Any method name outside the four keys gets notImplemented instead of an error.
        if (handler == null) result.notImplemented() else handler.onMethodCall(call, result)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Unregistering both handlers first stops new calls and listens from arriving while the
        // observer is being torn down.
        channel.setMethodCallHandler(null)
        events.setStreamHandler(null)
        // This cancels the observer as a Dart cancel would, passing no arguments.
        observer?.onCancel(null)
        // shutdown refuses new tasks, but it lets tasks that are already queued run to completion.
        scheduler?.shutdown()
    }
}
