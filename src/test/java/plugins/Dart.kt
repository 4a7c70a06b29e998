package plugins

import android.content.Context
import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugins.GeneratedPluginRegistrant
import org.robolectric.Shadows.shadowOf

/** An engine with the app's plugins, and Dart's calls delivered to them. */
class Dart(context: Context) {
    val engine = FlutterEngine(context).also { GeneratedPluginRegistrant.registerWith(it) }

    /** Dart's call on channel, answered once the handler replied (worker threads included). */
    fun call(channel: String, method: String, args: Any? = null): DartExecutor.Reply {
        val reply = engine.dartExecutor.callFromDart(channel, method, args)
        await { reply.done }
        return reply
    }
}

/** Runs the main looper until done holds, for at most 10 s. */
fun await(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
