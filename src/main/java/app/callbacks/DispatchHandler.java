/*
 * Adapts one small object to many callback interfaces. The kind field picks the branch in the
 * methods that switch on it, and target is the object each callback forwards to, cast to the type
 * that branch expects. Methods that do not switch cast target unconditionally, so a caller must
 * pair kind and target type with the interface it registers this object under; a mismatch shows up
 * as a ClassCastException when the callback fires. The completer branches hand a completer to the
 * target and return a label string.
 */
package app.callbacks;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import app.call2.CallActionHandler;
import app.call2.CameraTaskCallback;

import camerainit.SignalingEntry;

import cameracore.CameraRegistry;
import cameracore.FrameInfo;
import cameracore.ManagedCamera;

import capture.AePrecaptureSession;
import capture.CapturePipeline;
import capture.RepeatingRequestChecker;

import cloud.IncomingMessage;

import com.baseflow.geolocator.GeolocatorLocationService;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.firebase.messaging.FirebaseMessaging;

import concurrent.ListenableFuture;

import geolocation.ErrorCode;

import executors.ExecutorTask;

import executorutil.ArgumentUtils;

import extractor.Seeker;
import extractor.StreamInfo;

import factory.CloneFactory;

import fused.FusedLocationSource;

import futures.FutureAdapter;

import futureutil.CompletionListener;
import futureutil.immediate.ImmediateFuture;

import handlers.EventCallback;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore;
import io.flutter.plugins.imagepicker.ImagePickerApi;
import io.flutter.plugins.pathprovider.Messages;

import java.util.Iterator;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import listeners.ValueListener;

import location.CallStatus;
import location.PositionListener;

import mapmodel.MapMarker;

import mapping.MapClickHandler;
import mapping.MapDataHandler;

import mapsdk.CallbackRegistry;

import messaging.IntentHelper;
import messaging.MessageTracker;

import player.Player;
import player.PlayerImpl;

import requestoptions.CaptureOptionsController;

import app.tasks.TaskRunnable;

import settable.SettableResult;

import app.call.SignalingHandler;

import store.StoreOperation;

import app.tasks4.SwitchRunnable;

import sync.SyncGuard;

import tasks.ApiHost;
import tasks.ApiResult;
import tasks.ApiSetup;
import tasks.CompleteListener;

import transport.ActiveTarget;

import util.EventFlags;
import util.ListenerSet;
import util.PagingOperator;

import video.StreamSource;
import video.StreamUpdateCallback;

public final class DispatchHandler implements SyncGuard.CriticalSection, FutureAdapter.Attacher, PositionListener, CompleteListener, ListenerSet.ListenerEvent, CallbackRegistry.MarkerClickCallback, CallbackRegistry.HandlerCallback, Seeker.PositionMapper, ApiSetup, BasicMessageChannel.MessageHandler, ValueListener, com.google.android.gms.tasks.OnSuccessListener, CompletionListener, app.functions.ValueConsumer {
    public final int kind;
    public final Object target;

    public DispatchHandler(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * The stream source argument is not kept; only the session holder is stored. Kind is fixed at
     * 13, so attachCompleter takes the stream-update branch.
     */
    public DispatchHandler(StreamSource streamSource, FrameInfo.SessionHolder sessionHolder) {
        this.kind = 13;
        this.target = sessionHolder;
    }

    @Override
    public final void onFailure(Exception exc) {
        CallbackAdapter callbackAdapter = (CallbackAdapter) this.target;
        Log.e("Geolocator", "Error trying to get last the last known GPS location");
        callbackAdapter.onError(ErrorCode.errorWhileAcquiringPosition);
    }

    @Override // extractor.Seeker.PositionMapper
    public final long map(long timeUs) {
        StreamInfo streamInfo = (StreamInfo) this.target;
        return PagingOperator.constrain((timeUs * streamInfo.sampleRate) / 1000000, 0L, streamInfo.totalSamples - 1);
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 18:
                ((SignalingHandler) this.target).invoke(obj);
                return;
            case 21:
                ((CallActionHandler) this.target).invoke(obj);
                return;
            default:
                ((EventCallback) this.target).invoke(obj);
                return;
        }
    }

