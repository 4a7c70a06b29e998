/*
 * Implements the location manager contract by marshalling each argument, in order, into a parcel
 * that starts with the service descriptor, then running a numbered binder transaction through
 * RemoteServiceBase. Most methods use transactOneWay and return nothing. getLastLocation,
 * getLocationAvailability and both getCurrentLocation methods use transactAndReadReply, read their
 * value and then recycle the reply. Argument order and transaction codes must match what the
 * service expects, so neither can be reordered. Parcelables go through ParcelUtils.writeTyped,
 * while callbacks go as binders, either cast directly or obtained through asBinder().
 */
package location.internal;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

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
import common.CancelTokenProxy;
import support.StatusBinder;

public final class GoogleLocationManagerServiceProxy extends RemoteServiceBase implements GoogleLocationManagerService
{
    /**
     * The binder is the remote service, and the descriptor is the token written at the head of
     * every request parcel.
     */
    public GoogleLocationManagerServiceProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }
    
    /**
     * Transaction 98 carries the registration request and then the callback cast straight to
     * IBinder, so the object passed must itself be a binder or the cast throws ClassCastException.
     */
    @Override
    public final void registerLocationCallback(final RegistrationRequest registrationRequest, final StatusResultCallback statusResultCallback) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, registrationRequest);
        requestParcel.writeStrongBinder((IBinder)statusResultCallback);
        this.transactOneWay(98, requestParcel);
    }
    
    @Override
    public final void addBooleanCallback(final FusedLocationBooleanCallback fusedLocationBooleanCallback) {
        final Parcel requestParcel = this.createRequestParcel();
        // Static read kept for class initialisation.
        final int flags = ParcelUtils.FLAGS;
        // Only the callback's binder is written, reached through IInterface.asBinder() rather than
        // a direct cast.
        requestParcel.writeStrongBinder(((IInterface)fusedLocationBooleanCallback).asBinder());
        this.transactOneWay(67, requestParcel);
    }
    
    /**
     * Transaction 73 carries the PendingIntent followed by the status binder.
     */
    @Override
    public final void requestPendingIntentCallback(final PendingIntent pendingIntent, final StatusBinder statusBinder) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, pendingIntent);
        requestParcel.writeStrongBinder((IBinder)statusBinder);
        this.transactOneWay(73, requestParcel);
    }
    
    /**
     * Transaction 7 sends only the interface token, and the reply's only payload is a typed
     * Location.
     */
    @Override
    public final Location getLastLocation() {
        final Parcel transactAndReadReply = this.transactAndReadReply(7, this.createRequestParcel());
        final Location location = (Location)ParcelUtils.readTyped(transactAndReadReply, Location.CREATOR);
        transactAndReadReply.recycle();
        return location;
    }
    
    /**
     * Transaction 87 is blocking, and its reply holds only a cancel-token binder, not the
     * location.
     */
    @Override
    public final CancelToken getCurrentLocationWithToken(final CurrentLocationRequest currentLocationRequest, final LocationStatusCallback locationStatusCallback) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, currentLocationRequest);
        requestParcel.writeStrongBinder(((IInterface)locationStatusCallback).asBinder());
        final Parcel transactAndReadReply = this.transactAndReadReply(87, requestParcel);
        final IBinder strongBinder = transactAndReadReply.readStrongBinder();
        // Static read kept for class initialisation.
        final int flags = CancelToken.Stub.FLAGS;
        final CancelToken iCancelToken;
        // A null binder in the reply means no token, and null is returned to the caller.
        if (strongBinder == null) {
            iCancelToken = null;
        }
        else {
            // If the binder lives in this process, queryLocalInterface returns the local
            // CancelToken and later calls skip marshalling; otherwise the binder is wrapped in a
            // CancelTokenProxy.
            final IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
            if (queryLocalInterface instanceof CancelToken) {
                iCancelToken = (CancelToken)queryLocalInterface;
            }
            else {
                iCancelToken = new CancelTokenProxy(strongBinder, "com.google.android.gms.common.internal.ICancelToken", 1);
            }
        }
        // The reply is recycled only after the binder has been read from it.
        transactAndReadReply.recycle();
        return iCancelToken;
    }
    
    /**
     * Transaction 75 has no callback, so completion is never reported, although a remote exception
     * still surfaces.
     */
    @Override
    public final void flushLocations(final FlushRequest flushRequest) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, flushRequest);
        this.transactOneWay(75, requestParcel);
    }
    
    /**
     * Transaction 72 carries the request, then the PendingIntent, then the status binder.
     */
    @Override
    public final void requestActivityTransitionUpdates(final ActivityTransitionRequest activityTransitionRequest, final PendingIntent pendingIntent, final StatusBinder statusBinder) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, activityTransitionRequest);
        ParcelUtils.writeTyped(requestParcel, pendingIntent);
        requestParcel.writeStrongBinder((IBinder)statusBinder);
        this.transactOneWay(72, requestParcel);
    }
    
    /**
     * Here the PendingIntent precedes the request, unlike in the activity-transition call;
     * swapping them would misalign the parcel under code 79.
     */
    @Override
    public final void requestSleepSegmentUpdates(final PendingIntent pendingIntent, final SleepSegmentRequest sleepSegmentRequest, final SleepCallback sleepCallback) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, pendingIntent);
        ParcelUtils.writeTyped(requestParcel, sleepSegmentRequest);
        requestParcel.writeStrongBinder((IBinder)sleepCallback);
        this.transactOneWay(79, requestParcel);
    }
    
    /**
     * Both arguments are typed parcelables, the RequestContext included, sent as transaction 90;
     * no reply value is read.
     */
    @Override
    public final void getLastLocationAsync(final LastLocationRequest lastLocationRequest, final RequestContext requestContext) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, lastLocationRequest);
        ParcelUtils.writeTyped(requestParcel, requestContext);
        this.transactOneWay(90, requestParcel);
    }
    
    /**
     * Transaction 97 carries the geofencing request, then the PendingIntent, then the callback
     * cast to IBinder.
     */
    @Override
    public final void addGeofences(final GeofencingRequest geofencingRequest, final PendingIntent pendingIntent, final StatusResultCallback statusResultCallback) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, geofencingRequest);
        ParcelUtils.writeTyped(requestParcel, pendingIntent);
        requestParcel.writeStrongBinder((IBinder)statusResultCallback);
        this.transactOneWay(97, requestParcel);
    }
    
    /**
     * Transaction 85 carries the location and then the callback binder.
     */
    @Override
    public final void injectLocation(final Location location, final StatusResultCallback statusResultCallback) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, location);
        requestParcel.writeStrongBinder((IBinder)statusResultCallback);
        this.transactOneWay(85, requestParcel);
    }
    
    /**
     * Transaction 59 carries only the typed orientation request, with no callback.
     */
    @Override
    public final void requestDeviceOrientationUpdates(final OrientationRequest orientationRequest) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, orientationRequest);
        this.transactOneWay(59, requestParcel);
    }
    
    /**
     * Token handling matches getCurrentLocationWithToken, but here a typed RequestContext replaces
     * the callback binder and the code is 92.
     */
    @Override
    public final CancelToken getCurrentLocationAsync(final CurrentLocationRequest currentLocationRequest, final RequestContext requestContext) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, currentLocationRequest);
        ParcelUtils.writeTyped(requestParcel, requestContext);
        final Parcel transactAndReadReply = this.transactAndReadReply(92, requestParcel);
        final IBinder strongBinder = transactAndReadReply.readStrongBinder();
        // Static read kept for class initialisation.
        final int flags = CancelToken.Stub.FLAGS;
        final CancelToken iCancelToken;
        if (strongBinder == null) {
            iCancelToken = null;
        }
        else {
            final IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken");
            if (queryLocalInterface instanceof CancelToken) {
                iCancelToken = (CancelToken)queryLocalInterface;
            }
            else {
                iCancelToken = new CancelTokenProxy(strongBinder, "com.google.android.gms.common.internal.ICancelToken", 1);
            }
        }
        transactAndReadReply.recycle();
        return iCancelToken;
    }
    
    /**
     * Transaction 74 carries the registration request and then the GeofencerCallbacks binder from
     * asBinder().
     */
    @Override
    public final void addGeofenceCallbacks(final RegistrationRequest registrationRequest, final GeofencerCallbacks geofencerCallbacks) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, registrationRequest);
        requestParcel.writeStrongBinder(((IInterface)geofencerCallbacks).asBinder());
        this.transactOneWay(74, requestParcel);
    }
    
    /**
     * Transaction 82 carries the request and then the callback's binder; no reply value is read.
     */
    @Override
    public final void getLastLocationWithCallback(final LastLocationRequest lastLocationRequest, final LocationStatusCallback locationStatusCallback) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, lastLocationRequest);
        requestParcel.writeStrongBinder(((IInterface)locationStatusCallback).asBinder());
        this.transactOneWay(82, requestParcel);
    }
    
    /**
     * The string is written raw with writeString before blocking transaction 34, and the reply's
     * typed LocationAvailability is returned.
     */
    @Override
    public final LocationAvailability getLocationAvailability(final String s) {
        final Parcel requestParcel = this.createRequestParcel();
        requestParcel.writeString(s);
        final Parcel transactAndReadReply = this.transactAndReadReply(34, requestParcel);
        final LocationAvailability locationAvailability = (LocationAvailability)ParcelUtils.readTyped(transactAndReadReply, LocationAvailability.CREATOR);
        transactAndReadReply.recycle();
        return locationAvailability;
    }
    
    @Override
    public final void setMockMode(final boolean b, final StatusResultCallback statusResultCallback) {
        final Parcel requestParcel = this.createRequestParcel();
        // Static read kept for class initialisation.
        final int flags = ParcelUtils.FLAGS;
        // The flag crosses the binder as an int, 1 for true and 0 for false, followed by the
        // callback binder under code 84.
        requestParcel.writeInt((int)(b ? 1 : 0));
        requestParcel.writeStrongBinder((IBinder)statusResultCallback);
        this.transactOneWay(84, requestParcel);
    }
    
    /**
     * Transaction 12 carries the same int encoding of the flag, with no callback.
     */
    @Override
    public final void setLocationEnabled(final boolean b) {
        final Parcel requestParcel = this.createRequestParcel();
        // Static read kept for class initialisation.
        final int flags = ParcelUtils.FLAGS;
        requestParcel.writeInt((int)(b ? 1 : 0));
        this.transactOneWay(12, requestParcel);
    }
    
    /**
     * Transaction 88 carries the context, then the LocationRequest, then the callback binder, in
     * that order.
     */
    @Override
    public final void requestLocationUpdates(final RequestContext requestContext, final LocationRequest locationRequest, final StatusResultCallback statusResultCallback) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, requestContext);
        ParcelUtils.writeTyped(requestParcel, locationRequest);
        requestParcel.writeStrongBinder((IBinder)statusResultCallback);
        this.transactOneWay(88, requestParcel);
    }
    
    /**
     * Transaction 57 carries the geofencing request, the PendingIntent, and then the callbacks
     * binder.
     */
    @Override
    public final void addGeofencesWithCallbacks(final GeofencingRequest geofencingRequest, final PendingIntent pendingIntent, final GeofencerCallbacks geofencerCallbacks) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, geofencingRequest);
        ParcelUtils.writeTyped(requestParcel, pendingIntent);
        requestParcel.writeStrongBinder(((IInterface)geofencerCallbacks).asBinder());
        this.transactOneWay(57, requestParcel);
    }
    
    /**
     * Transaction 69 carries the PendingIntent and then the status binder.
     */
    @Override
    public final void removeLocationUpdatesWithCallback(final PendingIntent pendingIntent, final StatusBinder statusBinder) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, pendingIntent);
        requestParcel.writeStrongBinder((IBinder)statusBinder);
        this.transactOneWay(69, requestParcel);
    }
    
    @Override
    public final void registerBooleanStatus(final BooleanStatusCallback booleanStatusCallback) {
        final Parcel requestParcel = this.createRequestParcel();
        // Static read kept for class initialisation.
        final int flags = ParcelUtils.FLAGS;
        // Only the callback binder is written, under code 95.
        requestParcel.writeStrongBinder(((IInterface)booleanStatusCallback).asBinder());
        this.transactOneWay(95, requestParcel);
    }
    
    /**
     * The zzad value is written as a typed parcelable ahead of the RequestContext, under code 91.
     */
    @Override
    public final void requestActivityUpdates(final zzad zzad, final RequestContext requestContext) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, zzad);
        ParcelUtils.writeTyped(requestParcel, requestContext);
        this.transactOneWay(91, requestParcel);
    }
    
    /**
     * Transaction 70 carries the zzb value, the PendingIntent, and then the status binder.
     */
    @Override
    public final void requestDataUpdates(final zzb zzb, final PendingIntent pendingIntent, final StatusBinder statusBinder) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, zzb);
        ParcelUtils.writeTyped(requestParcel, pendingIntent);
        requestParcel.writeStrongBinder((IBinder)statusBinder);
        this.transactOneWay(70, requestParcel);
    }
    
    @Override
    public final void setActivityDetectionInterval(final long n, final PendingIntent pendingIntent) {
        final Parcel requestParcel = this.createRequestParcel();
        requestParcel.writeLong(n);
        // Static read kept for class initialisation.
        final int flags = ParcelUtils.FLAGS;
        // The layout is the interval as a long, a literal int 1, then the typed PendingIntent, and
        // it must stay in this order.
        requestParcel.writeInt(1);
        ParcelUtils.writeTyped(requestParcel, pendingIntent);
        this.transactOneWay(5, requestParcel);
    }
    
    /**
     * Transaction 13 carries only the typed Location.
     */
    @Override
    public final void setLocation(final Location location) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, location);
        this.transactOneWay(13, requestParcel);
    }
    
    @Override
    public final void checkSettings(final LocationSettingsRequest locationSettingsRequest, final SettingsCallbacksStub settingsCallbacksStub) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, locationSettingsRequest);
        requestParcel.writeStrongBinder(((IInterface)settingsCallbacksStub).asBinder());
        // A null string follows the callback binder as a trailing argument of transaction 63.
        requestParcel.writeString((String)null);
        this.transactOneWay(63, requestParcel);
    }
    
    /**
     * Transaction 6 carries only the PendingIntent.
     */
    @Override
    public final void removeLocationUpdates(final PendingIntent pendingIntent) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, pendingIntent);
        this.transactOneWay(6, requestParcel);
    }
    
    /**
     * Transaction 89 carries the context and then the callback binder.
     */
    @Override
    public final void flushLocationsWithCallback(final RequestContext requestContext, final StatusResultCallback statusResultCallback) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, requestContext);
        requestParcel.writeStrongBinder((IBinder)statusResultCallback);
        this.transactOneWay(89, requestParcel);
    }
}
