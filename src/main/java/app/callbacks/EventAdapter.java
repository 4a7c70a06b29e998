/*
 * Holds a kind and two captured objects, and each interface method casts first and second to the
 * types it needs. Only start looks at kind; every other method fixes the roles of both fields
 * itself. The pair given at construction must therefore suit the one method that will be called.
 * Uses include switching the GL renderer's input format, forwarding image events, building a
 * LibraryVersion, recording dropped-event counts, parking a completer and removing a deduplicated
 * request.
 */
package app.callbacks;

import android.content.Context;

import camera2.CapturePipeline;

import cameracore.SurfaceRequest;

import cameraimpl.CallableRunnable;
import cameraimpl.ImageSource;

import components.RestrictedContainer;
import components.SourceFactory;
import components.SourceRequest;

import concurrent.CameraXOutput;

import executorutil.ArgumentUtils;

import glutil.GlChecks;

import guard.SynchronizationGuard;

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import metrics.DropEvent;

import platforminfo.LibraryVersion;
import platforminfo.VersionComponent;

import processing.Renderer;
import processing.SurfaceProcessor;

import results.Transform;

import tasks.ApiHost;
import tasks.ApiResult;
import tasks.ResultContinuation;

import topics.RequestDeduplicator;

// Shared callback; which behaviour runs is selected by kind.
public final class EventAdapter implements SynchronizationGuard.CriticalSection, ImageSource.OnImageAvailableListener, CameraXOutput.CompleterHandler, SurfaceRequest.InfoListener, ApiHost, ResultContinuation, SourceFactory {
    public final int kind;
    public final Object first;
    public final Object second;

    public EventAdapter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Picks YUV only when the surface request's config allows it and the update has a transform,
     * and DEFAULT otherwise. The renderer is reconfigured with its pending config only when that
     * format differs from the current one, so a repeated identical update does nothing.
     */
    @Override
    public final void onUpdate(SurfaceRequest.InfoUpdate infoUpdate) {
        SurfaceProcessor surfaceProcessor = (SurfaceProcessor) first;
        SurfaceRequest surfaceRequest = (SurfaceRequest) second;
        GlChecks.InputFormat inputFormat = surfaceRequest.config.allowsYuv() && infoUpdate.hasTransform()
                ? GlChecks.InputFormat.YUV
                : GlChecks.InputFormat.DEFAULT;
        Renderer renderer = surfaceProcessor.renderer;
        // These checks require the renderer's initialized flag to be true and the call to be on
        // the renderer's glThread before any state changes.
        GlChecks.checkFlag(renderer.initialized, true);
        GlChecks.checkThread(renderer.glThread);
        if (renderer.inputFormat != inputFormat) {
            renderer.inputFormat = inputFormat;
            renderer.reconfigure(renderer.pendingConfig);
        }
    }

    /**
     * Calls the captured listener with first passed in place of the source that fired; getClass()
     * makes a null first throw before the listener runs.
     */
    @Override
    public final void onImageAvailable(ImageSource imageSource) {
        androidx.camera.core.g_2 imageReader = (androidx.camera.core.g_2) first;
        ImageSource.OnImageAvailableListener listener = (ImageSource.OnImageAvailableListener) second;
        imageReader.getClass();
        listener.onImageAvailable(imageReader);
    }

    /**
     * Names the LibraryVersion by first, and its second value is whatever the extractor in second
     * returns for the Context taken from the request. The request must be a RestrictedContainer,
     * or the cast throws.
     */
    @Override
    public final Object create(SourceRequest sourceRequest) {
        String name = (String) this.first;
        return new LibraryVersion(name, ((VersionComponent.Extractor) this.second).extract(((RestrictedContainer) sourceRequest).get(Context.class)));
    }

    @Override
    public final void onResult(ApiResult apiResult) {
        FlutterFirebaseAnalyticsPlugin.t((FlutterFirebaseAnalyticsPlugin) first, (Transform) second, apiResult);
    }

    /**
     * Records one dropped-event metric per map entry, with the Integer value as the count, the
     * String key as the name and reason INVALID_PAYLOD. An empty map records nothing.
     */
    @Override
    public final Object execute() {
        SchedulingContext schedulingContext = (SchedulingContext) this.first;
        for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) second).entrySet()) {
            schedulingContext.metrics.recordDropped(((Integer) entry.getValue()).intValue(), (String) entry.getKey(), DropEvent.Reason.INVALID_PAYLOD);
        }
        return null;
    }

    /**
     * Kind 3 stores the completer in the AtomicReference, so whoever reads it can complete it
     * later, and returns second plus "-status", e.g. "preview" gives "preview-status". Any other
     * kind posts a CallableRunnable holding the screen-flash task, the reference and the completer
     * to the main executor.
     */
    @Override
    public final Object start(CameraXOutput.Completer completer) {
        switch (this.kind) {
            case 3:
                AtomicReference atomicReference = (AtomicReference) first;
                String str = (String) second;
                atomicReference.set(completer);
                return str + "-status";
            default:
                CapturePipeline.ScreenFlashTask screenFlashTask = (CapturePipeline.ScreenFlashTask) first;
                AtomicReference atomicReference2 = (AtomicReference) second;
                ArgumentUtils.mainExecutor().execute(new CallableRunnable(screenFlashTask, atomicReference2, completer, 11));
                return "OnScreenFlashStart";
        }
    }

    /**
     * The removal runs under the deduplicator's own monitor, so it is serialized with any other
     * code that synchronizes on it. The API result passes through unchanged.
     */
    @Override
    public final Object removeEntry(ApiResult apiResult) {
        RequestDeduplicator deduplicator = (RequestDeduplicator) first;
        String str = (String) second;
        synchronized (deduplicator) {
            deduplicator.pendingRequests.remove(str);
            return apiResult;
        }
    }
}