    @Override
    public final ListenableFuture apply(Object obj) {
        CapturePipeline.ScreenFlashTask screenFlashTask = (CapturePipeline.ScreenFlashTask) this.target;
        Void ignored = (Void) obj;
        AePrecaptureSession aePrecaptureSession = screenFlashTask.controller.precaptureSession;
        // Throws NullPointerException here if the controller has no precapture session, before any
        // future is built.
        aePrecaptureSession.getClass();
        return FutureAdapter.getFuture(new CameraTaskCallback(5, aePrecaptureSession));
    }

    @Override
    public final void onMarkerEvent(MapMarker mapMarker) {
        MapClickHandler.handleMarker((MapClickHandler) this.target, mapMarker);
    }

    @Override // location.PositionListener
    public final void onPosition(Location location) {
        int i = GeolocatorLocationService.z;
        ((EventChannel.EventSink) this.target).success(CallStatus.toPayload(location));
    }

    @Override // tasks.CompleteListener
    public final void onComplete(ApiResult apiResult) {
        Intent intent = (Intent) this.target;
        IntentHelper.reset(intent);
    }

    @Override // util.ListenerSet.ListenerEvent
    public final void onEvent(Object obj, EventFlags eventFlags) {
        ((Player.Listener) obj).onEvents((PlayerImpl) this.target, new Player.Events());
    }

    @Override // sync.SyncGuard.CriticalSection
    public final Object execute() {
        switch (this.kind) {
            case 0:
                return ((StoreOperation) this.target).perform();
            default:
                StartupScheduler startupScheduler = (StartupScheduler) this.target;
                Iterator it = startupScheduler.store.loadActiveTargets().iterator();
                while (it.hasNext()) {
                    startupScheduler.scheduler.scheduleTarget((ActiveTarget) it.next(), 1);
                }
                return null;
        }
    }

