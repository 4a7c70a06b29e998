/*
 * Decodes incoming geofencer transactions and settles the owning GeofencerCallbacks' ResultSource
 * with a Status built from the received code. Codes 1 and 2 carry an int status followed by a
 * string array, and code 3 carries an int status followed by a PendingIntent; any other code
 * returns false. The extra payload is read only to consume the parcel before ensureFullyRead and
 * is then dropped. The value offered on success is always null.
 */
package location.internal;

import android.app.PendingIntent;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.GeofenceStatusCodes;

import util.ArgumentUtils;

public abstract class GeofencerCallbackStub extends MethodReference
{
    public GeofencerCallbackStub(final String s) {
        super(s);
    }
    
    // Every callback only reports its status code; GeofencerCallbacks is the only subclass.
    @Override
    public final boolean dispatchTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 1: {
                // The raw int is passed through GeofenceStatusCodes.zza before a Status is built
                // from it.
                final int statusCode = parcel.readInt();
                // The array must still be read so the parcel is consumed before ensureFullyRead.
                parcel.createStringArray();
                ParcelUtils.ensureFullyRead(parcel);
                final GeofencerCallbacks callbacks = (GeofencerCallbacks)this;
                ArgumentUtils.setResultOrError(new Status(GeofenceStatusCodes.zza(statusCode), null, null), null, callbacks.resultSource);
                return true;
            }
            case 2: {
                // Same layout and handling as code 1.
                final int statusCode = parcel.readInt();
                parcel.createStringArray();
                ParcelUtils.ensureFullyRead(parcel);
                final GeofencerCallbacks callbacks = (GeofencerCallbacks)this;
                ArgumentUtils.setResultOrError(new Status(GeofenceStatusCodes.zza(statusCode), null, null), null, callbacks.resultSource);
                return true;
            }
            case 3: {
                final int statusCode = parcel.readInt();
                // Read only to consume the parcel; the intent itself is unused.
                final PendingIntent pendingIntent = (PendingIntent)ParcelUtils.readTyped(parcel, PendingIntent.CREATOR);
                ParcelUtils.ensureFullyRead(parcel);
                final GeofencerCallbacks callbacks = (GeofencerCallbacks)this;
                ArgumentUtils.setResultOrError(new Status(GeofenceStatusCodes.zza(statusCode), null, null), null, callbacks.resultSource);
                return true;
            }
        }
    }
}
