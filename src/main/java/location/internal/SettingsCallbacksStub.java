/*
 * Receiving side of the settings callback: transaction 1 carries one typed LocationSettingsResult,
 * which goes to the subclass's onSettingsResult, and any other code returns false.
 */
package location.internal;

import android.os.Parcel;

import com.google.android.gms.location.LocationSettingsResult;

public abstract class SettingsCallbacksStub extends MethodReference implements SettingsCallbacks
{
    public SettingsCallbacksStub() {
        super("com.google.android.gms.location.internal.ISettingsCallbacks");
    }
    
    @Override
    public final boolean dispatchTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) {
        if (n != 1) {
            return false;
        }
        // The parcel's single payload is read, then checked to be fully consumed before the
        // subclass runs.
        final LocationSettingsResult locationSettingsResult = (LocationSettingsResult)ParcelUtils.readTyped(parcel, LocationSettingsResult.CREATOR);
        ParcelUtils.ensureFullyRead(parcel);
        this.onSettingsResult(locationSettingsResult);
        return true;
    }
}
