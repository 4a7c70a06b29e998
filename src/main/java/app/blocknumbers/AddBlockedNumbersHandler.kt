/*
 * Adds each string in the "numbers" argument to the system blocked-number list, one provider
 * insert per number, and reports success with a null value. It also stores the E.164 form whenever
 * a country code can be found from the SIM or the network.
 */
package app.blocknumbers

import android.content.ContentValues
import android.content.Context
import android.provider.BlockedNumberContract
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import app.channel.BaseMethodHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Locale
import java.util.concurrent.ExecutorService

internal class AddBlockedNumbersHandler(
    context: Context,
    executor: ExecutorService
) : BaseMethodHandler(context, executor) {

    override fun handle(call: MethodCall, result: MethodChannel.Result) {
        // Non-string entries are dropped without error, and a missing "numbers" argument throws at
        // the !! before any insert.
        val numbers = call.argument<Iterable<Any?>>("numbers")!!.filterIsInstance<String>()

        numbers.forEach { num ->

            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // The SIM country is preferred over the network country. If neither is available, iso
            // is null and no E.164 form is computed for this number.
            val iso = (tm?.simCountryIso ?: tm?.networkCountryIso)

            val e164 = iso?.let {
                PhoneNumberUtils.formatNumberToE164(
                    num,
                    it.uppercase(Locale.ROOT)
                )
            }

            val values = ContentValues().apply {
                put(BlockedNumberContract.BlockedNumbers.COLUMN_ORIGINAL_NUMBER, num)
                // formatNumberToE164 may return null for a number it cannot parse, and then only
                // the original number is written.
                e164?.let { put(BlockedNumberContract.BlockedNumbers.COLUMN_E164_NUMBER, it) }
            }

            context.contentResolver.insert(BlockedNumberContract.BlockedNumbers.CONTENT_URI, values)
        }

        postSuccess(result, null)
    }

}
