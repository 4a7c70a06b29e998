/*
 * Pairs a ResultSource with a StopListener: a result's status settles the task with a null value,
 * and the completion call tells the listener the work has stopped.
 */
package location.internal;

import tasks.ResultSource;
import util.ArgumentUtils;

public final class FusedLocationStopCallback extends FusedLocationProviderCallbackStub
{
    public final ResultSource resultSource;
    public final StopListener listener;
    
    public FusedLocationStopCallback(final ResultSource resultSource, final StopListener listener) {
        this.resultSource = resultSource;
        this.listener = listener;
    }
    
    @Override
    public final void onResult(final DeferredLinkManager deferredLinkManager) {
        // The value is always null, so a successful status resolves the task to null.
        ArgumentUtils.setResultOrError(deferredLinkManager.status, (Object)null, this.resultSource);
    }
    
    @Override
    public final void onComplete() {
        // onStopped is called even if the earlier status was a failure.
        this.listener.onStopped();
    }
}
