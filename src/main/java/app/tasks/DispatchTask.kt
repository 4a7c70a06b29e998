/*
 * Packs one unit of deferred work into a `Runnable` made of a kind number, a target and an
 * argument. Each `run()` performs exactly one branch, chosen by kind: it casts the target and
 * argument to the types that branch needs, then delivers a callback, updates shared state or
 * releases resources. The constructor checks nothing, so a kind paired with the wrong objects
 * fails only when `run()` executes, on whatever thread or executor runs the task. Most branches
 * are one delivery, but the cursor paging, surface termination and audio release branches carry
 * their own ordering and cleanup rules.
 */
package app.tasks

import core.CameraLog
import core.PreviewSurfaceRequest
import core.PreviewUseCase

import util.BuildInfo

import analytics.CountersEvent

import audio.AudioEventDispatcher

import decoder.DecoderStats

import checks.StateChecks

import capture.CaptureHandle

import camera.CameraController
import camera.StateStream
import camera.StreamSource
import camera.SurfaceHandle
import camera.SurfaceUtils
import camera.UseCaseRegistry

import threading.MainThread

import state.StateValue

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.hardware.camera2.TotalCaptureResult
import android.util.Log
import android.view.Surface

import video.MediaRecorderCore

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin

import encoder.EncoderBuffer
import encoder.EncoderImpl
import encoder.VideoInput

import java.util.HashSet
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

import logging.LogLevels

import net.braravo.app.MainActivity

import completion.TaskCompletion

import work.Computation

import sqlite.CursorEntry
import sqlite.DatabaseSession

import session.CameraImpl
import session.CaptureControl
import session.ProcessingSession
import session.ReprocessingHelper

import availability.CameraDirectory

import protocol.ResponseStatus
import transport.SessionClosedException
import runnables.PairTask
import runnables.UnaryTask
import actions.UnaryAction
import recording.RecordingEntry
import recording.RecordingQueue
import sound.AudioInput
import sound.AudioInputException
import futures.CallbackFuture
import async.ObservableFuture
import operations.MethodCallOperation
import contacts2.ContactObserver as EventStreamHandler

class DispatchTask : Runnable {

    /**
     * Usually the object that receives the callback. In kind 20, however, it is the task's label
     * string, and `argument` is the `Runnable` to execute.
     */
    val target: Any?;

    val argument: Any?;

    val kind: Int;

    /**
     * Stores its parameters unchanged. Nothing is validated here; type mismatches surface as cast
     * failures inside `run()`.
     */
    public constructor(kind: Int, self: Any?, other: Any?) {
        this.kind = kind;
        target = self;
        argument = other;
    }

