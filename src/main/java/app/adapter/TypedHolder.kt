/*
 * Adapts one stored value to many interfaces: each interface method casts `value` to the type it
 * needs. A holder therefore only works through the methods that match what it was built with. The
 * `kind` field matters only in `get()`. Elsewhere the constructor used decides the value's shape:
 * a read-only quirk list for kind 0, a copied list for kind 1, a main-looper handler for kind 2.
 * The loading-source methods fan out over an array of child sources, while the quirk helpers and
 * `describeTypes` scan a list of device quirks by class.
 */
package app.adapter

import packages.PackageFragment
import packages.FragmentProvider

import camera.DeviceQuirk

import api.CallMessageTask

import resource.CachedResource

import drawable.DrawableResourceWrapper

import android.app.PendingIntent
import android.content.res.Resources
import android.os.Looper
import android.util.Log

import remote.PendingIntentRequest
import remote.RemoteClient
import remote.ResultSink

import com.google.android.gms.common.api.Status

import source.LoadingSource

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections

import descriptors.ClassDescriptor
import descriptors.ClassFinder
import descriptors.ClassFinderFragment

import segment.SegmentIndex
import inject.Provider
import encode.DataEncoder
import encode.EncodeOptions
import transcode.Transcoder
import completion.ApiHost
import completion.PendingTask
import completion.TaskCompletion
import text.CueSource
import component.Factory
import common.Checks
import errors.StatusException
import util.Asserts
import wiring.Dependency
import wiring.DependencyHolder
import manifest.SegmentUri
import pool.BufferPool
import names.ClassIdentifier
import lookup.Fragments
import handler.Handlers

/**
 * Behaviour depends on which interface the caller goes through. A call through an interface that
 * does not match the stored value fails at run time on the cast.
 */
class TypedHolder public constructor(val kind: Int, val value: Any?) : SegmentIndex, Provider, DataEncoder, Transcoder, ApiHost, CallMessageTask, LoadingSource, CueSource, ClassFinder, Factory {

    /**
     * Returns the smallest start reported by the child sources, skipping children that report
     * `Long.MIN_VALUE`. If no child reports a start, including when the array is empty, the result
     * is `Long.MIN_VALUE`. Example: children reporting 500, `MIN_VALUE` and 300 give 300.
     */
    override fun earliestStartUs(): Long {
        val surfaces = value as Array<LoadingSource>
        var earliest = Long.MAX_VALUE
        for (loader in surfaces) {
            val cls = loader.earliestStartUs()
            if (cls != Long.MIN_VALUE) {
                earliest = Math.min(earliest, cls)
            }
        }
        // An untouched `Long.MAX_VALUE` means no child contributed, so it is mapped back to the
        // `MIN_VALUE` sentinel that callers test for.
        return if (earliest == Long.MAX_VALUE) Long.MIN_VALUE else earliest
    }

    override fun peekDuration(periodDuration: Long): Long {
        return 1
    }

    override fun getDurationBetween(periodDuration: Long, now: Long): Long {
        return 1
    }

    /**
     * Forwards the same position to every child in array order, and collects no result.
     */
    override fun seekAll(position: Long) {
        val surfaces = value as Array<LoadingSource>
        for (it in surfaces) {
            it.seekAll(position)
        }
    }

    override fun getStartOffset(index: Long): Long {
        return 0
    }

    /**
     * Wraps the `PendingIntent` held in `value` in a request and sends it through the client,
     * passing the completion along unchanged.
     */
    override fun accept(client: Any?, completion: Any?) {
        val taskNone = completion as TaskCompletion
        val letter = client as RemoteClient
        val typedMessageStatus = value as PendingIntent
        Checks.checkNotNull(typedMessageStatus, "PendingIntent can not be null.")
        val typedMessageReceipt1 = PendingIntentRequest(null, typedMessageStatus, "")
        letter.send(typedMessageReceipt1, taskNone)
    }

    override fun getSegmentDuration(index: Long, periodDuration: Long): Long {
        return periodDuration
    }

    /**
     * Negative times map to 0 and all other times to -1. For example, -5 gives 0 and both 0 and 10
     * give -1.
     */
    override fun checkBounds(time: Long): Int {
        return if (time < 0) 0 else -1
    }

