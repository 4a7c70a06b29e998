/*
 * Reads every row of the system blocked-number table and replies with a list of number strings.
 * Each string is the original number, or the E.164 form when the original is null.
 */
package app.blocknumbers

import android.content.Context
import android.provider.BlockedNumberContract
import app.channel.BaseMethodHandler
import app.channel.getStringOrNull
import app.phone.PhoneData
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

internal class GetBlockedNumbersHandler(
    context: Context,
    executor: ExecutorService
) : BaseMethodHandler(context, executor) {

    override fun handle(call: MethodCall, result: MethodChannel.Result) {
        val blockedNumbers = context.contentResolver.query(
            BlockedNumberContract.BlockedNumbers.CONTENT_URI,
            arrayOf(
                BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER,
                BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER
            ),
            null,
            null,
            null
        )?.use { cursor ->
            if (!cursor.moveToFirst()) {
                // An empty table returns an empty list without allocating the row buffer.
                return@use emptyList<PhoneData?>()
            }

            val result = ArrayList<PhoneData?>()

            do {
                val orig = cursor.getStringOrNull(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER)
                val e164 = cursor.getStringOrNull(BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER)

                // The e164!! is reached only when orig is null, and the condition guarantees e164
                // is non-null then. A row with both columns null becomes null here.
                val number = if (orig != null || e164 != null) {
                    PhoneData(
                        number = orig ?: e164!!,
                        e164 = e164
                    )
                } else {
                    null
                }

                result.add(number)
            } while (cursor.moveToNext())

            result
        }?.filterNotNull() ?: emptyList()

        // The reply holds plain strings. For example, a row with original null and E.164
        // "+15551234" contributes "+15551234".
        postSuccess(result, blockedNumbers.map { it.number })
    }

}
