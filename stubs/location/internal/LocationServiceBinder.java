// Stand-in for the binder of Google Play services' location service
// (IGoogleLocationManagerService), which can't be had here. It reads each transaction the location
// client sends, keeps what it is told, answers the blocking reads from that, and reports each call's
// status to the callback binder the call hands it.
package location.internal;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;

import java.util.ArrayList;
import java.util.List;

public class LocationServiceBinder extends Binder {
    /** Every transaction code received, in order. */
    public final List<Integer> codes = new ArrayList<>();
    public final List<LocationRequest> locationRequests = new ArrayList<>();
    public final List<GeofencingRequest> geofencingRequests = new ArrayList<>();
    public final List<RegistrationRequest> registrations = new ArrayList<>();
    public final List<PendingIntent> removedIntents = new ArrayList<>();
    public Location lastLocation;
    public long detectionIntervalMillis = -1;
    public PendingIntent detectionIntent;
    public boolean mockMode;
    public boolean locationEnabled = true;
    public boolean accuracyEnabled = true;
    /**
     * These states stay fixed unless set here, unlike the service, which reports the device's
     * actual location settings.
     */
    public LocationSettingsStates settingsStates = new LocationSettingsStates(true, true, true, true, false, false);
    /** The status each call reports to its callback. */
    public Status status = Status.RESULT_SUCCESS;
    /** When set, every call fails with it, as the service does when it refuses a caller. */
    public RuntimeException failure;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(LocationClient.SERVICE_DESCRIPTOR);
        codes.add(code);
        if (failure != null) {
            reply.writeException(failure);
            return true;
        }
        switch (code) {
            case 5:
                // Interval and intent are only stored and no activity update is ever sent, whereas
                // the service delivers updates through that intent.
                detectionIntervalMillis = data.readLong();
                data.readInt();
                detectionIntent = ParcelUtils.readTyped(data, PendingIntent.CREATOR);
                break;
            case 6:
                removedIntents.add(ParcelUtils.readTyped(data, PendingIntent.CREATOR));
                break;
            case 7:
                reply.writeNoException();
                ParcelUtils.writeTyped(reply, lastLocation);
                return true;
            case 12:
                locationEnabled = data.readInt() != 0;
                break;
            case 13:
                lastLocation = ParcelUtils.readTyped(data, Location.CREATOR);
                break;
            case 34:
                data.readString();
                reply.writeNoException();
                ParcelUtils.writeTyped(reply, locationEnabled && lastLocation != null
                        ? LocationAvailability.zza : LocationAvailability.zzb);
                return true;
            case 63: {
                LocationSettingsRequest request = ParcelUtils.readTyped(data, LocationSettingsRequest.CREATOR);
                IBinder callback = data.readStrongBinder();
                data.readString();
                Parcel out = callbackParcel(callback);
                ParcelUtils.writeTyped(out, new LocationSettingsResult(status, settingsStates));
                deliver(callback, out);
                break;
            }
            case 84:
                mockMode = data.readInt() != 0;
                reportStatus(data.readStrongBinder());
                break;
            case 85:
                lastLocation = ParcelUtils.readTyped(data, Location.CREATOR);
                reportStatus(data.readStrongBinder());
                break;
            case 88:
                ParcelUtils.readTyped(data, RequestContext.CREATOR);
                // Requests are only recorded and no location is ever delivered, unlike the
                // service, which sends fixes for each request.
                locationRequests.add(ParcelUtils.readTyped(data, LocationRequest.CREATOR));
                reportStatus(data.readStrongBinder());
                break;
            case 95: {
                IBinder callback = data.readStrongBinder();
                Parcel out = callbackParcel(callback);
                ParcelUtils.writeTyped(out, status);
                out.writeInt(accuracyEnabled ? 1 : 0);
                deliver(callback, out);
                break;
            }
            case 97:
                geofencingRequests.add(ParcelUtils.readTyped(data, GeofencingRequest.CREATOR));
                // The intent is read and dropped, so no geofence transition is reported, unlike
                // the service, which sends transitions through it.
                ParcelUtils.readTyped(data, PendingIntent.CREATOR);
                reportStatus(data.readStrongBinder());
                break;
            case 98:
                registrations.add(ParcelUtils.readTyped(data, RegistrationRequest.CREATOR));
                reportStatus(data.readStrongBinder());
                break;
            default:
                // The other calls are taken without keeping anything.
                break;
        }
        reply.writeNoException();
        return true;
    }

    private void reportStatus(IBinder callback) throws RemoteException {
        if (callback != null) {
            Parcel out = callbackParcel(callback);
            ParcelUtils.writeTyped(out, status);
            deliver(callback, out);
        }
    }

    private static Parcel callbackParcel(IBinder callback) throws RemoteException {
        Parcel out = Parcel.obtain();
        out.writeInterfaceToken(callback.getInterfaceDescriptor());
        return out;
    }

    private static void deliver(IBinder callback, Parcel out) throws RemoteException {
        try {
            callback.transact(1, out, null, FLAG_ONEWAY);
        } finally {
            out.recycle();
        }
    }
}
