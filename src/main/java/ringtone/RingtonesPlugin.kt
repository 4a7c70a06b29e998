/*
 * Connects the "ringtones" channel to one handler per method name. The handlers are built when the
 * plugin attaches to the engine and share one single-thread executor. The picker also needs the
 * current activity binding, which the activity callbacks set and clear. The answer to a
 * pickRingtone call is held in picker.pendingResult until onActivityResult, matched by request
 * code, sends the chosen uri or null.
 */
package ringtone

import android.app.Activity
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import app.channel.BaseMethodHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The ringtones plugin: "ringtones" answers each method with its handler. The picker runs in the
 * attached activity; its answer comes back through onActivityResult.
 */
class RingtonesPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware,
    PluginRegistry.ActivityResultListener {
    private lateinit var channel: MethodChannel
    /**
     * Empty until the plugin attaches to the engine, so calls received before then find no
     * handler.
     */
    private var handlers: Map<String, BaseMethodHandler> = emptyMap()
    /**
     * Kept apart from the handler map because onActivityResult needs its request code, binding and
     * pending result.
     */
    private var picker: PickRingtone? = null
    private var activityBinding: ActivityPluginBinding? = null
    private var executor: ExecutorService? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val context = binding.applicationContext
        // The single thread runs the handlers' submitted work one task at a time, in the order it
        // was submitted.
        val executor = Executors.newSingleThreadExecutor().also { this.executor = it }
        val player = PlayRingtone(context, executor)
        val picker = PickRingtone(context, executor).also { it.requestCode = PICK_REQUEST_CODE }
        this.picker = picker
        // stopRingtone is given the same PlayRingtone instance that answers playRingtone.
        handlers = mapOf(
            "listRingtones" to ListRingtones(context, executor),
            "getRingtoneInfo" to GetRingtoneInfo(context, executor),
            "getDefaultRingtone" to GetDefaultRingtone(context, executor),
            "setDefaultRingtone" to SetDefaultRingtone(context, executor),
            "playRingtone" to player,
            "stopRingtone" to StopRingtone(context, executor, player),
            "pickRingtone" to picker,
        )
        channel = MethodChannel(binding.binaryMessenger, "ringtones")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val handler = handlers[call.method]
        // Unknown method names are answered with notImplemented.
        if (handler == null) result.notImplemented() else handler.onMethodCall(call, result)
    }

    /** The picker's answer: the chosen ringtone's uri, or null when none was chosen. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val picker = picker ?: return false
        // Results for other request codes are left to the other listeners.
        if (requestCode != picker.requestCode) return false
        // Returning true claims the result even when no call is waiting for it. Clearing
        // pendingResult before answering makes sure a call is answered only once.
        val result = picker.pendingResult ?: return true
        picker.pendingResult = null
        @Suppress("DEPRECATION")
        val uri = if (resultCode == Activity.RESULT_OK) {
            data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)
        } else {
            null
        }
        result.success(uri?.toString())
        return true
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        // The picker can start its activity only while it holds a binding.
        picker?.binding = binding
        // onActivityResult receives results only after this registration.
        binding.addActivityResultListener(this)
    }

    /**
     * A configuration change detaches just as a full detach does. The reattach then registers the
     * listener again with the new binding.
     */
    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        // The listener is removed from the old binding so that it is not registered twice after a
        // reattach.
        activityBinding?.removeActivityResultListener(this)
        activityBinding = null
        picker?.binding = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        // Shutting down lets tasks already queued finish but accepts no new ones.
        executor?.shutdown()
        executor = null
    }

    companion object {
        /**
         * The request code the picker starts its activity with. onActivityResult matches it to
         * recognise the picker's answer.
         */
        private const val PICK_REQUEST_CODE = 0x5249
    }
}
