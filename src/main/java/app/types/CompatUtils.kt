/*
 * Groups unrelated adapters and static helpers. The instance methods implement the listed
 * interfaces: location settings checks, matching sockets by class name, a file cache that never
 * stores anything, last-location requests and map creation. The companion covers media formats,
 * animators, GL texture matrices, Kotlin type descriptors, XML parsing, byte-range checks,
 * progression arithmetic and a key table sorted by hash. None of these members share state. The
 * exception is indexOfKeyInHash, which reads the arrays that allocateArrays installs and needs
 * hashes to be kept sorted for its binary search.
 */
package app.types

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.media.MediaFormat
import android.opengl.Matrix
import android.view.View
import app.collections.ArrayListBuilder
import app.db.StringOps
import app.support.CompletionHandler
import app.support.Handle
import app.support.Job
import app.support.JobWithHandler
import arrays.ArraySearch
import builtins.SpecialNames
import cache.CacheKey
import callbacks.ResultCallback
import com.google.android.gms.location.LastLocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsApi
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import components.SourceFactory
import components.SourceRequest
import enums.EnumEntryList
import errors.UnexpectedTypeException
import factories.ObjectCreator
import filecache.FileCache
import formatting.MessageFormatter
import hashing.WeakRefList
import inlineclasses.InlineClassChecks
import java.io.File
import java.nio.ByteBuffer
import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.TreeMap
import javax.net.ssl.SSLSocket
import json.JsonUtils
import listeners.Listener
import location.internal.LocationService
import location.internal.LocationSettingsTask
import locationchecks.LocationSettingsChecker
import locationsettings.SettingsClient
import locationsettings.SettingsResult
import lookup.LookupOrigin
import matching.SocketMatcher
import naming.FqName
import org.xmlpull.v1.XmlPullParser
import packets.Packet
import protocol.PacketTooLargeException
import render.BufferedJsonWriter
import render.DefaultJsonWriter
import render.ElevationController
import scopes.ClassifierLookup
import search.match.ContactItemMapper
import sockets.ReflectiveSocketAdapter
import sockets.SocketAdapter
import sockets.SocketAdapterProvider
import strings.ListFactory
import typeerrors.ErrorType
import typesystem.AbbreviatedType
import typesystem.KotlinType
import typesystem.SimpleType
import typeutils.TypeParameterUtils

open class CompatUtils : LocationSettingsChecker, SocketMatcher, SourceFactory, FileCache, SettingsApi, SocketAdapterProvider.Factory, ObjectCreator {
    override fun checkLocationSettings(apiClient: SettingsClient, request: LocationSettingsRequest): SettingsResult {
        // The same task object is handed to the client to execute and returned, so the caller
        // reads the outcome through it.
        return LocationSettingsTask(apiClient, request).also { apiClient.execute(it) }
    }