    override fun run() {
        // Kinds outside 0 through 27 fall into the final branch, which expects an availability
        // wrapper and a non-null `String`.
        when(kind) {
            0 -> {
                val callTask = (target as CallTask)
                val responseStatus = (argument as ResponseStatus?)
                // The response status may be null and is carried unchanged inside the
                // `SessionClosedException` used to fail the call.
                callTask.fail(SessionClosedException("Session expired as connection was closed.", responseStatus))
            }
            1 -> {
                val followe = (target as PreviewUseCase.SurfaceSupplier)
                val surfaceRequest = argument as PreviewSurfaceRequest?
                followe.onSurfaceRequested(surfaceRequest)
            }
            2 -> {
                val waittr = (target as PreviewSurfaceRequest.TransformListener)
                val result = argument as PreviewSurfaceRequest.TransformInfo?
                waittr.onTransformUpdate(result)
            }
            3 -> {
                val wai = (target as AudioEventDispatcher)
                val closedWebSocket = (argument as DecoderStats)
                // The empty synchronized block acquires and releases the stats object's monitor.
                // The event is therefore built only after any other thread holding that lock has
                // let go.
                synchronized(closedWebSocket) {}
                val Yes = BuildInfo.sdkLevel
                val arg = wai.listener.`this$0`.analytics
                // The event time is taken for the current reading period, and that same time is
                // stamped on the counters event sent with it.
                val eventTime = arg.eventTimeFor(arg.periodTracker.readingPeriod)
                arg.sendEvent(eventTime, 1014, (CountersEvent(eventTime, 0, closedWebSocket)))
            }
            4 -> {
                val x_c = (target as CaptureHandle)
                val bitmap = (argument as Bitmap?)
                val session = x_c.session
                // Requires the main thread before reading session state. If the session was
                // aborted the bitmap is dropped; otherwise delivery is handed to the callbacks'
                // own executor instead of running here.
                MainThread.check()
                if (!session.aborted) {
                    val accountsContext = session.callbacks
                    accountsContext.getExecutor().execute(PairTask(7, accountsContext, bitmap))
                }
            }
            5 -> {
                val controller = target as CameraController
                val snapshot = argument as StateValue?
                val info = controller.getInfo()
                // The snapshot may be null and is posted as-is to the info's observable.
                info.getObservable().post(snapshot)
            }
            6 -> {
                val surface = target as SurfaceHandle
                val stack = argument as String?
                try {
                    // Blocks until the surface's termination future completes, then lowers the
                    // shared used count and traces the new count against the total.
                    surface.terminationFuture.get()
                    val successorHang = SurfaceHandle.usedCount.decrementAndGet()
                    val num = SurfaceHandle.totalCount.get()
                    surface.trace(successorHang, num, "Surface terminated")
                } catch (e: java.lang.Exception) {
                    CameraLog.error("DeferrableSurface",
                        "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stack
                    )
                    synchronized(surface.lock) {
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                surface,
                                surface.closed,
                                surface.useCount
                            ), e
                        )
                    }
                }
            }
            7 -> {
                val source = target as StreamSource
                val listener = argument as StateStream.Listener
                // The listener is called only when the live data already holds a value holder.
                // Before the first value arrives, nothing is delivered.
                val opt = source.liveData.currentValue() as StreamSource.ValueHolder?
                if (opt != null) {
                    listener.onUpdate(opt.value)
                }
            }
            8 -> {
                val mainActivity = target as MainActivity
                val cmd = argument
                val chad = mainActivity.methodChannel
                // When the method channel is null the status change is silently dropped.
                chad?.invokeMethod("onCallStatusChanged", cmd)

            }
            9 -> {
                val result = target as MethodChannel.Result
                val out = argument as String?
                val channel = MainActivity.activeChannel
                result.success(out)
            }
            10 -> {
                val queue = target as RecordingQueue
                val entry = argument as RecordingEntry?
                queue.pending.add(entry)
            }
            11 -> {
                val controller: androidx.fragment.app.M_2 = target as androidx.fragment.app.d_2
                val operation = argument as androidx.fragment.app.M_2.c_2
                // Passes the operation from the argument to the controller in one call.
                controller.a(operation)
            }
            12 -> {
                val task = (target as AudioInput.Callback)
                val exc = (argument as Throwable?)
                val ret = (task as MediaRecorderCore.AudioErrorCallback)
                // Every error is logged. Only an `AudioInputException` is also forwarded to the
                // recorder's callback; other throwables stop at the log.
                CameraLog.logThrowable("Recorder", "Error occurred after audio source started.", exc)
                if (exc is AudioInputException) {
                    ret.callback.accept(exc)
                }
            }
            13 -> {
                val self = (target as AudioInput)
                val configFuture = (argument as CallbackFuture.Resolver)
                try {
                    // Release work runs only for state ordinals 0 and 1. Any other state resolves
                    // the future at once without changing anything.
                    val ordinal = self.state.ordinal
                    if (ordinal == 0 || ordinal == 1) {
                        self.setBufferProvider(null)
                        self.stream.closed.getAndSet(true)
                        val init = self.worker
                        // `getAndSet` makes sure the worker's stop task is scheduled at most once,
                        // even if release is requested again.
                        if (!init.stopped.getAndSet(true)) {
                            val initFuture = init.executor
                            initFuture.execute(UnaryTask(10, init))
                        }
                        self.stopStreaming()
                        self.setState(AudioInput.State.RELEASED)
                    }
                    // The resolver completes with null after a release or a skip. Any throwable
                    // raised during release rejects it instead.
                    configFuture.set(null)
                } catch (e: Throwable) {
                    configFuture.setException(e)
                }
            }
            14 -> {
                val self = (target as FlutterFirebaseCorePlugin)
                val pigeonResult = (argument as TaskCompletion?)
                FlutterFirebaseCorePlugin.j(self, pigeonResult)
            }
            15 -> {
                val executor = (target as Executor)
                val publisher = (argument as EncoderImpl.Signal?)
                // Fails on this thread with a `NullPointerException` when the signal is null,
                // before anything is scheduled on the executor.
                Objects.requireNonNull(publisher)
                executor.execute(UnaryAction(15, publisher))
            }
            16 -> {
                val task = (target as EncoderImpl.ByteBufferInput)
                val bufferFuture = (argument as ObservableFuture<EncoderBuffer>)
                // If cancelling the future succeeds, nothing else is needed. Otherwise the future
                // must already be done, so its buffer is fetched and cancelled directly. A failure
                // while fetching, including a future that was already cancelled, is logged as a
                // warning.
                if (bufferFuture.cancel(true)) {
                } else { var ex: Exception? = null
                    StateChecks.check(null, bufferFuture.isDone)
                    try {
                        val inputBuffer = bufferFuture.get()
                        inputBuffer.cancel()
                        return
                    } catch (e: ExecutionException) {
                        ex = e
                    } catch (e: InterruptedException) {
                        ex = e
                    } catch (e: CancellationException) {
                        ex = e
                    }
                    CameraLog.warn(task.`this$0`.tag, "Unable to cancel the input buffer: $ex")
                }
            }
            17 -> {
                val task = (target as VideoInput.SurfaceSource.SurfaceListener)
                val surface = (argument as Surface?)
                task.onSurface(surface)
            }
            18 -> {
                val q6o = (target as Computation)
                val argcallback = (argument as TaskCompletion)
                try {
                    // Computes synchronously on the thread running this task. The result, or any
                    // `Exception`, goes to the completion; errors that are not Exceptions
                    // propagate to the runner.
                    argcallback.setResult(q6o.compute())
                } catch (e: java.lang.Exception) {
                    argcallback.setException(e)
                }

            }
            19 -> {
                val x_client = (target as EventStreamHandler)
                val str = (argument as String?)
                val channel = x_client.eventSink
                // With no event sink attached, the string is dropped.
                channel?.success(str)
            }
            20 -> {
                val msg = (target as String?)
                val task = (argument as Runnable)
                // Times the labelled task by wall clock; a start at 1000 ms and a finish at 1250
                // ms logs 250ms. An `Exception` is logged and swallowed so the pool thread keeps
                // running; other throwables propagate.
                val t1 = System.currentTimeMillis();
                Log.v("ThreadPool", "doExecWithoutResult(): Start task $msg; thread=${Thread.currentThread().name}");
                try {
                    task.run()
                    val t2 = System.currentTimeMillis();
                    Log.v("ThreadPool", "doExecWithoutResult(): Done task $msg: ${t2-t1}ms; thread=${Thread.currentThread().name}");

                } catch (e: Exception) {
                    val t2 = System.currentTimeMillis();
                    Log.v("ThreadPool", "doExecWithoutResult(): Done task (with error) $msg: ${t2-t1}ms; thread=${Thread.currentThread().name}");
                    Log.v("ThreadPool", "doExecWithoutResult(): $msg - Error: ${e.stackTrace.contentToString()}");
                }
            }
            21 -> {
                val task = (target as DatabaseSession)
                val operation = (argument as MethodCallOperation)
                val results = task.cursors
                val arguments = (operation.methodCall as MethodCall)
                // "cursorId" is required, and a missing value throws here. Cancel is requested
                // only when the "cancel" argument is exactly true.
                val id = arguments.argument<Int>("cursorId")!!
                val cancel = true == arguments.argument<Any>("cancel")
                if (LogLevels.shouldLog(task.logLevel)) {
                    Log.d("Sqflite", task.logPrefix() + "cursor " + id + (if (cancel) " cancel" else " next"));
                }
                // Cancel always reports success with null, whether or not the id matched an open
                // cursor.
                if (cancel) {
                    val cursor = results.get(id) as CursorEntry?;
                    if (cursor != null) {
                        task.closeCursor(cursor)
                    }
                    operation.success(null)
                } else { val cursor = results[id] as CursorEntry?
                    var continu = false
                    try {
                        if(cursor != null) {
                            val c = cursor.cursor
                            val map = DatabaseSession.cursorToResults(c, cursor.pageSize)
                            // Paging continues only while the cursor is neither on its last row
                            // nor past the end. On the final page `continu` is false, so
                            // "cursorId" is left out of the map and the cursor is closed after
                            // success is sent.
                            continu = !c.isLast && !c.isAfterLast
                            when (continu) {
                                true -> map["cursorId"] = id
                                false -> {
                                }
                            }
                            operation.success(map)
                            // When more rows remain, the cursor stays open under its id so a later
                            // call can read the next page.
                            if (continu) return
                        } else {
                            // An unknown id reaches the `Exception` handler below and is reported
                            // through the operation.
                            throw IllegalStateException("Cursor $id not found")
                        }
                    } catch (e: Exception) {
                        // Ordinary exceptions are reported through the operation and the cursor is
                        // closed. Other throwables close the cursor only if it was not left open
                        // for paging, then propagate.
                        task.handleException(e, operation)
                        if (cursor != null) {
                            task.closeCursor(cursor)
                        }
                        return
                    } catch (e: Throwable) {
                        if (!continu && cursor != null) {
                            task.closeCursor(cursor)
                        }
                        throw e
                    }
                    task.closeCursor(cursor!!)
                }
            }
            22 -> {
                val callback = (target as MethodChannel.Result)
                val success = (argument as Boolean?)
                callback.success(success)
            }
            23 -> {
                val dispatcher = (target as CaptureControl.ResultDispatcher)
                val totalCaptureResult = (argument as TotalCaptureResult?)
                val hashSet = HashSet<CaptureControl.ResultListener>()
                val set = dispatcher.listeners
                // Listeners that return true are gathered and removed after the loop. Removing
                // them during the for-each would disturb iteration over the `HashSet`.
                for (listener in set as HashSet<CaptureControl.ResultListener>) {
                    if (listener.onCaptureResult(totalCaptureResult)) {
                        hashSet.add(listener);
                    }

                }
                if (!hashSet.isEmpty()) {
                    set.removeAll(hashSet);
                }
            }
            24 -> {
                val snapshot = target as Surface
                val success = argument as SurfaceTexture
                // Releases the `Surface` first and its `SurfaceTexture` second.
                snapshot.release()
                success.release()

            }
            25 -> {
                val cameraImpl = target as CameraImpl
                val id = argument as String?
                cameraImpl.debugLog("Use case $id INACTIVE", null);
                // Marks the use case inactive. Its registry entry is removed only if it is also no
                // longer attached. The session is updated whether or not the id was known.
                val uidsByHashIds = cameraImpl.registry.states
                if (uidsByHashIds.containsKey(id)) {
                    val task = uidsByHashIds[id] as UseCaseRegistry.UseCaseState
                    task.active = false
                    if (!task.attached) {
                        uidsByHashIds.remove(id)
                    }
                }
                cameraImpl.updateSession();
            }
            26 -> {
                val wSnapshot = target as ProcessingSession
                val newSurface = argument as SurfaceHandle?
                SurfaceUtils.release(wSnapshot.surfaces)
                newSurface?.close()
            }
            27 -> {
                val pastable = target as androidx.camera.core.g_2
                val holder = argument as ReprocessingHelper.WriterHolder
                // After the call on the target, the writer holder's active flag is cleared, and
                // its image writer is closed when one exists.
                pastable.a()
                val flag = holder.active
                flag.set(false)
                val surface = holder.imageWriter
                if (surface != null) {
                    surface.close()
                }
            }
            else -> {
                val layout =  target as CameraDirectory.AvailabilityWrapper
                val string = argument as String
                // Reports the camera id from the argument as unavailable to the wrapper's
                // callback.
                layout.callback.onCameraUnavailable(string)
            }
        }
    }
}
