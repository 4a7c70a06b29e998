/*
 * Bundles an integer kind with two mutable slots, receiver and args, so that one class can serve
 * as several unrelated callbacks. Secondary constructors fix the kind and fill the slots, for
 * example with a reusable byte buffer for serialize, a work database with a helper built from it,
 * or an intent with a request. accept dispatches on kind to location-client registrations.
 * onSuccess and onFailure drive a trigger-URI registration retry loop whose counters live on the
 * M1_2 object in args. Every other method assumes its slots were filled by the matching
 * constructor.
 */
package app.tasks3

import android.app.PendingIntent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle

import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl

import location.internal.H0
import location.internal.U0_2
import location.internal.l0_2

import com.google.android.gms.location.DeviceOrientationRequest
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.SleepSegmentRequest

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

import k5.D2_2
import k5.M0_2
import k5.M1_2
import k5.d1_2
import k5.s1_2

/**
 * Every method casts receiver and args to the types its kind expects, so calling a method meant
 * for a different kind fails with a ClassCastException.
 */
class TaskDispatcher : M2.k, N4.n_2, com.google.android.gms.internal.measurement.B_2, S5.a_2 {
    @JvmField
    var receiver: Any?
    @JvmField
    var args: Any?
    @JvmField
    val kind: Int

    constructor(kind: Int, receiver: Any?, args: Any?) {
        this.kind = kind
        this.receiver = receiver
        this.args = args
    }

    /**
     * Only kinds 9, 2 and 11 allocate slot contents here; any other kind passed to this
     * constructor leaves both slots null.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            9 -> {
                // reusable serialization buffer
                val buf = ByteArrayOutputStream(512)
                receiver = buf
                args = DataOutputStream(buf)
            }
            2 -> {
                // camera quirks
                receiver = S.b_2.a.G(ImageCaptureFailedForSpecificCombinationQuirk::class.java)
                args = S.b_2.a.G(PreviewGreenTintQuirk::class.java)
            }
            11 -> {
                receiver = IntArray(4)
                args = StringBuilder()
            }
        }
    }

    constructor(client: b5.k?, intent: PendingIntent?, request: SleepSegmentRequest?) : this(6, intent, request)
    /**
     * The argument order is swapped: value becomes receiver and service becomes args, and the
     * caller chooses the kind.
     */
    constructor(service: d1_2?, value: Any?, kind: Int) : this(kind, value, service)
    constructor(database: WorkDatabase_Impl) : this(4, database, T1.e_2(database, 1))
    constructor(database: WorkDatabase) : this(3, database, T1.e_2(database, 0))
    /**
     * Kind 15 records in args the thread that constructed the instance.
     */
    constructor(owner: Any?) : this(15, owner, Thread.currentThread())
    /**
     * Kind 16 starts its counter at zero.
     */
    constructor(source: O.g_2?) : this(16, source, AtomicInteger(0))
    constructor(message: String, items: ArrayList<*>?) : this(14, message, items)

    companion object {
        // Writes the low 32 bits of value with the most significant byte first and discards higher
        // bits, so 0x01020304 is written as 01 02 03 04 and 0x100000002 as 00 00 00 02.
        @JvmStatic
        @Throws(IOException::class)
        fun writeIntBigEndian(out: DataOutputStream, value: Long) {
            out.writeByte((value ushr 24).toInt() and 0xFF)
            out.writeByte((value ushr 16).toInt() and 0xFF)
            out.writeByte((value ushr 8).toInt() and 0xFF)
            out.writeByte(value.toInt() and 0xFF)
        }
    }

    override fun accept(arg1: Any?, arg2: Any?) {
        // arg2 is cast before dispatch, so every kind expects the same o5.k second argument.
        val items = arg2 as o5.k
        when (kind) {
            // Kind 6 wraps items in a b5.i_2 callback and passes the stored PendingIntent and
            // SleepSegmentRequest through the interface returned by arg1.w().
            6 -> {
                val `val` = arg1 as H0
                val callback = b5.i_2(items)
                (`val`.w() as U0_2).L0(
                    receiver as PendingIntent,
                    args as SleepSegmentRequest,
                    callback
                )
            }
            7 -> {
                val clientIdLiveData = arg1 as l0_2
                val callback = items
                val sd = location.internal.B_2.j
                clientIdLiveData.N(receiver as PendingIntent, args as LocationRequest, callback)
            }
            else -> {
                val track = arg1 as l0_2
                val callback = items
                track.F(receiver as N4.h_2, args as DeviceOrientationRequest, callback)
            }
        }
    }

