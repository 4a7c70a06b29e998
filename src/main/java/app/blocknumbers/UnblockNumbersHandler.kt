/*
 * Removes each string in the "numbers" argument from the system blocked list through
 * BlockedNumberContract.unblock, then posts success with a null value.
 */
package app.blocknumbers

import android.content.Context
import android.provider.BlockedNumberContract
import app.channel.BaseMethodHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

internal class UnblockNumbersHandler(
    context: Context,
    executor: ExecutorService
) : BaseMethodHandler(context, executor) {

    override fun handle(call: MethodCall, result: MethodChannel.Result) {
        // A missing list throws at the !! before anything is unblocked. Non-string entries are
        // skipped.
        call.argument<Iterable<Any?>>("numbers")!!
            .filterIsInstance<String>()
            .forEach { BlockedNumberContract.unblock(context, it) }

        postSuccess(result, null)
    }
}
