/*
 * Pairs a ResultSource with a LocationUpdateListener. A result's status settles the task, and the
 * later completion call tells the listener that its updates are finished.
 */
package location.internal;

import tasks.ResultSource;
import util.ArgumentUtils;

public final class FusedLocationCallback extends FusedLocationProviderCallbackStub
{
    public final ResultSource resultSource;
    public final LocationUpdateListener listener;
    
    public FusedLocationCallback(final ResultSource resultSource, final LocationUpdateListener listener) {
        this.resultSource = resultSource;
        this.listener = listener;
    }
    
    @Override
    public final void onResult(final DeferredLinkManager deferredLinkManager) {
        // Only the status matters here; the value passed is always null, so a success resolves the
        // task to null.
        ArgumentUtils.setResultOrError(deferredLinkManager.status, (Object)null, this.resultSource);
    }
    
    @Override
    public final void onComplete() {
        // Runs independently of onResult, so the listener is told even when the status was a
        // failure.
        this.listener.onUpdatesFinished();
    }
}
