/*
 * Receiving side of the callback interface. dispatchTransaction unpacks incoming transactions and
 * calls the subclass's onResult or onComplete. Code 1 carries a typed DeferredLinkManager and code
 * 2 carries nothing, while any other code returns false to mark it as unhandled.
 */
package location.internal;

import android.os.Parcel;

public abstract class FusedLocationProviderCallbackStub extends MethodReference implements FusedLocationProviderCallback
{
    public FusedLocationProviderCallbackStub() {
        super("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }
    
    @Override
    public final boolean dispatchTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 1: {
                final DeferredLinkManager deferredLinkManager = (DeferredLinkManager)ParcelUtils.readTyped(parcel, DeferredLinkManager.CREATOR);
                // The parcel is checked for unread data before the subclass runs.
                ParcelUtils.ensureFullyRead(parcel);
                this.onResult(deferredLinkManager);
                return true;
            }
            case 2: {
                this.onComplete();
                return true;
            }
        }
    }
}
