/*
 * Decodes transaction 1 as a typed Status followed by a typed Location and settles the
 * ResultSource of LocationStatusCallback, the class the stub casts itself to. Any other code
 * returns false.
 */
package location.internal;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import util.ArgumentUtils;

public abstract class LocationStatusCallbackStub extends MethodReference
{
    public LocationStatusCallbackStub(final String s) {
        super(s);
    }
    
    @Override
    public final boolean dispatchTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 1: {
                final Status status = (Status)ParcelUtils.readTyped(parcel, Status.CREATOR);
                // The Location follows the Status, so reading them in the other order would
                // misread the parcel.
                final Location location = (Location)ParcelUtils.readTyped(parcel, Location.CREATOR);
                ParcelUtils.ensureFullyRead(parcel);
                // The status decides whether the Location becomes the task's result or an error.
                ArgumentUtils.setResultOrError(status, location, ((LocationStatusCallback)this).resultSource);
                return true;
            }
        }
    }
}