        companion object {
            val instanceA = CompatUtils()
            val instanceB = CompatUtils()
            /**
             * A value of -1 means unset, and the key is then left absent from the format.
             */
            fun setIntegerIfSet(mediaFormat: MediaFormat, key: String, value: Int) { if (value != -1) mediaFormat.setInteger(key, value) }
            /**
             * Finds the latest end time (startDelay + duration) among the animators and inserts a
             * 0-to-0 ValueAnimator of that length at index 0 of the caller's list. For example,
             * (100 delay, 200 duration) and (0, 500) give a 500 ms pad.
             */
            fun playTogetherWithPadding(animatorSet: AnimatorSet, animators: java.util.ArrayList<Animator>) { var maxDuration = 0L; val animCount = animators.size; for (i in 0 until animCount) { val anim = animators[i]; maxDuration = maxOf(maxDuration, anim.getStartDelay() + anim.getDuration()) }; val pad = ValueAnimator.ofInt(0, 0).apply { duration = maxDuration }; animators.add(0, pad); animatorSet.playTogether(animators as Collection<Animator>) }
            /**
             * Rotates about the z axis around the texture centre (0.5, 0.5). It translates there,
             * rotates, then translates back; because each call post-multiplies, this order is what
             * keeps the centre fixed.
             */
            fun setRotationMatrix(matrix: FloatArray, degrees: Float) { Matrix.translateM(matrix, 0, 0.5f, 0.5f, 0f); Matrix.rotateM(matrix, 0, degrees, 0f, 0f, 1f); Matrix.translateM(matrix, 0, -0.5f, -0.5f, 0f) }
            /**
             * Mirrors vertically about y = 0.5, so y maps to 1 - y. For example, 0.2 becomes 0.8.
             */
            fun setFlipMatrix(matrix: FloatArray) { Matrix.translateM(matrix, 0, 0f, 0.5f, 0f); Matrix.scaleM(matrix, 0, 1f, -1f, 1f); Matrix.translateM(matrix, 0, -0f, -0.5f, 0f) }
            /**
             * Returns true when the classifier is both a value class and an inline class whose
             * fqName is not SpecialNames.EXCLUDED_CLASS_NAME, or when the type needs flattening.
             * Otherwise, a type-parameter classifier is checked again through its upper bound, and
             * any other case, including a null classifier, gives false.
             */
            fun isBuiltinDerived(type: KotlinType): Boolean { val classifier = type.typeConstructor().classifier(); if (classifier == null || (!InlineClassChecks.isValueClass(classifier) || !InlineClassChecks.isInlineClass(classifier) || ContactItemMapper.fqNameOf(classifier as ErrorCode) == SpecialNames.EXCLUDED_CLASS_NAME) && !InlineClassChecks.needsFlattening(type)) { val typeParameter = type.typeConstructor().classifier() as? TypeParameterDescriptor; if (typeParameter == null || !isBuiltinDerived(TypeParameterUtils.upperBoundOf(typeParameter))) return false }; return true }
            /**
             * Looks the short name up in the parent package scope first. If that fails, it
             * resolves the parent itself as a class, recursively, and searches that class's
             * inner-class scope. For a.b.C.D this means D in package a.b.C, then D inside class C.
             * The root name gives null.
             */
            fun findBuiltinClass(messageRuntime: MessageRuntime, fqName: FqName): ErrorCode? { val kind = LookupOrigin.FROM_BUILTINS; val path = fqName.path; if (!path.isRoot()) { val memberScope = messageRuntime.getPackage(fqName.parent()).memberScope(); val shortName = path.shortName(); val classifier = (memberScope as ClassifierLookup).findClassifier(shortName, kind); val found = classifier as? ErrorCode; if (found != null) return found; val outerClass = findBuiltinClass(messageRuntime, fqName.parent()); val innerScope = outerClass?.innerClassesScope(); val innerClassifier = if (outerClass != null && innerScope != null) innerScope.findClassifier(path.shortName(), kind) else null; if (innerClassifier is ErrorCode) return innerClassifier }; return null }
            /**
             * NaN is rejected explicitly. Otherwise Math.round rounds half up (2.5 gives 3, -2.5
             * gives -2) and clamps infinities to the Int range.
             */
            fun roundToIntChecked(value: Float): Int { if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value."); return Math.round(value) }
            /**
             * Each element must be a ByteArray or the cast throws. ByteBuffer.wrap shares the
             * array rather than copying it, and the key for each buffer is built from its index.
             */
            fun setCodecSpecificData(mediaFormat: MediaFormat, buffers: List<*>) { for (index in 0 until buffers.size) mediaFormat.setByteBuffer(ListFactory.concat(15, index, "csd-"), ByteBuffer.wrap(buffers[index] as ByteArray)) }
            /**
             * Runs only when the overlay is enabled. It sums the elevation of every View ancestor
             * (parents at 4 and 2 give 6) and calls refreshState only when that total differs from
             * the stored one.
             */
            fun updateElevation(view: View, holder: ElevationController) { val elevationManager = holder.state; val anchorView = elevationManager.overlay; if (anchorView?.enabled == true) { var parent = view.getParent(); var totalElevation = 0f; while (parent is View) { totalElevation += (parent as View).getElevation(); parent = (parent as View).getParent() }; val state = holder.state; if (state.parentElevation != totalElevation) { state.parentElevation = totalElevation; holder.refreshState() } } }
            /**
             * Passing false means static initializers are not run. A missing class yields null,
             * and any other loading error propagates.
             */
            fun loadClassOrNull(classLoader: ClassLoader?, fqName: String): Class<*>? = try { Class.forName(fqName, false, classLoader) } catch (e: ClassNotFoundException) { null }
            /**
             * Keeps the abbreviation of an abbreviated type, whereas getExpandedType keeps the
             * expansion. Both pass a plain SimpleType through and throw for any other unwrapped
             * kind.
             */
            fun getAbbreviatedType(type: KotlinType): SimpleType { val unwrapped = type.unwrapType(); return when (unwrapped) { is AbbreviatedType -> unwrapped.abbreviation; is SimpleType -> unwrapped; else -> throw UnexpectedTypeException(0) } }
            /**
             * Replaces both arrays but leaves entryCount untouched, so the caller must keep the
             * count within the new capacity.
             */
            fun allocateArrays(map: WeakRefList, capacity: Int) { map.hashes = IntArray(capacity); map.keys = arrayOfNulls(capacity) }
            fun rangeEquals(a: ByteArray, offsetA: Int, b: ByteArray, offsetB: Int, length: Int): Boolean { for (k in 0 until length) if (a[k + offsetA] != b[k + offsetB]) return false; return true }
            /**
             * An empty builder is swapped for the shared EMPTY instance after being marked
             * read-only.
             */
            fun seal(builder: ArrayListBuilder<Any?>): ArrayListBuilder<Any?> { builder.checkMutable(); builder.isReadOnly = true; return if (builder.length > 0) builder else ArrayListBuilder.EMPTY }
            fun checkNotNullWithMessage(value: Any?, message: String) { if (value == null) throw NullPointerException(message) }
            /**
             * OR-ing the two longs is negative if either one is, so a single test checks both
             * signs. Testing total - offset < count avoids overflowing offset + count. For
             * example, total 10, offset 8 and count 3 gives 2 < 3, so it throws.
             */
            fun checkOffsetCount(total: Long, offset: Long, count: Long) { if ((offset or count) < 0L || offset > total || total - offset < count) throw ArrayIndexOutOfBoundsException("size=$total offset=$offset byteCount=$count") }
            /**
             * Type 1 gets the buffered writer; 0 and every unknown type get the default writer.
             */
            fun createBufferedSink(type: Int): JsonUtils { return when (type) { 0 -> DefaultJsonWriter(); 1 -> BufferedJsonWriter(5); else -> DefaultJsonWriter() } }
            fun newBuffer(): ArrayListBuilder<Any?> = ArrayListBuilder(10)
            fun createEnumEntries(entries: Array<Enum<*>>): EnumEntryList<*> { return EnumEntryList(entries) }
            /**
             * Different lengths fail first. The same array at the same start is equal without
             * comparing any bytes.
             */
            @JvmStatic fun regionEquals(a: ByteArray, startA: Int, endA: Int, b: ByteArray, startB: Int, endB: Int): Boolean { if (endA - startA != endB - startB) return false; if (a === b && startA == startB) return true; var indexA = startA; var indexB = startB; while (indexA < endA) { if (a[indexA] != b[indexB]) return false; indexA++; indexB++ }; return true }
            /**
             * Scans linearly, so the first attribute with that name wins; null means it is absent.
             */
            fun getAttributeValueByName(parser: XmlPullParser, name: String): String? { for (i in 0 until parser.getAttributeCount()) if (parser.getAttributeName(i) == name) return parser.getAttributeValue(i); return null }
            /**
             * Finds the last element actually reached from first in steps of step, with each %
             * result made non-negative because Kotlin's % keeps the dividend's sign. For (0, 10,
             * 3) the remainders 1 and 0 give 10 - 1 = 9. For (10, 1, -4) the remainders 2 and 1
             * give 1 + 1 = 2. An empty range returns last unchanged.
             */
            fun getProgressionLastElement(first: Int, last: Int, step: Int): Int { if (step > 0) { if (first < last) { val lastMod = last % step; val lastRem = if (lastMod < 0) lastMod + step else lastMod; val firstMod = first % step; val diff = (lastRem - (if (firstMod < 0) firstMod + step else firstMod)) % step; return last - (if (diff < 0) diff + step else diff) } } else { if (step >= 0) throw IllegalArgumentException("Step is zero."); if (first > last) { val absStep = -step; val firstMod = first % absStep; val firstRem = if (firstMod < 0) firstMod + absStep else firstMod; val lastMod = last % absStep; val diff = (firstRem - (if (lastMod < 0) lastMod + absStep else lastMod)) % absStep; return (if (diff < 0) diff + absStep else diff) + last } }; return last }
            /**
             * Climbs containing declarations until the parent's own container is a TurnInfo, then
             * returns that parent if it is a classifier. A TurnInfo input, or one with no parent,
             * gives null.
             */
            fun findOuterClass(classDescriptor: DataItem): ClassifierDescriptor? { val parent = classDescriptor.containingDeclaration(); if (parent != null) { if (classDescriptor is TurnInfo) return null; if (parent.containingDeclaration() !is TurnInfo) return findOuterClass(parent); if (parent is ClassifierDescriptor) return parent }; return null }
            /**
             * Binary-searches hashes and then scans forward and backward over entries with an
             * equal hash. An out-of-bounds search means the arrays changed underneath and is
             * rethrown as ConcurrentModificationException. A negative search result is returned as
             * is. With hashes [3, 5, 5, 5, 8] and no matching key, end stops at 4 and the result
             * is 4.inv() = -5.
             */
            fun indexOfKeyInHash(map: WeakRefList, key: Any?, hash: Int): Int { val size = map.entryCount; if (size == 0) return -1; var baseIndex = try { ArraySearch.binarySearch(size, hash, map.hashes) } catch (e: IndexOutOfBoundsException) { throw ConcurrentModificationException() }; if (baseIndex < 0 || key == map.keys[baseIndex]) return baseIndex; var end = baseIndex + 1; while (end < size && map.hashes[end] == hash) { if (key == map.keys[end]) return end; end++ }; baseIndex--; while (baseIndex >= 0 && map.hashes[baseIndex] == hash) { if (key == map.keys[baseIndex]) return baseIndex; baseIndex-- }; return end.inv() }
            /**
             * A JobWithHandler receives the handler directly. Any other job gets the handler's
             * invoke, with onCancelling deciding whether it fires on cancellation.
             */
            fun attachCompletionHandler(job: Job, immediately: Boolean, completionHandler: CompletionHandler): Handle { return if (job is JobWithHandler) job.attachHandler(immediately, completionHandler) else job.invokeOnCompletion(completionHandler.onCancelling(), immediately, completionHandler::invoke) }
            /**
             * Event type 3 is XmlPullParser.END_TAG, whereas isStartTagNamed checks 2, START_TAG.
             */
            fun isEndTagNamed(parser: XmlPullParser, name: String): Boolean { return parser.getEventType() == 3 && parser.getName() == name }
            /**
             * Also counts an abbreviation whose underlying type is an error type.
             */
            fun isUnresolvedType(type: KotlinType): Boolean { val unwrapped = type.unwrapType(); return unwrapped is ErrorType || unwrapped is AbbreviatedType && unwrapped.underlyingType() is ErrorType }
            fun isAbbreviatedType(type: KotlinType): Boolean { return if (type.unwrapType() is AbbreviatedType) true else false }
            fun isStartTagNamed(parser: XmlPullParser, name: String): Boolean { return parser.getEventType() == 2 && parser.getName() == name }
            fun singletonListOf(value: Any?): List<Any?> = Collections.singletonList(value)
            fun getExpandedType(type: KotlinType): SimpleType { val unwrapped = type.unwrapType(); return when (unwrapped) { is AbbreviatedType -> unwrapped.expandedType; is SimpleType -> unwrapped; else -> throw UnexpectedTypeException(0) } }
            /**
             * The exception is created with no cause, and its message names the packet type and
             * the minimal encoded length before the maximum.
             */
            fun createPacketTooLargeException(packet: Packet, minEncodedLength: Int, maxSize: Int): PacketTooLargeException { return PacketTooLargeException(MessageFormatter.finish(maxSize, ".", StringBuilder().append(packet.getType()).append(" exceeded maximum packet size, minimal possible encoded length: ").append(minEncodedLength).append(", maximum: ")), null) }
        }
        /**
         * Matches on the socket's runtime class name starting with the Google Play services
         * conscrypt package prefix.
         */
        override fun matches(socket: SSLSocket): Boolean { return StringOps.startsWith(socket.javaClass.name, "com.google.android.gms.org.conscrypt.", false) }
        /**
         * Walks up superclasses to the one whose simple name is OpenSSLSocketImpl. Reaching the
         * top without finding it fails, naming the original class.
         */
        override fun getSocketAdapter(socket: SSLSocket): SocketAdapter { var sslSocketClass: Class<*> = socket.javaClass; val root = sslSocketClass; while (sslSocketClass.simpleName != "OpenSSLSocketImpl") sslSocketClass = sslSocketClass.superclass ?: throw AssertionError("No OpenSSLSocketImpl superclass of socket of type $root"); return ReflectiveSocketAdapter(sslSocketClass) }
        /**
         * Recording is a no-op, and getFile always misses.
         */
        override fun recordUsage(key: CacheKey, listener: Listener) { }
        override fun getFile(key: CacheKey): File? = null
        /**
         * Requests the last location with default request settings; wrong argument types throw
         * ClassCastException.
         */
        override fun accept(target: Any, callback: Any) { val resultCallback = callback as ResultCallback; (target as LocationService).getLastLocation(LastLocationRequest.Builder().build(), resultCallback) }
        override fun create(request: SourceRequest): Any = AnalyticsConnectorRegistrar.zza(request)
        /**
         * Uses natural key ordering, so keys must be mutually comparable and a null key throws.
         */
        override fun createMap() = TreeMap<Any?, Any?>()
}