    @Override // futures.FutureAdapter.Resolver
    public final Object attachCompleter(FutureAdapter.Completer completer) {
        switch (this.kind) {
            case 2:
                CaptureOptionsController optionsController = (CaptureOptionsController) this.target;
                // Clearing runs on the controller's executor, and the posted task carries the
                // completer.
                optionsController.executor.execute(new TaskRunnable(2, optionsController, completer));
                return "clearCaptureRequestOptions";
            case 3:
                SignalingEntry signalingEntry = (SignalingEntry) this.target;
                signalingEntry.workerPool.shutdown();
                final CameraRegistry registry = signalingEntry.cameraRegistry;
                ListenableFuture shutdownFuture;
                // The camera map and the release future are read and changed only while the
                // registry lock is held.
                synchronized (registry.lock) {
                    // With no cameras, a stored release future is reused; if there is none, an
                    // already-complete empty future is used.
                    if (registry.cameras.isEmpty()) {
                        shutdownFuture = registry.releaseFuture;
                        if (shutdownFuture == null) {
                            shutdownFuture = ImmediateFuture.EMPTY;
                        }
                    } else {
                        FutureAdapter.AdapterFuture releaseFuture = registry.releaseFuture;
                        // The release future is created once and stored, so a repeated shutdown
                        // while cameras are still releasing returns the same future.
                        if (releaseFuture == null) {
                            releaseFuture = FutureAdapter.getFuture(new CloneFactory(4, registry));
                            registry.releaseFuture = releaseFuture;
                        }
                        // Cameras are recorded as releasing before the map is cleared. Each
                        // camera's release gets a listener tied to the registry and that camera.
                        registry.releasingCameras.addAll(registry.cameras.values());
                        Iterator it = registry.cameras.values().iterator();
                        while (it.hasNext()) {
                            ManagedCamera camera = (ManagedCamera) it.next();
                            camera.release().addListener(new ExecutorTask(6, registry, camera), ArgumentUtils.defaultExecutor());
                        }
                        registry.cameras.clear();
                        shutdownFuture = releaseFuture;
                    }
                }
                // The completer is resolved only after the shutdown future finishes, on the
                // entry's own executor.
                shutdownFuture.addListener(new TaskRunnable(3, signalingEntry, completer), signalingEntry.executor);
                return "CameraX shutdownInternal";
            case 10:
                SettableResult.Holder holder = (SettableResult.Holder) this.target;
                holder.completer = completer;
                return "SettableFuture hashCode: " + holder.hashCode();
            case 13:
                FrameInfo.SessionHolder sessionHolder = (FrameInfo.SessionHolder) this.target;
                Integer num = completer.hashCode();
                // Records the completer's hash in the session config tags under the stream-update
                // key, the same key used in the returned label.
                sessionHolder.sessionConfig.tagBundle.tags.put("androidx.camera.video.VideoCapture.streamUpdate", num);
                // The flag is shared by the update callback and the cancellation task. The
                // cancellation listener is registered before the callback is added to the session.
                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                StreamUpdateCallback updateCallback = new StreamUpdateCallback(atomicBoolean, completer, sessionHolder);
                completer.addCancellationListener(new SwitchRunnable(atomicBoolean, sessionHolder, updateCallback, 4), ArgumentUtils.defaultExecutor());
                sessionHolder.sessionConfig.addCallback(updateCallback);
                return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate", Integer.valueOf(completer.hashCode()));
            case 17:
                ((AtomicReference) this.target).set(completer);
                return "Data closed";
            case 23:
                RepeatingRequestChecker checker = (RepeatingRequestChecker) this.target;
                try {
                    checker.executor.execute(new ExecutorTask(27, checker, completer));
                } catch (RejectedExecutionException e) {
                    completer.setException(new RuntimeException("Unable to check if repeating request is available. Camera executor shut down."));
                }
                return "isRepeatingRequestAvailable";
            default:
                ((CapturePipeline.ResultWaiter) this.target).completer = completer;
                return "waitFor3AResult";
        }
    }

    @Override
    public final boolean onMarkerClick(MapMarker mapMarker) {
        return MapDataHandler.handleMarkerClick((MapDataHandler) this.target, mapMarker);
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Kind 14 routes to the Firebase core host API and kind 15 to the image picker API. Any
        // other kind goes to the path provider API, and each handler receives the message and the
        // reply.
        switch (this.kind) {
            case 14:
                GeneratedAndroidFirebaseCore.FirebaseAppHostApi.a((GeneratedAndroidFirebaseCore.FirebaseAppHostApi) this.target, obj, reply);
                return;
            case 15:
                ImagePickerApi.Companion.b((ImagePickerApi) this.target, obj, reply);
                return;
            default:
                Messages.PathProviderApi.g((Messages.PathProviderApi) this.target, obj, reply);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 12:
                FusedLocationSource locationSource = (FusedLocationSource) this.target;
                LocationSettingsResponse locationSettingsResponse = (LocationSettingsResponse) obj;
                // The NMEA listener is added before location updates are requested. With no fused
                // client, only the listener is registered.
                locationSource.locationManager.addNmeaListener(locationSource.nmeaListener, null);
                FusedLocationProviderClient fusedLocationProviderClient = locationSource.fusedClient;
                if (fusedLocationProviderClient != null) {
                    // Updates are delivered on the Looper of the thread running this success
                    // callback.
                    fusedLocationProviderClient.requestLocationUpdates(locationSource.locationRequest, locationSource.locationCallback, Looper.myLooper());
                    return;
                }
                return;
            default:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.target;
                IncomingMessage incomingMessage = (IncomingMessage) obj;
                // Throws NullPointerException if the messaging target is null. A null incoming
                // message is ignored; otherwise only its data is tracked.
                firebaseMessaging.getClass();
                if (incomingMessage != null) {
                    MessageTracker.track(incomingMessage.data);
                    return;
                }
                return;
        }
    }
}
