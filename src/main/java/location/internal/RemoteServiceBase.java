/*
 * Shared transport for the proxies: it holds a remote binder and its interface descriptor, builds
 * request parcels headed by that descriptor, and runs transactions. Callers build a parcel with
 * createRequestParcel, write their arguments, then hand the parcel to transactOneWay or
 * transactAndReadReply. Both of those always recycle the request. Failures, including a checked
 * RemoteException, leave as unchecked throws through rethrow.
 */
package location.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class RemoteServiceBase implements IInterface
{
    private final IBinder binder;
    private final String descriptor;
    
    public RemoteServiceBase(final IBinder binder, final String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }
    
    public final IBinder asBinder() {
        return this.binder;
    }
    
    public final Parcel createRequestParcel() {
        final Parcel obtain = Parcel.obtain();
        // Every request starts with the interface token, so the receiver can match it against its
        // own descriptor.
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }
    
    public final Parcel transactAndReadReply(final int n, final Parcel parcel) {
        try {
            final Parcel obtain = Parcel.obtain();
            try {
                // Flag 0 makes this a blocking call, and readException turns a remote failure
                // written into the reply into a local exception.
                this.binder.transact(n, parcel, obtain, 0);
                obtain.readException();
                return obtain;
            }
            catch (RuntimeException ex) {
                // The reply is recycled here on failure because the caller never receives it; on
                // success the caller owns the reply and must recycle it.
                obtain.recycle();
                throw ex;
            }
            finally {
                parcel.recycle();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public final void transactOneWay(final int n, final Parcel parcel) {
        try {
            final Parcel obtain = Parcel.obtain();
            try {
                // Despite the method name, flag 0 makes this a blocking two-way call whose reply
                // is checked for a remote exception and then discarded.
                this.binder.transact(n, parcel, obtain, 0);
                obtain.readException();
            }
            finally {
                // Both parcels return to the pool whether or not the call fails.
                parcel.recycle();
                obtain.recycle();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
