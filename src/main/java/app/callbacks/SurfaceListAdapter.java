/*
 * Holds a kind and two captured objects named session and surfaces. Only apply uses them as a
 * capture session and its surface list; the other methods cast the same fields to analytics,
 * scheduling, recording or focus types. Only start switches on kind. apply checks the results of
 * resolving deferrable surfaces.
 */
package app.callbacks;

import app.glue.ActionRunnable;

import audio.AudioSource;

import camera2.AePrecaptureSession;
import camera2.SyncCaptureSession;

import cameracore.Camera2Log;
import cameracore.FocusAction;

import cameraimpl.DeferrableSurface;

import completion.CompletionCallback;

import concurrent.CameraXOutput;

import executors.SerialExecutor;

import futureapi.ListenableFuture;

import futures.CompletionListener;
import futures.FutureUtils;
import futures.SurfaceConstants;

import guard.SynchronizationGuard;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.ArrayList;
import java.util.List;

import recorder.MessageRuntime;

import results.Transform;

import runnables.FocusTask;

import tasks.ApiHost;
import tasks.ApiResult;

// Shared callback; which behaviour runs is selected by kind.
public final class SurfaceListAdapter
        implements SynchronizationGuard.CriticalSection, CameraXOutput.CompleterHandler, ApiHost, CompletionListener {
    public final int kind;
    public final Object session;
    public final Object surfaces;

    public SurfaceListAdapter(int kind, Object session, Object surfaces) {
        this.kind = kind;
        this.session = session;
        this.surfaces = surfaces;
    }

    /**
     * An empty result list fails with IllegalArgumentException. A null entry fails with
     * SurfaceClosedException naming the DeferrableSurface at the same index of the original list.
     * Otherwise the list is returned as an immediate future. For [s0, null, s2] the failure names
     * surfaceList.get(1).
     */
    @Override
    public final ListenableFuture apply(Object obj) {
        SyncCaptureSession captureSession = (SyncCaptureSession) session;
        ArrayList surfaceList = (ArrayList) surfaces;
        List list = (List) obj;
        Camera2Log.debug("SyncCaptureSessionBase", "[" + captureSession + "] getSurface done with results: " + list);
        if (list.isEmpty()) {
            return new SurfaceConstants.FailedFuture<>(new IllegalArgumentException("Unable to open capture session without surfaces"));
        }
        // indexOf finds only the first null, so only that surface is named even when several are
        // closed.
        if (list.contains(null)) {
            return new SurfaceConstants.FailedFuture<>(new DeferrableSurface.SurfaceClosedException("Surface closed", (DeferrableSurface) surfaceList.get(list.indexOf(null))));
        }
        return FutureUtils.immediate(list);
    }

    @Override
    public final void onResult(ApiResult apiResult) {
        FlutterFirebaseAnalyticsPlugin.d((FlutterFirebaseAnalyticsPlugin) session, (Transform) surfaces, apiResult);
    }

    /**
     * Records success in the event store for the iterable and returns null.
     */
    @Override
    public final Object execute() {
        SchedulingContext schedulingContext = (SchedulingContext) session;
        Iterable iterable = (Iterable) surfaces;
        schedulingContext.eventStore.recordSuccess(iterable);
        return null;
    }

    /**
     * Kind 1 sets up audio encoding for a recording. One CompletionCallback is shared by a camera
     * callback run through an ActionRunnable on the audio source executor and by the
     * EncodingCallback set on the encoder with the runtime's sequential executor. Any other kind
     * posts a FocusTask with the completer and focus action to the session's executor.
     */
    @Override
    public final Object start(CameraXOutput.Completer completer) {
        switch (this.kind) {
            case 1:
                MessageRuntime messageRuntime = (MessageRuntime) session;
                MessageRuntime.Recording recording = (MessageRuntime.Recording) surfaces;
                CompletionCallback completionCallback = new CompletionCallback(1, messageRuntime, completer);
                AudioSource audioSource = messageRuntime.audioSource;
                SerialExecutor sequentialExecutor = messageRuntime.sequentialExecutor;
                MessageRuntime.CameraCallback cameraCallback = new MessageRuntime.CameraCallback(messageRuntime, completionCallback);
                audioSource.executor.execute(new ActionRunnable(audioSource, sequentialExecutor, cameraCallback, 5));
                messageRuntime.encoder.setCallback(new MessageRuntime.EncodingCallback(messageRuntime, completer, completionCallback, recording), sequentialExecutor);
                return "audioEncodingFuture";
            default:
                AePrecaptureSession aePrecaptureSession = (AePrecaptureSession) session;
                FocusAction focusAction = (FocusAction) surfaces;
                aePrecaptureSession.executor.execute(new FocusTask(aePrecaptureSession, completer, focusAction, 8));
                return "startFocusAndMetering";
        }
    }
}
