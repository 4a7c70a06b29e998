package app.channels2

import Za.l_2
import app.callbacks.DispatchRunnable
import app.braravo.BraraVoApp
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object SecPrefsChannel: MethodChannel.MethodCallHandler
{
   private val handlers = l_2(ListFactory(0))

   lateinit var messenger: BinaryMessenger

   // The value is delivered to Dart on the main thread.
   fun sendResult(result: MethodChannel.Result, value: Any?)
   {
       BraraVoApp.Provider.get().runOnMainThread(
           DispatchRunnable(15, result, value)
       )
   }

   override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
      // Every method goes to one PrefsCallTask on the handler, so no work runs on the calling
      // thread.
      handlers.value.execute(false, "SecPrefsChannel.onMethodCall", PrefsCallTask(call, result))
   }
}
