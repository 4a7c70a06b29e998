/*
 * Answers whether the "number" argument is on the system blocked list, posting the Boolean from
 * BlockedNumberContract.isBlocked.
 */
package app.blocknumbers

import android.content.Context
import android.provider.BlockedNumberContract
import app.channel.BaseMethodHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

internal class IsNumberBlockedHandler(
    context: Context,
    executor: ExecutorService
) : BaseMethodHandler(context, executor) {

    override fun handle(call: MethodCall, result: MethodChannel.Result) {
        // A missing "number" argument throws here before any lookup is made.
        val number = call.argument<String>("number")!!
        postSuccess(result, BlockedNumberContract.isBlocked(context, number))
    }
}