    /**
     * Turns the finished task into a Status on the sink held in `value`. Success is checked first
     * and cancellation second, so a canceled task reports `RESULT_CANCELED` even if it also
     * carries an exception. A `StatusException` passes its own status through; any other
     * exception, or none, becomes `RESULT_INTERNAL_ERROR`.
     */
    override fun onTaskComplete(task: PendingTask) {
        val komiditer = value as ResultSink
        if (task.isSuccessful()) {
            komiditer.setResult(Status.RESULT_SUCCESS)
            return
        }
        if (task.isCanceled()) {
            komiditer.setFailure(Status.RESULT_CANCELED)
            return
        }
        val exception = task.getException()
        if (exception is StatusException) {
            komiditer.setFailure(exception.status)
            return
        }
        komiditer.setFailure(Status.RESULT_INTERNAL_ERROR)
    }

    override fun getTrackDuration(index: Int): Long {
        // Only track 0 exists, matching `getTrackCount` returning 1. Any other index fails the
        // argument check.
        Asserts.checkArgument(index == 0)
        return 0
    }

    /**
     * Kind 3 treats `value` as another provider and wraps that provider's result in a new
     * `DependencyHolder` on every call. Every other kind returns `value` itself.
     */
    override fun get(): Any? {
        return when(this.kind){
            3 -> DependencyHolder((value as Provider).get() as Dependency)
            else -> {
                val ptr: Any? = value
                ptr
            }
        }
    }

    override fun getRemaining(periodDuration: Long, now: Long): Long {
        return 0
    }

    /**
     * Keeps the smallest end across children that report one, and returns `MIN_VALUE` when none
     * does. `advance` uses this value to choose which children to move. Example: ends of 900,
     * `MIN_VALUE` and 400 give 400.
     */
    override fun getLatestEnd(): Long {
        val surfaces = value as Array<LoadingSource>
        var latest = Long.MAX_VALUE
        for (loader in surfaces) {
            val cls = loader.getLatestEnd()
            if (cls != Long.MIN_VALUE) {
                latest = Math.min(latest, cls)
            }
        }
        return if (latest == Long.MAX_VALUE) Long.MIN_VALUE else latest
    }

    /**
     * Returns true as soon as one child is loading, without asking the children after it. An empty
     * array gives false.
     */
    override fun isLoading(): Boolean {
        val surfaces = value as Array<LoadingSource>
        for (it in surfaces) {
            if (it.isLoading()) return true
        }
        return false
    }

    override fun getNextEvent(periodDuration: Long, now: Long): Long {
        return -9223372036854775807
    }

    override fun getDataSource(index: Long): SegmentUri {
        return value as SegmentUri
    }

