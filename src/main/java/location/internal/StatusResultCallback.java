/*
 * Status callback that settles its ResultSource through setResultOrError, pairing each received
 * Status with the Boolean fixed at construction. The proxy sends it to the service as a raw
 * binder.
 */
package location.internal;

import com.google.android.gms.common.api.Status;

import support.StatusCallback;
import tasks.ResultSource;
import util.ArgumentUtils;

public final class StatusResultCallback extends StatusCallback.Stub
{
    public final Object value;
    public final ResultSource resultSource;
    
    public StatusResultCallback(final Boolean value, final ResultSource resultSource) {
        this.value = value;
        this.resultSource = resultSource;
    }
    
    @Override
    public final void onStatus(final Status status) {
        // The same stored value is offered for every status; whether it is used depends on the
        // status.
        ArgumentUtils.setResultOrError(status, this.value, this.resultSource);
    }
}
