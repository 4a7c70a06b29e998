/*
 * Settles a ResultSource from the status inside each incoming result, offering the Boolean fixed
 * at construction as the success value.
 */
package location.internal;

import tasks.ResultSource;
import util.ArgumentUtils;

public final class FusedLocationBooleanCallback extends FusedLocationProviderCallbackStub
{
    public final Object value;
    public final ResultSource resultSource;
    
    public FusedLocationBooleanCallback(final Boolean value, final ResultSource resultSource) {
        this.value = value;
        this.resultSource = resultSource;
    }
    
    @Override
    public final void onResult(final DeferredLinkManager deferredLinkManager) {
        // Success or failure is decided only by deferredLinkManager.status; the carried value
        // never changes between calls.
        ArgumentUtils.setResultOrError(deferredLinkManager.status, this.value, this.resultSource);
    }
    
    /**
     * Completion notifications are ignored; only onResult affects the task.
     */
    @Override
    public final void onComplete() {
    }
}
