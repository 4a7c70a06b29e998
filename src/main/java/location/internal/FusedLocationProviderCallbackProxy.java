/*
 * Sends callback events to a remote binder: onResult goes as transaction 1 with its typed
 * argument, and onComplete goes as transaction 2 with only the interface token.
 */
package location.internal;

import android.os.IBinder;
import android.os.Parcel;

public final class FusedLocationProviderCallbackProxy extends RemoteServiceBase implements FusedLocationProviderCallback
{
    public FusedLocationProviderCallbackProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
    }

    @Override
    public final void onResult(final DeferredLinkManager deferredLinkManager) {
        final Parcel requestParcel = this.createRequestParcel();
        ParcelUtils.writeTyped(requestParcel, deferredLinkManager);
        // These codes must match the cases in
        // FusedLocationProviderCallbackStub.dispatchTransaction, or the receiver returns false.
        this.transactOneWay(1, requestParcel);
    }

    @Override
    public final void onComplete() {
        this.transactOneWay(2, this.createRequestParcel());
    }
}
