/*
 * Routes many unrelated callback interfaces through one class. Each instance holds an int kind and
 * a single target object, and every callback method casts target to the type it expects and
 * delegates to it. Methods with several behaviours switch on kind, and their default branch takes
 * any value not listed. The other methods ignore kind, so the creator must pair each kind with a
 * target of the matching type, or the cast throws ClassCastException. Neither field changes after
 * construction.
 */
package app.callbacks;

import android.content.IntentSender;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import app.call2.CallPresenter;
import app.call2.CallStateAction;
import app.channels2.ResultReplier;
import app.runner.CaptureFailure;
import app.runner.CaptureProcessor;
import app.runner.ServiceBinder;
import app.sequences.ResultConverter;
import app.sequences.Sequencer;
import app.tasks.DispatchTask;

import audio.AudioSource;

import callbacks.FailureCallback;
import app.functions.ValueConsumer;

import camera2.AePrecaptureRunnable;
import camera2.AePrecaptureSession;
import camera2.CapturePipeline;
import camera2.ImageUpdate;
import camera2.SignalingEntry;

import cameracore.CaptureException;

import cameraimpl.CallbackHolder;
import cameraimpl.CaptureConfig;
import cameraimpl.ImageSource;

import com.baseflow.geolocator.GeolocatorLocationService;
import com.braravo.core.models.messages.CallMessage;

import concurrent.CameraXOutput;

import encoder.VideoEncoder;

import executors.SerialExecutor;

import executorutil.ArgumentUtils;

import functions.Converter;

import futureapi.ListenableFuture;

import futures.CompletionListener;
import futures.TimedCompleter;

import geolocation.ErrorCallback;
import geolocation.ErrorCode;

import gmsapi.ApiFailure;
import gmsapi.ResolvableFailure;

import guard.SynchronizationGuard;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.pathprovider.Messages;
import io.flutter.plugins.urllauncher.UrlLauncherApi;
import io.flutter.util.ViewUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import locationplugin.LocationHandler;

import mapcontroller.MapClickHandler;
import mapcontroller.MapDataHandler;

import mapmodel.MapMarker;

import maps.CallbackRegistry;

import store.ConditionCheck;
import store.EventStore;

import tasks.ApiHost;
import tasks.ApiResult;
import tasks.FailureListener;
import tasks.PendingTask;
import tasks.SuccessContinuation;

import tasksupport.ExecutorTask;

import topics.PagingOperator;
import topics.TopicOperation;
import topics.TurnInfo;

