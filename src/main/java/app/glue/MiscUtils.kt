/*
 * Gathers small callbacks for several interfaces behind one class whose kind field picks the
 * behaviour. Static helpers sit beside them for string building, list and map updates, a writable
 * database handle and failure delivery. An instance is made with a kind and passed wherever a
 * mapper, ID3 frame filter, component factory, failure callback, view visitor or channel factory
 * is wanted. Methods that ignore kind act alike for every instance. The static helpers keep no
 * state of their own.
 */
package app.glue

import android.database.sqlite.SQLiteDatabase
import android.hardware.camera2.TotalCaptureResult
import android.util.Log
import android.view.View
import callbacks.FailureCallback
import camera.OptionBundle
import capture.CaptureControl
import channelimpl.DefaultChannel
import channels.ChannelFactory
import channels.MessageChannel
import com.google.android.gms.internal.measurement.f3_2
import components.ExecutorsRegistrar
import components.TransportRegistrar
import components.ComponentLookup
import components.LazyValue
import components.RestrictedLookup
import components.SourceFactory
import concurrency.MainThreadExecutor
import functional.Mapper
import id3.Id3Reader
import io.flutter.util.ViewUtils
import results.ResultValue
import app.chatdb.BraraVoDbHelper
import tuples.Outcome
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ScheduledExecutorService

/**
 * kind changes only apply, create and accepts. newChannel, onFailure and run ignore it.
 */
class MiscUtils(@JvmField val kind: Int) : Mapper, Id3Reader.FrameFilter, SourceFactory, FailureCallback,
    ViewUtils.ViewVisitor, ChannelFactory {
    /**
     * Maps by kind: 0 discards a list and gives null, 4 passes a ResultValue through, and 26 turns
     * a Void completion into true. Every other kind maps a capture result to false. Each cast
     * throws if input has another type.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            0 -> {
                input as List<*>?
                null
            }
            4 -> {
                input as ResultValue?
            }
            26 -> {
                input as Void?
                true
            }
            else -> {
                val result = input as TotalCaptureResult?
                val value = CaptureControl.Config.VALUE
                return false
            }
        }
    }
    /**
     * Every call returns a new channel.
     */
    override fun newChannel(): MessageChannel {
        return DefaultChannel()
    }
    /**
     * Kind 10 ignores the lookup and supplies the main-thread executor singleton. Any other kind
     * needs a RestrictedLookup, or the cast throws.
     */
    override fun create(lookup: ComponentLookup): Any? {
        return when (kind) {
            10 -> {
                val executors: LazyValue<ScheduledExecutorService> = ExecutorsRegistrar.a
                MainThreadExecutor.INSTANCE
            }
            else -> {
                TransportRegistrar.c(lookup as RestrictedLookup)
            }
        }
    }

    override fun onFailure(e: Throwable): Any? {
        // Logs the failure message and returns null, so the failure is reported but not rethrown.
        Log.i("BraraVoApp", "LOCAL LOGIN: FAILED - " + e.message)
        return null
    }

    override fun run(view: View): Boolean {
        return view.hasFocus()
    }

    /**
     * Kind 8 accepts only the id sequences 67,79,77,77 and 77,76,76,84. When version is 2 the
     * fourth id is ignored, so 67,79,77 followed by any id3 passes. Every other kind accepts
     * nothing.
     */
    override fun accepts(version: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean {
        return when (kind) {
            8 -> {
                (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || version == 2)) || (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || version == 2))
            }
            else -> false
        }
    }

    companion object {
        @JvmStatic
        fun encodedLengthPlus(value: Int, extra: Int, more: Int): Int {
            return f3_2.B(value) + extra + more
        }
        @JvmStatic
        fun addAndRenew(list: ArrayList<OptionBundle>, item: OptionBundle): OptionBundle {
            list.add(item)
            return OptionBundle()
        }
        @JvmStatic
        fun getWritableDb(expression: String): SQLiteDatabase {
            // Throws a NullPointerException naming expression when the helper gives no writable
            // database, so the caller gets either a handle or an exception.
            val database: SQLiteDatabase? = BraraVoDbHelper.getInstance().writableDatabase
            return database ?: throw NullPointerException("$expression must not be null")
        }
        @JvmStatic
        fun elementFromEnd(offset: Int, list: ArrayList<*>): Any? {
            // offset counts back from the end: 1 gives the last element and size gives the first.
            // An offset of 0, or one above size, throws IndexOutOfBoundsException.
            return list[list.size - offset]
        }
        @JvmStatic
        fun appendTextAndInt(value: Int, text: String, sb: StringBuilder): String {
            sb.append(text)
            sb.append(value)
            return sb.toString()
        }

        @JvmStatic
        fun textWithLong(value: Long, prefix: String): String {
            return StringBuilder(prefix).append(value).toString()
        }

        @JvmStatic
        fun concatTwo(a: String, b: String): String {
            return a + b
        }

        @JvmStatic
        fun concatThree(a: String, b: String, c: String): String {
            val sb = StringBuilder(a)
            sb.append(b)
            sb.append(c)
            return sb.toString()
        }

        @JvmStatic
        fun concatFour(a: String, b: String, c: String, d: String): String {
            val sb = StringBuilder(a)
            sb.append(b)
            sb.append(c)
            sb.append(d)
            return sb.toString()
        }

        @JvmStatic
        fun appendTextAndChar(a: StringBuilder, b: String, c: Char): String {
            a.append(b)
            a.append(c)
            return a.toString()
        }

        @JvmStatic
        fun builderWithInt(value: Int, prefix: String, suffix: String): StringBuilder {
            // Returns the builder rather than a string, so more can be appended.
            return StringBuilder(prefix).append(value).append(suffix)
        }

        @JvmStatic
        fun sizedBuilder(capacity: Int, a: String, b: String, c: String, d: String): StringBuilder {
            return StringBuilder(capacity).append(a).append(b).append(c).append(d)
        }

        @JvmStatic
        fun builderOfFive(a: String, b: String, c: String, d: String, e: String): StringBuilder {
            return StringBuilder(a).append(b).append(c).append(d).append(e)
        }

        @JvmStatic
        fun storeAndStartList(key: Int, map: HashMap<Int, ArrayList<*>>, list: ArrayList<*>, capacity: Int, first: String): ArrayList<String> {
            map.put(key, list)
            val started = ArrayList<String>(capacity)
            started.add(first)
            return started
        }
        @JvmStatic
        fun logFromCode(value: Int, base: String, tag: String) {
            // With base "code " and value 4, logs "code 4" under tag at debug level.
            Log.d(tag, StringBuilder(base).append(value).toString())
        }
        @JvmStatic
        fun deliverFailure(failure: Outcome.Failure, action: Function1<Any?, Any?>) {
            // Wraps the failure in an Outcome and passes it to action, discarding whatever action
            // returns.
            action.invoke(Outcome<Any?>(failure))
        }
    }

}
