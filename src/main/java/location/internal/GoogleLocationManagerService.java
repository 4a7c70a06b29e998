/*
 * Client-facing contract of the location manager service, implemented over binder by
 * GoogleLocationManagerServiceProxy. Results come back in one of two ways. A few methods return a
 * value directly from a blocking reply, while the rest return nothing and report through the
 * callback or PendingIntent passed in. The parameter types of each method fix the parcel layout
 * the proxy writes.
 */
package location.internal;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IInterface;

import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.CurrentLocationRequest;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SleepSegmentRequest;
import com.google.android.gms.location.zzad;
import com.google.android.gms.location.zzb;

import common.CancelToken;
import support.StatusBinder;

public interface GoogleLocationManagerService extends IInterface
{
    /**
     * The callback is sent to the service as a binder, and its Status later settles the callback's
     * ResultSource.
     */
    void registerLocationCallback(final RegistrationRequest p0, final StatusResultCallback p1);
    
    void addBooleanCallback(final FusedLocationBooleanCallback p0);
    
    void requestPendingIntentCallback(final PendingIntent p0, final StatusBinder p1);
    
    /**
     * Returns the value read straight from the reply of a blocking call.
     */
    @Deprecated
    Location getLastLocation();
    
    /**
     * The reply holds only a cancel token, which may be null; the location reaches the caller
     * through the LocationStatusCallback.
     */
    @Deprecated
    CancelToken getCurrentLocationWithToken(final CurrentLocationRequest p0, final LocationStatusCallback p1);
    
    void flushLocations(final FlushRequest p0);
    
    void requestActivityTransitionUpdates(final ActivityTransitionRequest p0, final PendingIntent p1, final StatusBinder p2);
    
    void requestSleepSegmentUpdates(final PendingIntent p0, final SleepSegmentRequest p1, final SleepCallback p2);
    
    /**
     * Nothing is returned; the RequestContext is sent as a parcelable, not as a callback binder.
     */
    void getLastLocationAsync(final LastLocationRequest p0, final RequestContext p1);
    
    void addGeofences(final GeofencingRequest p0, final PendingIntent p1, final StatusResultCallback p2);
    
    void injectLocation(final Location p0, final StatusResultCallback p1);
    
    @Deprecated
    void requestDeviceOrientationUpdates(final OrientationRequest p0);
    
    /**
     * Returns a CancelToken that may be null.
     */
    CancelToken getCurrentLocationAsync(final CurrentLocationRequest p0, final RequestContext p1);
    
    @Deprecated
    void addGeofenceCallbacks(final RegistrationRequest p0, final GeofencerCallbacks p1);
    
    @Deprecated
    void getLastLocationWithCallback(final LastLocationRequest p0, final LocationStatusCallback p1);
    
    /**
     * Returns the availability read from a blocking reply; the string is sent as it is.
     */
    @Deprecated
    LocationAvailability getLocationAvailability(final String p0);
    
    void setMockMode(final boolean p0, final StatusResultCallback p1);
    
    @Deprecated
    void setLocationEnabled(final boolean p0);
    
    /**
     * The RequestContext comes first, then the LocationRequest, then the status callback.
     */
    void requestLocationUpdates(final RequestContext p0, final LocationRequest p1, final StatusResultCallback p2);
    
    @Deprecated
    void addGeofencesWithCallbacks(final GeofencingRequest p0, final PendingIntent p1, final GeofencerCallbacks p2);
    
    void removeLocationUpdatesWithCallback(final PendingIntent p0, final StatusBinder p1);
    
    void registerBooleanStatus(final BooleanStatusCallback p0);
    
    void requestActivityUpdates(final zzad p0, final RequestContext p1);
    
    void requestDataUpdates(final zzb p0, final PendingIntent p1, final StatusBinder p2);
    
    /**
     * The interval is sent unchecked here; ActivityDetectionIntervalOperation validates it before
     * calling.
     */
    void setActivityDetectionInterval(final long p0, final PendingIntent p1);
    
    @Deprecated
    void setLocation(final Location p0);
    
    /**
     * The callback is sent as a binder through its asBinder().
     */
    void checkSettings(final LocationSettingsRequest p0, final SettingsCallbacksStub p1);
    
    void removeLocationUpdates(final PendingIntent p0);
    
    void flushLocationsWithCallback(final RequestContext p0, final StatusResultCallback p1);
}
