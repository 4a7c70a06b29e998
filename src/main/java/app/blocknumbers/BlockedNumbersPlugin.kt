/*
 * Routes each call on the Flutter channel "blocked_numbers", by method name, to one of four
 * handlers that share one background executor. The handlers and the executor are made when the
 * engine attaches and released when it detaches.
 */
package app.blocknumbers

import app.channel.BaseMethodHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The blocked-numbers plugin: "blocked_numbers" answers each method with its handler. */
class BlockedNumbersPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {
    private lateinit var channel: MethodChannel
    private var handlers: Map<String, BaseMethodHandler> = emptyMap()
    private var executor: ExecutorService? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val context = binding.applicationContext
        // One single-thread executor serves all four handlers, so their work runs one task at a
        // time in the order it was submitted.
        val executor = Executors.newSingleThreadExecutor()
        this.executor = executor
        handlers = mapOf(
            "addBlockedNumbers" to AddBlockedNumbersHandler(context, executor),
            "getBlockedNumbers" to GetBlockedNumbersHandler(context, executor),
            "isNumberBlocked" to IsNumberBlockedHandler(context, executor),
            "unblockNumbers" to UnblockNumbersHandler(context, executor),
        )
        // The channel is created only after the handler map is filled.
        channel = MethodChannel(binding.binaryMessenger, "blocked_numbers")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val handler = handlers[call.method]
        if (handler == null) result.notImplemented() else handler.onMethodCall(call, result)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The handler is removed before the executor shuts down; shutdown accepts no new tasks but
        // lets queued ones finish.
        channel.setMethodCallHandler(null)
        executor?.shutdown()
        executor = null
    }
}
