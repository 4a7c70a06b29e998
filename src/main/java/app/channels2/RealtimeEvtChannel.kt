/*
 * Connects a realtime client to Flutter over one MethodChannel. As a RealtimeClient.Listener, it
 * turns incoming messages and connection changes into "onEvent" calls that carry a type and a
 * payload. As the channel's handler, it sends Dart's method names to tasks on a ThreadPool that is
 * created lazily. Replies are posted to the main thread through BraraVoApp.Provider, and events
 * are invoked directly only when already on the main looper. The channel must be assigned before
 * any event is sent, because it is lateinit.
 */
package app.channels2

import android.os.Looper
import android.util.Log
import app.realtime.RealtimeClient
import app.realtime.RealtimeService
import app.device.ThreadPool
import app.tasks2.ActionRunnable
import app.braravo.BraraVoApp
import app.tasks.TaskRunnable
import com.google.gson.JsonObject
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object RealtimeEvtChannel: RealtimeClient.Listener, MethodChannel.MethodCallHandler
{
    // The pool is created on first use, so ServiceSupplier is not consulted until a method call
    // arrives.
    private val handlers = lazy { ServiceSupplier(0).get() as ThreadPool }

    lateinit var channel: MethodChannel
    lateinit var messenger: BinaryMessenger


    fun sendError(result: MethodChannel.Result, e: Exception){
        BraraVoApp.Provider.get().runOnMainThread(ActionRunnable(11, result, e))
    }

    fun sendEvent(payload: Any, type: String){

        // The looper check decides the path: on the main thread the event goes straight to Dart
        // with no extra hop.
        if(Looper.myLooper() == Looper.getMainLooper()) {

            channel.invokeMethod(
                "onEvent",
                mapOf(
                    "type" to type,
                    "payload" to payload
                ))

            return;
        }

        // Off the main thread: post the event to the main thread instead
        BraraVoApp.Provider.get()
            .runOnMainThread(TaskRunnable(17, type, payload))
    }

    fun sendResult(result: MethodChannel.Result, value: Boolean?) {
        BraraVoApp.Provider.get()
            .runOnMainThread(
                TaskRunnable(16, result, value)
            )
    }

    /* Realtime Listener Impl                                                                */

    override fun onMessage(message: JsonObject) {
        Log.d("RealtimeEvChannel", "onMessageReceived(): $message")
        // The message is sent as its JSON string, so Dart receives text rather than a structured
        // map.
        sendEvent(message.toString(), "message")
    }

    override fun onConnectionChanged(connected: Boolean) {
        Log.d("RealtimeEvChannel", "onConnectionChanged(): $connected")
        sendEvent(connected, "onConnectionChanged")
    }

    /* MethodChannel Impl                                                                    */

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // connect and disconnect go through execute, and the subscribe calls through submit; a
        // name not listed gets a NotImplementedReplier posted to the main thread.
        when (call.method) {
            "connect"     -> handlers.value.execute (false, "RealtimeEvtChannel.connect", PrefsCallTask(call, result))
            "subscribe"   -> handlers.value.submit (false, "RealtimeEvtChannel.subscribe", SubscribeTask(0, call, result))
            "subscribeAll"   -> handlers.value.submit (false, "RealtimeEvtChannel.subscribeAll", SubscribeAllTask(0, call, result))
            "unsubscribe" -> handlers.value.submit (false, "RealtimeEvtChannel.unsubscribe", UnsubscribeTask(call, result))
            "isConnected" ->
            {
                try
                {
                    // isConnected runs on the calling thread with no pool task, and an exception
                    // from isConnected2 becomes an error reply.
                    sendResult(result, RealtimeService.isConnected2())
                }catch (e: Exception){
                    e.printStackTrace()
                    sendError(result, e)
                }
            }
            "disconnect" -> handlers.value.execute(false, "RealtimeEvtChannel.disconnect", DisconnectTask(0, result))
            else -> BraraVoApp.Provider.get()
                .runOnMainThread(
                    NotImplementedReplier(
                        1,
                        result
                    )
                )
        }
    }
}
