/*
 * Binds two captured objects to several unrelated callbacks. With no kind field, each method fixes
 * how first and second are cast, so an instance is valid only for the callback whose types match
 * its constructor arguments. Uses cover answering a location-service check on a MethodChannel,
 * querying pending events, building a DbMessage from a cursor row and storing a completer.
 */
package app.callbacks;

import android.content.IntentSender;
import android.database.Cursor;

import app.dao.MessageDao;

import callback.ErrorListener;

import com.braravo.core.sqliteAutoGen.models.DbMessage;

import concurrent.CameraXOutput;

import gmsapi.ResolvableFailure;

import guard.SynchronizationGuard;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;

import java.util.concurrent.atomic.AtomicReference;

import locationplugin.LocationHandler;

import results.Transform;

import tasks.ApiHost;
import tasks.ApiResult;
import tasks.FailureListener;

import transport.TransportContext;

// Callback bound to two captured values.
public final class PairAdapter
        implements SynchronizationGuard.CriticalSection, CameraXOutput.CompleterHandler, FailureListener, ApiHost, ErrorListener {
    public final Object first;
    public final Object second;

    public PairAdapter(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * A resolvable failure with status 6 starts its resolution on the handler's activity with
     * request code 4097. Status 8502 reports SERVICE_STATUS_DISABLED, and other resolvable codes
     * send nothing. A non-resolvable exception reports SERVICE_STATUS_ERROR.
     */
    @Override
    public final void onFailure(Exception e) {
        LocationHandler locationHandler = (LocationHandler) first;
        MethodChannel.Result result = (MethodChannel.Result) second;
        // getClass() throws NullPointerException on a null handler before any branch runs.
        locationHandler.getClass();
        if (e instanceof ResolvableFailure) {
            ResolvableFailure resolvable = (ResolvableFailure) e;
            int code = resolvable.status.code;
            if (code == 6) {
                try {
                    resolvable.startResolution(locationHandler.activity, 4097);
                } catch (IntentSender.SendIntentException ignored) {
                    result.error("SERVICE_STATUS_ERROR", "Could not resolve location request", null);
                }
            } else if (code == 8502) {
                result.error("SERVICE_STATUS_DISABLED", "Failed to get location. Location services disabled", null);
            }
        } else {
            result.error("SERVICE_STATUS_ERROR", "Unexpected error type received", null);
        }
    }

    @Override
    public final void onResult(ApiResult apiResult) {
        FlutterFirebaseAnalyticsPlugin.s((FlutterFirebaseAnalyticsPlugin) first, (Transform) second, apiResult);
    }

    /**
     * Returns the event store's hasPending result for this transport context unchanged.
     */
    @Override
    public final Object execute() {
        SchedulingContext schedulingContext = (SchedulingContext) first;
        TransportContext transportContext = (TransportContext) second;
        return schedulingContext.eventStore.hasPending(transportContext);
    }

    /**
     * Fills a fresh DbMessage from the cursor's current row; the cursor is neither moved nor
     * closed here.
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
     * Parks the completer in the reference for later completion and returns second with "-Surface"
     * appended.
     */
    @Override
    public final Object start(CameraXOutput.Completer completer) {
        AtomicReference atomicReference = (AtomicReference) first;
        String str = (String) second;
        atomicReference.set(completer);
        return str + "-Surface";
    }
}
