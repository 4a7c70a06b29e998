/*
 * Packs a receiver, an argument and an extra object with an integer kind so that one Runnable
 * class can carry many unrelated deferred actions. When run is called, the kind picks a branch
 * that casts the three stored values to the types it expects and does that branch's work. The
 * branches range from forwarding call actions over a Flutter method channel and starting
 * activities to posting media lookups to a main-thread handler and completing camera and encoder
 * callbacks. Fields are fixed at construction, so an instance runs the same branch every time, and
 * any kind outside 0 to 11 falls to the surface-prepared branch.
 */
package app.tasks3

import android.app.Activity
import android.content.Intent
import android.hardware.camera2.CameraCaptureSession
import android.view.Surface

import app.call.Call
import app.device.ThreadPool
import app.tasks.Task
import app.tasks2.ActionRunnable
import gallery.media.MediaManager

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin

import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicInteger

import net.braravo.app.MainActivity

import x.K0_2

/**
 * The meaning of receiver, args and extra depends entirely on kind, and a mismatch between kind
 * and the stored types shows up only as a ClassCastException when run is called.
 */
class DeferredAction : Runnable {
    @JvmField
    val receiver: Any?
    @JvmField
    val args: Any?
    @JvmField
    val extra: Any?
    @JvmField
    val kind: Int

    constructor(receiver: Any?, args: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.receiver = receiver
        this.args = args
        this.extra = extra
    }

    /**
     * Builds a kind 6 action: the ThreadPool argument is not stored, and group, callable and
     * future become receiver, args and extra, matching the casts in the kind 6 branch of run.
     */
    constructor(taskManager: ThreadPool?, group: String?, callable: Callable<*>?, future: Task<*>?) : this(group, callable, future, 6)

