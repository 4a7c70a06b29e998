/*
 * Wraps many small deferred jobs in one Runnable. The constructor stores an integer selector and
 * two untyped arguments. run() casts those arguments to the types the selected branch expects and
 * then does that branch's work. If a caller pairs a selector with arguments of other types, the
 * cast throws ClassCastException, so whoever creates an instance must pass each selector's
 * arguments in that branch's order. Instances keep no other state: each branch reads and writes
 * only fields of the objects it was given, and branch 9 builds a further instance with selector 10
 * and hands it to an executor.
 */
package app.tasks

import C7.s_2

import D4.n_2

import E.A_2
import E.X_2
import E.e0_2
import E.m_2
import E.q_2
import E.x0_2

import E4.F_2

import J3.l_2

import Jc.B_2

import K.D_2
import K.I_2

import L.O0_2

import T8.i_2

import Z5.g_2

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.media.MediaFormat
import android.util.Size
import android.view.Surface

import c0.S_2
import c0.Y_2

import com.cloudwebrtc.webrtc.utils.AnyThreadSink

import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin

import j0.t_2

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

import net.braravo.app.MainActivity

import org.webrtc.VideoFrame
import org.webrtc.VideoSource

/**
 * Runs one of several small deferred tasks; [kind] selects the task and
 * [first] and [second] carry its arguments.
 */
class TaskRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {
    override fun run() {
        // Any selector outside 0 to 28, including a negative one, falls to the else branch, which
        // treats first as an Activity.
        when (kind) {
            0 -> {
                val client = first as B7.i_2
                val cause = second as o8.a_2
                // Clearing e before calling a makes the expiry report happen once, because a later
                // run with the same client finds e null and does nothing.
                if (client.e != null) {
                    client.e = null
                    client.a(s8.f_2("Session expired after expiry interval", cause))
                }
            }
            1 -> {
                val holder = second as E7.b_2
                val value = holder.a
                throw NullPointerException()
            }
            2 -> {
                val control = first as D.d_2
                val completer = second as q0.b_2.a_2<Void>
                // b is set first to mark an update as pending. Any completer still stored in g is
                // failed with the update message before the new completer replaces it, so at most
                // one completer is held at a time.
                control.b = true
                val ae = m_2.a_2("Camera2CameraControl was updated with new options.")
                val res = control.g
                if (res != null) {
                    res.d(ae)
                    control.g = null
                }
                control.g = completer
                // Only when a is set is the camera work scheduled and b cleared. Otherwise b stays
                // true and the new completer waits in g.
                if (control.a) {
                    val camera = control.c
                    P.h_2.f(q0.b_2.a(C3.i_2(24, camera))).d(s_2(1, control), control.d)
                    control.b = false
                }
            }
            3 -> {
                val holder = first as A_2
                val completer = second as q0.b_2.a_2<Any?>
                // Shutdown order is g first, then the executor in d if it is a q_2 and f is
                // non-null, then quitting f. completer.b(null) is reached on both paths unless an
                // earlier call throws.
                holder.g.shutdown()
                if (holder.f != null) {
                    val executor = holder.d
                    if (executor is q_2) {
                        // Checking isShutdown while holding the p lock keeps two concurrent
                        // callers from both issuing shutdown on q.
                        synchronized(executor.p) {
                            if (!executor.q.isShutdown)
                                executor.q.shutdown()
                        }
                    }
                    holder.f.quit()
                }
                completer.b(null)
            }
            4 -> {
                val image = first as androidx.camera.core.g_2
                val other = second as androidx.camera.core.g_2?
                image.a()
                // second may be null, and then only first is handled.
                other?.a()
            }
            5 -> {
                val source = first as E4.q_2
                val listener = second as n_2
                // d is read while holding c's monitor, but the listener is called after the lock
                // is released, so the callback never runs while holding c.
                val value: Int = synchronized(source.c) { source.d }
                listener.a(value)
            }
            6 -> {
                val dispatcher = first as F4.q_2
                val decoderName = second as String
                val listener = dispatcher.b
                F_2.a
                val collector = listener.`this$0`.j
                // The event time is read once and passed both to s and to the event object, so the
                // two always carry the same time.
                val eventTime = collector.r()
                collector.s(eventTime, 1024, I3.i_2(eventTime, decoderName, 3))
            }
            7 -> {
                val dispatcher = first as l_2
                val decoderName = second as String
                val listener = dispatcher.b
                F_2.a
                val collector = listener.`this$0`.j
                val eventTime = collector.r()
                // Does the same work as branch 6, with a different event code and event builder;
                // the decoder name is passed through unchanged.
                collector.s(eventTime, 1013, I3.d_2(eventTime, decoderName, 1))
            }
            8 -> {
                val worker = first as J7.i_2
                val task = second as G7.a_2
                // compareAndSet(0, 1) lets only the first run for a given task enqueue it. Any
                // later run, where r is no longer 0, calls b on p instead.
                if ((task.r as AtomicInteger).compareAndSet(0, 1)) {
                    val pools = worker.s
                    val ordinal = task.C.ordinal
                    val queues = pools.b
                    // Queues are created lazily, one per ordinal of task.C, and stored in the
                    // array so later tasks with the same ordinal reuse the same queue.
                    var queue = queues[ordinal]
                    if (queue == null) {
                        queue = p8.b_2()
                        queues[ordinal] = queue
                    }
                    task.D = queue.d(task)
                } else {
                    (task.p as r7.c_2).b()
                }
            }
            9 -> {
                val manager = first as D_2
                val error = second as X_2
                val request = manager.i
                N.s_2.a()
                // When request.g is true the error is dropped. Otherwise the call checks that c.q
                // is done, with a message saying onImageCaptured() must come first, and then runs
                // request.a() before handing the error on.
                if (!request.g) {
                    B_2.l("onImageCaptured() must be called before onFinalResult()", request.c.q.isDone)
                    request.a()
                    N.s_2.a()
                    val takeRequest = request.a
                    // The error is delivered by a new instance with selector 10, run on the
                    // executor returned by takeRequest.a() rather than on the current thread.
                    takeRequest.a().execute(TaskRunnable(10, takeRequest, error))
                }
            }
            10 -> {
                val request = first as I_2
                val error = second as X_2
                request.d()
                // If f() returns null, an IllegalStateException is thrown after d() has already
                // run.
                if (request.f() != null) {
                    val callback = request.f()
                    callback!!.onError(error)
                } else {
                    throw IllegalStateException("One and only one callback is allowed.")
                }
            }
            11 -> {
                val result = first as MethodChannel.Result
                val exception = second as Exception
                MainActivity.activeChannel
                // The error code is fixed and the message embeds the exception's toString(), so
                // the Dart side receives the exception class name and its message text.
                result.error("WriteException", "Failed to write file: $exception", null)
            }
            12 -> {
                val handler = first as U8.d_2
                val callback = second as i_2.b
                val manager = handler.c
                val camera: Camera? = manager.a
                // The one-shot callback is attached only when a camera exists and e is true.
                // Otherwise the branch returns without attaching it.
                if (camera != null && manager.e) {
                    val previewCallback = manager.l
                    previewCallback.a = callback
                    camera.setOneShotPreviewCallback(previewCallback)
                }
            }
            13 -> {
                val processor = first as W.h_2
                val request = second as x0_2
                // t is incremented before any surface is set up, so it counts the request even if
                // a later step throws.
                processor.t++
                val renderer = processor.p
                val useFirst = request.f
                val size: Size = request.b
                X.d_2.d(renderer.a, true)
                X.d_2.c(renderer.c)
                // f chooses which of the renderer's two texture names backs the new
                // SurfaceTexture.
                val textureName = if (useFirst) {
                    renderer.n
                } else {
                    renderer.o
                }
                val texture = SurfaceTexture(textureName)
                // The default buffer size follows the requested Size; for example, a 1280x720
                // request gives a 1280x720 buffer.
                texture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(texture)
                request.b(surface, processor.r, W.g_2(processor, texture, surface))
                // Only the texture built from the second name gets a frame-available listener,
                // delivered through s. The first texture is only stored in x.
                if (useFirst) {
                    processor.x = texture
                } else {
                    processor.y = texture
                    texture.setOnFrameAvailableListener(processor, processor.s)
                }
            }
            14 -> {
                val task = first as Runnable
                val owner = second as g_2.a
                try {
                    task.run()
                } catch (e: Exception) {
                    owner.`this$0`.s(e)
                    throw e
                }
            }
            15 -> {
                val config = first as H.c_2?
                val useCase = second as e0_2
                val set = HashSet<Any?>()
                if (config != null) {
                    set.addAll(config.a)
                }
                useCase.f
            }
            16 -> {
                val result = first as MethodChannel.Result
                val value = second as Boolean
                result.success(value)
            }
            17 -> {
                val type = first as String
                val payload = second
                // The event reaches Dart as an onEvent call whose map carries the type string and
                // the payload as given, which may be null.
                app.channels2.RealtimeEvtChannel.channel.invokeMethod("onEvent", mapOf(
                    "type" to type,
                    "payload" to payload,
                ))
            }
            18 -> {
                val recorder = first as c0.E_2
                val recording = second as c0.E_2.h_2
                // The stop runs only while the given recording is still the active one in r and s
                // is false. A stale recording, or a run after s is set, does nothing.
                if (recorder.r === recording && !recorder.s) {
                    if (recorder.n()) {
                        recorder.I.o()
                    }
                    val encoder = recorder.G
                    // With an encoder present, the active recording is finished with its stats and
                    // output results. Without one, only h0_3 is set to true.
                    if (encoder != null) {
                        encoder.o()
                        val active = recorder.r
                        val stats = active.n()
                        val outputResults = recorder.k()
                        active.G(Y_2.c_2(stats, outputResults), true)
                    } else {
                        recorder.h0_3 = true
                    }
                }
            }
            19 -> {
                val executor = first as Executor
                val task = second as Runnable
                executor.execute(task)
            }
            20 -> {
                val recording = first as c0.E_2.h_2
                val event = second as Y_2
                recording.h().accept(event)
            }
            21 -> {
                val item = first as S_2
                val entry = second as O0_2.b_2
                // The item is removed both from entry.b.e and from entry.e. Removing an item that
                // is absent leaves that collection unchanged.
                entry.b.e.remove(item)
                entry.e.remove(item)
            }
            22 -> {
                val sink = first as AnyThreadSink
                val event = second
                AnyThreadSink.b(sink, event)
            }
            23 -> {
                val result = first as MethodChannel.Result
                val message = second as String
                result.error("flutter_contacts_error", message, null)
            }
            24 -> {
                val completion = first as o5.k
                val plugin = second
                FlutterFirebaseAnalyticsPlugin.a(plugin as FlutterFirebaseAnalyticsPlugin, completion)
            }
            25 -> {
                val owner = first as t_2.b_2
                val listener = second as S5.c_2
                owner.c.remove(listener)
            }
            26 -> {
                val encoder = first as j0.l_2
                val format = second as MediaFormat
                encoder.c(F2.d_2(14, format))
            }
            27 -> {
                val source = first as VideoSource
                val frame = second as VideoFrame
                VideoSource.c(source, frame)
            }
            28 -> {
                val requester = first as permissions.PermissionRequestFragment
                val permissions = second as ArrayList<String>
                // The list is copied into an array for requestPermissions, and 1001 is the request
                // code returned to the result callback.
                requester.requestPermissions(permissions.toTypedArray(), 1001)
            }
            else -> {
                val activity = first as Activity
                val request = second as u2.f_2
                // ACTION_PICK with the contacts directory MIME type opens a contact picker.
                // request.v is passed as the request code so that onActivityResult can match the
                // result.
                val intent = Intent("android.intent.action.PICK")
                intent.type = "vnd.android.cursor.dir/contact"
                activity.startActivityForResult(intent, request.v)
            }
        }
    }
}
