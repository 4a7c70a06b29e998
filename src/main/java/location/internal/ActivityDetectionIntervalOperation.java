/*
 * Validates and sends a request to set the activity detection interval for a PendingIntent.
 * execute resolves the location service from the connected client, checks the intent and interval,
 * and makes the service call. It reports success on the operation only after that call returns.
 */
package location.internal;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Status;

import api.ApiClient;
import api.ClientApi;
import common.Checks;
import common.ServiceClient;

public final class ActivityDetectionIntervalOperation extends CallListener
{
    public final long intervalMillis;
    public final PendingIntent pendingIntent;
    
    public ActivityDetectionIntervalOperation(final ApiClient apiClient, final long intervalMillis, final PendingIntent pendingIntent) {
        // The second argument to the base constructor is 0, the same for every instance.
        super(apiClient, 0);
        this.intervalMillis = intervalMillis;
        this.pendingIntent = pendingIntent;
    }
    
    @Override
    public final void execute(final ClientApi.Client client) {
        final ServiceClient serviceClient = (LocationClient)client;
        Checks.checkNotNull(this.pendingIntent);
        // Both checks run before the service call, so a null intent or an interval such as -1 is
        // caught before anything is sent.
        Checks.checkArgument("detectionIntervalMillis must be >= 0", this.intervalMillis >= 0L);
        ((GoogleLocationManagerService)serviceClient.getService()).setActivityDetectionInterval(this.intervalMillis, this.pendingIntent);
        // transactOneWay rethrows any failure of the service call, so success is recorded only
        // when the call returned normally.
        this.setResult(Status.RESULT_SUCCESS);
    }
}
