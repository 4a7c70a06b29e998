// Stand-in for Play services' GmsClient: the client of a remote service, reached through the
// service's binder.
package common;

import android.os.IBinder;
import android.os.IInterface;

public abstract class ServiceClient {
    private final IBinder binder;
    private IInterface service;

    protected ServiceClient(IBinder binder) {
        this.binder = binder;
    }

    /** Wraps the service's binder in the interface its calls go through. */
    protected abstract IInterface createServiceInterface(IBinder binder);

    public final synchronized IInterface getService() {
        if (service == null) {
            service = createServiceInterface(binder);
        }
        return service;
    }
}
