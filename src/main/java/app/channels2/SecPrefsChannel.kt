package app.channels2

import app.callbacks.DispatchRunnable
import app.datastore.SecureStore
import app.device.ThreadPool
import app.braravo.BraraVoApp
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object SecPrefsChannel: MethodChannel.MethodCallHandler
{
   private val handlers = lazy { ServiceSupplier(0).get() as ThreadPool }

   lateinit var messenger: BinaryMessenger

   // The value is delivered to Dart on the main thread.
   fun sendResult(result: MethodChannel.Result, value: Any?)
   {
       BraraVoApp.Provider.get().runOnMainThread(
           DispatchRunnable(15, result, value)
       )
   }

   /** The username pairs Dart saved with saveUsernames, as it saved them. */
   fun getUsernamePairs(): String? = SecureStore.getDecrypted("usernames")

   fun saveUsernamePairs(usernames: String) = SecureStore.putEncrypted("usernames", usernames)

   override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
      // Every method goes to one SecurePrefsCallTask on the handler, so no work runs on the calling
      // thread.
      handlers.value.execute(false, "SecPrefsChannel.onMethodCall", SecurePrefsCallTask(call, result))
   }
}
