/*
 * Decodes transaction 1 as a typed Status followed by a typed LocationAvailability and settles the
 * subclass's ResultSource with them; any other code returns false. The stub casts itself to
 * LocationAvailabilityStatusCallback, so that is the only concrete class it can serve.
 */
package location.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationAvailability;

import util.ArgumentUtils;

public abstract class LocationAvailabilityStatusCallbackStub extends MethodReference
{
    public LocationAvailabilityStatusCallbackStub(final String s) {
        super(s);
    }
    
    @Override
    public final boolean dispatchTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 1: {
                // Fields are read in the order the sender wrote them, the status first.
                final Status status = (Status)ParcelUtils.readTyped(parcel, Status.CREATOR);
                final LocationAvailability locationAvailability = (LocationAvailability)ParcelUtils.readTyped(parcel, LocationAvailability.CREATOR);
                ParcelUtils.ensureFullyRead(parcel);
                // setResultOrError decides from the status whether the task gets the availability
                // or an error.
                ArgumentUtils.setResultOrError(status, locationAvailability, ((LocationAvailabilityStatusCallback)this).resultSource);
                return true;
            }
        }
    }
}