    override fun a(response: com.google.android.gms.internal.measurement.o_2): R1.g_2 {
        // The response is not stored on the R1.g_2 in receiver but on the object its g() returns,
        // keyed by the string in args, and that returned object is the result.
        val request = (receiver as R1.g_2).g()
        request.j(args as String, response)
        return request
    }

    /**
     * After this, any method that casts a slot fails, because the casts are to non-null types.
     */
    fun clear() {
        receiver = null
        args = null
    }

    fun serialize(entry: c4.a_2): ByteArray {
        val out = args as DataOutputStream
        val bo = receiver as ByteArrayOutputStream
        // Reset discards the previous call's bytes so the same buffer and stream are reused; calls
        // must not overlap because they share that state.
        bo.reset()
        try {
            // The layout is p as one byte per char (writeBytes keeps the low byte), a zero byte, q
            // or nothing when null, a zero byte, r and s as 4-byte big-endian ints, then t. With p
            // "ab", null q, r 1, s 2 and empty t, the output is 61 62 00 00 00 00 00 01 00 00 00
            // 02.
            out.writeBytes(entry.p)
            out.writeByte(0)
            out.writeBytes(entry.q ?: "")
            out.writeByte(0)
            writeIntBigEndian(out, entry.r.toLong())
            writeIntBigEndian(out, entry.s.toLong())
            out.write(entry.t)
            out.flush()
            return bo.toByteArray()
        } catch (e: IOException) {
            // The stream writes only to memory, and any IOException is rethrown unchecked so
            // callers need no throws clause.
            throw RuntimeException(e)
        }
    }

    fun getLongPreference(name: String?): Long? {
        val internal = receiver as n1.g_2
        val sql = "SELECT long_value FROM Preference where `key`=?"
        // The statement has one bound argument and is released in the finally block after the
        // cursor is closed.
        val acquire = n1.i_2.f(1, sql)
        acquire.s(1, name)
        internal.b()
        val query = internal.g(acquire)
        try {
            // Null is returned both when no row matches the key and when long_value is SQL NULL,
            // and only the first row is read.
            return if (query.moveToFirst() && !query.isNull(0)) query.getLong(0) else null
        } finally {
            query.close()
            acquire.w()
        }
    }

    fun getTagsForWork(name: String?): ArrayList<String> {
        val internal = receiver as WorkDatabase_Impl
        val sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?"
        val acquire = n1.i_2.f(1, sql)
        // A null id binds SQL NULL, and work_spec_id=NULL never matches in SQL, so the list is
        // then empty.
        if (name == null) {
            acquire.n(1)
        } else {
            acquire.s(1, name)
        }
        internal.b()
        val query = internal.g(acquire)
        try {
            // The list is presized from the cursor count, and DISTINCT makes each tag appear only
            // once.
            val res = ArrayList<String>(query.count)
            while (query.moveToNext()) {
                res.add(query.getString(0))
            }
            return res
        } finally {
            query.close()
            acquire.w()
        }
    }

    fun insertInTransaction(workSpec: T1.d_2) {
        val internal = receiver as n1.g_2
        // h runs only when j returns normally, while f runs in every case, including when j
        // throws.
        internal.b()
        internal.c()
        try {
            (args as T1.e_2).j(workSpec)
            internal.h()
        } finally {
            internal.f()
        }
    }

    fun notifyUriTriggers() {
        val fetcher = args as M1_2

        // The D2_2 in receiver puts its q value under key r into the sparse array from
        // storage.m(), and every entry of that array is then copied into parallel int and long
        // arrays sent in a Bundle as uriSources and uriTimestamps.
        val urisClass = fetcher.p as M0_2
        val storage = urisClass.t
        M0_2.j(storage)
        val obtained = storage.m()
        val spLock = receiver as D2_2
        obtained.put(spLock.r, spLock.q)

        val storage2 = urisClass.t
        M0_2.j(storage2)
        val sparseArray = obtained
        val arrLength = sparseArray.size()
        val keys = IntArray(arrLength)
        val values = LongArray(arrLength)
        for (i in 0 until arrLength) {
            val key = sparseArray.keyAt(i)
            // Each value must be a boxed Long, and any other value type throws here.
            val value = sparseArray.valueAt(i) as Long
            keys[i] = key
            values[i] = value
        }
        val bundle = Bundle()
        bundle.putIntArray("uriSources", keys)
        bundle.putLongArray("uriTimestamps", values)
        storage2.C.b(bundle)
    }

