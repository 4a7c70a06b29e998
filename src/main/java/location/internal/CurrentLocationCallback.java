/*
 * LocationCallback for a one-shot current-location request: the first result's last location
 * completes the ResultSource, and then the callback unregisters itself from the LinkLogger under
 * the "GetCurrentLocation" key.
 */
package location.internal;

import android.os.RemoteException;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import support.ListenerKeys;
import tasks.ResultSource;

public final class CurrentLocationCallback extends LocationCallback
{
    public final ResultSource resultSource;
    public final LinkLogger locationService;
    
    public CurrentLocationCallback(final LinkLogger locationService, final ResultSource resultSource) {
        this.resultSource = resultSource;
        this.locationService = locationService;
    }
    
    @Override
    public final void onLocationResult(final LocationResult locationResult) {
        this.resultSource.setResult(locationResult.getLastLocation());
        try {
            // Removal gets a fresh ResultSource whose outcome nobody reads, and a RemoteException
            // here is ignored because the location has already been delivered.
            this.locationService.removeListener(ListenerKeys.create(this, "GetCurrentLocation"), false, new ResultSource<>());
        }
        catch (RemoteException ex) {}
    }
}