    override fun run() {
        when (kind) {
            0 -> {
                val capabilityManager = receiver as H3.Q_2
                val previousHttpRequest = args as P5.q_2.a_2
                val crashTime = extra as j4.q_2.a_2?
                val client = capabilityManager.c
                val containers = previousHttpRequest.e()

                val timerangeRuleEvaluatorRange = client.r
                val target = client.u

                // b is recomputed from the container list on every run, but e and f are only
                // overwritten when the list has at least one element, so an empty list leaves the
                // previous first container and crash time in place.
                timerangeRuleEvaluatorRange.b = P5.q_2.l(containers)
                if (containers.isNotEmpty()) {
                    timerangeRuleEvaluatorRange.e = containers[0] as j4.q_2.a_2
                    timerangeRuleEvaluatorRange.f = crashTime
                }

                // The d object is built only while it is still null, so later runs reuse the one
                // built on the first run and just call it with target.h().
                if (timerangeRuleEvaluatorRange.d == null) {
                    timerangeRuleEvaluatorRange.d = I3.E_2.a_2.b(target, timerangeRuleEvaluatorRange.b, timerangeRuleEvaluatorRange.e, timerangeRuleEvaluatorRange.a)
                }
                timerangeRuleEvaluatorRange.d(target.h())
            }
            1 -> {
                val googleLocationService = receiver as J7.i_2
                val googleLocationListener = args as J7.b_2
                val defaultTimeBasedEvent = extra as i8.b_2

                val locationRequest = googleLocationListener.r as AtomicInteger
                // The compareAndSet from 0 to 1 lets only the first run for a given listener take
                // this path; any later or racing run on the same listener goes to the else branch
                // and calls b on its buffer instead.
                if (locationRequest.compareAndSet(0, 1)) {
                    val `val` = J7.k(defaultTimeBasedEvent, googleLocationListener)
                    googleLocationService.t.a(`val`)
                    // Only when the service has no x yet does this run store the new value there
                    // and start the service directly.
                    if (googleLocationService.x == null) {
                        googleLocationService.x = `val`
                        googleLocationService.run()
                    }
                } else {
                    val cdeEventBuffer = googleLocationListener.p as r7.c_2
                    cdeEventBuffer.b()
                }
            }
            2 -> {
                val call = receiver as Call
                val intent = args as MainActivity
                val map = extra
                val signalingProtocol = MainActivity.activeChannel
                // Actions for a call already in an ended state are dropped, and nothing is sent
                // when the activity has no method channel attached.
                if (!call.isEndedState()) {
                    val baseChannelHandler = intent.methodChannel
                    if (baseChannelHandler != null) {
                        baseChannelHandler.invokeMethod("onCallAction", map)
                    }
                }
            }
            3 -> {
                val jsonService = receiver as a2.c_2
                val httpClient = args as Intent
                val requestHandler = extra as MethodChannel.Result
                val activity = jsonService.p
                activity.startActivity(httpClient)
                // The pending result is handed to d with null only after startActivity has
                // returned without throwing.
                jsonService.d(requestHandler, null)
            }
            4 -> {
                val plugin = receiver as FlutterFirebaseAnalyticsPlugin
                val httpResponse = args as Map<*, *>
                val source = extra as o5.k
                FlutterFirebaseAnalyticsPlugin.r(plugin, httpResponse, source)
            }
            5 -> {
                val encoder = receiver as j0.t_2.d_2
                val data = args as Executor
                val utils = extra as j0.l_2
                val videoEncoder = encoder.`this$0`
                // In the ERROR state the callback is not posted at all; a
                // RejectedExecutionException from the supplied executor is logged rather than
                // thrown, so this branch does not fail because of that executor.
                if (videoEncoder.w != j0.t_2.c_2.ERROR) {
                    try {
                        data.execute(C3.s_2(11, utils))
                    } catch (e: RejectedExecutionException) {
                        E.f0_2.d(videoEncoder.a, "Unable to post to the supplied executor.", e)
                    }
                }
            }
            6 -> ThreadPool.runTask(receiver as String, args as Callable<Any?>, extra as Task<Any?>)
            7 -> {
                val idpResponse = receiver as Activity
                val intent = args as Intent
                val intentHandler = extra as u2.b_2
                // The request code is read from the handler's v field, so the result delivered
                // later can be matched to this launch.
                val requestCode = intentHandler.v
                idpResponse.startActivityForResult(intent, requestCode)
            }
            8 -> {
                val compositeDisposable = receiver as MethodCall
                val data = args as MethodChannel.Result
                val parameters = extra as v9.f_2
                val notifier = v9.r_2.r
                val request = w9.b_2(compositeDisposable, data)
                val userAgent = v9.b_2(0, parameters, request)
                parameters.m(request, userAgent)
            }
            9 -> {
                val methodCall = receiver as MethodCall
                val mediaManager = args as MediaManager
                val httpClient = extra as MethodChannel.Result
                val files = ArrayList<String>()
                // The call arguments must be a List; non-string entries and ids missing from
                // pathCache are skipped, so for ["a", 5, "b"] with only "a" cached the list holds
                // one value.
                val ids = methodCall.arguments as List<*>
                var i = 0
                while (i < ids.size) {
                    val id = ids[i]
                    if (id is String) {
                        val fileId = mediaManager.pathCache[id]
                        if (fileId != null) files.add(fileId)
                    }
                    i++
                }
                // The collected list is delivered through mainHandler, so the channel result is
                // completed on that handler's thread rather than on the thread doing the lookup.
                val runnable = ActionRunnable(25, httpClient, files)
                MediaManager.mainHandler.post(runnable)
            }
            10 -> {
                val methodCallHandler = receiver as wd.r_2
                val result = args as MethodCall
                val methodChannel = extra as MethodChannel.Result
                val taskRunner = wd.q_2(methodCallHandler, result, methodChannel)
                vd.c_2.b(taskRunner)
            }
            11 -> {
                val cameraErrorListener = receiver as K0_2
                val completer = args as q0.b_2.a_2<Any?>
                val sessionState = extra as Q.a_2
                // With f false, c gets e(1.0f) under its own lock, the resulting state goes to b,
                // and the completer fails with "Camera is not active."; otherwise the request is
                // forwarded with the session state and E is called on a.
                if (!cameraErrorListener.f) {
                    // Holding the lock on c keeps the e call and the following Q.f_2.e read
                    // together as one step with respect to other code locking the same object.
                    val zoomState = synchronized(cameraErrorListener.c) {
                        cameraErrorListener.c.e(1.0f)
                        Q.f_2.e(cameraErrorListener.c)
                    }
                    cameraErrorListener.b(zoomState)
                    completer.d(E.m_2.a_2("Camera is not active."))
                } else {
                    cameraErrorListener.e.d(sessionState.a, completer)
                    val pictureProcessor = cameraErrorListener.a
                    pictureProcessor.E()
                }
            }
            else -> {
                // Handles every kind not matched above by passing the stored session and surface
                // to the onSurfacePrepared callback held in a.
                val cameraCaptureFailure = receiver as y.b_2.c_2
                val openCaptureSessionState = args as CameraCaptureSession
                val sessionHandler = extra as Surface
                cameraCaptureFailure.a.onSurfacePrepared(openCaptureSessionState, sessionHandler)
            }
        }
    }
}