// Shared callback; which behaviour runs is selected by kind.
public final class CallbackAdapter
        implements SynchronizationGuard.CriticalSection, ErrorCallback, ImageSource.OnImageAvailableListener, CallbackRegistry.ResponseCallback, CallbackRegistry.MarkerClickListener, CameraXOutput.CompleterHandler, FailureListener, ValueConsumer, ViewUtils.ViewVisitor, FailureCallback, BasicMessageChannel.MessageHandler, Converter, SuccessContinuation, ApiHost, CompletionListener {
    /**
     * Read only by the switching methods to pick a branch; the second constructor always sets it
     * to 26.
     */
    public final int kind;
    /**
     * The one captured object, cast differently by each method; its runtime class must fit both
     * the kind and the callback that is invoked.
     */
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Handles a failed location check for the LocationHandler target. A ResolvableFailure with
     * status code 6 starts its resolution against the handler's activity with request code 1, and
     * other resolvable codes do nothing. Any other exception is cast to ApiFailure. Code 8502
     * still starts NMEA and location updates, and any other code reports UNEXPECTED_ERROR with the
     * exception message.
     */
    @Override
    public final void onFailure(Exception e) {
        LocationHandler locationHandler = (LocationHandler) target;
        if (e instanceof ResolvableFailure) {
            ResolvableFailure resolvable = (ResolvableFailure) e;
            if (resolvable.status.code == 6) {
                try {
                    resolvable.startResolution(locationHandler.activity, 1);
                } catch (IntentSender.SendIntentException ignored) {
                    Log.i("FlutterLocation", "PendingIntent unable to execute request.");
                }
            }
        } else {
            if (((ApiFailure) e).status.code == 8502) {
                locationHandler.locationManager.addNmeaListener(locationHandler.nmeaListener, null);
                // Updates are requested against the looper of whichever thread runs this listener.
                locationHandler.locationClient.requestLocationUpdates(locationHandler.locationRequest, locationHandler.locationCallback, Looper.myLooper());
            } else {
                locationHandler.sendError("UNEXPECTED_ERROR", e.getMessage());
            }
        }
    }

    /**
     * Sends the error code's string form and description to Flutter with null details. Kind 2
     * sends it on an EventChannel stream sink, and every other kind answers a one-shot
     * MethodChannel.Result.
     */
    @Override
    public final void onError(ErrorCode errorCode) {
        Object obj = this.target;
        switch (this.kind) {
            case 2:
                int ignored = GeolocatorLocationService.z;
                ((EventChannel.EventSink) obj).error(errorCode.toString(), errorCode.toDescription(), null);
                return;
            default:
                ((MethodChannel.Result) obj).error(errorCode.toString(), errorCode.toDescription(), null);
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        // Kind 10 forwards to a ResultReplier and kind 11 to a Sequencer. Any other kind
        // forwards to a CallStateAction.
        switch (this.kind) {
            case 10:
                ((ResultReplier) target).invoke(obj);
                return;
            case 11:
                ((Sequencer) target).invoke(obj);
                return;
            default:
                ((CallStateAction) target).invoke(obj);
                return;
        }
    }

    /**
     * The input must be a Long, or the cast throws ClassCastException; the encoder's adjusted
     * timestamp is returned as is.
     */
    @Override
    public final Object convert(Object obj) {
        return ((VideoEncoder) target).adjustTimestamp((Long) obj);
    }

    /**
     * Queues a TopicOperation with code "U" for the topic held in target through the
     * PagingOperator passed in, then starts sync. It returns the task from schedule, so the caller
     * tracks just this operation.
     */
    @Override
    public final PendingTask subscribe(Object obj) {
        String topic = (String) target;
        PagingOperator pagingOperator = (PagingOperator) obj;
        // getClass() throws NullPointerException on a null operator before anything is scheduled.
        pagingOperator.getClass();
        PendingTask pendingTask = pagingOperator.schedule(new TopicOperation("U", topic));
        pagingOperator.startSync();
        return pendingTask;
    }

    /**
     * Passes the newest image to the CaptureProcessor target. When no image is available, or
     * acquiring one throws IllegalStateException, the processor's current request fails with a
     * CaptureException of code 2 that carries the request id. With no current request the event is
     * ignored.
     */
    @Override
    public final void onImageAvailable(ImageSource imageSource) {
        CaptureProcessor processor = (CaptureProcessor) target;
        try {
            androidx.camera.core.e_2 image = imageSource.acquireLatestImage();
            if (image != null) {
                processor.process(image);
            } else {
                ServiceBinder serviceBinder = processor.currentRequest;
                if (serviceBinder != null) {
                    int id = serviceBinder.id;
                    CaptureException exception = new CaptureException(2, "Failed to acquire latest image", null);
                    processor.fail(new CaptureFailure(id, exception));
                }
            }
        } catch (IllegalStateException e) {
            ServiceBinder serviceBinder2 = processor.currentRequest;
            if (serviceBinder2 != null) {
                int id2 = serviceBinder2.id;
                CaptureException exception2 = new CaptureException(2, "Failed to acquire latest image", e);
                processor.fail(new CaptureFailure(id2, exception2));
            }
        }
    }

    /**
     * Completes the pending turn's source with null whatever the API result holds.
     */
    @Override
    public final void onResult(ApiResult apiResult) {
        ((TurnInfo.Pending) target).source.complete(null);
    }

    /**
     * Kind 14 logs that marking the target CallMessage as read failed, prints the trace and
     * returns Unit.INSTANCE. Any other kind clears the CallPresenter's pending display flag,
     * applies a ResultConverter of kind 16 to its cached state, logs a camera-switch warning and
     * returns null.
     */
    @Override
    public final Object onFailure(Throwable th) {
        switch (this.kind) {
            case 14:
                Long serverId = ((CallMessage) target).getServerId();
                String message = th.getMessage();
                Log.e("MessageService", "sendMessage(): Failed to mark message (" + serverId + ") as read: " + message);
                th.printStackTrace();
                return Unit.INSTANCE;
            default:
                CallPresenter callPresenter = (CallPresenter) target;
                callPresenter.setPendingDisplay(false);
                callPresenter.applyToCached(new ResultConverter(16));
                Log.w("...Presenter.groupcall", "Failed to switch camera!");
                th.printStackTrace();
                return null;
        }
    }

    /**
     * Kind 0 returns whatever EventStore.cleanUp returns. Any other kind resets the
     * SchedulingContext metrics and returns null.
     */
    @Override
    public final Object execute() {
        switch (this.kind) {
            case 0:
                EventStore eventStore = (EventStore) target;
                return eventStore.cleanUp();
            default:
                SchedulingContext schedulingContext = (SchedulingContext) target;
                schedulingContext.metrics.reset();
                return null;
        }
    }

    /**
     * Each branch arranges for the completer to be finished later and returns a label string at
     * once. Kind 8 posts to the main executor, and its label carries the uptime, e.g. "<holder>
     * [fetch@5000]". Kinds 13, 19, 24 and the default post to the target's own executor. Kind 25
     * hands the completer to the metering control, and kind 26 wraps it in a SignalingEntry
     * callback on the capture builder.
     */
    @Override
    public final Object start(CameraXOutput.Completer completer) {
        switch (this.kind) {
            case 8:
                CallbackHolder callbackHolder = (CallbackHolder) target;
                ArgumentUtils.mainExecutor().execute(new DispatchRunnable(8, callbackHolder, completer));
                return callbackHolder + " [fetch@" + SystemClock.uptimeMillis() + "]";
            case 13:
                AudioSource audioSource = (AudioSource) target;
                audioSource.executor.execute(new DispatchTask(13, audioSource, completer));
                return "AudioSource-release";
            case 19:
                VideoEncoder.BufferProvider bufferProvider = (VideoEncoder.BufferProvider) target;
                bufferProvider.outer.encoderExecutor.execute(new DispatchRunnable(21, bufferProvider, completer));
                return "acquireBuffer";
            case 24:
                ImageUpdate imageUpdate = (ImageUpdate) target;
                imageUpdate.executor.execute(new DispatchRunnable(29, imageUpdate, completer));
                return "updateSessionConfigAsync";
            case 25:
                CapturePipeline.AePreCaptureTask aePreCaptureTask = (CapturePipeline.AePreCaptureTask) target;
                aePreCaptureTask.control.meteringControl.triggerPrecapture(completer);
                // started is set only after triggerPrecapture returns, so a trigger that throws
                // leaves it false.
                aePreCaptureTask.flags.started = true;
                return "AePreCapture";
            case 26:
                CaptureConfig.Builder builder = (CaptureConfig.Builder) target;
                builder.addCallback(new SignalingEntry(completer));
                return "submitStillCapture";
            default:
                AePrecaptureSession aePrecaptureSession = (AePrecaptureSession) target;
                aePrecaptureSession.executor.execute(new ExecutorTask(28, aePrecaptureSession, completer));
                return "cancelFocusAndMetering";
        }
    }

    @Override
    public final void onInfoWindowClick(MapMarker mapMarker) {
        MapDataHandler.handleInfoWindowClick((MapDataHandler) target, mapMarker);
    }

    @Override
    public final boolean onMarkerClick(MapMarker mapMarker) {
        return MapClickHandler.handleMarkerClick((MapClickHandler) target, mapMarker);
    }

    /**
     * Passes the message and its reply to a static method of the API type chosen by kind: 15 for
     * the Firebase core host API, 16 for the path provider API, and the URL launcher API for any
     * other kind.
     */
    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        switch (this.kind) {
            case 15:
                GeneratedAndroidFirebaseCore.FirebaseCoreHostApi.e((GeneratedAndroidFirebaseCore.FirebaseCoreHostApi) target, obj, reply);
                return;
            case 16:
                Messages.PathProviderApi.a((Messages.PathProviderApi) target, obj, reply);
                return;
            default:
                UrlLauncherApi.Companion.d((UrlLauncherApi) target, obj, reply);
                return;
        }
    }

    @Override
    public final boolean run(View view) {
        return ViewUtils.a((Class[]) target, view);
    }

    /**
     * Fixes kind at 26, so start takes the submitStillCapture branch with builder as the target.
     */
    public CallbackAdapter(CapturePipeline.StillCaptureTask stillCaptureTask, CaptureConfig.Builder builder) {
        this.kind = 26;
        this.target = builder;
    }

    /**
     * Ignores its Void input and builds the screen-flash wait. A ResultWaiter built on a
     * ConditionCheck of kind 18 is added as a result listener on the camera control. When its
     * future completes, an AePrecaptureRunnable runs on the control's serial executor. The method
     * returns that future bounded by the timeout on the task's scheduler.
     */
    @Override
    public final ListenableFuture apply(Object obj) {
        CapturePipeline.ScreenFlashTask screenFlashTask = (CapturePipeline.ScreenFlashTask) target;
        Void ignoredResult = (Void) obj;
        long timeoutNanos = CapturePipeline.ScreenFlashTask.TIMEOUT_NANOS;
        ScheduledExecutorService scheduledExecutorService = screenFlashTask.scheduler;
        ImageUpdate imageUpdate = screenFlashTask.cameraControl;
        ConditionCheck conditionCheck = new ConditionCheck(18);
        // Converting nanoseconds to milliseconds truncates, so 1,500,000 ns becomes 1 ms.
        long millis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos);
        CapturePipeline.ResultWaiter resultWaiter = new CapturePipeline.ResultWaiter(conditionCheck);
        imageUpdate.addResultListener(resultWaiter);
        AePrecaptureRunnable aePrecaptureRunnable = new AePrecaptureRunnable(1, imageUpdate, resultWaiter);
        SerialExecutor serialExecutor = imageUpdate.executor;
        CameraXOutput.SafeFuture safeFuture = resultWaiter.future;
        safeFuture.delegate.addListener(aePrecaptureRunnable, serialExecutor);
        return CameraXOutput.getFuture(new TimedCompleter(safeFuture, scheduledExecutorService, millis));
    }
}
