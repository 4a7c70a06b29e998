// Stand-in for Play services' settings-check API call (R8-renamed): run against the location
// client, it sends the request to the location service and completes with the service's result.
package location.internal;

import android.os.RemoteException;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

public final class LocationSettingsTask extends BaseImplementation.ApiMethodImpl<LocationSettingsResult, Api.AnyClient> {
    private final LocationSettingsRequest request;

    public LocationSettingsTask(GoogleApiClient apiClient, LocationSettingsRequest request) {
        super(LocationServices.API, apiClient);
        this.request = request;
    }

    @Override
    protected void doExecute(Api.AnyClient client) throws RemoteException {
        GoogleLocationManagerService service = (GoogleLocationManagerService) ((LocationClient) client).getService();
        service.checkSettings(request, new SettingsCallbackListener(result -> setResult(result)));
    }

    @Override
    protected LocationSettingsResult createFailedResult(Status status) {
        return new LocationSettingsResult(status, null);
    }
}
