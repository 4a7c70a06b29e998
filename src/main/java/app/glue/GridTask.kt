/*
 * Stores a kind number and two untyped values in one object that implements several unrelated
 * interfaces; each method casts first and second to the types it needs. The constructors fix the
 * slot contents: a bit grid with its rectangle finder, a work database with an insert adapter, an
 * atomic reference with a cache, an error code with a message, or a quirk with an output-size
 * helper. The grid methods and companion helpers walk ScanPoint coordinates over the grid. a,
 * accept and toString expect a scope frame and a name, a geofencing request and an intent, or two
 * strings in the slots.
 */
package app.glue

import android.app.PendingIntent
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk
import androidx.work.impl.WorkDatabase_Impl
import bitgrid.BitGrid
import cache.TypedCache
import app.call.CallErrorCode
import com.google.android.gms.internal.measurement.B_2
import com.google.android.gms.internal.measurement.o_2
import com.google.android.gms.location.GeofencingRequest
import completion.CompletionSource
import detection.PatternNotFoundException
import detection.ScanPoint
import gmsapi.ClientInvocation
import interpreter.ScopeFrame
import location.LinkLogger
import logging.LogSink
import quirks.QuirkRegistry
import rectangle.WhiteRectangleFinder
import workstore.EntityInsertAdapter
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * kind changes behaviour only in toString. The other methods go by which slots they cast.
 */
class GridTask(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) :
    ClientInvocation, B_2 {

    /**
     * The finder is built during construction, so anything it throws leaves no task behind.
     */
    @Throws(PatternNotFoundException::class)
    constructor(grid: BitGrid) : this(
        3,
        grid,
        WhiteRectangleFinder(grid)
    )

    constructor(workDatabaseImpl: WorkDatabase_Impl) : this(
        1,
        workDatabaseImpl,
        EntityInsertAdapter(workDatabaseImpl)
    )

    /**
     * Kind 5 starts with an empty atomic reference and a new cache, both held by this instance.
     */
    constructor() : this(5, AtomicReference<Any?>(), TypedCache<Any?>())
    constructor(errorCode: CallErrorCode, errorMessage: String?) : this(
        6,
        errorCode,
        errorMessage
    )

    /**
     * Kind 0 looks up the device quirk once, at construction, and keeps it beside the output-size
     * helper for the camera id. The lookup may give null.
     */
    constructor(cameraId: String) : this(
        kind = 0,
        first = QuirkRegistry.deviceQuirks.get(ExtraSupportedOutputSizeQuirk::class.java),
        second = OutputSizeCompat(cameraId)
    )

    companion object {
        @JvmStatic
        fun moveOutward(point: ScanPoint, centerX: Float, centerY: Float): ScanPoint {
            val x = point.x
            val y = point.y
            val movedX = if (x < centerX) x - 1.0f else x + 1.0f
            val movedY = if (y < centerY) y - 1.0f else y + 1.0f
            return ScanPoint(movedX, movedY)
        }

        @JvmStatic
        fun stepToward(
            from: ScanPoint,
            to: ScanPoint,
            divisions: Int,
        ): ScanPoint {
            // Moves 1/(divisions+1) of the way from from to to. With divisions 3, (0,0) toward
            // (8,4) gives (2,1). A divisions value of -1 divides by zero, giving infinite or NaN
            // coordinates.
            val x: Float = to.x - from.x
            val fl: Float = (divisions + 1).toFloat()
            return ScanPoint(from.x + x / fl, from.y + (to.y - from.y) / fl)
        }
    }

    /**
     * Opens a child of the frame in first, defines the name from second there with the value, and
     * marks that name in lockedNames.
     */
    override fun a(value: o_2): ScopeFrame {
        val frame = (first as ScopeFrame).createChild()
        val name = second as String
        frame.define(name, value)
        (frame.lockedNames as HashMap<String, Boolean>)[name] = true
        return frame
    }

    fun isInside(point: ScanPoint): Boolean {
        // Bounds are inclusive up to width-1 and height-1. On a 10-wide grid, x = 9.0 is inside
        // and 9.5 is not.
        return point.x >= 0.0f && point.x <= (this.first as BitGrid).width - 1.toFloat() && point.y >= 0.0f && point.y <= (this.first as BitGrid).height - 1.toFloat()
    }

    // Walks the line between the two points and counts the colour changes on the way.
    fun countTransitions(from: ScanPoint, to: ScanPoint): Int {
        // Coordinates are truncated toward zero, so 3.9 becomes 3. Only the end y is clamped to
        // the last row.
        var fromX = from.x.toInt()
        var fromY = from.y.toInt()
        var toX = to.x.toInt()
        val grid = this.first as BitGrid
        var xStep = 1
        var toY = Math.min(
            grid.height - 1,
            to.y.toInt()
        )
        var transitions = 0
        // This is a Bresenham walk. For steep lines x and y are swapped, so the loop always moves
        // one unit along the longer axis, and isSet swaps them back when sampling.
        val steep = Math.abs(toY - fromY) > Math.abs(toX - fromX)
        if (steep) {
            var swap = fromX
            fromX = fromY
            fromY = swap
            swap = toX
            toX = toY
            toY = swap
        }
        val dx = Math.abs(toX - fromX)
        val dy = Math.abs(toY - fromY)
        // error starts at -dx/2, so y steps about halfway between cells and the line rounds to the
        // nearest pixels.
        var error = -dx / 2
        val yStep = if (fromY < toY) 1 else -1
        if (fromX >= toX) {
            xStep = -1
        }
        // The start pixel sets the first colour, so the first sample, which is the same pixel,
        // never counts as a change.
        var inBlack = grid.isSet(
            if (steep) fromY else fromX,
            if (steep) fromX else fromY
        )
        while (fromX != toX) {
            val isBlack = grid.isSet(
                if (steep) fromY else fromX,
                if (steep) fromX else fromY
            )
            if (isBlack != inBlack) {
                transitions++
                inBlack = isBlack
            }
            error += dy
            // If y would need to step past toY, the walk stops and returns the count so far.
            if (error > 0) {
                if (fromY == toY) {
                    return transitions
                }
                fromY += yStep
                error -= dx
            }
            fromX += xStep
        }
        // The end pixel is never sampled, and equal endpoints give 0.
        return transitions
    }

    override fun accept(client: Any?, source: Any?) {
        // Adds geofences through the client, using the request and intent from the slots and the
        // completion source passed with the call.
        val completion = source as CompletionSource
        (client as LinkLogger).addGeofences(this.first as GeofencingRequest, this.second as PendingIntent, completion)
    }

    override fun toString(): String {
        return when (kind) {
            7 -> {
                val left = this.first as String
                val right = this.second as String
                // Kind 7 joins the two strings with a comma and a space, sizing the builder with
                // LogSink.addLength over 2 and each string. Other kinds use the default object
                // string.
                val capacity = LogSink.addLength(LogSink.addLength(2, left), right)
                StringBuilder(capacity).append(left).append(
                    ", "
                ).append(right).toString()
            }

            else -> super.toString()
        }
    }
}