    /**
     * Copies the `InputStream` passed as `data` into `file` through a byte array borrowed from the
     * pool held in `value`. Returns true after a full copy and false on any `IOException`. The
     * exception is logged only when debug logging is enabled for the tag.
     */
    override fun writeStreamToFile(data: Any?, file: File, options: EncodeOptions): Boolean {
        var os: OutputStream? = null
        val stream = data as InputStream
        val arrayPool = value as BufferPool
        val bytes = arrayPool.obtain(ByteArray::class.java, 65536) as ByteArray

        return try {
            // If opening the file throws, `os` stays null and the `finally` block skips closing
            // it.
            os = FileOutputStream(file)
            var read : Int
            // `read` returns -1 only at end of stream. Each pass writes only the count just read,
            // so a short final read never writes stale bytes left from an earlier pass.
            while (stream.read(bytes).also { read = it } != -1) {
                os.write(bytes, 0, read)
            }
            os.close()
            true
        } catch (e: IOException) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
            }
            false
        } finally {
            // The stream is closed again here so the file is released on the failure path too. A
            // close error is ignored so it cannot replace the result already chosen.
            try{
                os?.close()
            } catch(e: IOException) {
                // pass
            }
            // The borrowed array goes back to the pool on every path, success or failure.
            arrayPool.put(bytes)
        }
    }

    override fun getChildren(time: Long): List<*> {
        // Non-negative times return the stored list itself, not a copy. Negative times return an
        // empty list.
        return if (time >= 0) (value as List<*>) else emptyList<Any?>()
    }

    /**
     * Repeatedly advances the children whose end equals the current minimum, or whose end has
     * already been reached by `position`. Returns whether any pass moved anything. Example with
     * position 1000 and child ends 400 and 900: both children are advanced in the first pass, then
     * the minimum is recomputed from their new ends. The loop ends only when no child returns true
     * or all children report `MIN_VALUE`.
     */
    override fun advance(position: Long): Boolean {
        var advancedAny = false
        while (true) {
            val latest = getLatestEnd()
            if (latest == Long.MIN_VALUE) {
                return advancedAny
            }

            // and force each individual item to advance
            var advanced = false
            for (it in (value as Array<LoadingSource>)) {
                val latest2 = it.getLatestEnd()
                if (latest2 == latest || (latest2 != Long.MIN_VALUE && latest2 <= position)) {
                    advanced = advanced or it.advance(position)
                }
            }
            advancedAny = advancedAny or advanced
            if (!advanced) break
        }
        return advancedAny
    }

    override fun getTrackCount(): Int {
        return 1
    }

    override fun getLastSample(time: Long, periodDuration: Long): Long {
        return 0
    }

    /**
     * Collects the package's fragments from the provider held in `value`. Returns the first
     * non-null class found by a fragment that has a class finder, so fragment order decides which
     * result wins. Null means no fragment found the class.
     */
    override fun findClass(classId: ClassIdentifier): ClassDescriptor? {
        val js = Fragments.collectFragments(value as FragmentProvider, classId.packageFqName) as ArrayList<PackageFragment>
        for (it in js) {
            if (it is ClassFinderFragment) {
                val it2 = it.getClassFinder().findClass(classId)
                if (it2 != null) {
                    return it2
                }
            }
        }
        return null
    }

    override fun wrapResource(resource: CachedResource?, options: EncodeOptions): CachedResource? {
        val resources = value as Resources
        // A null resource passes through as null; any other resource is wrapped together with the
        // Resources held in `value`.
        return if (resource == null) null else DrawableResourceWrapper(resources, resource)
    }

    override fun isSeekable(): Boolean {
        return true
    }

    override fun getStartTime(): Long {
        return 0
    }

    /**
     * Kind 0 holds a read-only view of the quirk list, not a copy, so later changes to the passed
     * list stay visible through the holder.
     */
    constructor( value: ArrayList<DeviceQuirk>) : this(0, Collections.unmodifiableList(value))

    /**
     * Matches with `isAssignableFrom`, so a quirk whose class is `type` or any subclass of it
     * counts.
     */
    fun containsType(type: Class<*>): Boolean {
        val quirks = value as List<DeviceQuirk>
        for (it in quirks) {
            val quirkClass = it.javaClass
            if (type.isAssignableFrom(quirkClass)) {
                return true
            }
        }
        return false
    }

    /**
     * Unlike `containsType`, only an exact class match counts here. Returns the first such quirk
     * in list order, or null.
     */
    fun findByExactType(type: Class<*>): DeviceQuirk? {
        val quirks = value as List<DeviceQuirk>
        for (it in quirks) {
            if (it.javaClass == type) {
                return it
            }
        }
        return null
    }

    /**
     * Returns a new list, in the original order, of every quirk whose class is `type` or a
     * subclass of it. The list is empty when none match.
     */
    fun filterByType(type: Class<*>): ArrayList<DeviceQuirk> {
        val quirks = value as List<DeviceQuirk>
        val filtered = ArrayList<DeviceQuirk>()
        for (it in quirks) {
            val quirkClass = it.javaClass
            if (type.isAssignableFrom(quirkClass)) {
                filtered.add(it)
            }
        }
        return filtered
    }

    /**
     * Kind 2 holds a handler bound to the main looper.
     */
    constructor() : this(2, Handlers.forLooper(Looper.getMainLooper()))

    companion object {
        @JvmStatic
        fun describeTypes(holder: TypedHolder) : String {
            val names = ArrayList<String>()
            val quirks = holder.value as List<DeviceQuirk>
            for (it in quirks) {
                names.add(it.javaClass.simpleName)
            }
            val sb = StringBuilder()
            val it = names.iterator()
            if (it.hasNext()) {
                while(true) {
                    sb.append(it.next())
                    if (!it.hasNext()) break
                    sb.append(" | ")
                }
            }
            return sb.toString()
        }
    }

    /**
     * Kind 1 copies the given list into a new `ArrayList`, so later changes to the source list do
     * not reach the holder.
     */
    constructor(value: List<*>) : this(1, ArrayList<Any?>(value))

}
