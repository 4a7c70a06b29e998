/*
 * Converts between epoch milliseconds and UTC timestamp strings of the form
 * yyyy-MM-dd'T'HH:mm:ss.SSS. Formatting and parsing share one SimpleDateFormat, so both lock on
 * it.
 */
package app.device

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class DateUtil {
    companion object {
        /**
         * SimpleDateFormat is not thread-safe; this shared instance formats and parses UTC with no
         * zone suffix, one thread at a time.
         */
        @JvmField
        val isoFormat: SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
        private val dateFormatter = SimpleDateFormat("MMM dd yyyy", Locale.US)
        private val timeFormatter = SimpleDateFormat("HH:mm", Locale.US)

        @JvmStatic
        fun currentTimeMillisUtc(): Long {
            // Calendar millis count from the epoch whatever the zone, so the UTC zone does not
            // change the value returned.
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            return cal.timeInMillis
        }

        fun formatTimestamp(timestamp: Long): String {
            val cal = Calendar.getInstance()
            cal.timeInMillis = timestamp
            // For example, 0 gives "1970-01-01T00:00:00.000"; the local Calendar only carries the
            // instant, so the output is still UTC.
            return synchronized(isoFormat) { isoFormat.format(cal.time) }
        }

        fun parseTimestamp(dateTimeString: String): Long {
            // Text that does not fit the pattern makes parse throw ParseException; 0 is returned
            // only when parse yields null.
            return synchronized(isoFormat) { isoFormat.parse(dateTimeString)?.time ?: 0L }
        }
    }
}
