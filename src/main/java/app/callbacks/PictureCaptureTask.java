/*
 * Binds two captured objects to callbacks for taking a picture, loading events, reading a message
 * row and starting camera initialization. Each method casts first and second to its own types, so
 * an instance fits only the callback matching what was passed to the constructor.
 */
package app.callbacks;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;

import app.datastore.MessageDao;

import callback.ErrorListener;

import cameracore.InitRunnable;
import cameracore.SignalingEntry;

import cameraimpl.CaptureConfig;

import com.braravo.core.sqliteAutoGen.models.DbMessage;

import concurrent.CameraXOutput;

import futureapi.ListenableFuture;

import futures.CompletionListener;
import futures.FutureUtils;
import futures.SurfaceConstants;

import guard.SynchronizationGuard;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;

import processing.PipelineState;
import processing.SnapshotRequest;

import takepicture.CaptureController;
import takepicture.CaptureNode;

import transport.TransportContext;

// Callback bound to two captured values.
public final class PictureCaptureTask
        implements SynchronizationGuard.CriticalSection, CameraXOutput.CompleterHandler, CompletionListener, ErrorListener {
    public final Object first;
    public final Object second;

    public PictureCaptureTask(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Reads JPEG quality (default 100) and rotation (default 0) only from the first capture
     * config; the list must be non-empty, or get(0) throws IndexOutOfBoundsException. The snapshot
     * request goes to the controller's pipeline processor. A null pipeline gives an already-failed
     * future rather than a thrown exception.
     */
    @Override
    public final ListenableFuture apply(Object obj) {
        CaptureNode captureNode = (CaptureNode) first;
        ArrayList arrayList = (ArrayList) second;
        Void ignoredResult = (Void) obj;
        Holder holder = captureNode.holder;
        Integer num = ((CaptureConfig) arrayList.get(0)).options.retrieveOption(CaptureConfig.OPTION_JPEG_QUALITY, 100);
        // requireNonNull makes a null option fail here, before it is unboxed.
        Objects.requireNonNull(num);
        int intValue = num.intValue();
        Integer num2 = ((CaptureConfig) arrayList.get(0)).options.retrieveOption(CaptureConfig.OPTION_ROTATION, 0);
        Objects.requireNonNull(num2);
        int intValue2 = num2.intValue();
        PipelineState pipelineState = ((CaptureController) holder.value).pipeline;
        if (pipelineState != null) {
            return FutureUtils.wrap(CameraXOutput.getFuture(new SnapshotRequest(pipelineState.processor, intValue, intValue2)));
        }
        return new SurfaceConstants.FailedFuture<>(new Exception("Failed to take picture: pipeline is not ready."));
    }

    /**
     * Returns the events the event store loads for this transport context.
     */
    @Override
    public final Object execute() {
        SchedulingContext schedulingContext = (SchedulingContext) first;
        TransportContext transportContext = (TransportContext) second;
        return schedulingContext.eventStore.loadEvents(transportContext);
    }

    /**
     * Builds a new DbMessage and lets the DAO copy the cursor's current row into it, leaving the
     * cursor's position and lifetime to the caller.
     */
    @Override
    public final Object get() {
        MessageDao messageDao = (MessageDao) first;
        Cursor cursor = (Cursor) second;
        DbMessage dbMessage = new DbMessage();
        messageDao.fillFromCursor(dbMessage, cursor);
        return dbMessage;
    }

    /**
     * elapsedRealtime is read before posting, so the InitRunnable gets the time the initialization
     * was requested, not the time it starts. The runnable runs on the entry's own executor with
     * the context and completer.
     */
    @Override
    public final Object start(CameraXOutput.Completer completer) {
        SignalingEntry signalingEntry = (SignalingEntry) first;
        Context context = (Context) second;
        Executor executor = signalingEntry.executor;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        executor.execute(new InitRunnable(1, elapsedRealtime, signalingEntry, context, executor, completer));
        return "CameraX initInternal";
    }
}