    override fun onFailure(e: Throwable) {
        val sp = receiver as D2_2
        val fetcher = args as M1_2

        fetcher.g()
        fetcher.x = false

        val urisClass = fetcher.p as M0_2
        val config = urisClass.s
        val linkHandler = urisClass.u

        // 1: retriable error, 2: retry with growing delay, 3: drop the URI
        var handleErrorCode = 2
        // Errors are classified only when config.r reports the T0 flag; otherwise, and for a
        // throwable without a message, code 2 applies. C is cleared first and set again only for a
        // retriable error whose message contains "Background".
        if (config.r(null, k5.O_2.T0)) {
            val message = e.message
            fetcher.C = false
            if (message != null) {
                if (e is IllegalStateException || message.contains("garbage collected") || e.javaClass.simpleName.equals("ServiceUnavailableException")) {
                    handleErrorCode = 1
                    if (message.contains("Background")) {
                        fetcher.C = true
                    }
                } else if (e is SecurityException) {
                    // A SecurityException whose message ends with READ_DEVICE_CONFIG stays at code
                    // 2, and any other SecurityException drops the URI.
                    if (!message.endsWith("READ_DEVICE_CONFIG")) {
                        handleErrorCode = 3
                    }
                }
            }
        }

        when (handleErrorCode) {
            1 -> {
                M0_2.l(linkHandler)
                linkHandler.x.c("registerTriggerAsync failed with retriable error. Will try later. App ID, throwable",
                    k5.l0_2.o(urisClass.q().m()),
                    k5.l0_2.o(e.toString()))
                // A retriable error resets the backoff to 1 and requeues the entry without
                // scheduling a delayed retry from this call.
                fetcher.y = 1
                fetcher.E().add(sp)
            }
            2 -> {
                fetcher.E().add(sp)
                // y doubles after each scheduled retry, giving delays of 1, 2, 4, 8 seconds and so
                // on. Once y exceeds the w0 limit it is reset to 1 and no delayed retry is
                // scheduled, though the entry stays queued.
                if (fetcher.y > (k5.O_2.w0.a(null) as Int)) {
                    fetcher.y = 1
                    M0_2.l(linkHandler)
                    linkHandler.x.c("registerTriggerAsync failed. May try later. App ID, throwable",
                        k5.l0_2.o(urisClass.q().m()),
                        k5.l0_2.o(e.toString()))
                } else {
                    M0_2.l(linkHandler)
                    linkHandler.x.d("registerTriggerAsync failed. App ID, delay in seconds, throwable",
                        k5.l0_2.o(urisClass.q().m()),
                        k5.l0_2.o(fetcher.y.toString()),
                        k5.l0_2.o(e.toString()))

                    val i = fetcher.y
                    // The s1_2 runner is created once and reused for every later delay.
                    if (fetcher.z == null) {
                        fetcher.z = s1_2(fetcher, urisClass)
                    }
                    fetcher.z!!.b(i * 1000L)
                    fetcher.y += fetcher.y
                }
            }
            else -> {
                M0_2.l(linkHandler)
                linkHandler.u.c("registerTriggerAsync failed. Dropping URI. App ID, Throwable",
                    k5.l0_2.o(urisClass.q().m()),
                    e)
                // Dropping still records the current D2_2 through notifyUriTriggers before the
                // backoff is reset and F is called.
                notifyUriTriggers()
                fetcher.y = 1
                fetcher.F()
            }
        }
    }

    override fun onSuccess(result: Any?) {
        val fetcher = args as M1_2

        // Success records the entry, clears x, resets the backoff to 1 and logs the entry's p
        // before calling F, the same closing steps as the drop path in onFailure.
        fetcher.g()
        notifyUriTriggers()
        fetcher.x = false
        fetcher.y = 1

        val handler = (fetcher.p as M0_2).u
        M0_2.l(handler)

        val sp = receiver as D2_2
        handler.B.b(sp.p, "Successfully registered trigger URI")

        fetcher.F()
    }

    override fun m(data: Any?, file: File, options: M2.h_2): Boolean {
        val engine = data as O2.u_2
        val outputStream = args as V2.b_2
        // data must hold a BitmapDrawable; its bitmap is wrapped with the pool from receiver and
        // written to file by the writer in args with the given options.
        val bitmap = (engine.get() as BitmapDrawable).bitmap
        val pool = receiver as P2.c_2
        return outputStream.m(V2.d_2(pool, bitmap), file, options)
    }

    override fun j(options: M2.h_2): M2.c_2 {
        // TRANSFORMED is returned for any options.
        return M2.c_2.TRANSFORMED
    }
}
