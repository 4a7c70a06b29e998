/*
 * Settles a ResultSource from a LocationSettingsResult. The result's status decides success or
 * failure through setResultOrError, and the value offered is a new LocationSettingsResponse
 * wrapping the same result.
 */
package location.internal;

import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;

import tasks.ResultSource;
import util.ArgumentUtils;

public final class SettingsResultCallback extends SettingsCallbacksStub
{
    public final ResultSource resultSource;
    
    public SettingsResultCallback(final ResultSource resultSource) {
        this.resultSource = resultSource;
    }
    
    @Override
    public final void onSettingsResult(final LocationSettingsResult locationSettingsResult) {
        // The response is built even when the status is a failure, since it is created before
        // setResultOrError runs.
        ArgumentUtils.setResultOrError(locationSettingsResult.getStatus(), (Object)new LocationSettingsResponse(locationSettingsResult), this.resultSource);
    }
}
